/*
 * Stand-in for an outside library with hidden names that FrameEffects calls first in onCreate;
 * it leaves the activity alone.
 */
package l.p.g;

import android.app.Activity;

public class yxn3 {
    public static void ptpia5(Activity activity) {
    }
}
