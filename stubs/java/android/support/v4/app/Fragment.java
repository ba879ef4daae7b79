// Stand-in for the old support library's Fragment, which the app does not use (it uses androidx). ARouter's
// annotation processor looks this type up by name to tell route kinds apart and fails when it is absent
// from the class path, so this empty class lets @Route classes compile.
package android.support.v4.app;

public class Fragment {
}
