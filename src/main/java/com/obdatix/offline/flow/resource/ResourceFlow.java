/*
 * Installs one package of the upgrade list, step by step on the calling thread: fetch clears
 * newsub, downloads the zip there, checks its md5 unless the offline settings skip it, unpacks it,
 * checks the entry file, renames the folder to new and records it in NewPkgCache. install then
 * lets ReplaceResUtils swap it in or mark it, and on a swap records it in CurPkgCache and drops
 * the waiting record. run reports success or failure to AdLogger and the callback; any exception
 * removes the newsub folder.
 */
package com.obdatix.offline.flow.resource;

import android.text.TextUtils;

import app.device.ZipUtils;
import app.offline.OfflineManager;
import app.offline.OfflineParams;
import app.offline.api.OfflineApi;
import app.offline.cache.CurPkgCache;
import app.offline.cache.NewPkgCache;
import app.offline.log.AdLogger;
import app.offline.util.FileCleaner;
import app.offline.util.OfflinePackageUtil;
import app.offline.util.ReplaceResUtils;

import com.obdatix.http.ApiServiceFactory;
import com.obdatix.offline.info.NewOffPkgInfo;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineProjectInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Brings one package of the upgrade list in: downloads its zip into newsub, checks the md5 (unless
 * the settings skip it), unpacks it there, checks the entry file, moves the folder to new and then
 * swaps it in as cur, or leaves it marked while a page of the project is open.
 */
public class ResourceFlow {
    public static final String TAG = "ResourceFlow";

    public interface FlowCallback {
        void done(OfflineProjectInfo packageInfo);

        void error(OfflineProjectInfo packageInfo, Throwable throwable);
    }

    /**
     * One entry of the upgrade list; url, md5 and entryName drive the checks below.
     */
    public final OfflineUpdateInfo config;
    public final FlowCallback callback;
    public final String projectName;

    public ResourceFlow(OfflineUpdateInfo config, FlowCallback callback) {
        this.config = config;
        this.callback = callback;
        this.projectName = config.project.getProjectName();
    }

    /**
     * Blocks until done, since the download is a synchronous execute; the log's message tells
     * whether the package took effect or is waiting.
     */
    public void run() {
        long start = System.currentTimeMillis();
        try {
            NewOffPkgInfo info = fetch();
            boolean replaced = install(info);
            AdLogger.report(AdLogger.newLog("OffPkgDownload").appendProjectName(projectName).appendCode(1)
                    .appendMsg(replaced ? "已生效" : "待替换").appendDuration(System.currentTimeMillis() - start));
            callback.done(config.project);
        } catch (Exception e) {
            // Removes a partial download or unpack so the next run starts from an empty newsub.
            FileCleaner.deleteDir(new File(OfflinePackageUtil.getSubPkgDownloadPath(projectName)));
            AdLogger.report(AdLogger.newLog("OffPkgDownload").appendProjectName(projectName).appendCode(0)
                    .appendMsg(e.getMessage()).appendDuration(System.currentTimeMillis() - start));
            callback.error(config.project, e);
        }
    }

    public NewOffPkgInfo fetch() throws IOException {
        File subDir = new File(OfflinePackageUtil.getSubPkgDownloadPath(projectName));
        // mkdirs returns false when the folder already exists, so leftovers of an earlier run must
        // be deleted first or the run would fail here.
        FileCleaner.deleteDir(subDir);
        if (!subDir.mkdirs()) {
            throw new IOException("cannot create " + subDir);
        }
        // The zip is named after the project, e.g. project "shop" gives "shop.zip" inside newsub.
        File zip = OfflinePackageUtil.getSubPkgDownloadFile(projectName, projectName + ".zip");
        download(zip);
        checkMd5(zip);
        ZipUtils.unzip(zip, new File(OfflinePackageUtil.getSubPkgUnzipPath(projectName)));
        // The zip is deleted before the move, so the folder renamed to new holds only the unpacked
        // files.
        if (!zip.delete()) {
            throw new IOException("cannot delete " + zip);
        }
        // An empty entryName skips the check; otherwise the entry must be a regular file directly
        // under newsub.
        if (!TextUtils.isEmpty(config.entryName) && !new File(subDir, config.entryName).isFile()) {
            throw new IOException("package has no entry file " + config.entryName);
        }
        if (!FileCleaner.rename(subDir, "new")) {
            throw new IOException("cannot move the package to new");
        }
        // Recorded as waiting before the swap is tried, so a deferred package is still known to
        // the later replace check.
        NewOffPkgInfo info = new NewOffPkgInfo(config);
        NewPkgCache.getInstance().put(info);
        return info;
    }

    private void download(File zip) throws IOException {
        // Fails before any request when the list gives no URL.
        if (TextUtils.isEmpty(config.url)) {
            throw new IOException("no package url");
        }
        // execute runs the call on this thread and returns the raw response.
        Response<ResponseBody> response = ApiServiceFactory.create(OfflineApi.class).download(config.url).execute();
        ResponseBody body = response.body();
        // A non-2xx status or a missing body fails with the status code, which run reports as the
        // message.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("package download failed: HTTP " + response.code());
        }
        // Both streams close even when a read or write fails; the copy goes in 8192-byte chunks.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    private void checkMd5(File zip) throws IOException {
        OfflineParams params = OfflineManager.getInstance().getParams();
        // The settings can switch the check off; with no settings the check runs.
        if (params != null && params.isIgnoreCheckMd5()) {
            return;
        }
        String md5;
        try (InputStream in = new FileInputStream(zip)) {
            md5 = DigestUtils.md5Hex(in);
        }
        // Compared ignoring case, so an uppercase md5 in the config still matches md5Hex's
        // lowercase hex; a null config md5 never matches and fails the run.
        if (!md5.equalsIgnoreCase(config.md5)) {
            throw new IOException("package md5 mismatch: " + md5);
        }
    }

    /**
     * Swaps a waiting package in if no page of its project is open and records it as current;
     * otherwise it stays waiting and marked for the next replace check.
     */
    public static boolean install(OffPkgInfo info) {
        // True when the package was swapped in now; false when it stays waiting and marked.
        boolean replaced = ReplaceResUtils.replaceOrMark(info.projectName,
                new File(OfflinePackageUtil.getBisDir(info.projectName)));
        if (replaced) {
            // The current record copies the waiting one's id, client type, versions and entry
            // under the same project name.
            OffPkgInfo cur = new OffPkgInfo(info.projectName);
            cur.id = info.id;
            cur.clientType = info.clientType;
            cur.versionCode = info.versionCode;
            cur.versionName = info.versionName;
            cur.entryName = info.entryName;
            CurPkgCache.getInstance().put(cur);
            NewPkgCache.getInstance().removeNewOffConfig(info);
        }
        // On false the NewPkgCache record is kept for the next replace check.
        return replaced;
    }
}
