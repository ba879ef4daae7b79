package app.job.contact

import android.content.Context
import app.jobs.api.JobApi
import com.obdatix.common.entity.JobDetail
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.http.ApiServiceFactory

/**
 * A virtual job is applied for through the real job behind it: the server names it, and the apply
 * goes on with its id. Any other job goes on at once.
 */
object VirtualWorkHelper {
    fun handleVirtualWork(context: Context, detail: WorkDetailEntity, onOk: () -> Unit, onFail: () -> Unit) {
        if (detail.virtualPartJobId <= 0) {
            onOk()
            return
        }
        ApiServiceFactory.create(JobApi::class.java)
            .getRealPartJobId(mapOf("virtualPartJobId" to detail.virtualPartJobId.toString()))
            .compose(DefaultTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<JobDetail>>(context) {
                override fun onNext(response: BaseResponse<JobDetail>) {
                    val real = response.data
                    if (response.success == true && real != null && real.partJobId > 0) {
                        detail.partJobId = real.partJobId
                        onOk()
                    } else {
                        onFail()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onFail()
                }
            })
    }
}
