/*
 * Reduces a page URL to a short key: the fragment without its query when there is a fragment,
 * otherwise the path. Null input or a parse error gives null.
 */
package b.e0.jsbridge;

import android.net.Uri;
import android.webkit.WebView;

public class UrlHelper {

  public static String getSampleUrl(String url) {
    if (url == null) return null;
    try {
      Uri uri = Uri.parse(url);
      url = uri.getFragment();
      if (url != null) {
        // For a fragment of /order/detail?id=7 the result is /order/detail.
        if (url.contains("?")) {
          url = url.substring(0, url.indexOf("?"));
        }
      } else {
        url = uri.getPath();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return url;
  }

  public static String getSampleUrl(WebView webView) {
    if (webView == null) return null;
    String url = webView.getUrl();
    return getSampleUrl(url);
  }
}
