package app.permission.section

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.selbevan.qpermission.bean.PermissionResult
import com.selbevan.qpermission.page.PermissionCallbackFragment
import com.selbevan.qpermission.page.SectionPermissionCallbackFragment
import com.selbevan.qpermission.page.SystemPermissionCallbackFragment
import com.selbevan.qpermission.utils.PermissionUtil
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import lib.permission.core.PermissionConfig

/**
 * Permissions by page section (2101 location, 2501 phone ...; the permission config names each
 * section's permission): a section is granted when the user allowed it in the app and the system
 * grants its permission.
 */
object PermissionRequester {
    @JvmField
    val instance = this

    /**
     * True once the permission config is read, so sections are known.
     */
    @JvmStatic
    fun isInit(): Boolean = PermissionConfig.getPermissionConfigListV2().isNotEmpty()

    @JvmStatic
    fun isPermissionGranted(context: Context, sectionId: Long): Boolean {
        val bean = PermissionConfig.getPermissionConfigListV2()
            .firstOrNull { bean -> bean.sections.any { it.sectionId == sectionId } } ?: return false
        return PermissionUtil.isPermissionGranted(context, sectionId, bean.permission)
    }

    @JvmStatic
    fun isPermissionWebGranted(context: Context, sectionId: Long, permission: String): Boolean {
        return PermissionUtil.isPermissionGranted(context, sectionId, permission)
    }

    /**
     * Asks for a section's permission as SectionPermissionCallbackFragment does (its instruction,
     * denial and settings dialogs); an unknown section ends in an error.
     */
    fun requestSectionPermission(activity: FragmentActivity, sectionId: Long): Observable<PermissionResult> {
        return request(activity, SectionPermissionCallbackFragment(), sectionId, Bundle().apply { putLong("section", sectionId) })
    }

    fun requestWebPermission(activity: FragmentActivity, sectionId: Long, permission: String): Observable<PermissionResult> {
        val listed = PermissionConfig.getPermissionConfigListV2().any { bean -> bean.sections.any { it.sectionId == sectionId } }
        if (listed) return requestSectionPermission(activity, sectionId)
        return request(activity, SystemPermissionCallbackFragment(), sectionId, Bundle().apply { putString("permission", permission) })
    }

    /**
     * Asks the system alone for a permission (SystemPermissionCallbackFragment).
     */
    fun requestSystemPermission(activity: FragmentActivity, permission: String): Observable<PermissionResult> {
        return request(activity, SystemPermissionCallbackFragment(), 0L, Bundle().apply { putString("permission", permission) })
    }

    private fun request(activity: FragmentActivity, fragment: PermissionCallbackFragment, sectionId: Long, args: Bundle): Observable<PermissionResult> {
        val result = SingleSubject.create<PermissionResult>()
        fragment.arguments = args
        fragment.callback = object : PermissionCallbackFragment.Callback {
            override fun success(isRequest: Boolean) {
                result.onSuccess(PermissionResult(sectionId, true))
            }

            override fun denied() {
                result.onSuccess(PermissionResult(sectionId, false))
            }

            override fun error(code: Int, msg: String) {
                result.onError(IllegalStateException("$code $msg"))
            }
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission_$sectionId").commitNowAllowingStateLoss()
        return result.toObservable()
    }
}
