/*
 * Stand-in for the support library's activity base, kept under the shrunk name the screens
 * extend (the library is not served by Maven Central). It is the framework Activity, and g()
 * hands the action bar calls on to the framework's ActionBar.
 */
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {

    public a g() {
        return new a(getActionBar());
    }
}
