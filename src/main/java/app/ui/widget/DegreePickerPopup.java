/*
 * A full-screen popup that shows a non-cyclic wheel of degree strings from a string array
 * resource. Confirm passes the wheel's current string to the listener and closes, while cancel or
 * a tap on the content view just closes. While showing through showAtLocation it dims the host
 * window to 40% alpha, and every dismiss restores full alpha. With no host window it dims with its
 * own translucent background.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.base.common.component.wheel.adapter.ArrayWheelAdapter;

import com.obdatix.common.R;
import com.obdatix.common.component.wheel.WheelVerticalView;

public class DegreePickerPopup extends PopupWindow {

    public Context context;
    /**
     * Host window whose alpha is lowered while the popup shows; null is allowed and turns off that
     * dimming.
     */
    public Window window;

    public WheelVerticalView wheelView;
    public String[] degrees;
    public TextView cancelButton;
    public TextView confirmButton;
    public OnDegreeSelectedListener listener;

    public DegreePickerPopup(Context context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
    }


    private void setWindowAlpha(float pAlpha) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = pAlpha;
        window.setAttributes(lp);
    }

    private void bindClickListeners() {
        // cancel button
        cancelButton.setOnClickListener(v -> dismiss());
        // confirm button
        confirmButton.setOnClickListener(v -> {
            if (wheelView != null) {
                // The wheel's adapter is built from this same array, so the current item index
                // maps directly into it.
                String item = degrees[wheelView.getCurrentItem()];
                if (listener != null) {
                    listener.onSelectDegree(item);
                }
            }
            dismiss();
        });

    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.me_select_degree, null);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With no window to dim, a semi-transparent black background does the dimming; otherwise
        // the background is transparent and the host window's alpha does it.
        if (window == null) {
            setBackgroundDrawable(new ColorDrawable(0x66000000));
        } else {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        degrees = context.getResources().getStringArray(R.array.me_degrees);
        cancelButton = (TextView) inflate.findViewById(R.id.tvCancel);
        confirmButton = (TextView) inflate.findViewById(R.id.tvConfirm);

        wheelView = (WheelVerticalView) inflate.findViewById(R.id.wheel);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, degrees));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);

        // A tap on the content root closes the popup. Setting outside touch to true also lets taps
        // beyond the popup close it.
        inflate.setOnClickListener(v -> dismiss());

        bindClickListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Each close path, including cancel, confirm, root taps and outside taps, ends here, so
        // the host window alpha is always reset to 1.
        setWindowAlpha(1f);
    }

    public void setListener(OnDegreeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims only after the popup is shown. Other show methods are not overridden and leave the
        // window at full alpha.
        setWindowAlpha(0.4f);
    }

    public interface OnDegreeSelectedListener {
        void onSelectDegree(String degree);
    }
}
