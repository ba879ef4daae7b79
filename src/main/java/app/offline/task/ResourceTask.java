package app.offline.task;

import com.obdatix.offline.flow.resource.ResourceFlow;
import com.obdatix.offline.info.OfflineUpdateInfo;

/**
 * Downloads and installs the package of a project that has none in effect yet.
 */
public class ResourceTask implements Runnable {
    public final OfflineUpdateInfo config;
    public final ResourceFlow.FlowCallback callback;

    public ResourceTask(OfflineUpdateInfo config, ResourceFlow.FlowCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        new ResourceFlow(config, callback).run();
    }
}
