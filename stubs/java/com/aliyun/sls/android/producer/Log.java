// Stand-in for the Aliyun SLS Android producer SDK (no registry serves it): one log, a set of text fields.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContents(Map<String, String> contents) {
        content.putAll(contents);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
