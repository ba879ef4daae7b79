/*
 * Builds the default text toast view, a single TextView that ToastUtils.init hands to p.init. It
 * centres near-white 14 sp text and limits it to two lines ending in an ellipsis. The text gets 24
 * dp by 16 dp padding on a rounded background of the icon toast's colour, but with 10 dp corners.
 * On API 21 and later it is raised 3 dp with setZ. Each measure comes from a small helper that
 * createView reads.
 */
package toast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.t.a.r.d_2;

public class TextToastFactory implements d_2<View> {

    public int gravity(Context context) {
        return Gravity.CENTER;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setGravity(gravity(context));
        view.setTextColor(textColor(context));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(context));
        view.setMaxLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);
        int horizontalPadding = horizontalPadding(context);
        int verticalPadding = verticalPadding(context);
        // setPaddingRelative exists from API 17, so start and end follow the layout direction
        // there; older versions use plain left and right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2
            view.setPaddingRelative(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
        } else {
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //背景..
        Drawable background = createBackground(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setZ(elevation(context));
        }
        return view;
    }

    /**
     * 背景的边角方式..样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Drawable createBackground(Context context){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xe656596a);
        float corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        drawable.setCornerRadius(corner);
        return drawable;
    }

    public int textColor(Context context) {
        // The top byte 0xEE leaves the text slightly translucent over the background.
        return 0xeeffffff;
    }

    public float textSize(Context context) {
        // 14 sp in pixels; createView sets it in PX, so the text still comes out at 14 sp.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    public float elevation(Context context){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, context.getResources().getDisplayMetrics());
    }

    public int horizontalPadding(Context context) {
        // The cast truncates: 24 dp at density 2.625 gives 63 px, while at 1.33 it gives 31.92 and
        // becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    public int verticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }
}
