/*
 * Builds a dialog in code with a message, an optional second line and two buttons. Nothing is
 * shown until initDataOnce builds the content. After that, the negative button dismisses, and the
 * positive button and the show event both go to the callback given then. Subclasses reuse this
 * layout unchanged.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a secondary line and two buttons: the negative one closes, the positive one goes
 * to the callback, which also hears when the dialog shows.
 */
public class CommonNormalDialog extends Dialog {

    /**
     * The callback decides what a positive click does; the dialog does not close by itself on that
     * click.
     */
    public interface PositiveBtnListener {
        void onPositiveBtnClick(CommonNormalDialog dialog);

        void onPositiveBtnShow(CommonNormalDialog dialog);
    }

    /**
     * Adds no methods, so any PositiveBtnListener implementation works the same way.
     */
    public interface ConfirmCallback extends PositiveBtnListener {
    }

    public TextView messageView;
    public TextView subMessageView;
    public Button negativeButton;
    public Button positiveButton;
    /**
     * Guards initDataOnce, so the views and the callback are set up a single time per dialog.
     */
    public boolean initialized;

    public CommonNormalDialog(Context context) {
        super(context);
    }

    /**
     * Fills the dialog once; later calls keep the first content.
     */
    public void initDataOnce(String message, String subMessage, String negative, String positive, PositiveBtnListener callback) {
        if (initialized) {
            return;
        }
        // The flag is set before the views are built, so a repeated call can never add a second
        // content layout.
        initialized = true;
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 20dp to pixels; at density 3 that is 60px on each side.
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        messageView = new TextView(getContext());
        messageView.setText(message);
        content.addView(messageView);
        subMessageView = new TextView(getContext());
        subMessageView.setText(subMessage);
        // A null or empty second line is GONE, so it takes no space.
        subMessageView.setVisibility(TextUtils.isEmpty(subMessage) ? TextView.GONE : TextView.VISIBLE);
        content.addView(subMessageView);
        LinearLayout buttons = new LinearLayout(getContext());
        negativeButton = new Button(getContext());
        negativeButton.setText(negative);
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton = new Button(getContext());
        positiveButton.setText(positive);
        // With a null callback the positive button does nothing, and the dialog stays open.
        positiveButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPositiveBtnClick(this);
            }
        });
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        content.addView(buttons);
        setContentView(content);
        // Lets the callback act each time the dialog becomes visible, for example to adjust the
        // positive button.
        setOnShowListener(d -> {
            if (callback != null) {
                callback.onPositiveBtnShow(this);
            }
        });
    }
}
