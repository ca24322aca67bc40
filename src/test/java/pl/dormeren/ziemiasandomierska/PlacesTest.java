/*
 * Drives PlacesActivity through its category list, the places of a category sorted by distance,
 * search, and the detail fragment's contact, map, gallery and planner actions. It also checks row
 * recycling in PlaceListViewAdapter and leaving screens while they load. Before each test the
 * content is loaded, the device is placed and the activity is set up. The controller is kept for
 * pause, resume and leave. shownList waits for a non-empty list, and openCategory clicks a row and
 * waits for a new list. openDetail goes one level deeper, and tapTab picks a contact tab and taps
 * its bar to capture the intent it starts.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.MapActivity;
import pl.dormeren.ziemiasandomierska.activity.PlacesActivity;
import pl.dormeren.ziemiasandomierska.adapter.PlaceListViewAdapter;
import pl.dormeren.ziemiasandomierska.fragment.PlaceDetailFragment;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;

public class PlacesTest extends AppTest {

    private ActivityController<PlacesActivity> controller;
    private PlacesActivity places;

    /** The device stands at Dom Pielgrzyma in Sandomierz. */
    static void placeDevice(double latitude, double longitude) {
        // A GPS fix stamped with the current time, set as the shadow's last known location.
        // MapsTest uses it too.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Before
    public void openPlaces() throws Exception {
        loadContent();
        placeDevice(50.6800, 21.7460);
        controller = Robolectric.buildActivity(PlacesActivity.class).setup();
        places = controller.get();
    }

    private ListView shownList() {
        // The list is looked up on every poll since the fragment and its adapter may appear late;
        // an empty adapter counts as not yet shown.
        waitUntil(() -> {
            ListView list = find(places.getWindow().getDecorView(), ListView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return find(places.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Each row is built with a null convertView, so every position gets a fresh view, and the text
     * of the TextView with the given id is read from it.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private void open(ListView list, int position) {
        // Passing the row view, position and id as a real tap would invokes the list's item-click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * The old list stays findable until replaced, so the wait compares identities before waiting
     * for the new list's rows.
     */
    private ListView openCategory(int position) {
        ListView categories = shownList();
        open(categories, position);
        waitUntil(() -> find(places.getWindow().getDecorView(), ListView.class) != categories);
        return shownList();
    }

    @Test
    public void categoriesListAllAndEachPlaceCategory() {
        ListView categories = shownList();
        // Position 0 is the entry for every place, and 1 to 3 are the place categories.
        assertEquals(Arrays.asList("Wszystkie", "Zabytki", "Muzea", "Noclegi"), texts(categories, R.id.name));

        openCategory(2);
        assertTrue(places.findViewById(R.id.indicator_list).isShown());
        assertTrue(places.findViewById(R.id.indicator_map).isShown());
        ViewPager pager = (ViewPager) places.findViewById(R.id.pager);
        assertEquals(Arrays.asList("MIEJSCA", "MAPA"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString()));
    }

    @Test
    public void placesOfACategoryComeNearestFirstAndTheTabsSwitchListAndMap() {
        ListView list = openCategory(1);

        // Rows come nearest first from the position set by placeDevice.
        assertEquals(Arrays.asList("Zamek Królewski", "Bazylika katedralna", "Brama Opatowska"), texts(list, R.id.place_row_name));
        assertEquals(Arrays.asList("ul. Zamkowa 12", "ul. Mariacka 9", "ul. Opatowska"), texts(list, R.id.place_row_address));
        for (String distance : texts(list, R.id.place_row_distance)) {
            // Only the presence of a digit is checked, leaving the distance format free.
            assertTrue(distance, distance.matches(".*\\d.*"));
        }
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/1101?size=geo_256&"));

        ViewPager pager = (ViewPager) places.findViewById(R.id.pager);
        places.findViewById(R.id.indicator_map).performClick();
        assertEquals(1, pager.getCurrentItem());
        places.findViewById(R.id.indicator_list).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void searchNarrowsTheListByNameAndKeepsWorkingAfterAPause() {
        ListView list = openCategory(1);
        assertEquals(3, list.getAdapter().getCount());
        // Pausing and resuming first checks that search still filters afterwards.
        controller.pause().resume();

        MenuItem search = search(places, "brama");
        assertEquals(1, list.getAdapter().getCount());
        // Collapsing the search view restores all three places.
        search.collapseActionView();
        assertEquals(3, list.getAdapter().getCount());
    }

    private void openDetail() {
        // Row 0 of category 1 is the nearest place, 101.
        open(openCategory(1), 0);
        waitUntil(() -> places.findViewById(R.id.place_name) != null && places.findViewById(R.id.place_name).isShown());
    }

    private Intent tapTab(int tab) {
        // Picking a tab fills bar_conetent with that contact, and clicking the bar starts the
        // matching intent, which is returned.
        places.findViewById(tab).performClick();
        places.findViewById(R.id.bar_conetent).performClick();
        return shadowOf(places).getNextStartedActivity();
    }

    @Test
    public void placeDetailShowsThePlaceAndOpensItsContactsMapAndGallery() {
        openDetail();

        assertEquals("Zamek Królewski", ((TextView) places.findViewById(R.id.place_name)).getText().toString());
        // The description is loaded through loadDataWithBaseURL, which the shadow records.
        assertTrue(shadowOf((WebView) places.findViewById(R.id.place_description)).getLastLoadDataWithBaseURL().data.contains("Gotycko-renesansowy zamek"));
        assertTrue(((TextView) places.findViewById(R.id.detail_distance)).getText().toString().matches(".*\\d.*"));

        Intent dial = tapTab(R.id.detail_phone);
        assertEquals("+48 15 644 57 50", ((TextView) places.findViewById(R.id.bar_conetent)).getText().toString());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+48 15 644 57 50", dial.getDataString());
        assertEquals("mailto:zamek@sandomierz.example", tapTab(R.id.detail_email).getDataString());
        assertEquals("http://zamek.sandomierz.example", tapTab(R.id.detail_www).getDataString());

        places.findViewById(R.id.detail_map).performClick();
        Intent map = shadowOf(places).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(101, map.getLongExtra("object_id", 0));
        places.findViewById(R.id.place_gallery).performClick();
        Intent gallery = shadowOf(places).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(101, gallery.getLongExtra("object_id", 0));
    }

    @Test
    public void plannerToggleAddsThenRemovesThePlace() {
        openDetail();
        DaoSession session = DormerenApplication.getDormerenDaoSession();

        // The first click adds the place to the planner and the second removes it, so the table
        // goes from one row to empty.
        places.findViewById(R.id.place_planner).performClick();
        assertEquals(places.getString(R.string.added_to_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(101, session.getPlanerDao().loadAll().get(0).getItemId());

        places.findViewById(R.id.place_planner).performClick();
        assertEquals(places.getString(R.string.removed_from_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(0, session.getPlanerDao().count());
    }

    @Test
    public void recycledPlaceRowTakesTheNextPlacesLinesAndPhoto() {
        DaoSession session = DormerenApplication.getDormerenDaoSession();
        // Both items are changed only in memory and handed straight to the adapter, so the
        // database keeps its values.
        Item noAddress = session.getItemDao().load(101L);
        noAddress.setAddress(null);
        noAddress.setCityId(null);
        Item noPhoto = session.getItemDao().load(102L);
        noPhoto.setThumbId(null);
        PlaceListViewAdapter adapter = new PlaceListViewAdapter(places, Arrays.asList(noAddress, noPhoto));

        // The first place's row, with no address, is reused as convertView for the second, which
        // has no thumb. The recycled row must reset its description to 2 lines, show the plug
        // placeholder and bring back the address line.
        View row = adapter.getView(0, null, null);
        row = adapter.getView(1, row, null);

        TextView description = (TextView) row.findViewById(R.id.place_row_description);
        assertEquals(2, description.getMaxLines());
        assertEquals(R.drawable.plug, shadowOf(((ImageView) row.findViewById(R.id.place_row_image)).getDrawable()).getCreatedFromResId());
        assertNotEquals(View.GONE, row.findViewById(R.id.place_row_address).getVisibility());
    }

    /** A finger drawn across the middle of the view, from one x to another. */
    private static void drag(View view, float fromX, float toX) {
        // Ten moves are spread evenly between the x values. For width 1000, going from 100 to 900
        // steps by 80 and ends at 110 ms.
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private void openAsFromACloud(long placeId) {
        // The transaction is committed without running at once and goes on the back stack, as a
        // cloud tap would.
        places.getSupportFragmentManager().beginTransaction().replace(R.id.container, PlaceDetailFragment.newInstance(placeId)).addToBackStack(null).commit();
    }

    @Test
    public void placesSwipedSearchedOrLeftWhileTheyLoadBreakNothing() {
        // The category list is taken before loading starts, so opening a category races the
        // loading.
        ListView categories = shownList();
        whileLoading(() -> {
            open(categories, 1);
            waitUntil(() -> places.findViewById(R.id.pager) != null);
            ViewPager pager = (ViewPager) places.findViewById(R.id.pager);
            places.findViewById(R.id.indicator_map).performClick();
            pass(300);
            // The map page leaves drags to the map, also while the map is still loading.
            drag(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
            pass(300);
            // The pager stays on the map page because the map takes the drag.
            assertEquals(1, pager.getCurrentItem());
            search(places, "brama");
            openAsFromACloud(101);
        });
        // After the block, the detail of place 101 must still show up.
        waitUntil(() -> places.findViewById(R.id.place_name) != null && places.findViewById(R.id.place_name).isShown());

        whileLoading(() -> {
            openAsFromACloud(102);
            // The activity is left while place 102's detail loads, then a fresh activity is built
            // and left too.
            leave(controller);
            leave(Robolectric.buildActivity(PlacesActivity.class).setup());
        });
    }

    @Test
    public void placeWithPhotosButNoThumbStillShowsItsDetail() {
        DaoSession session = DormerenApplication.getDormerenDaoSession();
        Item place = session.getItemDao().load(101L);
        place.setThumbId(null);
        // The cleared thumb is written back, so the detail fragment reads a place with photos but
        // no thumb.
        session.getItemDao().update(place);
        MapsTest.show(places, PlaceDetailFragment.newInstance(101));
        waitUntil(() -> places.findViewById(R.id.place_name) != null && places.findViewById(R.id.place_name).isShown());
        assertEquals("Zamek Królewski", ((TextView) places.findViewById(R.id.place_name)).getText().toString());
    }
}
