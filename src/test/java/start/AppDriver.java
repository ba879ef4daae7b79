package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import app.route.RouteRequest;

import com.galrarel.customer.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the phone's part of a run under Robolectric: launches the app as the launcher does, lets time
 * pass, brings up each activity the app starts, taps views by text or id name, and, given a folder for
 * screenshots, reports each screen.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public File shotDir;
    public String lastScreenKey = "";
    public Toast lastToast;
    public Bitmap frame;

    public AppDriver(File shotDir) {
        this.shotDir = shotDir;
    }

    public Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        controllers.add(Robolectric.buildActivity(LoadingActivity.class, launcher).setup());
        settle(Duration.ofSeconds(1));
        return current();
    }

    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Lets the given time pass in steps: the main looper runs, background calls get real time to answer,
     * started activities come up, and finished ones go.
     */
    public void settle(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            startNextActivities();
            finishDone();
            drawFrame();
            report();
        }
    }

    /**
     * Draws the screen as the display does each frame, which moves on what scrolls (a pager turning).
     */
    private void drawFrame() {
        Activity activity = current();
        View decor = activity == null ? null : activity.getWindow().peekDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        for (View root : windows()) {
            root.draw(canvas);
        }
    }

    @SuppressWarnings("unchecked")
    private void startNextActivities() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[phone] intent for another app: " + next.getAction() + " " + next.getData());
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> controller : controllers) {
                        controller.get().finish();
                    }
                }
                controllers.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void finishDone() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The windows on screen, bottom first: the current activity's and any popups over it (the windows of
     * the activities under it are covered), then overlay windows (system window types), which stay over
     * every activity.
     */
    public List<View> windows() {
        List<View> covered = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() != current() && controller.get().getWindow() != null) {
                covered.add(controller.get().getWindow().peekDecorView());
            }
        }
        List<View> roots = new ArrayList<>();
        List<View> overlays = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown() && !covered.contains(root)) {
                boolean overlay = root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
                (overlay ? overlays : roots).add(root);
            }
        }
        roots.addAll(overlays);
        return roots;
    }

    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the topmost shown view whose text or id name is the given one; a text that is not clickable
     * itself is tapped through its nearest clickable parent, as a finger does.
     */
    public void tap(String name) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), name);
            while (view != null && !(view.isClickable() || view.hasOnClickListeners())) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                System.out.println("[phone] tap " + name);
                view.performClick();
                settle(Duration.ofSeconds(3));
                return;
            }
        }
        throw new IllegalStateException("nothing to tap named " + name + " on " + visibleTexts());
    }

    /**
     * Types the text into the topmost shown field with the given id name (the field itself, or a text
     * field inside the view of that id).
     */
    public void type(String idName, String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), idName);
            EditText field = view instanceof EditText ? (EditText) view : firstField(view);
            if (field != null) {
                System.out.println("[phone] type " + idName + "=" + text);
                field.requestFocus();
                field.setText(text);
                settle(Duration.ofSeconds(1));
                return;
            }
        }
        throw new IllegalStateException("no field named " + idName + " on " + visibleTexts());
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = firstField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Opens a route path of the app as a link into the app would, its query becoming the extras.
     */
    public void route(String link) {
        Uri uri = Uri.parse(link);
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        System.out.println("[phone] open " + link);
        RouteRequest.newInstance(uri.getPath()).withBundle(extras).navigation(current());
        settle(Duration.ofSeconds(3));
    }

    public void back() {
        System.out.println("[phone] back");
        Activity activity = current();
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle(Duration.ofMillis(500));
    }

    private static View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean byText = view instanceof TextView && name.equals(String.valueOf(((TextView) view).getText()).trim());
        boolean byId = view.getId() != View.NO_ID && view.getId() > 0 && name.equals(idName(view));
        return (byText || byId) && onScreen(view) ? view : null;
    }

    /**
     * False for a view laid out off the screen (scrolled or paged away), out of sight and of a finger's
     * reach; a view not laid out yet counts as where it will be.
     */
    private static boolean onScreen(View view) {
        return view.getWidth() == 0 && view.getHeight() == 0 || view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Prints and shoots the screen when its activity, windows or texts changed, and each new toast.
     */
    public void report() {
        if (shotDir == null) {
            return;
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("[toast] " + lastToastText());
        }
        Activity activity = current();
        if (activity == null) {
            if (!lastScreenKey.equals("closed")) {
                lastScreenKey = "closed";
                System.out.println("[screen] the app is closed");
            }
            return;
        }
        List<String> texts = visibleTexts();
        String key = activity.getClass().getName() + windows().size() + texts;
        if (key.equals(lastScreenKey)) {
            return;
        }
        lastScreenKey = key;
        String name = String.format("%02d-%s", screens.size() + 1, activity.getClass().getSimpleName());
        screens.add(name);
        System.out.println("[screen " + name + "] " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("    " + text.replace("\n", "\n    "));
        }
        shoot(new File(shotDir, name + ".png"));
    }

    /**
     * The text of the last toast shown, in the app's toast style or the system's.
     */
    public static String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? String.valueOf(message.getText()) : ShadowToast.getTextOfLatestToast();
    }

    public void shoot(File file) {
        View decor = current().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
