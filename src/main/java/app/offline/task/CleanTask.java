package app.offline.task;

import app.offline.util.FileCleaner;
import app.offline.util.OfflinePackageUtil;

import java.io.File;

/**
 * Deletes the files of all offline packages.
 */
public class CleanTask implements Runnable {
    @Override
    public void run() {
        FileCleaner.deleteDir(new File(OfflinePackageUtil.getResDir()));
    }
}
