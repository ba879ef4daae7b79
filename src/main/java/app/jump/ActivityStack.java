/*
 * Tracks open activities in a stack of weak references. For activities that the configured checker
 * marks as web containers, it also keeps lists grouped by key, each capped at three entries. push
 * adds an activity to the stack and to its key's list; pop(Activity), pop(int) and removeIndex
 * take entries off the stack and clear them from their key list through removeFromWebContainer.
 * Grouping only happens after init supplies a checker; without one, only the stack is kept. The
 * key lists hold strong references, while the stack holds weak ones.
 */
package app.jump;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 记录当前的activity栈，web容器的activity按key分组，每组最多保留3个
 */
public class ActivityStack {
    public static ActivityStack instance;
    /**
     * The top of the stack is the most recently pushed activity. Because entries are weak, get()
     * can return null once an activity is collected, and the methods below check for that.
     */
    public final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    /**
     * Maps each key returned by webContainerKey to its activities, oldest first; push keeps each
     * list to at most three.
     */
    public final Map<String, List<Activity>> webContainerActivities = new HashMap<>();
    public WebContainerChecker webContainerChecker;

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public int getRoutesStackSize() {
        return activityStack.size();
    }

    /**
     * Finishes every tracked activity and then ends the process with status 0; any exception
     * thrown on the way is caught and dropped.
     */
    public void exitAppKillBgProgress() {
        try {
            finishAllActivity();
            System.exit(0);
        } catch (Exception e) {
            String message = "app exit" + e.getMessage();
        }
    }

    /**
     * 非线程安全
     */
    public void finishAllActivity() {
        pop(activityStack.size());
    }

    /**
     * 非线程安全
     */
    public Activity getTop() {
        // Returns null both when the stack is empty and when the top activity has already been
        // collected.
        return !activityStack.isEmpty() ? activityStack.peek().get() : null;
    }

    /**
     * Only push and removeFromWebContainer use the checker; before init, or with null, no grouping
     * happens.
     */
    public void init(WebContainerChecker webContainerInterface) {
        this.webContainerChecker = webContainerInterface;
    }

    /**
     * Searches from the top, so if an activity was pushed twice only its newest entry is removed.
     * The activity itself is not finished here.
     */
    public void pop(Activity activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).get() == activity) {
                activityStack.remove(i);
                removeFromWebContainer(activity);
                break;
            }
        }
    }

    /**
     * 非线程安全
     */
    public void push(Activity activity) {
        activityStack.push(new WeakReference<>(activity));
        //检测是不是webContainer
        if(webContainerChecker != null && webContainerChecker.isWebContainer(activity)){
            //是则压入
            String key = webContainerChecker.webContainerKey(activity);
            // A null or empty key leaves the activity on the stack only.
            if(!TextUtils.isEmpty(key)){
                List<Activity> activityList = webContainerActivities.get(key);
                if(activityList == null){
                    activityList = new ArrayList<>();
                    activityList.add(activity);
                    webContainerActivities.put(key,activityList);
                }else{
                    // Example: with A, B and C already under a key, pushing D gives [A,B,C,D]; A
                    // is then removed, leaving [B,C,D], and A is popped from the stack and
                    // finished.
                    if(activityList.size() < 3){
                        //压入
                        activityList.add(activity);
                    }else{
                        //压入并且队列已满 压入后需要删除最底下的activity
                        activityList.add(activity);
                        // A fourth activity for the same key evicts the oldest one. It leaves the
                        // list and the stack and is finished here.
                        Activity oldest = activityList.remove(0);
                        // pop(oldest) also calls removeFromWebContainer, but oldest has already
                        // left the list, so the list is unchanged.
                        pop(oldest);
                        oldest.finish();
                    }
                }
            }
        }
    }

    /**
     * 删除并关闭从栈顶数第index个activity
     */
    public void removeIndex(int index) {
        // An out-of-range index is ignored without any effect.
        if (index < 0 || index >= (activityStack.size())) {
            return;
        }
        // index counts from the top: with 5 entries, index 0 removes position 4. The web container
        // lists are updated as well.
        WeakReference<Activity> activity = activityStack.remove((activityStack.size()) - index - 1);
        // A collected referent is just dropped from the stack.
        if (activity != null && activity.get() != null) {
            removeFromWebContainer(activity.get());
            activity.get().finish();
        }
    }

    /**
     * 非线程安全
     *
     * @param size 删除size个
     */
    public void pop(int size) {
        // Zero or a negative size does nothing; a size larger than the stack stops once the stack
        // is empty.
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            if (activityStack.isEmpty()) {
                break;
            }
            //当前activity
            WeakReference<Activity> temp = activityStack.peek();
            if (temp != null && temp.get() != null) {
                temp.get().finish();
                //删除webContainer中的
                removeFromWebContainer(temp.get());
            }
            // The entry is popped whether or not its activity is still alive.
            activityStack.pop();
        }
    }

    /**
     * Asks the checker for the key again instead of remembering the key used at push time.
     */
    private void removeFromWebContainer(Activity activity){
        if(webContainerChecker != null && webContainerChecker.isWebContainer(activity)){
            String key = webContainerChecker.webContainerKey(activity);
            if(!TextUtils.isEmpty(key)){
                List<Activity> activityList = webContainerActivities.get(key);
                if(activityList != null){
                    activityList.remove(activity);
                }
            }
        }
    }

    /**
     * Passed in through init; decides which activities are grouped and under which key.
     */
    public interface WebContainerChecker{
        boolean isWebContainer(@NonNull Activity activity);

        @Nullable
        String webContainerKey(@Nullable Activity activity);
    }
}
