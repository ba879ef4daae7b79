/*
 * A debug dialog for one tracked event lets the user look up, check and upload a trace id for the
 * event's eventId through a named auxiliary Retrofit service. onCreate registers that service and
 * wires the buttons. Get and Verify both reformat the eventId with formatPositionId and query
 * getId, either filling the id field or colouring the Verify button by whether the returned id
 * matches. Post serialises the whole event and uploads it under the id typed in the field. Each
 * request hides or disables its own button until the response or error arrives on the main thread.
 */
package com.obdatix.common.dataengine.dev.floatgather

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.obdatix.http.ApiServiceFactory
import com.google.gson.Gson
import com.obdatix.disciplehttp.response.BaseResponse
import com.quanovan.qtracker.R
import com.quanovan.qtracker.entity.EventEntity
import com.quanovan.qtracker.http.PostEventApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.HashMap

/**
 * The id argument only pre-fills the trace id field and decides whether the verify section is
 * shown; null and "" both hide it.
 */
class UpdateDialog @JvmOverloads constructor(context: Context, data: EventEntity, private val id: String? = "") : Dialog(context) {

    private val retrofitName = "track_upload"

    /**
     * The service is built on first use, which happens only from click handlers, so it runs after
     * onCreate has registered the Retrofit instance under retrofitName.
     */
    private val serviceLazy = lazy {
        ApiServiceFactory.create(retrofitName, PostEventApiService::class.java)
    }

    private fun getService(): PostEventApiService {
        return serviceLazy.value
    }

    private var event: EventEntity? = data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the dialog window an application overlay, so it can be shown above other apps and
        // from a non-Activity context; on Android this needs the draw-over-other-apps permission.
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        // Registers the Retrofit instance under retrofitName, the same name serviceLazy passes to
        // create, so both must stay in sync.
        ApiServiceFactory.initAuxiliaryRetrofit(context.applicationContext, ApiServiceFactory.Builder().apply {
            baseUrl("https://test-api.example/").timeout(30)
        }, retrofitName)

        setContentView(R.layout.dialog_update_layout)

        // Get and Verify are wired only when an event is present; Post and Cancel below are wired
        // either way.
        event?.let {
            findViewById<TextView>(R.id.trace_content_tv).text = it.eventId
            findViewById<Button>(R.id.get_btn).setOnClickListener { v ->
                onGetButtonClick(it,v)
            }
            // INVISIBLE rather than GONE keeps the verify area's space in the layout.
            if (TextUtils.isEmpty(id)) {
                findViewById<FrameLayout>(R.id.verify_fl).visibility = View.INVISIBLE
            } else {
                findViewById<FrameLayout>(R.id.verify_fl).visibility = View.VISIBLE
                findViewById<EditText>(R.id.trace_id_et).setText(id)
                findViewById<Button>(R.id.verify_btn).setOnClickListener { v ->
                    onVerifyButtonClick(it,v)
                }
            }
        }



        findViewById<Button>(R.id.p_btn).setOnClickListener { v ->
            onPostButtonClick(v)
        }
        findViewById<Button>(R.id.n_btn).setOnClickListener { v ->
            onCancelButtonClick(v)
        }
    }

    private fun onGetButtonClick(event: EventEntity, v: View) {
        val pointId = event.eventId
        getId2(pointId)
    }

    private fun onVerifyButtonClick(event: EventEntity, v: View) {
        val traceId = findViewById<EditText>(R.id.trace_id_et).text.toString()
        val pointId = event.eventId
        verifyId(pointId,traceId)
    }

    private fun onPostButtonClick(v: View) {
        val traceId = findViewById<EditText>(R.id.trace_id_et).text.toString()
        if (TextUtils.isEmpty(traceId)) {
            Toast.makeText(v.context,"id不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Blocking the button stops a second upload while one is pending; upload2 re-enables it on
        // a failed response or an error, and dismisses the dialog on success.
        findViewById<Button>(R.id.p_btn).isClickable = false
        findViewById<Button>(R.id.p_btn).isEnabled = false

        // The full event is sent as JSON text inside the content_format field, not as nested JSON.
        val json = Gson().toJson(event)
        upload2(traceId, json)
    }

    private fun onCancelButtonClick(v: View) {
        dismiss()
    }

    /**
     * The id parameter hides the class property of the same name; here it is the trace id read
     * from the field, sent as point_id.
     */
    private fun upload2(id: String, content: String) {
        val m = HashMap<String, String>()
        m["point_id"] = id
        m["content_format"] = content
        m["modified_by"] = "Android开发"
        val json = Gson().toJson(m)
        val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        getService().upload(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.body() as BaseResponse
            }
            .subscribe({
                // A null response skips both branches, leaving the Post button disabled.
                it?.let {
                    if (it.success) {
                        dismiss()
                        Toast.makeText(context,"上传成功", Toast.LENGTH_SHORT).show()
                    } else {
                        findViewById<Button>(R.id.p_btn).isClickable = true
                        findViewById<Button>(R.id.p_btn).isEnabled = true
                        Toast.makeText(context,it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            },{
                findViewById<Button>(R.id.p_btn).isClickable = true
                findViewById<Button>(R.id.p_btn).isEnabled = true
                Toast.makeText(context,it.message, Toast.LENGTH_SHORT).show()
            })
    }

    // Formats a 12-character id, or a 15-character id starting with "QTS",
    // as dash-separated groups; any other id yields an empty string.
    private fun formatPositionId(content: String):String {
        // Example: "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL".
        val sb = StringBuffer()

        if (!TextUtils.isEmpty(content)) {
            if (content.length == 12) {
                sb.append(content.substring(0,4))
                val n = content.length / 4
                for (i in 1 until n) {
                    sb.append("-" + content.substring(4 * i,4 * (i + 1)))
                }
            } else if (content.length == 15 && content.startsWith("QTS")) {
                // The 15-character case shifts each group by 3: "QTSABCDEFGHIJKL" gives "QTSABCD",
                // then substrings 7..11 and 11..15, so "QTSABCD-EFGH-IJKL".
                sb.append(content.substring(0,7))
                val n = content.length / 4
                for (i in 1 until n) {
                    sb.append("-" + content.substring(4 * i + 3,4 * (i + 1) + 3))
                }
            }
        }
        return sb.toString()
    }

    private fun verifyId(pointId: String,traceId: String) {

        val pId = formatPositionId(pointId)
        // Ids that fit neither format return early, so no request is sent and the button stays
        // visible.
        if (TextUtils.isEmpty(pId)) {
            return
        }
        // Hiding the button while the request runs prevents a duplicate check; every response path
        // below shows it again.
        findViewById<Button>(R.id.verify_btn).visibility = View.INVISIBLE
        getService()
            .getId(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.body() as BaseResponse
            }
            .subscribe({
                it?.let {
                    if (it.success) {
                        // The server value is compared as the decimal text of a Long, so data 42
                        // matches the field text "42" exactly but not " 42" or "042"; a null data
                        // gives null and never matches.
                        val tId = (it.data as Long?)?.toString()
                        if (tId == traceId) {
                            findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context,R.color.success_bg))
                        } else {
                            findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context,R.color.fail_bg))
                        }
                    } else {
                        findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context,R.color.fail_bg))
                    }
                    findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
                }

            },{
                // Any request error is shown as a failed check.
                it.printStackTrace()
                findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context,R.color.fail_bg))
                findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
            })
    }

    private fun getId2(pointId: String) {

        val pId = formatPositionId(pointId)
        if (TextUtils.isEmpty(pId)) {
            return
        }
        findViewById<Button>(R.id.get_btn).visibility = View.INVISIBLE
        getService()
            .getId(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.body() as BaseResponse
            }
            .subscribe({
                it?.let {
                    if (it.success) {
                        // Only a successful, non-null id replaces the field text; a failure leaves
                        // whatever the user typed, which Post then uploads.
                        val tId = it.data as Long?
                        tId?.let {
                            findViewById<EditText>(R.id.trace_id_et).setText(it.toString())
                        }
                    }
                    findViewById<Button>(R.id.get_btn).visibility = View.VISIBLE
                }
            },{
                it.printStackTrace()
                findViewById<Button>(R.id.get_btn).visibility = View.VISIBLE
            })
    }
}
