package com.obdatix.common.util.media

/**
 * The answer of a media pick: the local paths picked, a cancel, or an error.
 */
interface MediaSelectCallback {
    fun success(filePathList: List<String>)

    fun cancel()

    fun error(errorString: String)
}
