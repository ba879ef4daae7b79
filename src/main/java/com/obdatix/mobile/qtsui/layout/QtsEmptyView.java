/*
 * A placeholder view for empty states, inflated from a layout with an image, a title, a body text
 * and a button. init looks up the four children and, when XML attributes exist, applies the image,
 * the texts and the button visibility from them. setTitle and setContent hide their label for null
 * or empty text and show it otherwise. Click listeners set on this view are passed to the button
 * instead of the view itself.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.mobile.qtsui.R;

public class QtsEmptyView extends FrameLayout {

    //按钮
    public Button buttonView;
    //图片
    public ImageView logoView;
    //标题
    public TextView titleView;
    //正文
    public TextView contentView;


    public QtsEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public QtsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QtsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Button getButtonView() {
        return buttonView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleView() {
        return titleView;
    }


    public void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.qts_ui_empty_layout, this);
        buttonView = this.findViewById(R.id.button);
        logoView = this.findViewById(R.id.logo);
        titleView = this.findViewById(R.id.title);
        contentView = this.findViewById(R.id.content);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QtsEmptyView);

            // -1 marks an absent image attribute, which leaves the layout's own image in place.
            int imageId = a.getResourceId(R.styleable.QtsEmptyView_image, -1);
            if (-1 != imageId) {
                logoView.setImageResource(imageId);
            }

            String contentText = a.getString(R.styleable.QtsEmptyView_contentText);
            // A missing content or title attribute yields null, which hides that label.
            setContent(contentText);

            String titleText = a.getString(R.styleable.QtsEmptyView_titleText);
            setTitle(titleText);

            String buttonText = a.getString(R.styleable.QtsEmptyView_buttonText);
            // Button text is replaced only when the attribute gives some, so otherwise the
            // layout's own label stays.
            if (!TextUtils.isEmpty(buttonText)) {
                buttonView.setText(buttonText);
            }

            // The button is shown unless the attribute turns it off.
            boolean showButton = a.getBoolean(R.styleable.QtsEmptyView_isShowButton, true);
            showButton(showButton);

            a.recycle();
        }
    }

    public void setButtonText(String s) {
        buttonView.setText(s);
    }

    public void setContent(String s) {
        // Null and empty text both hide the label and clear it; any other string shows it.
        if (s == null) {
            contentView.setVisibility(View.GONE);
            contentView.setText(s);
        } else if (TextUtils.isEmpty(s)) {
            contentView.setVisibility(View.GONE);
            contentView.setText(s);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(s);
        }
    }

    public void setImage(@DrawableRes int res) {
        logoView.setImageResource(res);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener goes to the button, so clicks elsewhere on the view do not reach it.
        buttonView.setOnClickListener(l);
    }

    public void setTitle(String s) {
        if (s == null) {
            titleView.setVisibility(View.GONE);
            titleView.setText(s);
        } else if (TextUtils.isEmpty(s)) {
            titleView.setVisibility(View.GONE);
            titleView.setText(s);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(s);
        }
    }

    public void showButton(boolean show) {
        if (show) {
            buttonView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            buttonView.setVisibility(View.GONE);
        }
    }


}
