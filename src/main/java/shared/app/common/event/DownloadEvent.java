package shared.app.common.event;

/**
 * Asks the main screen to download an app package, shown in a notification under title.
 */
public class DownloadEvent {
    public String url;
    public String title;

    public DownloadEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
