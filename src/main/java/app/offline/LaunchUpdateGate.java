package app.offline;
// SHIM (uncommitted): replaced by the offline helper's gate
public class LaunchUpdateGate { public interface SkipListener { void onSkip(); } public void startAndMark() {} public boolean canSkip() { return true; } public void registerUpdateListener(SkipListener l) { l.onSkip(); } public void onDestroy() {} }
