package base.core.app

import android.content.Context
import app.common.storage.PrefsStore

/**
 * The app-wide key-value store of the permission library; init runs from the Application.
 */
object AppStorage {
    const val STORE_NAME = "app_storage"

    lateinit var storageOperator: PrefsStore

    @JvmStatic
    fun init(context: Context) {
        storageOperator = PrefsStore.getInstance(context, STORE_NAME)
    }
}
