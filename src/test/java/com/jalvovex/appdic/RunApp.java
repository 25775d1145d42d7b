/*
 * Launches the app's launcher activity under Robolectric and prints each row of its list as "title
 * - subtitle". The class comes from the package manager's launch intent, so the printout follows
 * whichever activity the manifest marks as the launcher.
 */
package com.jalvovex.appdic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Starts the app as the launcher does and prints the rows its list shows:
 * mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        // Output is silenced while the activity starts, so only the rows printed after the restore
        // below reach the real stream.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvovex.appdic");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.setOut(out);
        ListView listView = activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are inflated from the adapter with no convertView, so they are read whether or
            // not the ListView has laid them out.
            View row = adapter.getView(i, null, listView);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.subtitle)).getText());
        }
    }
}
