package app.permission.section

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selbevan.qpermission.bean.PermissionResult
import com.selbevan.qpermission.utils.PermissionUtil
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

/**
 * Permissions by page section (2101 location, 2501 phone ...): a section is granted when the user
 * allowed it in the app and the system grants its permission.
 */
object PermissionRequester {
    @JvmField
    val instance = this

    @JvmField
    val SECTION_PERMISSIONS = mapOf(
        2101L to Manifest.permission.ACCESS_FINE_LOCATION,
        2501L to Manifest.permission.CALL_PHONE,
        2401L to Manifest.permission.CAMERA, 2402L to Manifest.permission.CAMERA,
        2404L to Manifest.permission.CAMERA, 2406L to Manifest.permission.CAMERA,
        2202L to Manifest.permission.WRITE_EXTERNAL_STORAGE, 2203L to Manifest.permission.WRITE_EXTERNAL_STORAGE,
        2205L to Manifest.permission.WRITE_EXTERNAL_STORAGE, 2206L to Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmStatic
    fun isPermissionGranted(context: Context, sectionId: Long): Boolean {
        val permission = SECTION_PERMISSIONS[sectionId] ?: return false
        return PermissionUtil.isPermissionGranted(context, sectionId, permission)
    }

    /**
     * Asks the system for the section's permission when needed; the answer also records the
     * user's choice for the section.
     */
    fun requestSectionPermission(activity: FragmentActivity, sectionId: Long): Observable<PermissionResult> {
        val permission = SECTION_PERMISSIONS[sectionId] ?: return Observable.just(PermissionResult(sectionId, false))
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.setSectionPermission(sectionId, true)
            return Observable.just(PermissionResult(sectionId, true))
        }
        val fragment = RequestFragment()
        fragment.permission = permission
        activity.supportFragmentManager.beginTransaction().add(fragment, "section_$sectionId").commitNowAllowingStateLoss()
        return fragment.result.map { granted ->
            PermissionUtil.setSectionPermission(sectionId, granted)
            PermissionResult(sectionId, granted)
        }.toObservable()
    }

    class RequestFragment : Fragment() {
        var permission: String = ""
        val result: SingleSubject<Boolean> = SingleSubject.create()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(permission), 0x25)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            result.onSuccess(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
