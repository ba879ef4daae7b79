/*
 * Builds a dialog's views in code: a white column with a close mark, an optional icon line, a
 * title and a text, then either a single full-width confirm button or a row of two equal buttons.
 * The views are kept in public fields so callers can restyle them. The setters fill texts, attach
 * click listeners and switch which button layout is visible. The window keeps the default Dialog
 * size and position until setStyleByType is called.
 */
package com.selbevan.qpermission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred dialog with an icon, a title, a text and either one confirm button or a negative and a
 * positive one, and a close button inside it.
 */
public class QtsNormalDialog extends Dialog {
    /**
     * Needed by dp() and text(), which run while the fields are still being built, so it is
     * assigned before any view is created.
     */
    public final Activity activity;
    public final TextView closeView;
    public final TextView iconView;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView confirmView;
    public final TextView negativeView;
    public final TextView positiveView;
    public final LinearLayout doubleButtons;

    public QtsNormalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        // Top padding is half of the other sides: 16 dp left, right and bottom, 8 dp at the top.
        content.setPadding(padding, padding / 2, padding, padding);
        // The close mark is right-aligned and does nothing until setIvInsideClose attaches a
        // listener.
        closeView = text("×", 20, "#9C9C9C");
        closeView.setGravity(Gravity.END);
        iconView = text("", 28, "#00C882");
        // Hidden until setTitleIcon receives non-empty text.
        iconView.setVisibility(View.GONE);
        titleView = text("", 17, "#172238");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = text("", 14, "#5E6470");
        confirmView = button("", "#00C882", Color.WHITE);
        // The confirm button and the two-button row both start hidden, so the dialog shows no
        // button until setConfirm or setBtnDouble is called.
        confirmView.setVisibility(View.GONE);
        negativeView = button("", "#F2F3F5", Color.parseColor("#5E6470"));
        positiveView = button("", "#00C882", Color.WHITE);
        doubleButtons = new LinearLayout(activity);
        doubleButtons.setVisibility(View.GONE);
        // With zero width and weight 1 each, the negative and positive buttons split the row's
        // width evenly and are each 44 dp high.
        doubleButtons.addView(negativeView, new LinearLayout.LayoutParams(0, dp(44), 1));
        doubleButtons.addView(positiveView, new LinearLayout.LayoutParams(0, dp(44), 1));
        content.addView(closeView);
        content.addView(iconView);
        content.addView(titleView);
        content.addView(contentView);
        content.addView(confirmView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        content.addView(doubleButtons);
        setContentView(content);
    }

    /**
     * Truncates rather than rounds: 6 dp at density 2.625 is 15.75, which becomes 15 px.
     */
    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    private TextView text(String text, int sp, String color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(6), 0, dp(6));
        return view;
    }

    private TextView button(String text, String background, int textColor) {
        // Starts from a centred 16 sp text, then replaces the placeholder text colour with the
        // given one and fills the background. Color.parseColor throws IllegalArgumentException on
        // a malformed colour string.
        TextView view = text(text, 16, "#FFFFFF");
        view.setTextColor(textColor);
        view.setBackgroundColor(Color.parseColor(background));
        return view;
    }

    /**
     * The normal dialog's look: four fifths of the screen wide, centred.
     */
    public void setStyleByType() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The width is four fifths of the screen's pixel width, using integer division; a 1080
            // px screen gives 864 px.
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitleIcon(CharSequence icon) {
        iconView.setText(icon);
        // Null or empty text hides the icon line so it takes no space; any other text shows it.
        iconView.setVisibility(icon == null || icon.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets only the dialog's own title line; super is not called, so the window title stays unset.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentStr(String content) {
        contentView.setText(content);
    }

    public void setConfirm(String text, View.OnClickListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(listener);
        // Choosing the single button also hides the two-button row, so the last of setConfirm and
        // setBtnDouble decides which layout is visible.
        confirmView.setVisibility(View.VISIBLE);
        doubleButtons.setVisibility(View.GONE);
    }

    public void setBtnDouble(boolean isDouble) {
        // The two layouts are always toggled opposite each other, so exactly one of them shows
        // after this call.
        doubleButtons.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        confirmView.setVisibility(isDouble ? View.GONE : View.VISIBLE);
    }

    public void setNegative(String text, View.OnClickListener listener) {
        negativeView.setText(text);
        negativeView.setOnClickListener(listener);
    }

    public void setPositive(String text, View.OnClickListener listener) {
        positiveView.setText(text);
        positiveView.setOnClickListener(listener);
    }

    public void setIvInsideClose(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
