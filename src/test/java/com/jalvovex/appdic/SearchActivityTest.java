/*
 * Robolectric tests for SearchActivity, plus shared helpers that FavActivityTest reuses. start
 * builds an activity and drains the main looper. rows renders each adapter row as "title -
 * subtitle". menu, type and tapRow drive the action bar menu, the search view and list clicks.
 * assertNoOpenDatabase scans close-guard reports. The tests cover first-start copying, prefix
 * search, literal quotes, saving favourites, switching language and ad timing.
 */
package com.jalvovex.appdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs whatever setup posted to the main thread before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> rows(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // A null convertView inflates a fresh row each time, so the result does not depend on
            // which rows the ListView has laid out.
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.subtitle)).getText());
        }
        return rows;
    }

    /** The menu that the action bar shows. */
    static Menu menu(Activity activity) {
        // The action bar is a framework Toolbar under android:id/action_bar, found by resource
        // name rather than by a constant.
        Toolbar actionBar = activity.getWindow().getDecorView()
                .findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
        return actionBar.getMenu();
    }

    static void type(Activity activity, String text) {
        Menu menu = menu(activity);
        // Expanding first makes the search view active, as a user's tap would. setQuery with
        // submit false only changes the text, so the search runs from the text-change callback.
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    static void tapRow(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.listView);
        // The view is taken by child index, which equals the list position only while the first
        // row is at the top; the position is also passed as the id.
        listView.performItemClick(listView.getChildAt(position), position, position);
    }

    /** Fails on a cursor or a database connection that is still open. */
    static void assertNoOpenDatabase() {
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Each close-guard error names what leaked; only those mentioning Cursor or SQLite
            // fail the test.
            assertFalse(open.getMessage(), open.getMessage().matches(".*(Cursor|SQLite).*"));
        }
    }

    @Test
    public void firstStartCopiesTheDatabaseAndListsLanguageOne() {
        SearchActivity activity = start(SearchActivity.class);

        assertTrue(activity.getDatabasePath("LIBESQUE").exists());
        // No FLAG saved yet: language 1, table words02.
        assertEquals(Arrays.asList("Casa - House, home", "Cama - Bed", "Perro - Dog", "Libro - Book"), rows(activity));
        ListView listView = activity.findViewById(R.id.listView);
        TextView meaning = listView.getAdapter().getView(0, null, listView).findViewById(R.id.subtitle);
        Spanned html = (Spanned) meaning.getText();
        // The meaning is shown as styled HTML, and Casa's meaning is expected to carry exactly one
        // bold or italic span.
        assertEquals(1, html.getSpans(0, html.length(), StyleSpan.class).length);
    }

    @Test
    public void anExistingDatabaseIsNotCopiedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("LIBESQUE");
        file.getParentFile().mkdirs();
        // A database made before start with one row. If the activity copied over it, the list
        // would show the four shipped words instead of Sol. The stored 'sol' and 'sun' come back
        // as "Sol - Sun", so the activity capitalises them.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE words02 (word TEXT, meaning TEXT)");
        db.execSQL("INSERT INTO words02 VALUES ('sol', 'sun')");
        db.close();

        assertEquals(Arrays.asList("Sol - Sun"), rows(start(SearchActivity.class)));
    }

    @Test
    public void typingFiltersByFirstLetters() {
        SearchActivity activity = start(SearchActivity.class);

        type(activity, "Ca");

        // "Ca" matches Casa and Cama but not Perro or Libro; the order stays as in the full list.
        assertEquals(Arrays.asList("Casa - House, home", "Cama - Bed"), rows(activity));
        assertNoOpenDatabase();
    }

    @Test
    public void noMatchShowsNoResultsAndEmptyTextShowsAllAgain() {
        SearchActivity activity = start(SearchActivity.class);

        type(activity, "xyz");
        // With no match, a single placeholder row replaces the list.
        assertEquals(Arrays.asList("NO RESULTS - Try with another word."), rows(activity));

        type(activity, "");
        // Clearing the text brings back all four language-one rows.
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void aQuoteInTheTextIsSearchedForLiterally() {
        SearchActivity activity = start(SearchActivity.class);
        // Saving language 2 and recreating switches tables before the search.
        activity.writeLang("2");
        activity.recreate();

        // The apostrophe would end a quoted SQL string if pasted in, yet the search still matches
        // O'clock.
        type(activity, "o'c");

        assertEquals(Arrays.asList("O'clock - En punto"), rows(activity));
    }

    @Test
    public void tappingARowSavesAFavourite() {
        SearchActivity activity = start(SearchActivity.class);

        // Row 1 is Cama, so the saved favourite is Cama and Bed, followed by a 200 ms vibration
        // and a toast.
        tapRow(activity, 1);
        assertNoOpenDatabase();

        Cursor cursor = activity.dbHelper.rawQuery("SELECT word01, word02 FROM favorites");
        assertTrue(cursor.moveToFirst());
        assertEquals("Cama", cursor.getString(0));
        assertEquals("Bed", cursor.getString(1));
        assertEquals(1, cursor.getCount());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals("Guardado en favoritos!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageActionTogglesTheTableAndLasts() {
        SearchActivity activity = start(SearchActivity.class);

        // The language action finishes this activity and starts a new one, whose intent is read
        // from the shadow's queue below.
        menu(activity).performIdentifierAction(R.id.action_change, 0);

        assertTrue(activity.isFinishing());
        SearchActivity restarted = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("House - Casa, hogar", "Dog - Perro", "Book - Libro", "O'clock - En punto"),
                rows(restarted));
        // The third menu item's icon follows the current language.
        assertEquals(R.drawable.lang02,
                shadowOf(menu(restarted).getItem(2).getIcon()).getCreatedFromResId());

        // A second toggle restores language one, and a fresh start shows it, so the choice
        // outlives the activity.
        menu(restarted).performIdentifierAction(R.id.action_change, 0);
        assertEquals("Casa - House, home", rows(start(SearchActivity.class)).get(0));
    }

    @Test
    public void bannerOnStartAndAFullScreenAdEveryTwentyMinutes() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();

        LinearLayout banner = activity.findViewById(R.id.banner);
        // The banner area's first child is the AdView added on start.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Expected: nothing shown at 19 minutes, one show at 20, two at 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        controller.pause().stop().destroy();
        // After destroy, 40 more minutes add no shows, so the timer has to stop with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
