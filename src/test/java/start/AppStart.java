package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The README's start: the stand-in API server and the app under Robolectric. The arguments, split at
 * commas (not those inside a JSON value), are done in order: a view's text or id name is tapped, "back"
 * presses back, "js=fnName:{json}" makes the open page call the bridge and prints the reply, "link=URL"
 * makes the shown page follow a link to the URL, "id=text"
 * types into a field ("id=sms" types the SMS code the server last sent), "route=/path?name=value" opens a
 * route path of the app as a link into it would, "pick=path" or "pick=cancel" answers the activity the app
 * started for a result, "grant" or "deny" its permission request, "swipe" pulls the list down to refresh
 * it, "scroll" scrolls it to its end, "wait" lets five seconds pass, "push={json}" has the push server send
 * the payload to the phone, "notification" taps the newest notification; every screen reached is printed and
 * shot under target/start/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", shadows = EngineWebView.class, application = StartApplication.class)
public class AppStart {
    /**
     * The test runs in Robolectric's own class loader, so the taps reach it as a system property.
     */
    public static final String TAPS_PROPERTY = "start.taps";

    public static void main(String[] args) throws Exception {
        System.setProperty(TAPS_PROPERTY, String.join(",", args));
        AppTestRunner.runAsProgram(AppStart.class);
    }

    @Test
    public void run() {
        File shots = new File("target/start");
        // a longer earlier run's screens go
        for (File old : shots.listFiles() == null ? new File[0] : shots.listFiles()) {
            old.delete();
        }
        AppDriver driver = new AppDriver(shots);
        driver.launch();
        driver.settle(Duration.ofSeconds(3));
        for (String tap : words(System.getProperty(TAPS_PROPERTY, ""))) {
            if (tap.isEmpty()) {
                continue;
            }
            int eq = tap.indexOf('=');
            if (tap.equals("back") && driver.current() == null) {
                System.out.println("[phone] back: the app is closed");
                break;
            } else if (tap.equals("back")) {
                driver.back();
            } else if (tap.equals("wait")) {
                driver.waitFor(Duration.ofSeconds(5));
            } else if (tap.equals("swipe")) {
                driver.swipe();
            } else if (tap.equals("scroll")) {
                driver.scroll();
            } else if (tap.startsWith("link=")) {
                driver.link(tap.substring("link=".length()).replace("{host}", AppTestRunner.server.baseUrl()));
            } else if (tap.startsWith("js=")) {
                // "{host}" is the page's own server, as a page script names its origin.
                driver.js(tap.substring(3).replace("{host}", AppTestRunner.server.baseUrl()));
            } else if (tap.equals("gallery")) {
                driver.gallery();
            } else if (tap.startsWith("pick=")) {
                driver.pick(tap.substring("pick=".length()));
            } else if (tap.equals("grant") || tap.equals("deny")) {
                driver.answerPermission(tap.equals("grant"));
            } else if (tap.startsWith("push=")) {
                driver.push(tap.substring("push=".length()));
            } else if (tap.equals("notification")) {
                driver.openNotification();
            } else if (tap.startsWith("route=")) {
                driver.route(tap.substring("route=".length()));
            } else if (eq > 0) {
                String text = tap.substring(eq + 1);
                // "sms" is the code the stand-in server last sent, as the user reads it from the phone.
                driver.type(tap.substring(0, eq), text.equals("sms") ? AppTestRunner.server.lastSmsCode : text);
            } else {
                driver.tap(tap);
            }
        }
        driver.settle(Duration.ofSeconds(3));
    }

    /**
     * The words of the command line: split at the commas that are not inside braces or brackets.
     */
    public static java.util.List<String> words(String line) {
        java.util.List<String> words = new java.util.ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                words.add(line.substring(start, i));
                start = i + 1;
            }
        }
        words.add(line.substring(start));
        return words;
    }
}
