/*
 * Drives the UI kit's dialogs, edit fields, list adapter and horizontal container inside one
 * Robolectric activity, the way a user would: clicking buttons, typing text and touching the clear
 * icon. Each test builds its own views on the shared activity. Where posted work must land before
 * an assertion, the test runs the main looper until it is idle. Callbacks are recorded into the
 * shared heard list. JUnit creates a new test instance for every test method, so the list starts
 * empty each time. The container test also waits for tracking uploads of the tabs' show and click
 * events.
 */
package com.obdatix.mobile.qtsui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.obdatix.common.commonwidget.scrollcontainer.ContainerAdapter;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.QtsImageDialog;
import com.obdatix.mobile.qtsui.edittext.ClearEditText;
import com.obdatix.mobile.qtsui.edittext.QtsMultiEditLayout;
import com.obdatix.mobile.qtsui.recycler.QuickAdapter;
import com.obdatix.mobile.qtsui.recycler.holder.AutoViewHolder;
import com.quanovan.qtracker.entity.EventEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppDriver;
import start.AppTestRunner;

import static app.tracker.TrackingTest.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The UI kit's widgets on a screen, used as the user uses them.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class UiKitTest {
    /**
     * Built and brought to the resumed state by setup(); every test hangs its views or dialogs on
     * this activity.
     */
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Ordered log of callbacks that each test compares as a whole, so both the order and the
     * number of calls matter.
     */
    final List<String> heard = new ArrayList<>();

    @Test
    public void qtsDialogRunsTheButtonsListenerThenCloses() {
        // One-element array so the lambda can store the dialog it receives; a plain local could
        // not be assigned from inside the lambda.
        AlertDialog[] shown = new AlertDialog[1];
        new QtsDialog.Builder(activity).withTitle("提示").withContent("确定提交吗？").withPositive("提交")
                .withOnPositiveClickListener((view, dialog) -> shown[0] = dialog)
                .withDismissListener(dialog -> heard.add("dismissed")).show();
        // show() hands back nothing here, so the dialog is taken as the latest one Robolectric
        // recorded.
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No negative label was given to the builder, so this checks the builder's default text.
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tvNegative)).getText().toString());

        dialog.findViewById(R.id.tvPositive).performClick();
        // Dialog dismiss listeners are delivered through a posted message, so the main looper must
        // run before heard can hold "dismissed".
        shadowOf(Looper.getMainLooper()).idle();

        // The positive listener received the same dialog instance that was shown.
        assertEquals(dialog, shown[0]);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("dismissed"), heard);
    }

    @Test
    public void imageDialogShowsItsCustomViewInsteadOfTextAndLeavesClosingToConfirm() {
        TextView custom = new TextView(activity);
        QtsImageDialog dialog = new QtsImageDialog.Builder(activity).setTitle("报名成功").setContent("记得准时到岗")
                .setTipsText("提示").setContentView(custom).setPositiveButton("知道了", (view, d) -> heard.add("confirm")).create();
        dialog.show();

        dialog.confirmView.performClick();

        assertEquals(List.of("confirm"), heard);
        // Unlike QtsDialog, confirming leaves this dialog open; closing it is left to the
        // listener.
        assertTrue(dialog.isShowing());
        // With a content view set, the text content and the tips are hidden even though both were
        // given text, and the custom view sits first in the content layout.
        assertEquals(View.GONE, dialog.contentText.getVisibility());
        assertEquals(View.GONE, dialog.tipsText.getVisibility());
        assertEquals(custom, dialog.contentLayout.getChildAt(0));
        assertEquals(View.GONE, dialog.closeView.getVisibility());
    }

    @Test
    public void clearIconEmptiesTheFieldAndTheCounterStopsAtTheLimit() {
        LinearLayout page = new LinearLayout(activity);
        ClearEditText field = new ClearEditText(activity);
        page.addView(field, new LinearLayout.LayoutParams(300, 100));
        QtsMultiEditLayout feedback = new QtsMultiEditLayout(activity);
        page.addView(feedback);
        activity.setContentView(page);
        // Running the looper lets the attached views be laid out, so the field has its 300 by 100
        // size before the touch is measured against it.
        shadowOf(Looper.getMainLooper()).idle();
        // The limit is set after attaching; the feedback text typed below is longer than it.
        feedback.setMaxCount(5);

        field.setText("13800000000");
        // Nine characters against a limit of 5: only the first five are kept, and the counter then
        // reads 5/5.
        feedback.getContent().setText("工作时间可以调整吗");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at x 250 of the 300-pixel-wide field, near its right edge, is where the
        // test expects the clear icon to be hit; no ACTION_DOWN is sent before it.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 50, 0));

        assertEquals("", field.getText().toString());
        // Emptying the text also turns the clear icon off.
        assertFalse(field.showClear);
        assertEquals("工作时间可", feedback.getContent().getText().toString());
        assertEquals("5/5", feedback.countView.getText().toString());
    }

    @Test
    public void quickAdapterBindsEachRowAndTheContainerReportsItsItems() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // bindView gets the row position and its item, so row 1 should read "1:展会礼仪".
        list.setAdapter(new QuickAdapter<String>(R.layout.subset_list_item, Arrays.asList("商场传单派发", "展会礼仪")) {
            @Override
            public void bindView(AutoViewHolder holder, int position, String data) {
                ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(position + ":" + data);
            }
        });
        HorizontalContainer<String> tabs = new HorizontalContainer<>(activity);
        tabs.setAdapter(new ContainerAdapter<String>(Arrays.asList("全部", "日结")) {
            @Override
            public View getView(int position, String data) {
                TextView tab = new TextView(activity);
                tab.setText(data);
                return tab;
            }

            @Override
            public TraceData getTraceData(int position, String data) {
                // Trace ids for each tab; the third part is position plus one, so the two tabs
                // differ only there.
                return new TraceData(1001L, 1002L, position + 1L);
            }

            @Override
            public void onItemClick(int position, String data) {
                heard.add(data);
            }
        });
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(tabs);
        // A fixed 400-pixel height gives the RecyclerView room to lay out both rows.
        page.addView(list, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        // Called before the click, as a page would when it becomes visible; the test then expects
        // show events for both tabs.
        tabs.onParentShow();
        tabs.getViewByIndex(1).performClick();

        assertEquals("1:展会礼仪", ((TextView) list.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());
        assertEquals(List.of("日结"), heard);
        // Uploads happen asynchronously, so this polls for up to 60 seconds for the second tab's
        // click event before the show events are checked.
        new AppDriver(null).await(Duration.ofSeconds(60), () -> uploaded(EventEntity.EVENT_TYPE_CLICK).contains("100110021002"));
        assertTrue(uploaded(EventEntity.EVENT_TYPE_SHOW).containsAll(List.of("100110021001", "100110021002")));
    }
}
