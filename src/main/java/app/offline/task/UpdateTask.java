package app.offline.task;

import app.offline.OfflineUpdateChecker;
import app.offline.log.AdLogger;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OffPkgInfo;
import com.obdatix.offline.info.OfflineUpdateInfo;

/**
 * Replaces the package in effect of a project by the newer one of the upgrade list.
 */
public class UpdateTask extends ResourceTask {

    public UpdateTask(OfflineUpdateInfo config, ResourceFlow.FlowCallback callback) {
        super(config, callback);
    }

    @Override
    public void run() {
        OffPkgInfo cur = OfflineUpdateChecker.getCurOffPkgInfo(config.project.getProjectName());
        AdLogger.i("UpdateTask", config.project.getProjectName() + "离线包更新："
                + (cur == null ? "-" : cur.versionCode) + " -> " + config.version);
        super.run();
    }
}
