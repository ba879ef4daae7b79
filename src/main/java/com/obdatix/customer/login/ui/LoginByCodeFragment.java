/*
 * Phone and SMS-code login screen hosted by LoginActivity, inflating one of three layouts
 * depending on AppConstants.UI_STYLE. onCreateView reads the arguments first, then initViews
 * creates the LoginPresenter and finds the views, bindListeners wires the clicks, the text
 * watchers and an RxBus subscription, and fillCloudResumeRemark fills the trace remark. The taps
 * pass phone and code text to the presenter, which calls back through the LoginContract.View
 * methods here, such as countDown, setSmsBtnEnable and showImageCode. startAliAuth stores
 * aliAuthId and starts SesameAuthUtil; the bus handler later sends that same id to the presenter.
 * dispose, called from onDestroy, stops the countdown and the bus subscription.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.constants.AppConstants;
import app.trace.TraceReporter;
import app.device.AppDeviceUtil;
import app.device.EventTracker;
import app.device.ObjectUtils;
import toast.ToastUtils;
import app.core.common.util.auth.SesameAuthUtil;
import app.device.json.AdJsonUtil;
import app.core.login.mvp.contract.LoginContract;
import app.core.login.mvp.presenter.LoginPresenter;
import app.lib.bus.RxBus;
import app.lib.track.view.auto.click.ClickTracker;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.event.AuthorizeCallbackEvent;
import com.obdatix.customer.login.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Serves both as a LoginFragment, exposing the phone and code fields, and as the view the
 * LoginPresenter drives.
 */
public class LoginByCodeFragment extends LoginFragment<LoginContract.Presenter> implements LoginContract.View {
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView loginButton;
    public ConstraintLayout aliLoginLayout;
    public View rootView;

    public ApiWarnPopupwindow imageCodePopup;
    /**
     * Set in the countdown observer's onSubscribe so that dispose can stop a countdown that is
     * still running.
     */
    public Disposable countDownDisposable;
    /**
     * Bus subscription made in bindListeners; it is disposed only in dispose (from onDestroy), so
     * it outlives onDestroyView.
     */
    public Disposable aliAuthSubscription;
    /**
     * Built in startAliAuth and read again by the bus handler, so both sides use the same id for
     * one attempt.
     */
    public String aliAuthId;
    public boolean showAliAuthLogin = false;
    public boolean isFromAliAuth = false;
    /**
     * Holds a single entry, cloudResumeScene, which is serialized into traceData.remark.
     */
    public HashMap<String, Object> cloudResumeParams;
    /**
     * Shared by the click trace on the alternative login layout and the exposure trace in
     * onResume.
     */
    public TraceData traceData = new TraceData(8260L, 1822L, 634L);

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // "2" selects the uistyle4 layout, "3" selects uistyle5, and any other value selects the
        // default; every layout must provide the ids that initViews looks up.
        if (AppConstants.UI_STYLE.equals("2")) {
            rootView = inflater.inflate(R.layout.login_by_code_fragment_uistyle4, container, false);
        } else if (AppConstants.UI_STYLE.equals("3")) {
            rootView = inflater.inflate(R.layout.login_by_code_fragment_uistyle5, container, false);
        } else {
            rootView = inflater.inflate(R.layout.login_by_code_fragment, container, false);
        }
        // The flags must be read before initViews, because initViews uses showAliAuthLogin to show
        // or hide the layout; reading them later would always hide it.
        if (getArguments() != null) {
            showAliAuthLogin = getArguments().getBoolean("showAliAuthLogin", false);
            isFromAliAuth = getArguments().getBoolean("isFromAiliAuth", false);
        }
        // initViews must run before bindListeners, because the listeners dereference the view
        // fields and mPresenter that it sets.
        initViews(rootView);
        bindListeners();
        fillCloudResumeRemark();
        return rootView;
    }

    /**
     * isFromAliAuth true yields {"cloudResumeScene":14} and false yields 13, which matches the
     * appId that startAliAuth chooses; the map goes to JSON through AdJsonUtil.gsonString.
     */
    private void fillCloudResumeRemark() {
        cloudResumeParams = new HashMap<>();
        if (isFromAliAuth) {
            cloudResumeParams.put("cloudResumeScene", 14);
        } else {
            cloudResumeParams.put("cloudResumeScene", 13);
        }
        traceData.remark = AdJsonUtil.gsonString(cloudResumeParams);
    }

    private void bindListeners() {
        // The event stream is obtained for the current activity. A success event logs in with the
        // stored aliAuthId, and a failure shows a short toast.
        aliAuthSubscription = RxBus.getInstance().toObservable(getActivity(), AuthorizeCallbackEvent.class).subscribe(authorizeCallbackEvent -> {
            if (authorizeCallbackEvent.isSuccess()) {
                mPresenter.aliAuthLogin(aliAuthId);
            } else {
                ToastUtils.shortToast("授权失败");
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);


                // Unlike the login button, this button is not gated by checkFormValid, so the
                // phone text is sent as it stands.
                mPresenter.getSms(phoneEdit.getText().toString());
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                // The click event is recorded before the privacy check, so taps count even when
                // login is then aborted.
                EventTracker.statisticEventActionC(new TrackPositionIdEntity(1701L, 1001L), 1L);
                // The keyboard is hidden before the privacy check, so it closes even when login
                // stops; the cast requires a LoginActivity host.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).hideSoft(v);
                    // Without the privacy consent the click ends here and the presenter is never
                    // called.
                    if (!((LoginActivity) getActivity()).getIsCheckPrivacy()) {
                        return;
                    }
                    mPresenter.login(phoneEdit.getText().toString(),
                            codeEdit.getText().toString());
                }
            }
        });

        // Both fields recompute the login button state on every edit.
        watchTextChanged(phoneEdit);
        watchTextChanged(codeEdit);

    }

    private void initViews(View view) {
        // The presenter is created here, before any listener can call it.
        mPresenter = new LoginPresenter(this);
        phoneEdit = view.findViewById(R.id.et_phone);
        codeEdit = view.findViewById(R.id.et_code);
        getCodeButton = view.findViewById(R.id.tv_get_code);
        loginButton = view.findViewById(R.id.btn_login);
        aliLoginLayout = view.findViewById(R.id.cl_ali_login);
        // The layout may lack cl_ali_login, so the entry point is optional.
        if (aliLoginLayout != null) {
            if (showAliAuthLogin) {
                aliLoginLayout.setVisibility(View.VISIBLE);
                aliLoginLayout.setOnClickListener(view1 -> {
                    // The trace fires before startAliAuth, so it is recorded even if the privacy
                    // check then stops the flow.
                    TraceReporter.traceClickEvent(traceData);
                    startAliAuth();
                });
            } else {
                aliLoginLayout.setVisibility(View.GONE);
            }
        }
        phoneEdit.requestFocus();

    }


    /**
     * The form is valid only when the phone has exactly 11 characters and the code exactly 6; for
     * example, 11 and 5 gives false, and 11 and 6 gives true.
     */
    private boolean checkFormValid() {
        return !TextUtils.isEmpty(phoneEdit.getText().toString()) &&
                phoneEdit.getText().toString().length() == 11 &&
                !TextUtils.isEmpty(codeEdit.getText().toString()) &&
                codeEdit.getText().length() == 6;
    }


    /**
     * Adjusts the text style and the login button state for one field; it is used for both inputs.
     */
    private void watchTextChanged(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is shown at 14sp without bold. Text is shown bold, at 14sp for
                // styles "2" and "3" and at 22sp for all other styles.
                if (s.length() == 0) {
                    editText.setTextSize(14);
                    editText.getPaint().setFakeBoldText(false);
                } else {
                    if (AppConstants.UI_STYLE.equals("2") || AppConstants.UI_STYLE.equals("3")) {
                        editText.setTextSize(14);
                    } else {
                        editText.setTextSize(22);
                    }
                    editText.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for programmatic setText too, so a phone number filled in by
                // setPhoneNum also updates the button.
                loginButton.setEnabled(checkFormValid());
            }
        });
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        // phoneNum must be non-null, because trim() is called on it.
        if (phoneEdit != null) {
            if (!ObjectUtils.isEmpty(phoneNum.trim())) {
                phoneEdit.setText(phoneNum);
                Editable etext = phoneEdit.getText();
                // Places the cursor after the filled-in number.
                phoneEdit.setSelection(etext.length());
                // A number shorter than 11 characters keeps focus on the phone field; 11 or more
                // moves focus and the keyboard to the code field.
                if (phoneEdit.getText().length() < 11) {
                    phoneEdit.requestFocus();
                    showSoftInput(phoneEdit);
                } else {
                    if (codeEdit != null) {
                        codeEdit.requestFocus();
                        showSoftInput(codeEdit);
                    }
                }
            } else {
                phoneEdit.requestFocus();
                showSoftInput(phoneEdit);
            }
        }
    }

    @Override
    public String getPhoneNum() {
        if (phoneEdit != null) {
            return phoneEdit.getText().toString();
        }
        return "";
    }

    @Override
    public EditText getPhoneEditText() {
        return phoneEdit;
    }

    @Override
    public EditText getCodeEditText() {
        return codeEdit;
    }

    @Override
    public void refreshSmsBtnText(String text) {
        // Called for each countdown tick and when it completes.
        getCodeButton.setText(text);
    }

    @Override
    public void countDown() {
        // Ticks once per second from 60 down to 0, then re-enables the button
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // doOnSubscribe has already disabled the button by the time this handle is
                        // stored.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The tick index counts up from 0, so 60 - aLong gives the seconds left:
                        // tick 0 shows 60 and tick 60 shows 0.
                        refreshSmsBtnText(String.format(getString(R.string.login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the 61st tick; disposing the countdown early skips it, so the
                        // button stays disabled.
                        refreshSmsBtnText(getString(R.string.login_get_verify_code_again));
                        setSmsBtnEnable(true);
                    }
                });
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        // Enabled and disabled states also differ in text color, which needs an attached context.
        getCodeButton.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.c_172238 : R.color.qts_ui_text_hint_color));
    }

    @Override
    public void showImageCode(String url) {
        // The popup is created once; later calls refresh the existing instance before showing it
        // again.
        if (imageCodePopup == null) {
            imageCodePopup = new ApiWarnPopupwindow(getActivity());
        } else {

            imageCodePopup.refresh();
        }
        // Anchored to the bottom of the window's decor view; an attached activity is required.
        View parent = getActivity().getWindow().getDecorView().getRootView();
        imageCodePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void closeImageCode() {
        // Closing is a no-op when the popup was never created or is already hidden.
        if (imageCodePopup != null && imageCodePopup.isShowing()) {
            imageCodePopup.dismiss();
        }
    }


    private void showSoftInput(final View view) {
        if (getActivity() != null) {
            // SHOW_IMPLICIT asks for the keyboard only as a soft request; a null manager skips it.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void startAliAuth() {
        // Only proceeds in a LoginActivity host; privacy is checked after hiding the keyboard, as
        // in the login click.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).hideSoft(aliLoginLayout);
            if (!(((LoginActivity) getActivity()).getIsCheckPrivacy())) {
                return;
            }
            ((LoginActivity) getActivity()).showLoadingDialog();
            // The loading dialog is hidden after 5 seconds whether or not an auth result has
            // arrived.
            dismissLoadingDelayed();
            // Concatenates the device id with the current time in milliseconds, so each attempt
            // gets a new id.
            aliAuthId = AppDeviceUtil.getPrePrivacyAgreeDeviceId(getActivity()) + System.currentTimeMillis();
            // App id 13 or 14 follows isFromAliAuth, mirroring cloudResumeScene.
            int appId = 13;
            if (isFromAliAuth) {
                appId = 14;
            }
            SesameAuthUtil.sesameAuth(aliAuthId, appId, getActivity(), null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page event is recorded again each time the fragment is shown, in addition to
        // onResume.
        if (!hidden) {
            EventTracker.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
        // The exposure is traced only while the alternative login layout is visible.
        if (aliLoginLayout != null && aliLoginLayout.getVisibility() == View.VISIBLE) {
            TraceReporter.traceExposureEvent(traceData);
        }
    }

    private void dismissLoadingDelayed() {
        // Hides the loading dialog after 5 seconds in case no auth result arrives
        rootView.postDelayed(() -> {
            // The activity may have gone during the 5-second delay, so it is checked again.
            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).dismissLoadingDialog();
            }
        }, 5000);
    }

    @Override
    public void onDestroyView() {
        // View fields are cleared here, while the subscriptions remain until onDestroy.
        super.onDestroyView();
        phoneEdit = null;
        codeEdit = null;
        getCodeButton = null;
        loginButton = null;
        aliLoginLayout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and bus subscriptions when the fragment itself is destroyed.
        dispose();
    }

    @Override
    public void dispose() {
        // Clearing the field makes a second call skip the countdown disposal.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        if (aliAuthSubscription != null) {
            aliAuthSubscription.dispose();
        }
    }
}
