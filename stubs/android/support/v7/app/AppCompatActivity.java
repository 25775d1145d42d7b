/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the
 * framework's Activity, with its own action bar, does the work.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
