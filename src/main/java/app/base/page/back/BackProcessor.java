package app.base.page.back;

/**
 * A page part that handles the back key before its activity does.
 */
public interface BackProcessor {
    /**
     * @return true when the back press was handled
     */
    boolean onBackProcess();
}
