// Stand-in for a part of the toast library that the code names in obfuscated form (b.t.a); no registry serves it.
package b.t.a;

import android.view.View;

import b.t.a.r.d_2;

/**
 * What one toast shows: text (a), duration (b) and, when set, its own style (e).
 */
public class n {
    public CharSequence a;
    public int b;
    public d_2<View> e;
}
