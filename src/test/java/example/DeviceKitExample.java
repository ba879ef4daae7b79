/*
 * Runs one long script on a Robolectric phone that calls the app's device and UI helpers directly
 * and prints what each returns. It covers device ids before and after consent, checks for and
 * launches of other apps, and the gallery and camera helpers. It also covers a page built from
 * UI-kit widgets, the dialog queue, toasts, the degree picker and the province table. An AppDriver
 * wraps the activity controller; it lets time pass (settle), taps views and records screens under
 * target/example/devicekit. Steps run in order on the one activity, so a later step sees the
 * content view and windows the earlier ones left.
 */
package example;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.obdatix.common.commonwidget.scrollcontainer.ContainerAdapter;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.db.ProvinceDao;
import com.obdatix.common.entity.ProvinceEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.QtsImageDialog;
import com.obdatix.mobile.qtsui.edittext.ClearEditText;
import com.obdatix.mobile.qtsui.edittext.QtsMultiEditLayout;
import com.obdatix.mobile.qtsui.recycler.QuickAdapter;
import com.obdatix.mobile.qtsui.recycler.holder.AutoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.device.AppDeviceUtil;
import app.device.MediaUtils;
import app.startup.privacy.PrivacyAgreeInitializer;
import app.ui.widget.DegreePickerPopup;
import app.ui.widget.TextListWheelAdapter;
import dialog.queue.DialogItem;
import dialog.queue.DialogQueueManager;
import start.AppDriver;
import start.AppTestRunner;
import start.PhoneMediaStore;
import toast.ToastUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example for what no screen of the app reaches of the device utilities and the UI kit:
 * the device ids, other apps and system screens, the gallery and camera helpers, the UI kit on one
 * page, the dialog queue, icon toasts, the degree picker and the province table. It prints what each
 * part gives ("[example] ...", with the phone's "[phone] ..." lines for intents meant for other apps)
 * and each screen under target/example/devicekit/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class DeviceKitExample {

    public static void main(String[] args) {
        // Lets the example run as a plain Java program through the app's test runner instead of
        // under JUnit.
        AppTestRunner.runAsProgram(DeviceKitExample.class);
    }

    static void log(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver phone = new AppDriver(new File("target/example/devicekit"));
        // Installed before any gallery call, so rows written by the save helpers can be read back
        // from media.rows further down.
        PhoneMediaStore media = PhoneMediaStore.install();
        phone.controllers.add(Robolectric.buildActivity(AppCompatActivity.class).setup());
        // The current activity is the controller just added; the cast holds because it was built
        // as an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) phone.current();

        // Device ids: the per-install id, then the SDKs' ids once the user agrees, as 同意 does.
        log("per-install id " + AppDeviceUtil.getIMEI(app) + ", before consent oaid='" + AppDeviceUtil.getDeviceOaid(app) + "' zxid='" + AppDeviceUtil.getCurrentZXId(app) + "'");
        // Consent is stored first, then the consent initializer runs. The next line prints after
        // both, so comparing it with the line above shows what consent changes.
        SPUtil.setPrivacy(app, true);
        PrivacyAgreeInitializer.initOnPrivacyAgree(app);
        log("after consent oaid=" + AppDeviceUtil.getDeviceOaid(app) + " zxid=" + AppDeviceUtil.getCurrentZXId(app));
        // Asks for the oaid through the SDK path; the next line reads it back through the same
        // getter used before.
        AppDeviceUtil.getOaidByZX(app);
        log("oaid through the ZX SDK " + AppDeviceUtil.getDeviceOaid(app) + ", config device id " + AppDeviceUtil.getConfigDeviceID(app));

        // Other apps: the phone has WeChat, QQ and DingTalk, not Alipay.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Each of three packages gets a launcher activity with MAIN/LAUNCHER and VIEW/DEFAULT
        // filters, so intent queries of either kind can resolve to it. The fourth app checked
        // below is never registered.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.alibaba.android.rimet"}) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, main);
            IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
            view.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(launcher, view);
        }
        log("WeChat " + AppDeviceUtil.isWeChatAppInstalled(activity) + ", QQ " + AppDeviceUtil.isQQClientAvailable(activity)
                + ", DingTalk " + AppDeviceUtil.isDTalkClientAvailable(activity) + ", Alipay " + AppDeviceUtil.checkAliPayInstalled(activity)
                + ", location on " + AppDeviceUtil.isLocationAble(activity));
        // Each call starts an intent for another app or a system screen; the settle after them
        // lets posted work run before the next step.
        AppDeviceUtil.launchWeixin(activity);
        AppDeviceUtil.launchQQChat(activity, "10001", 10001L);
        AppDeviceUtil.launchDingding(activity);
        AppDeviceUtil.launchPhone(activity, "4000000000");
        AppDeviceUtil.jumpToBrowser(activity, "https://www.example.com/");
        AppDeviceUtil.toLocation(activity);
        phone.settle(Duration.ofSeconds(2));

        // Gallery and camera: a view rendered to a bitmap and saved, a video saved, the camera, the album and the cropper asked.
        TextView card = new TextView(activity);
        card.setText("保存到相册的卡片");
        // The view was never laid out, so the logged width and height show the size the helper
        // renders it at.
        Bitmap bitmap = MediaUtils.createBitmap(card);
        log("view rendered " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", saved to the album " + MediaUtils.addBitmapToAlbum(activity, bitmap, "card.jpg"));
        File video = new File(app.getCacheDir(), "clip.mp4");
        // 2048 zero bytes give the save helper a non-empty file; its size is printed again from
        // the media row below.
        Files.write(video.toPath(), new byte[2048]);
        log("video saved to the album " + MediaUtils.saveVideoToAlbum(activity, video.getPath(), "clip.mp4"));
        for (int i = 0; i < media.rows.size(); i++) {
            Uri row = Uri.parse("content://media/external/" + (i + 1));
            log("media store row " + media.rows.get(i) + ", " + media.file(row).length() + " bytes");
        }
        // The returned file is reused as the crop source, and the crop's output file comes from
        // the helper's own naming.
        File photo = MediaUtils.takePhoto(activity, 1);
        MediaUtils.takePhotoByLocal(activity, 2);
        MediaUtils.cropImage(activity, Uri.fromFile(photo), MediaUtils.getCropImageFile(activity, "crop.jpg"), 3, false);
        phone.settle(Duration.ofSeconds(1));

        // The UI kit on one page.
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        ClearEditText phoneField = new ClearEditText(activity);
        phoneField.setText("13800000000");
        // -1 is MATCH_PARENT and the height of 120 is in pixels.
        page.addView(phoneField, new LinearLayout.LayoutParams(-1, 120));
        QtsMultiEditLayout feedback = new QtsMultiEditLayout(activity);
        feedback.setTitleHint("请输入标题");
        feedback.setContentHint("请输入正文");
        // The counter printed near the end of the UI step reflects this limit together with the
        // text set on the content field.
        feedback.setMaxCount(20);
        feedback.getContent().setText("工作时间可以调整吗");
        page.addView(feedback);
        HorizontalContainer<String> tabs = new HorizontalContainer<>(activity);
        // Each tab is a TextView built here. Its trace data pairs two fixed ids with a 1-based
        // position, and a click only logs.
        tabs.setAdapter(new ContainerAdapter<String>(Arrays.asList("全部", "日结", "周末")) {
            @Override
            public View getView(int position, String data) {
                TextView tab = new TextView(activity);
                tab.setText(data);
                tab.setPadding(40, 20, 40, 20);
                return tab;
            }

            @Override
            public TraceData getTraceData(int position, String data) {
                // position + 1L makes the first tab report 1 and the third report 3.
                return new TraceData(1001L, 1002L, position + 1L);
            }

            @Override
            public void onItemClick(int position, String data) {
                log("tab " + data + " clicked");
            }
        });
        page.addView(tabs);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Rows use the app's list item layout and put each string into its tv_value text.
        list.setAdapter(new QuickAdapter<String>(R.layout.subset_list_item, Arrays.asList("商场传单派发", "展会礼仪")) {
            @Override
            public void bindView(AutoViewHolder holder, int position, String data) {
                ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(data);
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(-1, 240));
        WheelVerticalView hours = new WheelVerticalView(activity);
        hours.setViewAdapter(new TextListWheelAdapter(activity, new ArrayList<>(Arrays.asList("08:00", "09:00", "10:00", "11:00")), 1, 18, 14));
        // Item 1 is the second entry, 09:00.
        hours.setCurrentItem(1);
        page.addView(hours);
        activity.setContentView(page);
        phone.settle(Duration.ofSeconds(1));
        // Called after the settle above, so the tabs are laid out when the container is told its
        // parent is visible.
        tabs.onParentShow();
        // Taps the second tab by its text; its click handler logs it.
        phone.tap("日结");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP, 60 px in from the right edge and 60 px down, is sent straight to the
        // field. The log line after it shows whether the text was emptied.
        phoneField.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, phoneField.getWidth() - 60, 60, 0));
        log("after the clear icon the phone field holds '" + phoneField.getText() + "', feedback counter " + feedback.countView.getText());

        // The dialog queue: two dialogs of one screen, one after the other.
        for (String title : new String[]{"第一个弹窗", "第二个弹窗"}) {
            QtsImageDialog dialog = new QtsImageDialog.Builder(activity).setTitle(title).setContent("关闭后显示下一个")
                    .setPositiveButton("知道了", (v, d) -> d.dismiss()).create();
            DialogQueueManager.getInstance(activity).pushToQueue(new DialogItem(dialog));
        }
        phone.settle(Duration.ofSeconds(1));
        // Two taps, because the second dialog has the same button text and appears only once the
        // first is dismissed.
        phone.tap("知道了");
        phone.tap("知道了");
        // This dialog is shown directly, outside the queue, after both queued dialogs are closed.
        new QtsDialog.Builder(activity).withTitle("提示").withContent("确定提交吗？").withPositive("提交")
                .withOnPositiveClickListener((v, d) -> log("QtsDialog confirmed")).show();
        phone.settle(Duration.ofSeconds(1));
        phone.tap("提交");

        // Toasts with icons, and the degree picker.
        ToastUtils.showSuccess("保存成功");
        phone.settle(Duration.ofSeconds(1));
        ToastUtils.showShortTop("顶部提示");
        phone.settle(Duration.ofSeconds(1));
        DegreePickerPopup picker = new DegreePickerPopup(activity, activity.getWindow());
        // The listener only logs the value the picker passes it.
        picker.setListener(degree -> log("degree chosen: " + degree));
        picker.showAtLocation(page, Gravity.BOTTOM, 0, 0);
        phone.settle(Duration.ofSeconds(1));
        // Drags four rows up, settles so the wheel finishes scrolling, then taps the view matched
        // by the string tvConfirm.
        drag(picker.wheelView, 4);
        phone.settle(Duration.ofSeconds(1));
        phone.tap("tvConfirm");

        // The province table: saved, then one province saved again under its id.
        ProvinceDao provinces = new ProvinceDao(app);
        provinces.updateProvince(Arrays.asList(new ProvinceEntity(11, "北京"), new ProvinceEntity(31, "上海")));
        // Province 31 is written again with a new name. The wait below expects two rows with the
        // renamed one second, so the update is expected to replace by id rather than add a row.
        provinces.updateProvince(Arrays.asList(new ProvinceEntity(31, "上海市")));
        // Polls at most 50 times with 100 ms sleeps (5 seconds) until two rows exist and row 1
        // holds the new name. If that never happens, the loop just ends and whatever rows exist
        // are printed.
        for (int i = 0; i < 50 && (provinces.getProvinces() == null || provinces.getProvinces().size() < 2
                || !"上海市".equals(provinces.getProvinces().get(1).provinceName)); i++) {
            Thread.sleep(100);
        }
        for (ProvinceEntity province : provinces.getProvinces()) {
            log("province " + province.provinceId + " " + province.provinceName);
        }
    }

    /**
     * A finger drags the wheel up by the given number of rows.
     */
    static void drag(WheelVerticalView wheel, int rows) {
        // DOWN at the wheel's vertical center, then MOVE and UP at the same x, rows × itemHeight
        // higher, stamped 100 ms apart. With rows 4 and an item height of 50 px, the finger ends
        // 200 px up.
        long now = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, y - rows * wheel.itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, y - rows * wheel.itemHeight, 0));
    }
}
