package com.obdatix.offline.info;

import java.util.List;

/**
 * The offline config answer: the packages still valid for this client and those to upgrade.
 */
public class OfflineConfigResp {
    public List<OffPkgInfo> offlineConfigs;
    public List<OfflineUpdateInfo> upgradeConfigs;
}
