/*
 * Response transformer built on DiscipleTransformer. apply first drops responses for a dead screen
 * with DefaultFilter, then the base class handles the rest through the hooks here. Code 5010 shows
 * a warning popup, 4004 is reported as login invalid and posts LoginInvalidEvent on RxBus, and
 * 4009 is reported as blacklist and shows a dialog on the top activity. Codes other than null or
 * 4000 count as errors.
 */
package com.obdatix.common.http;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import base.core.common.event.LoginInvalidEvent;
import app.trace.TraceReporter;
import app.device.ThreadUtils2;
import base.core.common.util.TopActivityManager;
import app.lib.bus.RxBus;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.common.component.dialog.BlackListDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Transformer类似于装饰器,这里作为请求结果的处理、转换
 *
 */
public class DefaultTransformer<T extends Response<R>, R extends BaseResponse> extends DiscipleTransformer<T, R> {
    /**
     * Created on the first 5010 and reused afterwards, only refreshed.
     */
    public ApiWarnPopupwindow warnPopup;
    /**
     * Held weakly so the transformer does not keep the context alive.
     */
    public WeakReference<Context> contextRef2;

    public DefaultTransformer(Context context) {
        super(context);
        contextRef2 = new WeakReference<>(context);
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        // When the context is already gone, no filter is added and the base class gets the raw
        // stream.
        if (contextRef2.get() != null) {
            upstream = upstream.filter(new DefaultFilter<T>(contextRef2.get()));
        }
        return super.apply(upstream);
    }

    @Override
    public boolean isErrorResponse(Integer code, String errorMessage, Boolean isSuccess) {
        /*
        code 5010 时弹出接口异常提示
        * */
        if (code != null && 5010 == code) {
            Context context = contextRef2.get();
            // The popup needs a FragmentActivity; with any other context, 5010 falls through to
            // the last line, which also returns true.
            if (context != null && context instanceof FragmentActivity) {
                showApiWarnPopup((FragmentActivity) context);
                return true;
            }
        }
        // Only null and 4000 are not errors; for example, 4004 returns true here.
        return !(code == null || code == 4000);
    }

    @Override
    public boolean isLoginInvalid(Integer code, String errorMessage, Boolean isSuccess) {
        return code != null && code == 4004;
    }

    @Override
    public void loginInvalid() {
        RxBus.getInstance().post(new LoginInvalidEvent());
    }

    @Override
    public boolean isBlackList(Integer code, String errorMessage, Boolean isSuccess) {
        return code != null && code == 4009;
    }

    @Override
    public void blackListInvalid(Integer code, String title, String errorMessage) {
        // Runs on the UI thread. TopActivityManager.blackListShowing stops a second dialog from
        // opening while one is shown, and the dismiss listener clears it.
        ThreadUtils2.INSTANCE.ui(() -> {
            Activity currentTopActivity = TopActivityManager.getTopActivity();
            if (currentTopActivity != null && !currentTopActivity.isDestroyed()
                    && !currentTopActivity.isFinishing() && !TopActivityManager.blackListShowing) {
                final BlackListDialog blackListDialog = new BlackListDialog(currentTopActivity);
                blackListDialog.setDialogText(title,errorMessage);
                blackListDialog.setOnDismissListener(dialog -> {
                    TopActivityManager.blackListShowing = false;
                });
                blackListDialog.show();
                TopActivityManager.blackListShowing = true;
                // An exposure trace with the error message as remark is reported each time the
                // dialog is shown.
                TraceData traceData = new TraceData(2037L, 1001L, 1L);
                traceData.remark = errorMessage;
                TraceReporter reporter = TraceReporter.INSTANCE;
                TraceReporter.traceExposureEvent(traceData);
            }
        });
    }

    private void showApiWarnPopup(FragmentActivity activity) {
        // Posted to the UI thread because responses may arrive on another thread; a repeated 5010
        // re-shows the same popup at the bottom of the window.
        activity.runOnUiThread(() -> {
            if (warnPopup == null) {
                warnPopup = new ApiWarnPopupwindow(activity);
            } else {
                warnPopup.refresh();
            }
            View rootView = activity.getWindow().getDecorView().getRootView();
            warnPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        });
    }
}
