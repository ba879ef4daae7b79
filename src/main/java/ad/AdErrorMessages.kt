package ad

/**
 * Texts of the ad errors; name is the network (AdSource name).
 */
object AdErrorMessages {
    fun msgAdNotInit(name: String) = "${name}广告SDK未初始化"

    fun msgInitFailed(name: String, code: Int? = null, message: String?) = "${name}广告SDK初始化失败[code:$code, msg:$message]"

    fun msgLoadFailed(name: String, code: Int?, msg: String?) = "${name}广告加载失败[code:$code, msg:$msg]"

    fun msgNoAdFailed(name: String) = "${name}广告无填充"

    fun msgShowFailed(name: String, msg: String) = "${name}广告展示失败: $msg"

    fun msgUnknownError(name: String, e: Exception) = "${name}广告未知异常: $e"
}
