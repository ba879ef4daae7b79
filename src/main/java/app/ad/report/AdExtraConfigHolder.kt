package app.ad.report

import com.obdatix.ad.entity.AdExtraConfig

/**
 * 存储 广告 ext 扩展配置信息
 */
object AdExtraConfigHolder {

    /**
     * This is shared by the whole process and stays null until it is set.
     */
    @JvmStatic
    var extraConfig: AdExtraConfig? = null

}
