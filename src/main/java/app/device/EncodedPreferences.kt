/*
 * Wraps Android SharedPreferences so that keys, and string values, are stored Base64-encoded
 * (URL-safe, no padding, no line wraps) instead of as plain text. Each getter first looks for the
 * plain key. When it finds one, it reads the value and hands it to the matching put method, which
 * deletes the plain key and rewrites the value under the encoded key, so older plain entries
 * migrate on their first read. Otherwise getters read the encoded key directly. For a non-empty
 * key, put methods remove the plain key and write the encoded one in a single editor batch.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object EncodedPreferences {
    /**
     * Exposes the object itself as a static field so Java callers can write
     * EncodedPreferences.instance.
     */
    @JvmField
    val instance = this

    /**
     * Returns an empty string for null or empty input; otherwise decodes with the same flags
     * base64Encode uses and builds the text with the platform default charset.
     */
    fun base64Decode(ori: String): String {
        return if (!TextUtils.isEmpty(ori)) {
            try {
                String(Base64.decode(ori, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Encodes the UTF-8 bytes of the text; for example "a" becomes "YQ" because padding is
     * dropped. Empty input yields an empty string, which is why putString treats an empty value
     * specially.
     */
    fun base64Encode(ori: String): String {
        return if (!TextUtils.isEmpty(ori)) {
            try {
                val chracterset = Charset.forName("utf-8")
                Base64.encodeToString(ori.toByteArray(chracterset), Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Removes every entry in the named file, encoded or plain, asynchronously via apply.
     */
    fun clear(context: Context, spName: String) {
        val sp: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        sp?.edit()?.clear()?.apply()
    }

    /**
     * An empty key returns defValue without touching storage.
     */
    fun getBoolean(context: Context, spName: String, key: String, defValue: Boolean): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return defValue
        if (!TextUtils.isEmpty(key)) {
            if (sp.contains(key)) {
                val value = sp.getBoolean(key, defValue)
                // Rewrites the plain-key value under the encoded key and deletes the plain one, so
                // the next call for this key takes the encoded branch.
                putBoolean(context, spName, key, value)
                return value
            } else {
                val encodedKey = base64Encode(key)
                return sp.getBoolean(encodedKey, defValue)
            }
        }
        return defValue
    }

    /**
     * Same lookup and migration as getBoolean, for float values.
     */
    fun getFloat(context: Context, spName: String, key: String, defValue: Float): Float {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return defValue
        if (!TextUtils.isEmpty(key)) {
            if (sp.contains(key)) {
                val value = sp.getFloat(key, defValue)
                putFloat(context, spName, key, value)
                return value
            } else {
                val encodedKey = base64Encode(key)
                return sp.getFloat(encodedKey, defValue)
            }
        }
        return defValue
    }

    /**
     * Same lookup and migration as getBoolean, for int values.
     */
    fun getInt(context: Context, spName: String, key: String, defValue: Int): Int {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return defValue
        if (!TextUtils.isEmpty(key)) {
            if (sp.contains(key)) {
                val value = sp.getInt(key, defValue)
                putInt(context, spName, key, value)
                return value
            } else {
                val encodedKey = base64Encode(key)
                return sp.getInt(encodedKey, defValue)
            }
        }
        return defValue
    }

    /**
     * Same lookup and migration as getBoolean, for long values.
     */
    fun getLong(context: Context, spName: String, key: String, defValue: Long): Long {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return defValue
        if (!TextUtils.isEmpty(key)) {
            if (sp.contains(key)) {
                val value = sp.getLong(key, defValue)
                putLong(context, spName, key, value)
                return value
            } else {
                val encodedKey = base64Encode(key)
                return sp.getLong(encodedKey, defValue)
            }
        }
        return defValue
    }

    /**
     * Unlike the other getters, this accepts a null context and a null default, returning the
     * default or an empty string in those cases.
     */
    fun getString(context: Context?, spName: String, key: String, defValue: String?): String {
        val sp = context?.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val defaultVal = defValue ?: ""
        if (context == null || sp == null) {
            return defaultVal
        }
        if (!TextUtils.isEmpty(key)) {
            if (sp.contains(key)) {
                val value = sp.getString(key, defValue ?: "") ?: ""
                // Migrates the plain entry; an empty value is deleted rather than re-stored, so a
                // later read returns the default.
                putString(context, spName, key, value)
                return value
            } else {
                val encodedKey = base64Encode(key)
                // Stored strings are themselves encoded, so the value is decoded before it is
                // returned; a missing encoded key falls through to the default.
                if (sp.contains(encodedKey)) {
                    return base64Decode(sp.getString(encodedKey, "")!!)
                }
            }
        }
        return defaultVal
    }

    /**
     * Removing the plain key and writing the encoded one share one editor, so both changes land in
     * the same apply.
     */
    fun putBoolean(context: Context, spName: String, key: String, value: Boolean) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            editor?.putBoolean(encodedKey, value)?.apply()
        }
    }

    fun putFloat(context: Context, spName: String, key: String, value: Float) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            editor?.putFloat(encodedKey, value)?.apply()
        }
    }

    fun putInt(context: Context, spName: String, key: String, value: Int) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            editor?.putInt(encodedKey, value)?.apply()
        }
    }

    /**
     * Works like putInt but uses commit, blocking until the write is persisted and returning
     * whether it succeeded; an empty key also gives false.
     */
    fun putIntWithResult(context: Context, spName: String, key: String, value: Int): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return false
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            return editor?.putInt(encodedKey, value)?.commit() ?: false
        }
        return false
    }

    fun putLong(context: Context, spName: String, key: String, value: Long) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            editor?.putLong(encodedKey, value)?.apply()
        }
    }

    /**
     * Encodes the value as well as the key; an empty value removes the encoded entry instead of
     * storing an empty string.
     */
    fun putString(context: Context, spName: String, key: String, value: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            editor?.remove(key)
            val encodedKey = base64Encode(key)
            val encodedValue = base64Encode(value)
            if (TextUtils.isEmpty(value)) {
                editor?.remove(encodedKey)?.apply()
            } else {
                editor?.putString(encodedKey, encodedValue)?.apply()
            }
        }
    }

    /**
     * Removes the plain key if present, otherwise the encoded key, so a single call removes one of
     * the two.
     */
    fun remove(context: Context, spName: String, key: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE) ?: return
        if (!TextUtils.isEmpty(key)) {
            val editor = sp.edit()
            if (sp.contains(key)) {
                editor?.remove(key)?.apply()
            } else {
                val encodedKey = base64Encode(key)
                editor?.remove(encodedKey)?.apply()
            }
        }
    }
}
