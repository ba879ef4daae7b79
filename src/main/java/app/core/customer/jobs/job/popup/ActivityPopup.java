/*
 * Shows a full-screen popup with a centred image taken from a JumpEntity. Tapping the image
 * records the click, follows the entity's jump and closes the popup. Tapping the dimmed area
 * around it only closes. The constructor builds the whole layout and starts the image load, so the
 * caller only has to show the popup.
 */
package app.core.customer.jobs.job.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.image.ImageLoaderHolder;
import com.obdatix.customer.jobs.R;
import app.jump.JumpUtil;
import app.lib.track.view.auto.click.ClickTracker;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * The activity of the day over the home page: its image opens the activity, a tap beside it closes.
 */
public class ActivityPopup extends android.widget.PopupWindow {
    public final ImageView imageView;

    public ActivityPopup(Activity activity, JumpEntity jumpEntity) {
        super(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setBackgroundColor(Color.parseColor("#99000000"));
        imageView = new ImageView(activity);
        imageView.setId(R.id.iv_activity);
        imageView.setAdjustViewBounds(true);
        // Three quarters of the screen width, multiplied before dividing: 1080 px gives 3240 / 4 =
        // 810, and 1081 px gives 3243 / 4 = 810 because the remainder drops.
        int side = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(side, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(imageView, params);
        // The image has its own click listener, so taps on it never reach this one.
        content.setOnClickListener(v -> dismiss());
        imageView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            JumpUtil.jump(activity, jumpEntity);
            dismiss();
        });
        ImageLoaderHolder.getLoader().displayImage(imageView, jumpEntity.image);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the popup take key input, such as back, before the activity does.
        setFocusable(true);
    }
}
