package base.core.app

import android.content.Context
import android.content.SharedPreferences

/**
 * The app-wide key-value store of the permission library; init runs from the Application.
 */
object AppStorage {
    const val STORE_NAME = "app_storage"

    lateinit var storageOperator: StorageOperator

    @JvmStatic
    fun init(context: Context) {
        storageOperator = StorageOperator(context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE))
    }

    class StorageOperator(private val sp: SharedPreferences) {
        fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

        fun setBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

        fun getString(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

        fun setString(key: String, value: String) = sp.edit().putString(key, value).apply()
    }
}
