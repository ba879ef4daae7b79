package shared.app.canary;

import androidx.annotation.Nullable;

import com.obdatix.canary.VersionVo;

/**
 * The check for a newer version of the app.
 */
public class CanaryCheck {
    /**
     * What a page does with the check's answer. A newer version is offered at most
     * getShowLimitCount() times.
     */
    public abstract static class CanaryCallback {
        public long getShowLimitCount() {
            return 1L;
        }

        public abstract void onUpToDate(@Nullable VersionVo versionVo);

        public abstract void onUpgrade(@Nullable VersionVo versionVo);
    }
}
