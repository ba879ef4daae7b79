/*
 * Static helpers that show toasts centred, near the top or near the bottom, as plain text or with
 * an icon glyph above the text. init must run first. It stores the Application, converts the 130
 * dp and 30 dp offsets to pixels and passes a TextToastFactory to p.init. The short, long and
 * position variants all funnel into showToast or showWithIcon. Those fill an n with the text and
 * duration, attach a c_2 built with the matching vertical offset for TOP or BOTTOM only, and then
 * call p.show. showCustomizeImgToast alone goes through a plain android.widget.Toast.
 */
package toast;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.device.ScreenUtils;
import b.t.a.n;
import b.t.a.p;
import b.t.a.r.d_2;
import b.t.a.s.c_2;

import com.obdatix.component.R;

import toast.view.IconToastFactory;
import toast.view.TextToastFactory;

/**
 * Toast的快捷使用
 * 传入显示的文案
 *
 * 使用本类须在Application中调用init
 */
public class ToastUtils {

    /**
     * Only the resource-id overloads read this; before init it is null and they throw
     * NullPointerException.
     */
    public static Application appContext;
    public static int bottomOffset;//底部距离的偏移量
    public static int topExtraOffset;//相对bottomOffset再加的偏移量
    /**
     * Offsets are computed once here. TOP toasts get a y value of dp2px(130) + dp2px(30), and
     * BOTTOM toasts get dp2px(130).
     */
    public static void init(Application application){
        appContext = application;
        bottomOffset = ScreenUtils.dp2px(application,130);
        topExtraOffset = ScreenUtils.dp2px(application,30);
        p.init(application,new TextToastFactory());
    }


    public static void showShortStr(String text) {
        showToast(text, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    public static void showLongStr(String text) {
        showToast(text, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    /**
     * The context argument is ignored; the text is shown short and centred, exactly as
     * showShortStr does.
     */
    public static void showToast(Context context, String text) {
        showShortStr(text);
    }

    public static void showCustomizeToast(Context context, String text) {
        showShortStr(text);
    }

    public static void shortToast(String text) {
        showShortStr(text);
    }

    /**
     * Resource overloads skip empty strings, while the String overloads pass any text straight on.
     */
    public static void showShortStr(int ResID) {
        String txt = appContext.getResources().getString(ResID);
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        showToast(txt, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    public static void showLongStr(int ResID) {
        String txt = appContext.getResources().getString(ResID);
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        showToast(txt, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    public static void showShortTop(String text) {
        showToast(text, Gravity.TOP, Toast.LENGTH_SHORT);
    }

    public static void showLongTop(String text) {
        showToast(text, Gravity.TOP, Toast.LENGTH_LONG);
    }

    public static void showShortBottom(String text) {
        showToast(text, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void showLongBottom(String text) {
        showToast(text, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    /**
     * @param gravity       Toast显示的位置
     */
    public static void showToast(CharSequence text, int gravity, int showTimeLong) {
        n toastInfo = new n();
        toastInfo.a = text;
        toastInfo.b = showTimeLong;
        //居中时使用默认样式
        if (Gravity.TOP == gravity) {
            // TOP uses the larger offset, bottomOffset plus topExtraOffset, with x and both float
            // arguments at 0. Any gravity other than TOP and BOTTOM, not only CENTER, leaves e
            // unset.
            c_2 offsetDecorator = new c_2(p.getStyle(),
                    gravity, 0, bottomOffset + topExtraOffset,
                    0.0F, 0.0F);
            toastInfo.e = offsetDecorator;
        } else if (Gravity.BOTTOM == gravity) {
            c_2 offsetDecorator = new c_2(p.getStyle(),
                    gravity, 0, bottomOffset,
                    0.0F, 0.0F);
            toastInfo.e = offsetDecorator;
        }
        p.show(toastInfo);
    }

    /**
     * 显示图标Toast
     */
    public static void showWithIcon(CharSequence text, @StringRes int icon, int gravity, int showTimeLong) {
        n toastInfo = new n();
        toastInfo.a = text;
        toastInfo.b = showTimeLong;
        // A new factory is made per call. For TOP and BOTTOM it is passed into a c_2 that takes
        // its place, so e gets the bare factory only for other gravities.
        d_2<View> toastFactory = new IconToastFactory(icon);
        //居中时使用默认位置
        if (Gravity.TOP == gravity) {
            c_2 offsetDecorator = new c_2(toastFactory,
                    gravity, 0, bottomOffset + topExtraOffset,
                    0.0F, 0.0F);
            toastFactory = offsetDecorator;
        } else if (Gravity.BOTTOM == gravity) {
            c_2 offsetDecorator = new c_2(toastFactory,
                    gravity, 0, bottomOffset,
                    0.0F, 0.0F);
            toastFactory = offsetDecorator;
        }
        toastInfo.e = toastFactory;
        p.show(toastInfo);
    }

    public static void showBottomShortWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void showBottomLongWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    public static void showTopShortWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.TOP, Toast.LENGTH_SHORT);
    }

    public static void showTopLongWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.TOP, Toast.LENGTH_LONG);
    }

    public static void showCenterShortWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    public static void showCenterLongWithIcon(CharSequence text,@StringRes int icon) {
        showWithIcon(text, icon, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    /**
     * 显示一个数据请求成功的图标
     */
    public static void showSuccess(CharSequence text) {
        // The success, failure, info, warning and no-network variants differ only in the glyph
        // string; all are short and centred.
        showCenterShortWithIcon(text,R.string.component_if_success);
    }
    /**
     * 显示一个数据请求失败的图标
     */
    public static void showFailure(CharSequence text) {
        showCenterShortWithIcon(text,R.string.component_if_failure);
    }

    /**
     * 显示一个数据请求内容中有信息的图标
     */
    public static void showInfo(CharSequence text) {
        showCenterShortWithIcon(text, R.string.component_if_info);
    }

    /**
     * 显示一个数据请求出现警告的图标
     */
    public static void showWarning(CharSequence text) {
        showCenterShortWithIcon(text, R.string.component_if_warning);
    }

    /**
     * 显示一个数据请求出现网络错误的图标
     */
    public static void showNoNet(CharSequence text) {
        showCenterShortWithIcon(text, R.string.component_if_no_net);
    }


    /**
     * A toast with a picture above its text.
     */
    public static void showCustomizeImgToast(Context context, String text, @DrawableRes int image) {
        // Bypasses p, so it works without init and ignores the stored offsets; the image goes in
        // the top compound-drawable slot, above the text.
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        // No duration is set, so the Toast default applies; it is centred with zero offsets.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
