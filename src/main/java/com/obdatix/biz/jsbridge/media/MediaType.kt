package com.obdatix.biz.jsbridge.media

/**
 * What a media pick asks for.
 */
enum class MediaType {
    SINGLE_PICTURE,
    MULTI_PICTURE,
    TAKE_CAMERA_PICTURE
}
