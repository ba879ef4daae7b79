package com.obdatix.jsbridge.bean;

import java.util.Map;

/**
 * The bridges this app implements, as pages read them: name to its method list, and the format
 * version.
 */
public class ImplMethodInfo {
    public Map<String, Object> methods;
    public String version;
}
