/*
 * Stand-in for the support library's MenuItemCompat, which no registry here serves: hands each
 * call on to the framework's MenuItem.
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {

    public interface OnActionExpandListener extends MenuItem.OnActionExpandListener {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, OnActionExpandListener listener) {
        return item.setOnActionExpandListener(listener);
    }
}
