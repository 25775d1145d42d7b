/*
 * Checks the favourites screen end to end. openFavourites starts SearchActivity, taps two rows to
 * save them, fires the favourites menu action and builds FavActivity from the intent that action
 * started. One test compares the listed rows with the saved words. The other presses reset and
 * checks that both the list and the favorites table are empty.
 */
package com.jalvovex.appdic;

import static com.jalvovex.appdic.SearchActivityTest.menu;
import static com.jalvovex.appdic.SearchActivityTest.rows;
import static com.jalvovex.appdic.SearchActivityTest.start;
import static com.jalvovex.appdic.SearchActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

    private FavActivity openFavourites() {
        SearchActivity search = start(SearchActivity.class);
        tapRow(search, 0);
        // In language one's list, rows 0 and 2 are Casa and Perro, so those are the expected
        // favourites, in tap order.
        tapRow(search, 2);
        menu(search).performIdentifierAction(R.id.action_favs, 0);
        // The menu action only records the started intent under Robolectric, so it is fetched here
        // and built by hand.
        Intent intent = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(FavActivity.class, intent).setup().get();
    }

    @Test
    public void favouritesActionListsTheSavedWords() {
        assertEquals(Arrays.asList("Casa - House, home", "Perro - Dog"), rows(openFavourites()));
    }

    @Test
    public void clearingEmptiesTheTableAndTheList() {
        FavActivity favourites = openFavourites();

        favourites.findViewById(R.id.reset).performClick();

        assertEquals(0, rows(favourites).size());
        // Reads the table itself, so a reset that only cleared the view would fail.
        assertEquals(0, favourites.dbHelper.rawQuery("SELECT * FROM favorites").getCount());
    }
}
