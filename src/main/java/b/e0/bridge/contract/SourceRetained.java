package b.e0.bridge.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SourceRetained
 * 保留注解
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetained {
}
