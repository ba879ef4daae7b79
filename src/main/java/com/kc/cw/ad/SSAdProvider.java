package com.kc.cw.ad;

import androidx.core.content.FileProvider;

import androidx.annotation.Keep;

/**
 * SSAdProvider is the FileProvider of the SDK.
 * @Hide
 */
@Keep
public class SSAdProvider extends FileProvider {
}
