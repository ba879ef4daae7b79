package app.offline;

import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

/**
 * Outcome of one offline config check, reported once per upgrade entry.
 */
public interface OfflineUpdateCallback {
    /** A package download starts for this entry. */
    void onStartUpdate(OfflineUpdateInfo config);

    /** Nothing to download for this entry (or the list is empty). */
    void onUpToDate();

    /** The package is downloaded, checked and in place. */
    void onFinish(OfflineProjectInfo packageInfo);

    /** The request or the package failed; packageInfo is null when no package was involved. */
    void onError(OfflineProjectInfo packageInfo, Throwable throwable);
}
