package app.offline.task;

import app.offline.cache.NewPkgCache;
import app.offline.util.ReplaceResUtils;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.NewOffPkgInfo;

/**
 * Swaps in the packages that wait under new, for each project with no page open.
 */
public class ReplaceTask implements Runnable {
    private static volatile boolean replacing;

    public static boolean isReplaceNewVersion() {
        return replacing;
    }

    @Override
    public void run() {
        replacing = true;
        try {
            for (NewOffPkgInfo info : NewPkgCache.getRemoteConfig()) {
                ResourceFlow.install(info);
            }
            // One swapped project clears the mark, so it is set again while others still wait.
            if (!NewPkgCache.getRemoteConfig().isEmpty()) {
                ReplaceResUtils.markNewOffFileVersionToReplace();
            }
        } finally {
            replacing = false;
        }
    }
}
