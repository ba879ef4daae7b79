/*
 * Describes one entry for DialogQueue. Each constructor fills one kind of window: a Dialog, a
 * NoticeDialogFragment with the FragmentManager and tag used to show it, or a PopupWindow with its
 * anchor view, show type, gravity and x/y offsets. The PopupWindow constructors chain down to the
 * six-argument one and fill in Gravity.CENTER, show type 0 and zero offsets where these are not
 * given. Fields are public and also reachable through getters and setters. DialogQueue reads them
 * through the getters, checking the dialog first, then the popup, then the fragment.
 */
package dialog.queue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.obdatix.common.component.dialog.NoticeDialogFragment;

/**
 * 弹窗队列中的一项
 */
public class DialogItem {
    public Dialog dialog;
    public NoticeDialogFragment dialogFragment;
    public FragmentManager fragmentManager;
    public String tag;
    public PopupWindow popupWindow;
    public View parent;
    /**
     * DialogQueue shows the popup with showAtLocation when this is 0 and with showAsDropDown for
     * any other value.
     */
    public int showType;
    /**
     * Passed to showAtLocation, or to showAsDropDown on API 19 and later; the older drop-down call
     * ignores it.
     */
    public int gravity;
    public int xoff;
    public int yoff;

    public DialogItem(NoticeDialogFragment dialogFragment, FragmentManager fragmentManager) {
        this.dialogFragment = dialogFragment;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Uses gravity Gravity.CENTER, show type 0 (showAtLocation) and zero offsets, so the popup
     * sits centred in the parent's window.
     */
    public DialogItem(PopupWindow popupWindow, View parent) {
        this(popupWindow, parent, Gravity.CENTER);
    }

    public DialogItem(PopupWindow popupWindow, View parent, int gravity) {
        this(popupWindow, parent, 0, gravity);
    }

    public DialogItem(PopupWindow popupWindow, View parent, int showType, int gravity) {
        this(popupWindow, parent, showType, 0, 0, gravity);
    }

    /**
     * Argument order differs from the four-argument form: here the offsets come before gravity.
     */
    public DialogItem(PopupWindow popupWindow, View parent, int showType, int xoff, int yoff, int gravity) {
        this.popupWindow = popupWindow;
        this.parent = parent;
        this.showType = showType;
        this.xoff = xoff;
        this.yoff = yoff;
        this.gravity = gravity;
    }

    public DialogItem(Dialog dialog) {
        this.dialog = dialog;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public View getParent() {
        return parent;
    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getXoff() {
        return xoff;
    }

    public void setXoff(int xoff) {
        this.xoff = xoff;
    }

    public int getYoff() {
        return yoff;
    }

    public void setYoff(int yoff) {
        this.yoff = yoff;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public NoticeDialogFragment getDialogFragment() {
        return dialogFragment;
    }

    public void setDialogFragment(NoticeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        // Never returns null; an unset tag reads as the empty string, which DialogQueue passes to
        // show() as the fragment tag.
        return tag == null ? "" : tag;
    }
}
