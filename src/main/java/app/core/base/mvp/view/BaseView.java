package app.core.base.mvp.view;

/**
 * A page that a presenter drives; the presenter registers itself here when it is made.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
