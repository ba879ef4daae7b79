package com.kc.cw.ad;

import androidx.core.content.FileProvider;

import base.keep.annotation.api.KeepApi;

/**
 * SSAdProvider is the FileProvider of the SDK.
 * @Hide
 */
@KeepApi
public class SSAdProvider extends FileProvider {
}
