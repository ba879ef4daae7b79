/*
 * Holds two fixed file names, one for downloaded image files.
 */
package app.constants;

public class FileNames {

    public static final String downloadImgFileName = "DownLoadImgFile";

    public static final String imgFileName = "ImgFile";

}
