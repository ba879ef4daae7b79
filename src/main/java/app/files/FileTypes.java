package app.files;

/**
 * Shared display facts: the default file type of pickers and the screen size measured at launch.
 */
public class FileTypes {
    public static int defaultType = 0;
    public static int screenWidth;
    public static int screenHeight;
}
