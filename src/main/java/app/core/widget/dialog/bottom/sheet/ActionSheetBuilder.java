/*
 * Collects choice texts, click handlers and a dismiss listener; show() then builds a plain dialog
 * in code: a white vertical list of centered rows, full width at the bottom of the screen. Texts
 * and clicks pair by index, and only the texts decide how many rows there are. Each show() builds
 * a new dialog, so one builder can show again.
 */
package app.core.widget.dialog.bottom.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen: a tap on a choice runs its click, then the sheet
 * closes; the dismiss listener hears every close.
 */
public class ActionSheetBuilder {
    public final Activity activity;
    /**
     * Empty defaults let show() run before any with-call and give an empty sheet.
     */
    public String[] itemTexts = new String[0];
    public OnItemClickListener[] itemClicks = new OnItemClickListener[0];
    public DialogInterface.OnDismissListener dismissListener;

    public ActionSheetBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ActionSheetBuilder with(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    public static ActionSheetBuilder with(Context context) {
        // The context is cast to Activity, so any other context throws ClassCastException.
        return new ActionSheetBuilder((Activity) context);
    }

    public ActionSheetBuilder withItemTexts(String... texts) {
        // Keeps the array it is given.
        this.itemTexts = texts;
        return this;
    }

    /**
     * With fewer clicks than texts, the extra rows only close the sheet. Clicks past the last text
     * are ignored.
     */
    public ActionSheetBuilder withItemClicks(OnItemClickListener... clicks) {
        this.itemClicks = clicks;
        return this;
    }

    public ActionSheetBuilder withDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Returns the shown dialog so the caller can close it.
     */
    public Dialog show() {
        Dialog dialog = new Dialog(activity);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < itemTexts.length; i++) {
            TextView item = new TextView(activity);
            item.setText(itemTexts[i]);
            item.setTextColor(Color.parseColor("#172238"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            // 16 dp in pixels, so a density of 2.0 gives 32 px on each side.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            // Read once per row, so each row's lambda holds its own handler.
            OnItemClickListener click = i < itemClicks.length ? itemClicks[i] : null;
            item.setOnClickListener(v -> {
                if (click != null) {
                    click.onClick(v);
                }
                // The choice's click runs before the sheet closes, and a row without a click still
                // closes it.
                dialog.dismiss();
            });
            sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(sheet);
        // Set before show() so the listener also hears a close by back press or outside tap.
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        // The dialog may have no window. In that case the sheet shows without bottom gravity or
        // full width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    public interface OnItemClickListener {
        void onClick(View view);
    }
}
