package app.job.contact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.device.LocationHelper
import com.obdatix.common.entity.WorkDetailEntity

/**
 * Before an application: a job with a work place has the user's position refreshed, so the
 * distance the app keeps is current; the apply then goes on. A page that is closing stops it.
 */
object LocationChecker {
    @JvmStatic
    fun checkLocation(context: Context, detail: WorkDetailEntity, onOk: () -> Unit, onFail: () -> Unit) {
        if (context is Activity && context.isFinishing) {
            onFail()
            return
        }
        if (!TextUtils.isEmpty(detail.addressDetail)) {
            LocationHelper.getInstance(context).startLocation()
        }
        onOk()
    }
}
