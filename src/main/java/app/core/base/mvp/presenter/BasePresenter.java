package app.core.base.mvp.presenter;

/**
 * A page's presenter: task() loads what the page shows first, onDestroy() ends its requests.
 */
public interface BasePresenter {
    default void task() {
    }

    default void onDestroy() {
    }
}
