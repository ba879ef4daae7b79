/*
 * Moves stored permission grants from an older section numbering into the PermissionUtil store.
 * mapToQPermission walks each permission and its sections from PermissionComplianceManager. It
 * reads each saved grant through PermissionPrefs, translates the section with
 * transformOldToQPermissionSection and writes the result. checkoutVersion and setupVersion keep a
 * version string in SPUtil so callers can tell whether the current VERSION_NAME has already been
 * recorded.
 */
package app.device

import android.Manifest
import android.content.Context
import app.constants.AppConstants
import app.permission.PermissionSectionTransformer
import com.selbevan.qpermission.utils.PermissionUtil
import com.obdatix.common.util.PermissionComplianceManager
import com.obdatix.common.util.SPUtil

object PermissionMigration : PermissionSectionTransformer {
    /**
     * Lets Java callers reach the object as PermissionMigration.Companion.
     */
    @JvmField
    val Companion = this

    const val VERSION_KEY = "permission_version"

    /**
     * True only when the stored version equals the given one.
     */
    fun checkoutVersion(context: Context, version: String): Boolean {
        return version == SPUtil.getStringPermission(context, VERSION_KEY, "")
    }

    fun setupVersion(context: Context) {
        SPUtil.setStringPermission(context, VERSION_KEY, AppConstants.VERSION_NAME)
    }

    fun mapToQPermission(context: Context) {
        // One try wraps the whole loop, so an exception stops the remaining entries from being
        // copied, while those already written stay.
        try {
            for ((permission, array) in PermissionComplianceManager.getMap()) {
                for (section in array) {
                    PermissionUtil.setSectionPermission(
                        transformOldToQPermissionSection(permission, section),
                        PermissionPrefs.isAppPermission(context, section, permission, false)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateConfig(context: Context) {
    }

    override fun transformOldToQPermissionSection(
        permission: String,
        section: Long
    ): Long {
        var resultSection = section

        // Permissions other than these four keep their section number unchanged.
        when (permission) {
            Manifest.permission.CALL_PHONE -> resultSection = mapPhoneSection(section)
            Manifest.permission.CAMERA -> resultSection = mapCameraSection(section)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> resultSection = mapStorageSection(section)
            Manifest.permission.ACCESS_FINE_LOCATION -> resultSection = mapLocationSection(section)
        }
        return resultSection
    }

    const val CAMERA_SECTION_A = 2404L

    const val CAMERA_SECTION_B = 2401L

    const val CAMERA_SECTION_C = 2402L

    const val CAMERA_SECTION_D = 2406L

    const val LOCATION_SECTION = 2101L


    const val STORAGE_SECTION_A = 2205L

    const val STORAGE_SECTION_B = 2202L

    const val STORAGE_SECTION_C = 2203L

    const val STORAGE_SECTION_D = 2206L

    const val PHONE_SECTION = 2501L

    private fun mapPhoneSection(section: Long): Long {
        return when (section) {
            1006L -> PHONE_SECTION
            else -> section
        }
    }

    /**
     * Camera and storage map the same input codes to different targets, so the permission chosen
     * in transformOldToQPermissionSection decides the result; unlisted codes pass through
     * unchanged.
     */
    private fun mapCameraSection(section: Long): Long {
        var resultSection = section
        when (section) {
            1002L -> resultSection = CAMERA_SECTION_A
            1004L -> resultSection = CAMERA_SECTION_B
            1005L -> resultSection = CAMERA_SECTION_C
            1003L -> resultSection = CAMERA_SECTION_D
        }
        return resultSection
    }

    private fun mapLocationSection(section: Long): Long {
        return when (section) {
            1001L -> LOCATION_SECTION
            else -> section
        }

    }

    private fun mapStorageSection(section: Long): Long {
        var resultSection = section
        when (section) {
            1002L -> resultSection = STORAGE_SECTION_A
            1004L -> resultSection = STORAGE_SECTION_B
            1005L -> resultSection = STORAGE_SECTION_C
            1003L -> resultSection = STORAGE_SECTION_D
        }

        return resultSection
    }


}
