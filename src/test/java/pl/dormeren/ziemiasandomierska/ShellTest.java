/*
 * Drives the home screen, meaning IntroActivity, to check that every home button and every
 * sliding-menu entry starts the right activity. It also checks that the action-bar item, the menu
 * key and the back key open and close the sliding menu, and that a search box reports lowercased
 * text. The screens helper pairs view ids with activity classes. assertEachOpens clicks each id in
 * turn and consumes the intent that click started before going to the next one.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import pl.dormeren.ziemiasandomierska.activity.AboutActivity;
import pl.dormeren.ziemiasandomierska.activity.EventsActivity;
import pl.dormeren.ziemiasandomierska.activity.IntroActivity;
import pl.dormeren.ziemiasandomierska.activity.MainMapActivity;
import pl.dormeren.ziemiasandomierska.activity.PlacesActivity;
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.activity.TripsActivity;
import pl.dormeren.ziemiasandomierska.activity.UpdateActivity;

public class ShellTest extends AppTest {

    /**
     * A LinkedHashMap keeps the click order the same as the argument order. If two arguments share
     * an id, the later class overwrites the earlier one and that screen is never checked.
     */
    private static Map<Integer, Class<? extends Activity>> screens(int places, int map, int trips, int events, int planner, int update, int about) {
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(places, PlacesActivity.class);
        screens.put(map, MainMapActivity.class);
        screens.put(trips, TripsActivity.class);
        screens.put(events, EventsActivity.class);
        screens.put(planner, PlannerActivity.class);
        screens.put(update, UpdateActivity.class);
        screens.put(about, AboutActivity.class);
        return screens;
    }

    private static void assertEachOpens(IntroActivity intro, Map<Integer, Class<? extends Activity>> screens) {
        ShadowActivity shadow = shadowOf(intro);
        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            // The click may start its activity asynchronously, so the loop waits until an intent
            // is recorded.
            intro.findViewById(screen.getKey()).performClick();
            waitUntil(() -> shadow.peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent it returns, so the next iteration sees
            // only the intent from its own click.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screen.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void homeScreenButtonsOpenTheirScreens() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The home buttons must be visible before they are clicked.
        assertTrue(intro.findViewById(R.id.intro_places).isShown());

        assertEachOpens(intro, screens(R.id.intro_places, R.id.intro_map, R.id.intro_trips, R.id.intro_events, R.id.intro_planner, R.id.intro_update, R.id.intro_info));
    }

    @Test
    public void actionBarItemAndMenuKeyToggleTheSlidingMenuWhoseEntriesOpenTheirScreens() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertFalse(intro.getSlidingMenu().isMenuShowing());

        // Menu item 1 is the action-bar item that is expected to open the sliding menu.
        shadowOf(intro).clickMenuItem(1);
        assertTrue(intro.getSlidingMenu().isMenuShowing());
        assertTrue(intro.findViewById(R.id.menu_places).isShown());
        // The menu key closes a menu that is open.
        intro.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(intro.getSlidingMenu().isMenuShowing());

        // The menu key reopens the menu, and back must then close it rather than finish the
        // activity.
        intro.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(intro.getSlidingMenu().isMenuShowing());
        assertFalse(intro.isFinishing());

        assertEachOpens(intro, screens(R.id.menu_places, R.id.menu_map, R.id.menu_trip, R.id.menu_events, R.id.menu_planer, R.id.menu_update, R.id.menu_info));
    }

    @Test
    public void searchBoxSendsTypedTextLowercasedAndEmptyTextOnCollapse() {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        List<String> received = new ArrayList<>();
        // Every text the search box sends is recorded, so the test can check both the first text
        // and the last.
        events.registerSearchListener(cs -> received.add(cs.toString()));

        MenuItem search = search(events, "Jarmark");
        assertTrue(search.getActionView().isShown());
        search.collapseActionView();

        // The search typed "Jarmark" with a capital letter, and the listener must receive
        // "jarmark".
        assertEquals("jarmark", received.get(0));
        // Collapsing the search view must send an empty string as the final text.
        assertEquals("", received.get(received.size() - 1));
    }
}
