/*
 * Checks the trips screens on installed test content with the device placed at fixed coordinates.
 * It covers the trip list with search filtering, the detail pane with its gallery, planner and map
 * actions, and the trip map with its track, markers and stop cards. It also covers trips that lack
 * a position or a thumb, and actions taken while content is still loading. Each test builds its
 * activity fresh. The @Before step runs first so that the database and the device location are in
 * place before any screen loads. Shared map helpers come from MapsTest and the device placement
 * from PlacesTest.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.TripMapActivity;
import pl.dormeren.ziemiasandomierska.activity.TripsActivity;
import pl.dormeren.ziemiasandomierska.fragment.TripDetailFragment;
import pl.dormeren.ziemiasandomierska.fragment.TripMapFragment;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;

public class TripsTest extends AppTest {

    @Before
    public void content() {
        // Content is installed before the device is placed, and both happen before any activity is
        // built.
        installContent();
        // The trip list's distance column is computed against this device position.
        PlacesTest.placeDevice(50.6800, 21.7460);
    }

    /**
     * A helper that reads the text of one TextView under root, used for rows, cards and the whole
     * decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tripsListShowsEachTripAndSearchNarrowsIt() {
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        // The list and its adapter may appear after setup returns, so both must exist before the
        // count is read.
        waitUntil(() -> find(trips.getWindow().getDecorView(), ListView.class) != null && find(trips.getWindow().getDecorView(), ListView.class).getAdapter() != null);
        ListView list = find(trips.getWindow().getDecorView(), ListView.class);
        // The installed content holds two trips, 201 and 202.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wąwóz Królowej Jadwigi", text(row, R.id.name));
        assertEquals("4.5 km", text(row, R.id.distance));
        // The duration is only checked to contain a "2", which leaves its exact wording free.
        assertTrue(text(row, R.id.duration).contains("2"));
        // The row's thumb request must use a px_ size for photo 2011.
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/media/photo/2011?size=px_")));

        // Only one of the two trips matches "rower", and collapsing the search restores both rows.
        MenuItem search = search(trips, "rower");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rowerem do Opatowa", text(list.getAdapter().getView(0, null, list), R.id.name));
        search.collapseActionView();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tripDetailShowsTheTripAndOpensGalleryPlannerAndMap() {
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        waitUntil(() -> find(trips.getWindow().getDecorView(), ListView.class) != null && find(trips.getWindow().getDecorView(), ListView.class).getAdapter() != null);
        ListView list = find(trips.getWindow().getDecorView(), ListView.class);
        // Clicking row 0 opens trip 201, the "Wąwóz Królowej Jadwigi" row checked in the test
        // above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        waitUntil(() -> trips.findViewById(R.id.trip_name) != null && trips.findViewById(R.id.trip_name).isShown());

        assertEquals("Wąwóz Królowej Jadwigi", text(trips.getWindow().getDecorView(), R.id.trip_name));
        // The description goes into a WebView through loadDataWithBaseURL, so its HTML is read
        // from the shadow rather than from a TextView.
        assertTrue(shadowOf((WebView) trips.findViewById(R.id.trip_description)).getLastLoadDataWithBaseURL().data.contains("lessowym wąwozem"));
        assertEquals("4.5 km", text(trips.getWindow().getDecorView(), R.id.trip_distance));
        assertEquals(trips.getString(R.string.trip_diff_easy), text(trips.getWindow().getDecorView(), R.id.trip_difficulty));

        trips.findViewById(R.id.trip_photo).performClick();
        Intent gallery = shadowOf(trips).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The default of 0 makes a missing object_id fail, because the trip id is 201.
        assertEquals(201, gallery.getLongExtra("object_id", 0));

        trips.findViewById(R.id.trip_planner).performClick();
        // The planner button toggles. The first click adds the trip and the second removes it, and
        // each click shows its own toast.
        assertEquals(trips.getString(R.string.added_to_planner), ShadowToast.getTextOfLatestToast());
        trips.findViewById(R.id.trip_planner).performClick();
        assertEquals(trips.getString(R.string.removed_from_planner), ShadowToast.getTextOfLatestToast());

        trips.findViewById(R.id.trip_map).performClick();
        Intent map = shadowOf(trips).getNextStartedActivity();
        assertEquals(TripMapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the trip as trip_id, the same extra the tripMap helper passes.
        assertEquals(201, map.getLongExtra("trip_id", 0));
    }

    /**
     * Builds TripMapActivity for a trip id and hands the expected marker count and zoom figure to
     * MapsTest.shownMap.
     */
    private MapView tripMap(long tripId, int markers, int minZoom) {
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, new Intent().putExtra("trip_id", tripId)).setup().get();
        return MapsTest.shownMap(activity.getWindow().getDecorView(), markers, minZoom);
    }

    @Test
    public void tripMapDrawsTheTrackOnceWithAStopCardPerMarker() {
        MapView map = tripMap(201, 3, 12);
        // Trip 201 has 5 track points, and they must be drawn as one PathOverlay with exactly 5
        // points, not one per load.
        assertEquals(5, MapsTest.overlay(map, PathOverlay.class).getNumberOfPoints());
        ItemizedIconOverlay<OverlayItem> markers = MapsTest.markers(map);
        assertEquals(3, markers.size());

        ViewPager cards = (ViewPager) ((View) map.getParent()).findViewById(R.id.pager);
        assertEquals(3, cards.getAdapter().getCount());
        // Card i must show the same title as marker i, so cards and markers keep the same order.
        for (int i = 0; i < 3; i++) {
            View card = (View) cards.getAdapter().instantiateItem(cards, i);
            assertEquals(markers.getItem(i).getTitle(), text(card, R.id.place_row_name));
        }
        // After card 2 is selected, marker 2's drawable must differ from marker 0's. Markers 0 and
        // 1, both unselected, must share a single drawable instance.
        cards.setCurrentItem(2);
        assertNotSame(markers.getItem(0).getDrawable(), markers.getItem(2).getDrawable());
        assertSame(markers.getItem(0).getDrawable(), markers.getItem(1).getDrawable());
    }

    @Test
    public void stopCardOpensTheStopAndBackReturnsToTheMap() {
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, new Intent().putExtra("trip_id", 201L)).setup().get();
        String first = MapsTest.markers(MapsTest.shownMap(activity.getWindow().getDecorView(), 3, 12)).getItem(0).getTitle();
        ViewPager cards = (ViewPager) activity.findViewById(R.id.pager);
        ((View) cards.getAdapter().instantiateItem(cards, 0)).performClick();
        waitUntil(() -> activity.findViewById(R.id.place_name) != null && activity.findViewById(R.id.place_name).isShown());
        assertEquals(first, text(activity.getWindow().getDecorView(), R.id.place_name));

        // Back must bring the card pager into view again.
        activity.onBackPressed();
        waitUntil(() -> activity.findViewById(R.id.pager) != null && activity.findViewById(R.id.pager).isShown());
    }

    @Test
    public void tripWithoutAPositionStillShowsItsTrack() {
        Item trip = DormerenApplication.getDormerenDaoSession().getItemDao().load(202L);
        // Both coordinates are cleared and saved before the map is built, so the map must cope
        // with a trip that has no position.
        trip.setLatitude(null);
        trip.setLongitude(null);
        DormerenApplication.getDormerenDaoSession().getItemDao().update(trip);

        MapView map = tripMap(202, 2, 8);
        // The track of trip 202 still draws all 4 of its points.
        assertEquals(4, MapsTest.overlay(map, PathOverlay.class).getNumberOfPoints());
    }

    @Test
    public void tripMapOfACategoryShowsTheTappedPlacesPhoto() {
        TripMapActivity activity = Robolectric.buildActivity(TripMapActivity.class, new Intent().putExtra("trip_id", 201L)).setup().get();
        // The fragment is shown over the trip map, and the test expects 3 markers with zoom figure
        // 8.
        TripMapFragment category = TripMapFragment.newInstance(5, true);
        MapsTest.show(activity, category);
        MapView map = MapsTest.shownMap(category.getView(), 3, 8);
        MapsTest.tapMarker(map, 0);
        // Tapping marker 0 must request the geo_256 photo of place 1101.
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/1101?size=geo_256&"));
    }

    @Test
    public void tripWithoutAThumbStillShowsItsDetail() {
        ItemDao items = DormerenApplication.getDormerenDaoSession().getItemDao();
        Item trip = items.load(201L);
        // The thumb id is cleared in the database before the screen is built, so the detail pane
        // must load without a thumb.
        trip.setThumbId(null);
        items.update(trip);
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        MapsTest.show(trips, TripDetailFragment.newInstance(201));
        waitUntil(() -> trips.findViewById(R.id.trip_name) != null && trips.findViewById(R.id.trip_name).isShown());
        assertEquals("Wąwóz Królowej Jadwigi", text(trips.getWindow().getDecorView(), R.id.trip_name));
    }

    @Test
    public void tripsSearchedOrLeftWhileTheyLoadBreakNothing() {
        // There are no assertions here. The test fails only if one of these steps throws or
        // whileLoading itself fails.
        whileLoading(() -> {
            ActivityController<TripsActivity> trips = Robolectric.buildActivity(TripsActivity.class).setup();
            search(trips.get(), "rower");
            MapsTest.show(trips.get(), TripDetailFragment.newInstance(201));
            leave(trips);
            leave(Robolectric.buildActivity(TripMapActivity.class, new Intent().putExtra("trip_id", 201L)).setup());
        });
    }
}
