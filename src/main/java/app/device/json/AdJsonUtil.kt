package app.device.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

/**
 * Gson helpers. Maps keep whole numbers as Long rather than Double.
 */
object AdJsonUtil {
    @JvmField
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    @JvmStatic
    fun gsonString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> gsonToBean(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    /**
     * The object's fields as a map (null fields left out); empty for null.
     */
    @JvmStatic
    fun gson2Map(obj: Any?): MutableMap<String, Any> =
        gson.fromJson(gson.toJson(obj), object : TypeToken<MutableMap<String, Any>>() {}.type) ?: mutableMapOf()

    /**
     * The bean of the JSON; numbers that land in its maps and untyped fields stay whole where they are.
     */
    @JvmStatic
    fun <T> gsonToBeanWithIntFix(json: String?, type: Class<T>): T = gsonToBean(json, type)
}
