package app.offline;

import android.app.Application;
import android.content.Context;

import app.device.ZipUtils;
import app.offline.cache.CurPkgCache;
import app.offline.log.AdLogger;
import app.offline.util.FileCleaner;
import app.offline.util.OfflinePackageUtil;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the offline web container: keeps its names, installs the packages shipped in the app's
 * assets once per app version, and swaps in packages left waiting by an earlier run.
 */
public class WebEngine {
    public static final String TAG = "WebEngine";

    /** The assets folder holding the shipped packages, one <project>.zip each. */
    public static String assetDir;
    /** Prefix of the container's own storage keys. */
    public static String cachePrefix;
    /** The container's name, as the web pages see it. */
    public static String containerName;

    private static volatile boolean internalPkgProcess;

    public static void init(Application app, String assetDir, String cachePrefix, String containerName, OfflineParams params) {
        WebEngine.assetDir = assetDir;
        WebEngine.cachePrefix = cachePrefix;
        WebEngine.containerName = containerName;
        int versionCode = params.getSwitchParams().getVersionCode();
        if (!OfflinePackageUtil.hasProcessInternalPkg(versionCode)) {
            internalPkgProcess = true;
            OfflineManager.getInstance().getExecutor().execute(() -> {
                try {
                    installInternalPackages(app, assetDir);
                    OfflinePackageUtil.markInternalPkgProcessStatus(versionCode);
                } catch (Exception e) {
                    AdLogger.e(TAG, e);
                } finally {
                    internalPkgProcess = false;
                }
            });
        }
        OfflineUpdateChecker.checkAndReplaceExist();
    }

    /**
     * True while the shipped packages are being installed.
     */
    public static boolean isInternalPkgProcess() {
        return internalPkgProcess;
    }

    /**
     * A shipped package becomes a project's package only when the project has none; it carries no
     * server id, so the server's package replaces it at the next check.
     */
    static void installInternalPackages(Context context, String assetDir) throws IOException {
        String[] names = context.getAssets().list(assetDir);
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!name.endsWith(".zip")) {
                continue;
            }
            String project = name.substring(0, name.length() - ".zip".length());
            if (CurPkgCache.getInstance().getCurOffPkgInfo(project) != null) {
                continue;
            }
            File bisDir = new File(OfflinePackageUtil.getBisDir(project));
            File newDir = new File(bisDir, "new");
            FileCleaner.deleteDir(newDir);
            newDir.mkdirs();
            File zip = new File(bisDir, name);
            try (InputStream in = context.getAssets().open(assetDir + "/" + name); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            ZipUtils.unzip(zip, newDir);
            zip.delete();
            ResourceFlow.install(new OffPkgInfo(project));
            AdLogger.i(TAG, project + "内置离线包已安装");
        }
    }
}
