/*
 * Answers the WindMill SDK's privacy and device-data queries from one AdExtraConfig, which
 * SigmobAdSdk passes in when it builds the SDK config. Most permission flags and identifiers come
 * straight from that config. Installed packages and the OAID, app-list and MAC-address permissions
 * fall back to the base class answers.
 */
package ad.sigmob

import android.content.pm.PackageInfo
import android.location.Location
import com.obdatix.ad.entity.AdExtraConfig
import com.windmill.sdk.WMCustomController

class SigmobCustomController(private val config: AdExtraConfig) : WMCustomController() {

    override fun getInstalledPackages(): MutableList<PackageInfo>? {
        return super.getInstalledPackages()
    }

    /**
     * Builds a Location with no provider and sets only the coordinates the config supplies. A
     * missing coordinate stays at Location's default of 0.0. If anything throws, the base class
     * answer is returned instead.
     */
    override fun getLocation(): Location? {
        return try {
            val location = Location(null as String?)
            config.longitude?.apply {
                location.longitude = this.toDouble()
            }
            config.latitude?.apply { location.latitude = this.toDouble() }
            location
        } catch (e: Exception) {
            super.getLocation()
        }
    }


    override fun isCanUseLocation(): Boolean {
        return config.isCanUseLocation
    }

    override fun isCanUsePhoneState(): Boolean {
        return config.isCanUsePhoneState
    }

    override fun isCanUseWifiState(): Boolean {
        return config.isCanUseWifiState
    }

    override fun getAndroidId(): String? {
        return config.androidId
    }

    override fun isCanUseOaid(): Boolean {
        return super.isCanUseOaid()
    }

    override fun isCanUseAndroidId(): Boolean {
        return config.isCanUseAndroidId
    }

    override fun isCanUseWriteExternal(): Boolean {
        return config.isCanUseWriteExternal
    }

    override fun isCanUseAppList(): Boolean {
        return super.isCanUseAppList()
    }

    override fun getMacAddress(): String? {
        return config.macAddress
    }

    override fun getDevOaid(): String? {
        return config.devOaid
    }

    override fun isCanUsePermissionRecordAudio(): Boolean {
        return config.isCanUsePermissionRecordAudio
    }

    override fun isCanUseMacAddress(): Boolean {
        return super.isCanUseMacAddress()
    }
}
