package shared.app.module.jobs.job.tab;

/**
 * A tab page that shows one of its inner pages when the main screen is opened at an index.
 */
public interface TabChangeListener {
    void onTabChange(int index);
}
