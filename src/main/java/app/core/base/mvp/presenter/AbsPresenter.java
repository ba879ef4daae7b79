package app.core.base.mvp.presenter;

import android.content.Context;

import app.core.base.mvp.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter that hands itself to its view when made, and drops its running requests when the page
 * is destroyed.
 */
public abstract class AbsPresenter<V extends BaseView> implements BasePresenter {
    public final V view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public AbsPresenter(V view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * The context of the view when it is a fragment or an activity, else null.
     */
    public Context getContext() {
        if (view instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) view).getContext();
        }
        return view instanceof Context ? (Context) view : null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }
}
