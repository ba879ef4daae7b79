// Stand-in for a part of the toast library that the code names in obfuscated form (b.t.a); no registry serves it.
package b.t.a.r;

import android.content.Context;

/**
 * The style of a toast: makes the toast's view; its text goes into the view with id android.R.id.message.
 */
public interface d_2<V> {
    V createView(Context context);
}
