/*
 * Builds a loading dialog in code: a centered card with a spinner above a message line, which back
 * presses and outside taps cannot cancel. The message can be changed later with setDialogText, and
 * Builder only carries the message to the constructor.
 */
package shared.lib.ui.kit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with an optional message.
 */
public class LoadingDialog extends Dialog {
    public final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String loadingMsg) {
        super(context);
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding is 24 dp in pixels, e.g. 48 px at density 2, and the corner radius is half of
        // it, 24 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        content.addView(messageView);
        // Runs after messageView exists, since it sets that view's text and visibility.
        setDialogText(loadingMsg);
        setContentView(content);
        if (getWindow() != null) {
            // Replaces the window's own background with an empty drawable, so only the rounded
            // card shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    public void setDialogText(String loadingMsg) {
        messageView.setText(loadingMsg);
        // A null or empty message hides the line, leaving the spinner alone.
        messageView.setVisibility(TextUtils.isEmpty(loadingMsg) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        public String loadingMsg;

        public Builder setLoadingMsg(String loadingMsg) {
            this.loadingMsg = loadingMsg;
            return this;
        }

        public LoadingDialog build(Context context) {
            return new LoadingDialog(context, loadingMsg);
        }
    }
}
