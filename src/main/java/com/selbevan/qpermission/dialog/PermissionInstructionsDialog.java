/*
 * Builds a dialog in code: a white vertical panel with a bold name line above a smaller
 * instructions line. The panel sits at the top of the window, full width and as tall as its
 * content. The two builder methods fill the lines and return the dialog itself, so a caller can
 * chain them before show().
 */
package com.selbevan.qpermission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells, at the top of the screen, why the app asks for a permission while the system asks for it.
 */
public class PermissionInstructionsDialog extends Dialog {
    public final TextView nameView;
    public final TextView instructionsView;

    public PermissionInstructionsDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 16 dp of padding on every side, converted to pixels by the screen density and truncated;
        // at density 2.75 this is 44 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        nameView = new TextView(activity);
        nameView.setTextColor(Color.parseColor("#172238"));
        // Text sizes are in sp, so both lines follow the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        instructionsView = new TextView(activity);
        instructionsView.setTextColor(Color.parseColor("#5E6470"));
        instructionsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(nameView);
        content.addView(instructionsView);
        setContentView(content);
        Window window = getWindow();
        // Dialog.getWindow() may return null; the dialog then keeps its default gravity and size.
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The name is shown as given; a null or empty name leaves the bold line blank but still laid
     * out.
     */
    public PermissionInstructionsDialog withPermissionName(String name) {
        nameView.setText(name);
        return this;
    }

    public PermissionInstructionsDialog withPermissionInstructions(String instructions) {
        instructionsView.setText(instructions);
        return this;
    }
}
