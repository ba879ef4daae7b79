/*
 * Full-screen popup with a centred image loaded from the given URL. Tapping the image records the
 * click, opens the "/subsidy/home" route and closes the popup. Tapping anywhere else only closes
 * it.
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
import app.lib.track.view.auto.click.ClickTracker;
import app.route.RouteRequest;

/**
 * The cash subsidy popup over the home page: its image opens the subsidy page, a tap beside it
 * closes.
 */
public class SubsidyDialog extends android.widget.PopupWindow {
    public final ImageView imageView;

    public SubsidyDialog(Activity activity, String imageUrl) {
        super(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setBackgroundColor(Color.parseColor("#99000000"));
        imageView = new ImageView(activity);
        imageView.setId(R.id.iv_subsidy);
        imageView.setAdjustViewBounds(true);
        // Width is widthPixels * 3 / 4 in integer maths, e.g. 720 px gives 540 px. The height
        // follows the image, because adjustViewBounds keeps its aspect ratio under WRAP_CONTENT.
        int side = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        content.addView(imageView, new FrameLayout.LayoutParams(side, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.setOnClickListener(v -> dismiss());
        imageView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Navigation runs before dismiss, with the activity as its context.
            RouteRequest.newInstance("/subsidy/home").navigation(activity);
            dismiss();
        });
        // The load starts in the constructor, before the popup is shown.
        ImageLoaderHolder.getLoader().displayImage(imageView, imageUrl);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }
}
