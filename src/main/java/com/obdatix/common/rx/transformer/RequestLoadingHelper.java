/*
 * Builds an Rx transformer that ties one LoadingDialog to one composed stream: the dialog appears
 * when the stream is subscribed and is dismissed when it ends by completion, error or disposal.
 */
package com.obdatix.common.rx.transformer;

import android.app.Activity;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import shared.lib.ui.kit.LoadingDialog;

/**
 * Shows a loading dialog on the activity while a request runs.
 */
public class RequestLoadingHelper {

    public static <T> ObservableTransformer<T, T> loadingDialog(Activity activity) {
        // The dialog is created each time the transformer is applied, so each composed stream gets
        // its own.
        return upstream -> {
            LoadingDialog dialog = new LoadingDialog(activity, null);
            return upstream
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> {
                        // A finishing activity gets no dialog; doFinally then finds it not showing
                        // and does nothing.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
        };
    }

    /**
     * The same transformer, for callers that reach it through LoadingDialogs.
     */
    public static class LoadingDialogs {
        public static <T> ObservableTransformer<T, T> loadingDialog(Activity activity) {
            return RequestLoadingHelper.loadingDialog(activity);
        }
    }
}
