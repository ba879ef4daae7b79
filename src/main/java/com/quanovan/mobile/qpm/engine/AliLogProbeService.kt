/*
 * Sends probe payloads to an Alibaba Cloud Log Service producer client, taking access credentials
 * from SharedPreferences or, when those are empty, from a remote endpoint. init() loads the stored
 * keys and then either builds the client at once or starts an asynchronous fetch that builds it on
 * success. If that fetch errors, the application and app id are kept so that a later update() can
 * start it again. The client's send callback refreshes credentials in place, and update() flattens
 * each payload into string fields and queues it on the shared QPM.client.
 */
package com.quanovan.mobile.qpm.engine

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.obdatix.http.ApiServiceFactory
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.google.gson.Gson
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.api.ISLSService
import com.quanovan.mobile.qpm.bean.PayloadBean
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class AliLogProbeService : IProbeService {

    /**
     * Reused buffer for a single log's fields. It is cleared at the start of each update(), so
     * values from an earlier payload never carry into the next one.
     */
    private val logFields = mutableMapOf<String, String>()

    private val gson by lazy { Gson() }

    private val service by lazy { ApiServiceFactory.create("HTTP_CONFIG", ISLSService::class.java) }

    private var mAccessKeyId: String? = null

    private var mAccessKeySecret: String? = null

    private var mSecurityToken: String? = null

    // Allows a single credential refresh until a send succeeds again
    private var needTry = true

    // Set when the first credential fetch fails, so the next update() starts it again
    private val retryFetch = AtomicBoolean(false)

    private var mApplication: Application? = null

    private var mAppId: String = ""

    override fun init(application: Application, appId: String) {
        loadSLSKey(application)
        // Both the key id and the secret must be non-empty. The security token may be missing, in
        // which case it is passed as an empty string.
        if (!TextUtils.isEmpty(mAccessKeyId) && !TextUtils.isEmpty(mAccessKeySecret)) {
            initAliLog(
                application, appId,
                mAccessKeyId!!, mAccessKeySecret!!, mSecurityToken ?: ""
            )
        } else {
            fetchSLSKey(application, appId)
        }
    }

    private fun fetchSLSKey(application: Application, appId: String) {
        // Runs on the io scheduler. Until this succeeds, QPM.client stays unset and update()
        // queues nothing.
        service.getSLSAccess(HashMap())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A non-successful response, or a body without data, does nothing and leaves
                // retryFetch unset. Only an error emitted by the call arranges another fetch from
                // update().
                if (it.isSuccessful && it.body() != null) {
                    val resp = it.body()?.data
                    if (resp != null) {
                        saveSLSKey(application, resp.accessKeyId, resp.accessKeySecret, resp.securityToken)
                        mAccessKeyId = resp.accessKeyId
                        mAccessKeySecret = resp.accessKeySecret
                        mSecurityToken = resp.securityToken
                        initAliLog(application, appId, resp.accessKeyId, resp.accessKeySecret, resp.securityToken)
                    }
                }
            }, {
                mApplication = application
                mAppId = appId
                retryFetch.set(true)
            })
    }

    private fun initAliLog(
        application: Application,
        appId: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String
    ) {
        // Credentials are fixed here at construction. Later rotation goes through
        // resetSecurityToken on this same config object rather than through a new client.
        val logConfig = LogProducerConfig(
            application,
            "https://cn-hangzhou.log.aliyuncs.com",
            "acme-f2e-log",
            "prod",
            accessKeyId,
            accessKeySecret,
            securityToken
        )
        // An empty app id falls back to a fixed default topic.
        if (TextUtils.isEmpty(appId)) {
            logConfig.setTopic("acme_topic")
        } else {
            logConfig.setTopic(appId)
        }
        logConfig.addTag("qts", "acme_topic")
        // A packet is sent once it reaches 1 MiB or 1024 logs, or after 3000 ms. Up to 64 MiB may
        // be buffered in memory.
        logConfig.setPacketLogBytes(1024 * 1024)
        logConfig.setPacketLogCount(1024)
        logConfig.setPacketTimeout(3000)
        logConfig.setMaxBufferLimit((1024 * 1024 * 64).toLong())
        logConfig.setSendThreadCount(1)
        // Persistence is switched off (0), so the file path and persistence limits below have no
        // effect unless it is turned on.
        logConfig.setPersistent(0)
        logConfig.setPersistentFilePath(application.cacheDir.path + "/log.dat")
        logConfig.setPersistentForceFlush(1)
        logConfig.setPersistentMaxFileCount(10)
        logConfig.setPersistentMaxFileSize(1024 * 1024)
        logConfig.setPersistentMaxLogCount((1024 * 64).toLong())

        QPM.client = LogProducerClient(logConfig) { resultCode, reqId, errorMessage, rawSize, compressedSize ->
            val result = LogProducerResult.fromInt(resultCode)
            // Only the first unauthorized or invalid-parameter result starts a refresh, because
            // needTry then blocks further refreshes until an OK result or a failed refresh request
            // resets it. For example, three rejected sends in a row start only one credential
            // request.
            if ((LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result
                        || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result) && needTry
            ) {
                needTry = false
                updateSLSKey(application, logConfig)
            }
            if (LogProducerResult.LOG_PRODUCER_OK == result) {
                needTry = true
            }
        }
    }

    /**
     * Missing entries read as empty strings, which init() treats as having no stored credentials.
     */
    private fun loadSLSKey(application: Application) {
        val start = System.currentTimeMillis()
        val pref = application.getSharedPreferences(SLS_PREF, Context.MODE_PRIVATE)
        mAccessKeyId = pref.getString(SLS_ACCESS_KEY_ID, "")
        mAccessKeySecret = pref.getString(SLS_ACCESS_KEY_SECRET, "")
        mSecurityToken = pref.getString(SLS_SECURITY_TOKEN, "")
        val end = System.currentTimeMillis()
        "===++====${end - start}"
    }

    private fun saveSLSKey(application: Application, accessKeyId: String, accessKeySecret: String, securityToken: String) {
        val pref = application.getSharedPreferences(SLS_PREF, Context.MODE_PRIVATE)
        pref.edit().apply {
            putString(SLS_ACCESS_KEY_ID, accessKeyId)
            putString(SLS_ACCESS_KEY_SECRET, accessKeySecret)
            putString(SLS_SECURITY_TOKEN, securityToken)
            apply()
        }
    }

    /**
     * Updates the existing config in place instead of creating a new client. An error from the
     * request resets needTry, so the next rejected send tries again. A non-successful response
     * without an error leaves needTry false until some send returns OK.
     */
    private fun updateSLSKey(application: Application, logConfig: LogProducerConfig) {
        service.getSLSAccess(HashMap())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccessful && it.body() != null) {
                    val resp = it.body()?.data
                    if (resp != null) {
                        val start = System.currentTimeMillis()
                        saveSLSKey(application, resp.accessKeyId, resp.accessKeySecret, resp.securityToken)
                        val end = System.currentTimeMillis()
                        "=======${end - start}"
                        mAccessKeyId = resp.accessKeyId
                        mAccessKeySecret = resp.accessKeySecret
                        mSecurityToken = resp.securityToken
                        logConfig.resetSecurityToken(mAccessKeyId, mAccessKeySecret, mSecurityToken)
                    }
                }
            }, {
                needTry = true
            })
    }

    override fun update(info: Any, flush: Boolean) {
        // compareAndSet lets only one caller start the retried fetch, even if several update()
        // calls overlap. The retry runs only while no client exists.
        if (QPM.client == null && retryFetch.compareAndSet(true, false)) {
            mApplication?.let { fetchSLSKey(it, mAppId) }
        }
        logFields.clear()
        val config = QPM.config
        if (config != null) {
            logFields.putAll(config.commonBean.toMap())
            // The random id is added only when a config is present.
            logFields["id"] = UUID.randomUUID().toString()
        }
        if (info is PayloadBean) {
            logFields.putAll(info.toBaseMap())
        }
        // The whole payload is also stored as JSON under "payloads". Keys from toBaseMap overwrite
        // same-named common fields because they are put afterwards.
        logFields["payloads"] = gson.toJson(info) ?: ""
        // A log is queued only when the config exists and debug is off, so a null config sends
        // nothing. A true flush passes 1 to addLog.
        if (QPM.config?.isDebug == false) {
            val client = QPM.client
            if (client != null) {
                val log = Log()
                log.putContents(logFields)
                client.addLog(log, if (flush) 1 else 0)
            }
        }
        "result: $logFields"
    }

    companion object {
        /**
         * Preference file name and keys shared by loadSLSKey and saveSLSKey.
         */
        const val SLS_PREF = "SLS"
        const val SLS_ACCESS_KEY_ID = "accessKeyId"
        const val SLS_ACCESS_KEY_SECRET = "accessKeySecret"
        const val SLS_SECURITY_TOKEN = "securityToken"
    }
}
