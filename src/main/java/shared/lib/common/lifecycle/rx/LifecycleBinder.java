package shared.lib.common.lifecycle.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.CompletableSubject;

/**
 * Ends the streams bound to a page when the page is destroyed.
 */
public class LifecycleBinder {
    public final CompletableSubject destroyed = CompletableSubject.create();

    public <T> ObservableTransformer<T, T> bindUtilDestroy() {
        return upstream -> upstream.takeUntil(destroyed.toObservable());
    }

    public void onPageDestroy() {
        destroyed.onComplete();
    }
}
