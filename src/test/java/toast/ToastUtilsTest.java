/*
 * Checks under Robolectric that ToastUtils shows a top toast at Gravity.TOP, with a y offset of
 * 160 dp in pixels and its text in the message view. It also checks that a success toast's view is
 * a group whose first child shows the success glyph string and whose second child shows the text.
 */
package toast;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.device.ScreenUtils;

import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Toasts in the app's styles: plain text in the middle, placed at the top or bottom, or with an icon.
 */
@RunWith(AppTestRunner.class)
public class ToastUtilsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTopToastSitsBelowTheBottomOffsetAndAnIconToastShowsItsGlyphAboveTheText() {
        ToastUtils.showShortTop("顶部提示");
        // Runs what is queued on the main looper, so a toast posted there has been shown before
        // ShadowToast is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Toast top = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, top.getGravity());
        assertEquals(ScreenUtils.dp2px(app, 160), top.getYOffset());
        assertEquals("顶部提示", ((TextView) top.getView().findViewById(android.R.id.message)).getText().toString());

        ToastUtils.showSuccess("保存成功");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup icon = (ViewGroup) ShadowToast.getLatestToast().getView();
        // Child order matters: index 0 holds the glyph and index 1 the message, so a layout that
        // reorders them fails here.
        assertEquals(app.getString(R.string.component_if_success), ((TextView) icon.getChildAt(0)).getText().toString());
        assertEquals("保存成功", ((TextView) icon.getChildAt(1)).getText().toString());
    }
}
