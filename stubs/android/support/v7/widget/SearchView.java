/*
 * Stand-in for the support library's SearchView, which no registry here serves: the framework's
 * SearchView does the work, and this OnQueryTextListener is handed on to it as its own.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Framework subclass; library's isn't.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }
}
