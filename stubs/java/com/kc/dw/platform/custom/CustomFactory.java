// Stand-in for the aggregation SDK's init-class factory (com.kc): one instance per class name, made by reflection.
package com.kc.dw.platform.custom;

import com.kc.dw.core.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomFactory {
    private static final Map<String, CustomInitLoader> loaders = new HashMap<>();

    public static synchronized CustomInitLoader getInitLoader(String cls) {
        CustomInitLoader loader = loaders.get(cls);
        if (loader == null) {
            try {
                loader = (CustomInitLoader) Class.forName(cls).getDeclaredConstructor().newInstance();
                loaders.put(cls, loader);
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtil.e("CustomFactory", "no init class " + cls + ": " + e);
            }
        }
        return loader;
    }
}
