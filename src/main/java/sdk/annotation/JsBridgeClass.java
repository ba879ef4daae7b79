package sdk.annotation;

import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A bridge pages can call by this name; app.core.route.RouteRegistry reads it to list the bridge.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsBridgeClass {
    String name();

    JsBridgeLifecycle lifecycle() default JsBridgeLifecycle.NORMAL;
}
