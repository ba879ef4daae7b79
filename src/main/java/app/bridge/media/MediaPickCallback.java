package app.bridge.media;

import java.util.List;

/**
 * The answer of a pick: the local paths of the files picked, a cancel (the user said no), or an
 * error.
 */
public interface MediaPickCallback {
    void success(List<String> filePathList);

    void cancel(String content);

    void error(String errorString);
}
