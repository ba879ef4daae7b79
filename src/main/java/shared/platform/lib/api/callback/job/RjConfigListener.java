package shared.platform.lib.api.callback.job;

/**
 * The page that hosts the recommended-job dialog and hands itself to its provider.
 */
public interface RjConfigListener {
}
