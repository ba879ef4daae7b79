/*
 * Shows queued dialogs, popup windows and dialog fragments one at a time, in the order they were
 * pushed. pushToQueue hooks a dismiss listener onto the item, appends it and bumps count. It shows
 * the head at once only when that leaves count at 1. An item stays at the head while it is
 * visible. Its dismissal calls advanceQueue, which polls it off, decrements count and shows the
 * new head. An item that cannot be shown is polled off immediately and the next one is tried, and
 * clear empties everything and dismisses the item last shown.
 */
package dialog.queue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.PopupWindow;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DialogQueue {//弹窗使用队列展示，依次添加到队尾，前一个关闭后再展示下一个
    public static final String TAG = "HomeDialogManager";
    /**
     * The head is the item showing now or waiting to be shown; items leave only through
     * removeHeadDialog or clear.
     */
    public Queue<DialogItem> queue = new ConcurrentLinkedQueue<>();
    /**
     * Tracks the queue size: it rises after each accepted push, falls only when a poll removes
     * something, and clear resets it to 0.
     */
    public int count = 0;
    /**
     * The head most recently handed to showNextDialog, which clear dismisses; it is not reset when
     * the queue later runs empty.
     */
    public DialogItem currentItem;

    public DialogQueue() {

    }

    /**
     * 队列中只有当前这一个时才展示
     */
    public boolean canShow() {
        // Called right after count++. A count of 1 means the new item is alone and is shown now.
        // With a count of 2, an earlier item is up and the new one waits for its dismissal.
        return count < 2;
    }

    public void pushToQueue(final DialogItem dialogItem) {
        // Items holding none of the three window kinds are ignored without touching count.
        if (dialogItem == null || (dialogItem.getDialog() == null
                && dialogItem.getPopupWindow() == null && dialogItem.getDialogFragment() == null)) {
            return;
        }
        if (dialogItem.getDialog() != null) {
            // Setting this replaces any dismiss listener the caller put on the Dialog; the
            // DismissCallback overload carries a caller callback instead.
            dialogItem.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onItemDismissed(DialogQueue.this);
                }
            });
        }
        if (dialogItem.getDialogFragment() != null) {
            dialogItem.getDialogFragment().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onItemDismissed(DialogQueue.this);
                }
            });
        }
        if (dialogItem.getPopupWindow() != null) {
            dialogItem.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onItemDismissed(DialogQueue.this);
                }
            });
        }
        queue.add(dialogItem);
        count++;
        if (canShow()) {
            showNextDialog();
        }
    }

    /**
     * 该事物走完 ，走下一件。
     */
    public static void onItemDismissed(DialogQueue dialogQueue) {
        // Static entry point used by every dismiss listener; it only forwards to advanceQueue on
        // the given queue.
        dialogQueue.advanceQueue();
    }

    public void pushToQueue(final DialogItem dialogItem, final DismissCallback callback) {
        // Unlike the one-argument overload, this rejects an item that holds only a dialog
        // fragment.
        if (dialogItem == null || (dialogItem.getDialog() == null && dialogItem.getPopupWindow() == null)) {
            return;
        }
        if (dialogItem.getDialog() != null) {
            dialogItem.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onItemDismissed(DialogQueue.this);
                    // The callback runs after the queue has advanced, so the next item may already
                    // be on screen when it fires.
                    if (null != callback) {
                        callback.onDismiss();
                    }
                }
            });
        }
        if (dialogItem.getDialogFragment() != null) {
            dialogItem.getDialogFragment().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onItemDismissed(DialogQueue.this);
                    if (null != callback) {
                        callback.onDismiss();
                    }
                }
            });
        }
        if (dialogItem.getPopupWindow() != null) {
            dialogItem.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onItemDismissed(DialogQueue.this);
                    if (null != callback) {
                        callback.onDismiss();
                    }
                }
            });
        }
        queue.add(dialogItem);
        count++;
        if (canShow()) {
            showNextDialog();
        }
    }

    /**
     * Mutually recursive with showNextDialog. Every dropped item is polled off first, so the
     * recursion ends once an item shows or the queue is empty.
     */
    private void advanceQueue() {
        removeHeadDialog();
        showNextDialog();
    }

    private void removeHeadDialog() {
        // After clear the queue is empty and count already 0: the dismissal that clear causes
        // removes nothing.
        if (queue.poll() != null) {
            count--;
        }
    }

    private void showNextDialog() {
        if (null == queue || queue.isEmpty()) {
            return;
        }
        // element() peeks without removing; removal happens on dismissal or when the item cannot be shown.
        currentItem = queue.element();
        if (currentItem != null) {
            if (currentItem.getDialog() != null) {
                boolean dropped = false;
                try {
                    // Showing is skipped when the item is already visible. An item whose Activity
                    // is finishing or destroyed, or whose show() throws, is dropped from the head.
                    if (!currentItem.getDialog().isShowing() && !isActivityGone(currentItem.getDialog().getContext())) {
                        currentItem.getDialog().show();
                    } else if (!currentItem.getDialog().isShowing()) {
                        dropped = true;
                    }
                } catch (Exception e) {
                    dropped = true;
                }
                if (dropped) {
                    advanceQueue();
                }
            } else if (currentItem.getPopupWindow() != null) {
                boolean dropped = false;
                try {
                    // A popup needs an anchor view whose context does not lead to a finishing or
                    // destroyed Activity; otherwise, if it is not already showing, it is dropped.
                    if (!currentItem.getPopupWindow().isShowing() && currentItem.getParent() != null &&
                            currentItem.getParent().getContext() != null && !isActivityGone(currentItem.getParent().getContext())) {
                        // Show type 0 places the popup in the anchor's window at the given gravity
                        // and offsets; any other value hangs it from the anchor as a drop-down.
                        if (currentItem.getShowType() == 0) {
                            currentItem.getPopupWindow().showAtLocation(currentItem.getParent(), currentItem.getGravity(), currentItem.getXoff(), currentItem.getYoff());
                        } else {
                            // The showAsDropDown overload that takes gravity exists only from API
                            // 19, so older versions place the popup without it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                currentItem.getPopupWindow().showAsDropDown(currentItem.getParent(), currentItem.getXoff(), currentItem.getYoff(), currentItem.getGravity());
                            } else {
                                currentItem.getPopupWindow().showAsDropDown(currentItem.getParent(), currentItem.getXoff(), currentItem.getYoff());
                            }
                        }
                    } else if (!currentItem.getPopupWindow().isShowing()) {
                        dropped = true;
                    }
                } catch (Exception e) {
                    dropped = true;
                }
                if (dropped) {
                    advanceQueue();
                }
            } else if (currentItem.getDialogFragment() != null && currentItem.getFragmentManager() != null
                    && !isActivityGone(currentItem.getDialogFragment().getContext())) {
                // getTag never returns null, so the tag passed is the item's own tag or the empty
                // string.
                currentItem.getDialogFragment().show(currentItem.getFragmentManager(), TextUtils.isEmpty(currentItem.getTag()) ? "" : currentItem.getTag());
            }
        }
    }

    /**
     * Queue and count are cleared before the dismiss, so the listener that the dismiss fires
     * advances over an empty queue and shows nothing.
     */
    public void clear() {
        queue.clear();
        count = 0;
        if (currentItem != null) {
            if (currentItem.getDialog() != null) {
                currentItem.getDialog().dismiss();
            } else if (currentItem.getPopupWindow() != null) {
                currentItem.getPopupWindow().dismiss();
            } else if (currentItem.getDialogFragment() != null) {
                // Any exception from dismissing the fragment is swallowed, so clear still goes on
                // to reset currentItem.
                try {
                    currentItem.getDialogFragment().dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }
        currentItem = null;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity and reports whether that
     * Activity is finishing or destroyed. A null context, or a chain with no Activity such as an
     * Application, gives false, so such items are still shown.
     */
    private boolean isActivityGone(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }

            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
