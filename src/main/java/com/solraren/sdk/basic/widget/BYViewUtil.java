/*
 * Tracks whether a view is on screen and reports changes to a VisChangeListener.
 * onVisibilityChange registers layout, scroll and window-focus listeners, plus optional hierarchy
 * listeners on parent containers. Each path recomputes visibility and compares it with a Boolean
 * stored in the view's tag under KEY_VISIBILITY, so the listener mostly hears transitions. A
 * detach listener removes everything again, and the KEY_HAS_LISTENER tag stops a view from being
 * registered twice.
 */
package com.solraren.sdk.basic.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BYViewUtil {
    /**
     * View tag keys: one marks that listeners are installed, the other stores the last visibility
     * reported to the listener.
     */
    public static int KEY_HAS_LISTENER = 112828121;
    public static int KEY_VISIBILITY = -208931566;
    public final static String TAG = "[BYViewUtil] ";
    /**
     * Set by each onVisibilityChange call on API 18 and later, and read back by the detach handler
     * to unregister it.
     */
    public ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener = null;


    /**
     * 检查是否可见
     *
     * @param view           需要检测的view
     * @param visChangeListener 监听器
     */
    public static void checkVisibility(final View view, final BYViewUtil.VisChangeListener visChangeListener) {
        try {
            // A value that is not a Boolean is treated as no stored state.
            Object visibilityValue = view.getTag(KEY_VISIBILITY);

            if (!(visibilityValue instanceof Boolean)) visibilityValue = null;

            boolean currentVisible = BYViewUtil.isInScreen(view);

            // With no stored state, only a visible view is reported and recorded, so a view that
            // starts hidden stays unrecorded until it first becomes visible. Once a state exists,
            // any change is reported: stored true and now off screen gives onChange(false) and
            // stores false.
            if (visibilityValue == null) {
                if (!currentVisible) return;
                visChangeListener.onChange(view, true);
                view.setTag(KEY_VISIBILITY, true);
            } else {
                if ((Boolean) visibilityValue != currentVisible) {
                    visChangeListener.onChange(view, currentVisible);
                    view.setTag(KEY_VISIBILITY, currentVisible);
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 获取展示面积
     */
    public static Long getShowArea(View view) {
        long result = 0L;
        try {
            // 屏幕是否可见
            boolean visible =
                    ViewCompat.isAttachedToWindow(view) && view.getVisibility() == View.VISIBLE;
            if (visible) {
                Rect rect = new Rect();
                if (view.getLocalVisibleRect(rect)) {
                    // Casting to long before multiplying keeps large rectangles from overflowing
                    // int. Detached, non-VISIBLE or fully clipped views give 0.
                    result = (long) rect.height() * rect.width();
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return result;
    }


    /**
     * 获取展示面积百分比
     */
    public static float getShowAreaPercent(View view) {
        try {
            // 屏幕是否可见
            boolean visible =
                    ViewCompat.isAttachedToWindow(view) && view.getVisibility() == View.VISIBLE;
            if (visible) {
                Rect rect = new Rect();
                if (view.getLocalVisibleRect(rect)) {
                    // Only the vertical share counts: 100 of 400 pixels visible gives 25.0,
                    // whatever the width.
                    return rect.height() * 100f / view.getHeight();
                }
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * 是否在屏幕内
     */
    public static boolean isInScreen(View view) {
        // Starts true, so if the rectangle step throws after the view passed the attach and
        // visibility checks, it still counts as on screen. A throw in the first check gives false.
        boolean result = true;
        try {
            result =
                    ViewCompat.isAttachedToWindow(view) && view.getVisibility() == View.VISIBLE;
            if (!result) {
                return result;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return false;
        }

        // 计算可见百分比
        try {
            Rect rect = new Rect();
            if (view.getLocalVisibleRect(rect)) {
                // The view counts as on screen when more than 33 percent of its height is visible:
                // 133 of 400 pixels gives 33.25 and true, 132 gives 33.0 and false.
                return rect.height() * 100f / view.getHeight() > 33f;
            }
            return false;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return result;
    }




    /**
     * 读取保存的布尔值
     */
    public static boolean savedValue(View view, int key) {
        // Anything other than a stored Boolean, including no tag at all, reads as false.
        Object value = view.getTag(key);
        if (value instanceof Boolean)
            return (boolean) value;
        else
            return false;
    }


    /**
     * 可视状态发生变化
     */
    @Keep
    public interface VisChangeListener {
        /**
         * Receives the watched view and the visibility just computed for it; the callers then
         * store that value under KEY_VISIBILITY.
         */
        void onChange(View visView, boolean visible);
    }

    // 监听是否可见
    public void onVisibilityChange(final View view, final BYViewUtil.VisChangeListener visChangeListener) {
        onVisibilityChange(view, new ArrayList<>(), visChangeListener);
    }

    // 监听是否可见
    // viewGroups 被观察的view的父容器，用于监听addView或者removeView的回调
    public void onVisibilityChange(final View hostView, final List<ViewGroup> viewGroups, final BYViewUtil.VisChangeListener listener) {
        try {
            // 如果添加过就不需要添加了
            if (savedValue(hostView, KEY_HAS_LISTENER))
                return;

            final GlobalLayoutWatcher watcher = new GlobalLayoutWatcher(hostView, listener);
            for (ViewGroup viewGroup : viewGroups) {
                // A ViewGroup keeps one hierarchy listener, so this replaces any listener already
                // set on it. Each added child becomes the watcher's childView, which it treats as
                // a possible cover over the host; any removal clears it.
                viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        try {
                            watcher.childView = child;
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }

                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            watcher.childView = null;
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                });
            }


            ViewTreeObserver viewTreeObserver = hostView.getViewTreeObserver();
            // Layout passes go to the watcher, which decides visibility either by the cover check
            // or by checkVisibility.
            viewTreeObserver.addOnGlobalLayoutListener(watcher);



            // Every scroll change in the view tree rechecks visibility through checkVisibility.
            final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkVisibility(hostView, listener);
                }
            };
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                focusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        try {
                            boolean currentVisible
                                    = BYViewUtil.isInScreen(hostView);
                            Object visibilityValue = hostView.getTag(KEY_VISIBILITY);
                            if (!(visibilityValue instanceof Boolean)) visibilityValue = null;

                            if (hasFocus) {
                                // On gaining focus, the current state is reported when none is
                                // stored or when it differs. Unlike checkVisibility, this means a
                                // hidden view with no stored state is reported as false.
                                if (visibilityValue == null
                                        || (Boolean) visibilityValue != currentVisible) {
                                    listener.onChange(hostView, currentVisible);
                                    hostView.setTag(KEY_VISIBILITY, currentVisible);
                                }
                            } else {
                                // On losing focus, the view is reported hidden only if it was last
                                // stored as visible; an unknown or false state stays silent.
                                if (visibilityValue != null && (Boolean) visibilityValue) {
                                    listener.onChange(hostView, false);
                                    hostView.setTag(KEY_VISIBILITY, false);
                                }
                            }

                        } catch (Throwable ignore) {
                            ignore.printStackTrace();
                        }
                    }
                };
                viewTreeObserver.addOnWindowFocusChangeListener(focusChangeListener);
            }


            // On detach, the handler removes every listener and then itself, so reattaching
            // installs nothing. The KEY_HAS_LISTENER tag stays true, so a new onVisibilityChange
            // call on this view returns at once.
            hostView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (v == null) {
                        return;
                    }

                    try {
                        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
                        try {
                            // removeOnGlobalLayoutListener exists from API 16; if that call
                            // throws, the deprecated removeGlobalOnLayoutListener is used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewTreeObserver.removeOnGlobalLayoutListener(watcher);
                            }
                        } catch (Throwable tr) {
                            viewTreeObserver.removeGlobalOnLayoutListener(watcher);
                        }
                        if (focusChangeListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            viewTreeObserver.removeOnWindowFocusChangeListener(focusChangeListener);
                        }
                        // 删除滚动监听
                        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
                        // 删除viewgroup改变监听
                        for (ViewGroup viewGroup : viewGroups) {
                            viewGroup.setOnHierarchyChangeListener(null);
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                    v.removeOnAttachStateChangeListener(this);
                }
            });

            // 保存搞定
            hostView.setTag(KEY_HAS_LISTENER, true);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }


    /**
     * 布局变化观察者
     */
    public static class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        public BYViewUtil.VisChangeListener listener;
        public View view;
        /**
         * The last child added to a watched container, or null after any removal. While it is set,
         * layout passes use the cover check instead of checkVisibility.
         */
        public View childView = null;

        public GlobalLayoutWatcher(View view, BYViewUtil.VisChangeListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            try {
                if (childView != null) {
                    Rect childVisibleRect = new Rect();
                    childView.getGlobalVisibleRect(childVisibleRect);
                    Rect viewVisableRect = new Rect();
                    view.getGlobalVisibleRect(viewVisableRect);

                    // The host counts as covered when the child's on-screen rectangle fully
                    // contains the host's.
                    boolean covered = childVisibleRect.contains(viewVisableRect);
                    Object visibilityValue = view.getTag(KEY_VISIBILITY);
                    // A report happens only when the stored state equals covered, meaning
                    // visibility is about to flip. Stored true and covered gives onChange(false);
                    // stored false and not covered gives onChange(true); stored true and not
                    // covered returns here. With no stored state, the result is reported directly.
                    if (visibilityValue instanceof Boolean && (Boolean) visibilityValue != covered) {
                        return;
                    }
                    if (covered) {
                        listener.onChange(view, false);
                        view.setTag(KEY_VISIBILITY, false);
                    } else {
                        listener.onChange(view, true);
                        view.setTag(KEY_VISIBILITY, true);
                    }
                } else {
                    checkVisibility(view, listener);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

}
