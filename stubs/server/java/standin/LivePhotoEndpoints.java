// Part of the stand-in API server (see ApiServer): the files of a page's live photo, an image and a short video
// made for it, served as the page's CDN would; a file it lacks answers 404.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LivePhotoEndpoints {
    public static final String FILE_DIR = "stubs/server/livephoto";

    static void register(ApiServer server) {
        File[] files = new File(FILE_DIR).listFiles();
        for (File file : files == null ? new File[0] : files) {
            server.on("livephoto/" + file.getName(), call -> {
                try {
                    return Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    throw new ApiServer.ApiError(500, "cannot read " + file.getName());
                }
            });
        }
    }
}
