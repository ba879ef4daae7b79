/*
 * Centered dialog with a title, an optional rounded top image, body text or a custom content view,
 * tips, a confirm button and a close icon, all inflated once by the constructor through intiView.
 * The Builder stores options, and create() applies only those that are set. It then always applies
 * the close and top-image visibility flags. Body text and the custom view share one slot: each
 * setter hides the other, so the last call wins. show() resizes the window only after the base
 * dialog has been shown.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import shared.platform.lib.ui.glide.GlideRoundTransform;
import app.lib.track.view.auto.click.ClickTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdatix.mobile.qtsui.R;

public class QtsImageDialog extends Dialog {
    /**
     * Used for inflation, Glide loads and screen metrics; when it is an Activity, image loads are
     * skipped once that Activity is finishing or destroyed.
     */
    public Context context;
    public TextView titleView;
    public ImageView topImgView;
    public TextView contentText;
    public LinearLayout contentLayout;
    public TextView tipsText;
    public TextView confirmView;
    public ImageView closeView;

    public QtsImageDialog(@NonNull Context context) {
        super(context, R.style.QtsUI_Dialog_Common_Style);
        this.context = context;
        intiView();
    }

    public ImageView getImgTop() {
        return topImgView == null ? new ImageView(context) : topImgView;
    }

    public ImageView getIvClose() {
        return closeView == null ? new ImageView(context) : closeView;
    }

    public LinearLayout getLlContentView() {
        return contentLayout == null ? new LinearLayout(context) : contentLayout;
    }

    public TextView getTvConfirm() {
        return confirmView == null ? new TextView(context) : confirmView;
    }

    public TextView getTvContent() {
        return contentText == null ? new TextView(context) : contentText;
    }

    public TextView getTvTips() {
        return tipsText == null ? new TextView(context) : tipsText;
    }

    public TextView getTvTitle() {
        return titleView == null ? new TextView(context) : titleView;
    }

    /**
     * Inflates with a null parent and binds every field; the default close handler only dismisses.
     * Every setter below dereferences these fields, so this must run first, and the constructor
     * guarantees it.
     */
    public void intiView() {
        View view = LayoutInflater.from(context).inflate(R.layout.qts_ui_image_dialog_layout, null);
        titleView = view.findViewById(R.id.tv_title);
        topImgView = view.findViewById(R.id.img_top);
        contentText = view.findViewById(R.id.tv_content);
        tipsText = view.findViewById(R.id.tv_bottom_tips);
        confirmView = view.findViewById(R.id.tv_confirm);
        contentLayout = view.findViewById(R.id.ll_content_view);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                dismiss();
            }
        });
        // Android requires window features to be requested before content is set, so this call has
        // to precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    /**
     * Replaces the default close handler: it dismisses first and then calls the listener, which
     * must be non-null because it is called without a check.
     */
    public void setCloseListener(final CloseListener closeListener) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                dismiss();
                closeListener.onCloseClick(view, QtsImageDialog.this);
            }
        });
    }

    /**
     * GONE, not INVISIBLE, so a hidden close icon takes no layout space.
     */
    public void setCloseShow(boolean isShow) {
        if (isShow) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    public void setConfirmBgRes(int posBtnRes) {
        confirmView.setBackgroundResource(posBtnRes);
    }

    /**
     * Unlike close, confirm does not dismiss; the listener gets the dialog so it can decide.
     */
    public void setConfirmListener(final ConfirmListener confirmListener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                confirmListener.onClick(view, QtsImageDialog.this);
            }
        });
    }

    /**
     * Hides body text and tips and clears any earlier child, so the layout holds exactly one
     * custom view.
     */
    public void setLlContentView(View view) {
        contentText.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * The inner if is the whole body of the outer one, so non-Activity contexts always load. Glide
     * refuses loads for a destroyed Activity, hence the early return.
     */
    public void setTopImgRes(int res) {
        if (context instanceof Activity)
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        // Same 8f radius and corner flags as the URL variant; the drawable is resolved now from
        // the resource id.
        GlideRoundTransform wlibGlideRoundTransform = new GlideRoundTransform(context, 8f);
        wlibGlideRoundTransform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().transform(wlibGlideRoundTransform);
        Glide.with(context)
                .load(context.getResources().getDrawable(res))
                .apply(options)
                .into(topImgView);
    }

    public void setTopImgShow(boolean isShow) {
        if (isShow) {
            topImgView.setVisibility(View.VISIBLE);
        } else {
            topImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Glide replaces any earlier request on topImgView, so when both a resource and a URL are
     * given, the later call, this one in create(), decides the image.
     */
    public void setTopImgUrl(String url) {
        if (context instanceof Activity)
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        GlideRoundTransform wlibGlideRoundTransform = new GlideRoundTransform(context, 8f);
        wlibGlideRoundTransform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().transform(wlibGlideRoundTransform);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(topImgView);
    }

    /**
     * Changes only the text, never visibility, as setTvTitle does too.
     */
    public void setTvConfirm(String text) {
        confirmView.setText(text);
    }

    /**
     * Shows the text and hides the custom content layout, reversing setLlContentView.
     */
    public void setTvContent(CharSequence text) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(text);
        contentLayout.setVisibility(View.GONE);
    }

    public void setTvTips(String text) {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(text);
    }

    public void setTvTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Attributes are changed after super.show() so they apply to the live window. Example: a 1080
     * px wide screen gives 1080 × 0.8293333333333334 = 895.68, cast down to 895 px.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8293333333333334);
        getWindow().setAttributes(lp);
    }

    /**
     * Public fields can be set directly too. A resource id of 0 means unset; the top image starts
     * shown and the close icon starts hidden.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String tips;
        public CharSequence content;
        public String confirmText;
        public ConfirmListener confirmListener;
        public CloseListener closeListener;
        public int posBtnBgRes;
        public String topImgUrl;
        public int topImgRes;
        public View contentView;
        public boolean showTopImg = true;
        public boolean showClose = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The order decides conflicts: contentView is applied after content, so a custom view
         * beats body text, and topImgUrl is applied after topImgRes, so the URL image wins.
         */
        public QtsImageDialog create() {
            QtsImageDialog imageDialog = new QtsImageDialog(context);
            if (!TextUtils.isEmpty(title)) {
                imageDialog.setTvTitle(title);
            }
            if (!TextUtils.isEmpty(tips)) {
                imageDialog.setTvTips(tips);
            }
            if (content != null) {
                imageDialog.setTvContent(content);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                imageDialog.setTvConfirm(confirmText);
            }
            if (confirmListener != null) {
                imageDialog.setConfirmListener(confirmListener);
            }
            // Zero is the unset marker, so resource id 0 can never be applied.
            if (topImgRes != 0) {
                imageDialog.setTopImgRes(topImgRes);
            }
            if (!TextUtils.isEmpty(topImgUrl)) {
                imageDialog.setTopImgUrl(topImgUrl);
            }
            if (posBtnBgRes != 0) {
                imageDialog.setConfirmBgRes(posBtnBgRes);
            }
            if (contentView != null) {
                imageDialog.setLlContentView(contentView);
            }
            if (closeListener != null) {
                imageDialog.setCloseListener(closeListener);
            }
            // 更新显示
            imageDialog.setCloseShow(showClose);
            // Both flags are applied on every create(), so the builder defaults take effect even
            // if no setter was called.
            imageDialog.setTopImgShow(showTopImg);
            return imageDialog;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPosBtnRes(int posBtnBgRes) {
            this.posBtnBgRes = posBtnBgRes;
            return this;
        }

        public Builder setPositiveButton(String confirmText, ConfirmListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setShowTopImg(boolean showTopImg) {
            this.showTopImg = showTopImg;
            return this;
        }

        public Builder setTipsText(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTopImgRes(int topImgRes) {
            this.topImgRes = topImgRes;
            return this;
        }

        public Builder setTopImgUrl(String topImgUrl) {
            this.topImgUrl = topImgUrl;
            return this;
        }

        /**
         * Sets the flag and the listener together; a later one-argument setShowClose keeps the
         * listener and changes only the flag.
         */
        public Builder setShowClose(boolean showClose, CloseListener closeListener) {
            this.showClose = showClose;
            this.closeListener = closeListener;
            return this;
        }

    }

    /**
     * Called after the dialog is already dismissed, with the clicked view and this dialog.
     */
    public interface CloseListener {
        void onCloseClick(View view, QtsImageDialog dialog);
    }

    public interface ConfirmListener {
        void onClick(View view, QtsImageDialog dialog);
    }

}
