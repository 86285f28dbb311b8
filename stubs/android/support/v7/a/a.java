/*
 * Stand-in for the support library's action bar under its shrunk name: each call the screens
 * make is handed on to the framework's ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public Context a() {
        return actionBar.getThemedContext();
    }

    public void a(int customViewLayout) {
        actionBar.setCustomView(customViewLayout);
    }

    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }

    public void b(int displayOptions) {
        actionBar.setDisplayOptions(displayOptions);
    }

    public void c(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void c(int upIndicator) {
        actionBar.setHomeAsUpIndicator(upIndicator);
    }

    public void d(boolean homeButtonEnabled) {
        actionBar.setHomeButtonEnabled(homeButtonEnabled);
    }
}
