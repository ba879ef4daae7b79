/*
 * Builds image URLs by appending processing parameters as a query string, and opens a URL in an
 * external viewer. Each URL helper except convertBlurImage returns a fixed logo URL for null or
 * empty input. Thumbnail widths come either from the passed value or from FileTypes.screenWidth.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.files.FileTypes;

public class ImageUrlHelper {

    public static String convertBlurImage(String imgUrl) {
        // 七牛 CDN 图片处理：缩略并模糊
        return imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + FileTypes.screenWidth + "x/interlace/1/blur/30x40";
    }

    /**
     * Uses the given width, recompresses the image as JPEG and caps its size at 80k.
     */
    public static String dealImgUrl(String imgUrl, int targetWidth) {
        String url;
        if (!TextUtils.isEmpty(imgUrl)) {
            url = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + targetWidth + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            url = "https://images.example/app_logo_144.png";
        }
        return url;
    }

    public static String dealImgUrl(String imgUrl) {
        String url;
        if (!TextUtils.isEmpty(imgUrl)) {
            // The width is three quarters of the screen, using integer division: a screenWidth of
            // 1080 gives 810, so the query asks for thumbnail/810x.
            url = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + (FileTypes.screenWidth * 3 / 4) + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            url = "https://images.example/app_logo_144.png";
        }
        return url;
    }

    public static String dealImgUrlWidth(String imgUrl) {
        String url;
        if (!TextUtils.isEmpty(imgUrl)) {
            // Only the config value "1" shrinks the image to 400 px wide as webp. Any other value
            // returns the URL unchanged.
            String isShareLimitWidth = ConfigManager.getValue("isShareLimitWidth", "0");
            if ("1".equals(isShareLimitWidth)) {
                url = imgUrl + "?imageslim&imageView2/2/w/400/format/webp";
            } else {
                url = imgUrl;
            }
        } else {
            url = "https://images.example/app_logo_144.png";
        }
        return url;
    }

    public static String dealScaleImgUrl(String imgUrl) {
        String url;
        if (!TextUtils.isEmpty(imgUrl)) {
            // Keeps the original dimensions and only caps the file at 200k.
            url = imgUrl + "?imageslim&imageMogr2/auto-orient/interlace/1/size-limit/200k!/";
        } else {
            url = "https://images.example/app_logo_144.png";
        }
        return url;
    }

    public static String dealImgUrlDivideFive(String imgUrl) {
        String url;
        if (!TextUtils.isEmpty(imgUrl)) {
            // Uses one fifth of the screen width with integer division, so 1080 gives 216.
            url = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + (FileTypes.screenWidth / 5) + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            url = "https://images.example/app_logo_144.png";
        }
        return url;
    }


    public static void jumpToBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);//动作，查看
            intent.setData(Uri.parse(url));//数据
            // NEW_TASK lets a non-Activity context start the viewer. If no app can handle the URL,
            // startActivity throws ActivityNotFoundException.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
