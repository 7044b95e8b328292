// Stand-in for the old support library's ViewCompat, as GraphView 4.2.2's bytecode calls it:
// hands on to androidx.core's ViewCompat.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
