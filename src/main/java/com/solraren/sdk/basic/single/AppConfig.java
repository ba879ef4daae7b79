package com.solraren.sdk.basic.single;

/**
 * The library's global settings.
 */
public class AppConfig {
    /**
     * Appended to the log tag, after "BYSDK-".
     */
    public String tagSuffix = "";
}
