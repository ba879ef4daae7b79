/*
 * Builds and shows a privacy-consent popup whose body text has three tappable document links, and
 * reports its use to EventTracker. initView assembles one spanned string: intro, a user-agreement
 * link, a privacy-policy link, a consent sentence, the permission and third-party list, then a
 * data-sharing link. Callers attach their own handlers through setNegativeClick and
 * setPositiveClick, which the popup wraps so that it dismisses itself, records the outcome and, on
 * agreement, stores the flag and runs startup initialization. Every event is sent with the same
 * trackPositionIdEntity, and action codes 1 to 6 tell showing, refusal, agreement and the three
 * link taps apart.
 */
package com.galrarel.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.constants.AppConstants;
import app.device.EventTracker;
import app.device.ImageUrlHelper;
import app.device.PermissionMigration;
import app.startup.privacy.PrivacyAgreeInitializer;
import app.lib.track.view.auto.click.ClickTracker;

import com.galrarel.customer.R;
import com.obdatix.common.component.BaseQtsPopupWindow;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.SPUtil;

public class PrivacyPopup extends BaseQtsPopupWindow {

    /**
     * These stay null until the base class calls initView with the inflated layout, so the click
     * setters only attach listeners after that.
     */
    public Button positiveButton;
    public Button negativeButton;
    public TextView contentView;

    /**
     * The text pieces are joined in initView in this order: introText, agreement link, "、",
     * privacy link, consentHint, termsText, sharing link.
     */
    public final String introText = "为更好地保护您的权益，同时遵守相关监管要求，请您仔细阅读和理解";
    public final String consentHint = "，当您点击“同意”即表示您已理解并同意相关条款：";
    /**
     * It ends with a lead-in phrase so that the data-sharing link appended right after it reads as
     * the end of that sentence.
     */
    public final String termsText = "\n1. 为了基于您所在的位置向您推荐岗位，我们可能会申请您的位置权限；\n" +
            "2. 为给您提供查看已报名岗位工作日期服务，我们可能会申请您的日历权限；\n" +
            "3. 为满足您报名成功与商家联系的需求，我们可能会申请您的电话/通话管理权限；\n" +
            "4. 为给您提供意见反馈等功能，我们可能会申请您的手机存储权限、摄像头权限、相册权限；\n" +
            "5. 为了信息推送和账号安全，我们会申请系统设备权限收集设备信息、日志信息；\n" +
            "6. 您还可以访问、更正、删除您的个人信息，我们也将提供注销、投诉方式。\n" +
            "我们会采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息，以下是三方共享个人信息说明：\n" +
            "1. 支付宝SDK（内嵌支付宝安全SDK）会收集设备信息帮助您在应用内使用支付功能\n" +
            "2. 阿里云号码认证SDK会收集设备信息，运营商信息帮助您一键登录应用\n" +
            "3. 阿里云号码认证SDK/移动SDK/联通SDK/电信SDK会收集设备信息，运营商信息帮助您一键登录应用\n" +
            "4. MobTechSDK会收集设备信息，网络信息，位置信息为您提供精准全面的岗位匹配功能\n" +
            "5. 快手联盟SDK/字节跳动SDK（内含穿山甲 SDK、今日头条激励广告SDK、字节移动安全SDK）/优量汇SDK会收集设备信息，网络信息，位置信息用于推荐更精准的广告投放、广告归因、反作弊功能\n" +
            "6. 移动智能终端补充设备标识体系统一调用SDK会收集设备信息提供移动安全联盟广告标识符\n" +
            "7. 阿里云HTTPDNS SDK会收集设备信息，网络信息为您提供快速、准确、稳定的网络服务\n" +
            "8. 腾讯地图定位 SDK会收集设备信息，网络信息，位置信息用于定位服务，确保您看到的招聘职位位置的真实可信度\n" +
            "详情请查看";

    /**
     * This is the one position entity passed with every event from this popup, so each event
     * differs only by its action code.
     */
    public TrackPositionIdEntity trackPositionIdEntity = new TrackPositionIdEntity(1000L, 1002L);

    /**
     * The popup is not dismissed by touches outside it, so the user has to press one of the two
     * buttons.
     */
    public PrivacyPopup(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * The anonymous listeners below use this to reach the instance's entity through
     * PrivacyPopup.this.
     */
    public static TrackPositionIdEntity getTrackPositionIdEntity(PrivacyPopup popup) {
        return popup.trackPositionIdEntity;
    }

    @Override
    public int getLayoutId() {
        // The layout follows the UI style constant: "2" gives uistyle4, "3" gives uistyle5, and
        // any other value, including an unrecognised one, falls back to the default layout.
        if (AppConstants.UI_STYLE.equals("2")) {
            return R.layout.window_privacy_uistyle4;
        } else if (AppConstants.UI_STYLE.equals("3")) {
            return R.layout.window_privacy_uistyle5;
        } else {
            return R.layout.window_privacy;
        }
    }

    @Override
    public void initView(final View contentView) {

        negativeButton = contentView.findViewById(R.id.negative);
        positiveButton = contentView.findViewById(R.id.positive);
        // The content TextView is looked up through a different resource class than the buttons.
        // If it is missing, the null check at the end skips setting the text.
        this.contentView = contentView.findViewById(com.obdatix.R.id.content);

        // The application context is used for string lookups and for the preference checks
        // captured by the link listeners below.
        final Context appContext = contentView.getContext().getApplicationContext();

        TextView tvBottomTips = contentView.findViewById(com.obdatix.common.R.id.tv_bottom_tips);
        tvBottomTips.setText(appContext.getString(com.obdatix.R.string.app_name) + "将一如既往的坚守使命，给用户提供优质的兼职服务！");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(introText);

        // The link label is the app name plus the agreement suffix, wrapped in 《》 brackets.
        SpannableString spannableString = new SpannableString("《" + appContext.getString(com.obdatix.R.string.app_name) + appContext.getString(com.obdatix.common.R.string.qts_agreement_tips) + "》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ClickTracker.onClick(widget);
                // The link-tap event is sent only while SPUtil.getPrivacy returns false. Code 4
                // marks a tap on the agreement link, 5 the privacy link and 6 the sharing link.
                // The browser opens in either case.
                if (!SPUtil.getPrivacy(appContext)) {
                    EventTracker.statisticEventActionC(getTrackPositionIdEntity(PrivacyPopup.this), 4L);
                }
                ImageUrlHelper.jumpToBrowser(getContext(), AppConstants.USER_AGREEMENT_URL);
            }


            // Only the underline is removed here. Without calling super, the default link color is
            // not applied either, so the ForegroundColorSpan supplies the color.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // Both spans cover the whole bracketed label, index 0 to length. EXCLUSIVE_EXCLUSIVE keeps
        // them from stretching over the "、" and the text appended after the label.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                (contentView.getContext(), com.obdatix.customer.me.R.color.c_33BBFF)), 0, spannableString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableString);
        // The "、" is appended as plain text, so it stays outside both links and is not clickable.
        spannableStringBuilder.append("、");

        final SpannableString spannableString2 = new SpannableString("《" + appContext.getString(com.obdatix.R.string.app_name) + appContext.getString(com.obdatix.common.R.string.qts_privacy_tips) + "》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ClickTracker.onClick(widget);
                if (!SPUtil.getPrivacy(appContext)) {
                    EventTracker.statisticEventActionC(getTrackPositionIdEntity(PrivacyPopup.this), 5L);
                }
                ImageUrlHelper.jumpToBrowser(getContext(), AppConstants.PRIVACY_POLICY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString2.setSpan(clickableSpan2, 0, spannableString2.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                (contentView.getContext(), com.obdatix.customer.me.R.color.c_33BBFF)), 0, spannableString2.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString2);

        // The consent sentence and the permission list are plain text with no spans, so only the
        // three bracketed labels respond to taps.
        spannableStringBuilder.append(consentHint);
        spannableStringBuilder.append(termsText);

        final SpannableString spannableString3 = new SpannableString("《" + appContext.getString(com.obdatix.R.string.app_name) + appContext.getString(com.obdatix.common.R.string.qts_sdk_share_info_tips) + "》");
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ClickTracker.onClick(widget);
                if (!SPUtil.getPrivacy(appContext)) {
                    EventTracker.statisticEventActionC(getTrackPositionIdEntity(PrivacyPopup.this), 6L);
                }
                // Unlike the other two links, this URL comes from a method call, so it is resolved
                // again on each tap.
                ImageUrlHelper.jumpToBrowser(getContext(), AppConstants.getSdkShareInfoUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString3.setSpan(clickableSpan3, 0, spannableString3.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor
                (contentView.getContext(), com.obdatix.customer.me.R.color.c_33BBFF)), 0, spannableString3.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString3);

        if (this.contentView != null){
            // ClickableSpan.onClick fires only when the TextView has LinkMovementMethod set. The
            // transparent highlight color stops a colored block from flashing over a link when it
            // is pressed.
            this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            this.contentView.setText(spannableStringBuilder);
            this.contentView.setHighlightColor(ContextCompat.getColor(appContext, com.sdk.zqluisdk.R.color.transparent));
        }

    }

    /**
     * Call this only after initView has run; before that negativeButton is null and the call does
     * nothing.
     */
    public void setNegativeClick(final View.OnClickListener clickListener) {
        if (negativeButton != null){
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // If there is no context, the click is ignored completely: the popup is not
                    // dismissed, the caller's listener does not run and no event is sent.
                    if (getContext() == null){
                        return;
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    // Refusing still runs the version setup, but it does not store the privacy
                    // flag and does not run the agree initializer.
                    PermissionMigration.Companion.setupVersion(v.getContext());
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    // Code 2 is sent after the caller's listener has returned, so an exception
                    // thrown in that listener means the event is never sent.
                    EventTracker.statisticEventActionC(getTrackPositionIdEntity(PrivacyPopup.this), 2L);
                }
            });
        }
    }

    public void setPositiveClick(final View.OnClickListener clickListener) {
        if (positiveButton != null){
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    if (getContext() == null){
                        return;
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    // On agreement the steps run in this order: dismiss, store the flag, version
                    // setup, initializer, caller's listener, then event code 3. The caller
                    // therefore runs after the flag is stored and initialization has finished.
                    SPUtil.setPrivacy(getContext(), true);
                    PermissionMigration.Companion.setupVersion(v.getContext());
                    // The popup's context must be an Activity. With any other Context this cast
                    // throws ClassCastException, after the flag has already been stored.
                    PrivacyAgreeInitializer.initOnPrivacyAgree(((Activity) getContext()).getApplication());
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    EventTracker.statisticEventActionC(getTrackPositionIdEntity(PrivacyPopup.this), 3L);
                }
            });
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        EventTracker.statisticEventActionP(trackPositionIdEntity, 1L);
    }
}
