package start;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import app.route.RouteRequest;

import com.galrarel.customer.LoadingActivity;
import com.hihonor.mcs.media.datacenter.DataCenterManager;
import com.hihonor.mcs.media.datacenter.livephoto.Constants;
import com.hihonor.mcs.media.datacenter.livephoto.HnLivePhotoUtils;
import com.hihonor.mcs.media.datacenter.livephoto.LivePhoto;
import com.hihonor.mcs.media.datacenter.livephoto.MotionPhotoUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hihonor.mediadatacenter.MediaDataCenterProvider;
import com.hihonor.mediadatacenter.MediaDataCenterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the phone's part of a run under Robolectric: launches the app as the launcher does, lets time
 * pass, brings up each activity the app starts, taps views by text or id name, and, given a folder for
 * screenshots, reports each screen.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    public File shotDir;
    public String lastScreenKey = "";
    public Toast lastToast;
    /**
     * The page each web view last loaded, with its reload count.
     */
    public final Map<WebView, String> loadedPages = new WeakHashMap<>();
    public int pageCalls;
    /**
     * Page calls not answered yet, by callback id, and the last late reply.
     */
    public final Map<String, WebView> unanswered = new java.util.LinkedHashMap<>();
    public String lastReply;
    public Bitmap frame;
    /**
     * The intents for other apps, in the order the app sent them.
     */
    public final List<Intent> otherApps = new ArrayList<>();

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
     * Lets time pass until the given state is reached, at most the given time on the phone's clock; each step
     * of it gives background calls some real time as well. Fails, naming the screen and its texts, if the
     * state is not reached.
     */
    public void await(Duration within, java.util.function.BooleanSupplier done) {
        for (long i = within.toMillis() / 100; i > 0 && !done.getAsBoolean(); i--) {
            settle(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        org.junit.Assert.assertTrue(current() + " " + visibleTexts(), done.getAsBoolean());
    }

    /**
     * Lets the given time pass in steps: web views load their pages, the main looper runs, background calls
     * get real time to answer, started activities come up, and finished ones go.
     */
    public void settle(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (int i = 0; i < steps; i++) {
            loadPages();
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
            collectReplies();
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
            if (next.getComponent() == null || forAnotherApp(next)) {
                otherApps.add(next);
                System.out.println("[phone] intent for another app: " + next.getAction() + " " + next.getData()
                        + (next.getComponent() == null ? "" : " " + next.getComponent().getPackageName()));
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> controller : controllers) {
                        controller.get().finish();
                    }
                }
                hide(topController());
                controllers.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * An intent that names an activity of another installed app (a launcher intent of WeChat, QQ, ...).
     */
    private boolean forAnotherApp(Intent intent) {
        return !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    private void finishDone() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (stopped.remove(controller)) {
                    controller.destroy();
                } else {
                    controller.pause().stop().destroy();
                }
            }
        }
        ActivityController<? extends Activity> top = topController();
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
            top.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return controllers.get(i);
            }
        }
        return null;
    }

    /**
     * An activity another one covers is paused and stopped, and its window hidden, as on a phone.
     */
    private void hide(ActivityController<? extends Activity> controller) {
        if (controller != null && stopped.add(controller)) {
            controller.pause().stop();
            controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The windows on screen, bottom first: the current activity's and any popups over it (the windows of
     * the activities under it are covered, those of a gone activity too), then overlay windows (system
     * window types), which stay over every activity.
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
            if (root != null && root.isShown() && !covered.contains(root) && !ofHiddenActivity(root)) {
                boolean overlay = root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
                (overlay ? overlays : roots).add(root);
            }
        }
        roots.addAll(overlays);
        return roots;
    }

    private boolean ofHiddenActivity(View root) {
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        for (ActivityController<? extends Activity> controller : stopped) {
            if (controller.get() == context) {
                return true;
            }
        }
        return ((Activity) context).isDestroyed();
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
        if (tapByType(name)) {
            return;
        }
        throw new IllegalStateException("nothing to tap named " + name + " on " + visibleTexts());
    }

    /**
     * Taps a control that shows neither text nor id (a floating bubble) by its class's simple name:
     * the first clickable view inside the topmost shown view of that class.
     */
    private boolean tapByType(String simpleName) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = clickableIn(ofType(roots.get(i), simpleName));
            if (view != null) {
                System.out.println("[phone] tap " + simpleName);
                view.performClick();
                settle(Duration.ofSeconds(3));
                return true;
            }
        }
        return false;
    }

    private static View ofType(View view, String simpleName) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getClass().getSimpleName().equals(simpleName)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = ofType(((ViewGroup) view).getChildAt(i), simpleName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickableIn(View view) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
        // under a scheme of its own, so a ":" in the query (a link, a JSON value) is no scheme
        Uri uri = Uri.parse("app://route" + link);
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        System.out.println("[phone] open " + link);
        RouteRequest.newInstance(uri.getPath()).withBundle(extras).navigation(current());
        settle(Duration.ofSeconds(3));
    }

    /**
     * Lets the given time pass on the phone's clock and the real one alike, so what the app runs on its
     * own threads by the real clock (a poll every few seconds) gets its turn.
     */
    public void waitFor(Duration duration) {
        System.out.println("[phone] wait " + duration.getSeconds() + " s");
        for (long t = 0; t < duration.toMillis(); t += 100) {
            try {
                Thread.sleep(85);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle(Duration.ofMillis(100));
        }
    }

    /**
     * Swipes down over the topmost shown pull-to-refresh list, as a finger does from its top.
     */
    public void swipe() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View layout = findShown(roots.get(i), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
            if (layout != null) {
                System.out.println("[phone] swipe down");
                int[] at = new int[2];
                layout.getLocationInWindow(at);
                float x = at[0] + layout.getWidth() / 2f;
                float y = at[1] + 20;
                long down = android.os.SystemClock.uptimeMillis();
                View root = layout.getRootView();
                // the display runs the spinner's animation, not Robolectric, so it ends as on a phone
                org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                for (int step = 1; step <= 20; step++) {
                    root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16L, android.view.MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
                }
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 340, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
                animate(root, Duration.ofMillis(500));
                org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
                settle(Duration.ofSeconds(3));
                return;
            }
        }
        throw new IllegalStateException("nothing to swipe on " + visibleTexts());
    }

    /**
     * Scrolls the topmost shown vertical list to its end, as a finger flinging up does; on a screen without
     * one, the shown scrolling view (a page that scrolls as a whole) by a screen. Where nothing scrolls
     * further, it says so.
     */
    public void scroll() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
            collectLists(roots.get(i), lists);
            androidx.recyclerview.widget.RecyclerView longest = null;
            for (androidx.recyclerview.widget.RecyclerView list : lists) {
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getHeight() > 0
                        && (longest == null || list.getHeight() > longest.getHeight())) {
                    longest = list;
                }
            }
            if (longest != null) {
                System.out.println("[phone] scroll to the end");
                longest.scrollToPosition(longest.getAdapter().getItemCount() - 1);
                settle(Duration.ofSeconds(3));
                return;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View page = findShown(roots.get(i), androidx.core.widget.NestedScrollView.class);
            if (page != null && page.canScrollVertically(1)) {
                System.out.println("[phone] scroll down");
                page.scrollBy(0, page.getHeight());
                settle(Duration.ofSeconds(3));
                return;
            }
        }
        System.out.println("[phone] scroll: nothing scrolls further");
    }

    /**
     * Draws the window frame by frame for the given time, as the display does, so its view animations
     * (a refresh spinner moving into place) run to their end.
     */
    private void animate(View root, Duration duration) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        for (long t = 0; t < duration.toMillis(); t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (attachInfo != null) {
                org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            }
            root.draw(new Canvas(bitmap));
        }
    }

    private static View findShown(View view, Class<?> type) {
        if (!view.isShown() || !onScreen(view)) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findShown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectLists(View view, List<androidx.recyclerview.widget.RecyclerView> into) {
        if (!view.isShown() || !onScreen(view)) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.canScrollVertically(1)) {
            into.add((androidx.recyclerview.widget.RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * The services that run, by class name: the phone creates a started one once and hands it each later start.
     */
    public final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    public int serviceStarts;

    /**
     * The push server sends a message with this payload (the app's push message JSON) to the phone: the push
     * SDK's stand-in starts the app's push service, the phone runs it, and the notification it shows is printed.
     */
    public void push(String payload) {
        System.out.println("[phone] push " + payload);
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.igexin.sdk.PushService.deliver(app, payload);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(started.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(started.getComponent().getClassName(), service);
            }
            service.withIntent(started).startCommand(0, ++serviceStarts);
        }
        android.service.notification.StatusBarNotification shown = newestNotification();
        if (shown != null) {
            System.out.println("[phone] notification " + shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        settle(Duration.ofSeconds(1));
    }

    /**
     * Taps the newest notification of the shade, as a finger does: its intent is sent, and it goes when it
     * cancels itself.
     */
    public void openNotification() {
        android.service.notification.StatusBarNotification shown = newestNotification();
        if (shown == null) {
            throw new IllegalStateException("no notification to tap");
        }
        System.out.println("[phone] tap the notification " + shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
        if ((shown.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(shown.getTag(), shown.getId());
        }
        try {
            shown.getNotification().contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        settle(Duration.ofSeconds(3));
    }

    private static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    private static android.service.notification.StatusBarNotification newestNotification() {
        android.service.notification.StatusBarNotification newest = null;
        for (android.service.notification.StatusBarNotification shown : notifications().getActiveNotifications()) {
            if (newest == null || shown.getPostTime() >= newest.getPostTime()) {
                newest = shown;
            }
        }
        return newest;
    }

    public void back() {
        System.out.println("[phone] back");
        Activity activity = current();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle(Duration.ofMillis(500));
    }

    /**
     * The phone's web engine: fetches the page each shown web view was asked to load or went back to
     * (again on a reload), prints it, and tells the view's clients that it started, failed and finished.
     */
    private void loadPages() {
        List<WebView> views = new ArrayList<>();
        for (View root : windows()) {
            collectWebViews(root, views);
        }
        for (WebView view : views) {
            ShadowWebView shadow = shadowOf(view);
            String url = view.getUrl();
            if (url == null || !url.startsWith("http")) {
                continue;
            }
            String key = url + " " + shadow.getReloadInvocations() + " " + shadow.getGoBackInvocations();
            String before = loadedPages.put(view, key);
            if (key.equals(before)) {
                continue;
            }
            if (before == null || !before.startsWith(url + " ") && before.endsWith(" " + shadow.getGoBackInvocations())) {
                shadow.pushEntryToHistory(url);
            }
            loadPage(view, shadow, url);
        }
    }

    private static void collectWebViews(View view, List<WebView> into) {
        if (view instanceof WebView && view.isShown()) {
            into.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private void loadPage(WebView view, ShadowWebView shadow, String url) {
        WebViewClient client = shadow.getWebViewClient();
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        try {
            if (!fromClient(view, client, url)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                int status = connection.getResponseCode();
                String html;
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
                System.out.println("[page] " + url + " " + status + (title.find() ? " \"" + title.group(1) + "\"" : "") + " from the network");
            }
        } catch (IOException e) {
            String description = e instanceof UnknownHostException ? "net::ERR_NAME_NOT_RESOLVED"
                    : e instanceof ConnectException ? "net::ERR_CONNECTION_REFUSED"
                    : e instanceof SocketTimeoutException ? "net::ERR_TIMED_OUT" : "net::ERR_FAILED";
            System.out.println("[page] " + url + " " + description);
            if (client != null) {
                client.onReceivedError(view, mainFrameRequest(url), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return WebViewClient.ERROR_UNKNOWN;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return description;
                    }
                });
            }
        }
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onProgressChanged(view, 100);
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    /**
     * Asks the page's client for the page first, as the web engine does (shouldInterceptRequest); an
     * answer is the page, taken from the app's offline package.
     */
    private static boolean fromClient(WebView view, WebViewClient client, String url) throws IOException {
        WebResourceResponse answer = client == null ? null : client.shouldInterceptRequest(view, mainFrameRequest(url));
        if (answer == null || answer.getData() == null) {
            return false;
        }
        String html;
        try (InputStream in = answer.getData()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
        System.out.println("[page] " + url + " " + answer.getStatusCode() + (title.find() ? " \"" + title.group(1) + "\"" : "")
                + " from the package");
        return true;
    }

    private static WebResourceRequest mainFrameRequest(String url) {
        return new WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Does what the open page's script does to call native "fnName" with the params (JSON): sends
     * {fnName, params} to the bridge's "callNative" handler, and returns the app's reply (null when
     * none came within three seconds).
     */
    public String js(String call) {
        int colon = call.indexOf(':');
        String fnName = colon < 0 ? call : call.substring(0, colon);
        String params = colon < 0 ? "" : call.substring(colon + 1);
        WebView view = shownPage();
        if (!(view instanceof BridgeWebView)) {
            throw new IllegalStateException("no web page on " + visibleTexts());
        }
        String callbackId = "cb_" + (++pageCalls);
        try {
            JSONObject data = new JSONObject().put("fnName", fnName).put("params", params);
            JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", "callNative")
                    .put("data", data.toString()).put("callbackId", callbackId));
            System.out.println("[page] js " + fnName + " " + params);
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                    BridgeWebView.FETCH_QUEUE_URL + URLEncoder.encode(queue.toString(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i <= 30; i++) {
            String reply = replyTo(shadowOf(view).getLastEvaluatedJavascript(), callbackId);
            if (reply != null) {
                System.out.println("[page] reply " + reply);
                settle(Duration.ofSeconds(1));
                return reply;
            }
            settle(Duration.ofMillis(100));
        }
        System.out.println("[page] no reply yet");
        unanswered.put(callbackId, view);
        return null;
    }

    /**
     * The shown page follows a link to the URL, as a tap on it in the page does: the page's client may
     * take it (shouldOverrideUrlLoading), else the page loads it, which adds it to the page's history.
     */
    public void link(String url) {
        WebView view = shownPage();
        System.out.println("[page] link " + url);
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, mainFrameRequest(url))) {
            view.loadUrl(url);
        }
        settle(Duration.ofSeconds(3));
    }

    private WebView shownPage() {
        List<WebView> views = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && views.isEmpty(); i--) {
            collectWebViews(roots.get(i), views);
        }
        if (views.isEmpty()) {
            throw new IllegalStateException("no web page on " + visibleTexts());
        }
        return views.get(0);
    }

    /**
     * Prints the replies that came to page calls answered late (after a pick or a permission).
     */
    private void collectReplies() {
        for (java.util.Iterator<Map.Entry<String, WebView>> calls = unanswered.entrySet().iterator(); calls.hasNext(); ) {
            Map.Entry<String, WebView> call = calls.next();
            String reply = replyTo(shadowOf(call.getValue()).getLastEvaluatedJavascript(), call.getKey());
            if (reply != null) {
                System.out.println("[page] reply " + reply);
                lastReply = reply;
                calls.remove();
            }
        }
    }

    /**
     * Answers the activity the app last started for a result (camera, album, file chooser) as the
     * phone's app would: "cancel" cancels; a file's path picks it (the camera writes it where it was
     * told to, a picker hands back its Uri).
     */
    public void pick(String what) {
        ShadowActivity.IntentForResult request = shadowOf(current()).getNextStartedActivityForResult();
        while (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            request = shadowOf(current()).getNextStartedActivityForResult();
        }
        if (request == null) {
            throw new IllegalStateException("nothing waits for a pick on " + visibleTexts());
        }
        System.out.println("[phone] pick " + what + " for " + request.intent.getAction());
        Intent data = null;
        if (!what.equals("cancel")) {
            File file = new File(what).getAbsoluteFile();
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                data = new Intent().setData(Uri.fromFile(file));
            } else {
                try (InputStream in = new java.io.FileInputStream(file);
                     java.io.OutputStream out = current().getContentResolver().openOutputStream(output)) {
                    in.transferTo(out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        shadowOf(current()).receiveResult(request.intent, what.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        settle(Duration.ofSeconds(3));
    }

    /**
     * Answers the permission request the current screen made last, as the user would in the system's
     * dialog: granted or denied.
     */
    public void answerPermission(boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(current()).getNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            throw new IllegalStateException("no permission asked for on " + visibleTexts());
        }
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        System.out.println("[phone] " + (grant ? "grant " : "deny ") + String.join(",", permissions));
        shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        settle(Duration.ofSeconds(3));
    }

    /**
     * The answer data in a script the bridge ran on the page, when it answers that call.
     */
    private static String replyTo(String script, String callbackId) {
        if (script == null || !script.contains("_handleMessageFromNative(")) {
            return null;
        }
        try {
            String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
            JSONObject message = new JSONObject((String) new JSONTokener(argument).nextValue());
            return callbackId.equals(message.optString("responseId")) ? message.optString("responseData") : null;
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    /**
     * The phone's gallery: prints each picture that the media store holds, where it lies, and what the phone
     * maker's live-photo library reads of it (an XMP motion photo or a tail-tagged live photo).
     */
    public void gallery() {
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                System.out.println("[gallery] " + cursor.getString(0) + " " + new File(path).length() + " bytes at " + path);
                LivePhoto live = MotionPhotoUtils.isLivePhoto(path) ? MotionPhotoUtils.decode(path) : null;
                String kind = "motion photo (XMP)";
                if (live == null && HnLivePhotoUtils.isLivePhoto(path)) {
                    live = HnLivePhotoUtils.decode(path);
                    kind = "live photo (tail tags)";
                }
                System.out.println("    " + (live == null ? "a still photo" : kind + ": video of " + live.getVideoLength()
                        + " bytes at " + live.getVideoOffset() + ", cover frame " + live.getFrameIndex() + ", plays "
                        + live.getStart() + " ms for " + live.getDuration() + " ms"));
            }
        } catch (IOException e) {
            System.out.println("[gallery] " + e);
        }
    }

    /**
     * Installs the phone maker's media data center on the phone: its package, its service (bound by the action
     * that its clients name) and its provider.
     */
    public static void installMediaDataCenter() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = DataCenterManager.MEDIA_DATA_CENTER_PACKAGE_NAME;
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent bind = new Intent(DataCenterManager.MEDIA_DATA_CENTER_ACTION).setPackage(info.packageName);
        MediaDataCenterService service = Robolectric.buildService(MediaDataCenterService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(info.packageName, MediaDataCenterService.class.getName()), service.onBind(bind));
        Robolectric.setupContentProvider(MediaDataCenterProvider.class, Constants.BASE_URI.getAuthority());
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
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
        // a word taps a text that it is, or that it is the first line of
        boolean byText = name.equals(text) || text.startsWith(name + "\n");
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
        String key = activity.getClass().getName() + System.identityHashCode(activity) + windows().size() + texts;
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
