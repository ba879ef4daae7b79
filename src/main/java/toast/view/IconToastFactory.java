/*
 * Builds the view for icon toasts: a vertical LinearLayout with an icon-font glyph centred on top
 * and the message text 8 dp below it. The layout gets a rounded, partly transparent background and
 * padding of 24 dp horizontally and 16 dp vertically. The text is white, 14 sp, and limited to two
 * lines ending in an ellipsis. ToastUtils.showWithIcon creates one per toast from the glyph string
 * resource. The small helper methods each supply one measure that createView and the view builders
 * read.
 */
package toast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.device.ScreenUtils;
import b.t.a.r.d_2;

import com.obdatix.common.view.IconFontTextView;

public class IconToastFactory implements d_2<View> {

    /**
     * String resource id whose text is the glyph drawn by IconFontTextView.
     */
    public final int iconRes;

    public IconToastFactory(@StringRes int iconStrRes) {
        iconRes = iconStrRes;
    }

    /**
     * Aligns the message text within its own bounds; it does not decide where the toast appears.
     */
    public int gravity(Context context) {
        return Gravity.CENTER;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View createView(Context context) {
        View iconView = createIconView(context);
        View textView = createTextView(context);
        LinearLayout.LayoutParams iconViewParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//ICONFONT的宽高
        iconViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(iconViewParams);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//文字的宽高

        // The gap below the icon goes through ScreenUtils.dp2px, while the other sizes here use
        // TypedValue directly.
        textViewParams.topMargin = ScreenUtils.dp2px(context, 8);
        textView.setLayoutParams(textViewParams);
        LinearLayout linearLayout = new LinearLayout(context);//根View...
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(iconView);
        linearLayout.addView(textView);
        Drawable background = createBackground(context);
        // setBackground exists from API 16; earlier versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//4.1
            linearLayout.setBackground(background);
        } else {
            linearLayout.setBackgroundDrawable(background);
        }
        int horizontalPadding = horizontalPadding(context);
        int verticalPadding = verticalPadding(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//4.1
            linearLayout.setPaddingRelative(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
        } else {
            linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        return linearLayout;
    }

    /**
     * 3 dp in pixels; createTextView applies it to the text view only, and only on API 21 and
     * later, where setZ exists.
     */
    public float elevation(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    /**
     * 背景的边角方式..样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB value whose top byte 0xE6 (230 of 255) leaves the background slightly see-through.
        drawable.setColor(0xe656596a);
        float corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        drawable.setCornerRadius(corner);
        return drawable;
    }

    public int horizontalPadding(Context context) {
        // The cast truncates: at density 1.33, 24 dp gives 31.92 and becomes 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    public int verticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public View createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setId(android.R.id.message);
        tv.setGravity(gravity(context));
        tv.setTextColor(textColor(context));
        // The size is already converted from 14 sp to pixels, so setting it in PX matches 14 sp;
        // at scaled density 3 that is 42 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(context));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setZ(elevation(context));
        }
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public View createIconView(Context context) {
        IconFontTextView iconView = new IconFontTextView(context);
        // setText with an int resolves a string resource, so the glyph shown is the text of
        // iconRes.
        iconView.setText(iconRes);
        // With font padding off, the 32 sp glyph sits tight against the 8 dp gap above the text.
        iconView.setIncludeFontPadding(false);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
        iconView.setTextColor(Color.WHITE);
        return iconView;
    }

    public int textColor(Context context) {
        return 0xffffffff;
    }

    public float textSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }
}
