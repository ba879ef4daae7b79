package com.quanovan.mobile.qpm.probe.fps.util

import java.lang.reflect.Method

/**
 * The value of a field declared by the receiver's class or a superclass, or default when there is
 * no receiver, no such field, or it cannot be read.
 */
fun Any?.reflectObject(name: String, default: Any?): Any? {
    var type: Class<*>? = this?.javaClass ?: return default
    while (type != null) {
        try {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            return field.get(this) ?: default
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        } catch (e: Exception) {
            return default
        }
    }
    return default
}

/**
 * A method declared by the receiver's class or a superclass, made callable, or null.
 */
fun Any.reflectMethod(name: String, vararg parameterTypes: Class<*>): Method? {
    var type: Class<*>? = javaClass
    while (type != null) {
        try {
            return type.getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            type = type.superclass
        }
    }
    return null
}
