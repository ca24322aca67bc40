/*
 * Drives the map screens: MapActivity for one place or for one category, MainMapActivity with its
 * category spinner, and PlaceMapFragment. Before each test the content is loaded and the device is
 * placed beside the sample places. The static helpers are shared with other tests. overlay and
 * markers pick overlays out of a MapView, and shownMap waits until a map carries an expected
 * marker count and zoom. tap and tapMarker send finger touches at geographic points, and show
 * swaps a fragment into the container. Each test opens a screen, waits with shownMap, taps or
 * clicks, then checks intents, toasts, the cloud's text and image requests seen by the server.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.MainMapActivity;
import pl.dormeren.ziemiasandomierska.activity.MapActivity;
import pl.dormeren.ziemiasandomierska.fragment.MainMapFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlaceMapFragment;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;

public class MapsTest extends AppTest {

    /**
     * The device location set here becomes the saddr of the navigation intent checked later.
     */
    @Before
    public void content() throws Exception {
        loadContent();
        PlacesTest.placeDevice(50.6800, 21.7460);
    }

    /**
     * Returns the first overlay of the given type in drawing order, or null when none has been
     * added yet. The unchecked cast cannot fail because isInstance was checked first.
     */
    @SuppressWarnings("unchecked")
    static <T extends Overlay> T overlay(MapView map, Class<T> type) {
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                return (T) overlay;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static ItemizedIconOverlay<OverlayItem> markers(MapView map) {
        // The raw class literal forces an unchecked cast to the OverlayItem form. The result is
        // null before the screen adds its markers, which is why shownMap tests for null.
        return overlay(map, ItemizedIconOverlay.class);
    }

    /** Taps a marker in its middle; a marker stands above its point. */
    static void tapMarker(MapView map, int index) {
        // An offset of -10 moves the tap 10 px up from the geographic point onto the marker's
        // body.
        tap(map, markers(map).getItem(index).getPoint(), -10);
    }

    /** Taps the map at this position, as a finger would, on the map as last drawn. */
    static void tap(MapView map, IGeoPoint point, int dy) {
        // The map is fitted from a thread that polls every 100 ms; let any fit land first.
        long settled = System.currentTimeMillis() + 400;
        // Waiting 400 ms covers several 100 ms polls, so a late fit cannot move the map between
        // projecting and tapping.
        waitUntil(() -> System.currentTimeMillis() > settled);
        // Drawing into an off-screen bitmap of the map's size makes the map lay out its projection
        // for the current centre and zoom. Without it, toPixels could use a stale projection.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point pixels = map.getProjection().toPixels(point, null);
        // toPixels gives projected pixels, and subtracting the intrinsic screen rect's corner
        // makes them relative to the view. For example, pixel (1300, 900) with the rect at left
        // 1000 and top 700 gives x 300 and y 200 + dy.
        Rect screen = map.getProjection().getIntrinsicScreenRect();
        float x = pixels.x - screen.left;
        float y = pixels.y - screen.top + dy;
        long time = SystemClock.uptimeMillis();
        // Down and up at the same spot 20 ms apart read as a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper 500 ms lets tap handling that is posted with a delay run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The MapView is looked up again on every poll because the screen may create it late.
     * Requiring exactly that many markers and at least minZoom waits until both the markers and
     * the fit have arrived. A fresh lookup is returned.
     */
    static MapView shownMap(View root, int markers, int minZoom) {
        waitUntil(() -> {
            MapView map = find(root, MapView.class);
            return map != null && markers(map) != null && markers(map).size() == markers && map.getZoomLevel() >= minZoom;
        });
        return find(root, MapView.class);
    }

    @Test
    public void mapOfAPlaceShowsItsMarkerAndNavigatesAndLocalizes() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("object_id", 101L)).setup().get();
        MapView map = shownMap(activity.getWindow().getDecorView(), 1, 14);

        assertEquals("Zamek Królewski", markers(map).getItem(0).getTitle());
        assertTrue(markers(map).getItem(0).getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.navigate).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // daddr holds the place's position and saddr holds the device location from content(). The
        // double 50.6800 prints as 50.68.
        assertEquals("http://maps.google.com/maps?daddr=50.6785,21.748&saddr=50.68,21.746", directions.getDataString());

        activity.findViewById(R.id.localize).performClick();
        // With no location fix yet, the localize button shows the waiting toast and turns on
        // follow-location.
        assertEquals(activity.getString(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());
        assertTrue(overlay(map, MyLocationNewOverlay.class).isFollowLocationEnabled());
    }

    @Test
    public void mapOfACategoryShowsTheTappedPlacesCloudEvenAfterASearch() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("category_id", 5L)).setup().get();
        // Category 5 holds three places with markers.
        MapView map = shownMap(activity.getWindow().getDecorView(), 3, 14);

        // Narrowing to a single marker checks that the tapped index refers to the filtered list,
        // not the full one.
        search(activity, "katedr");
        assertEquals(1, markers(map).size());
        tapMarker(map, 0);

        View cloud = activity.findViewById(R.id.name);
        assertEquals("Bazylika katedralna", ((TextView) cloud).getText().toString());
        // Showing the cloud requests the place's photo at the geo_256 size, which the server
        // records.
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/1301?size=geo_256&"));
    }

    @Test
    public void mainMapFiltersByCategoryAndItsCloudOpensTheTappedPlace() {
        MainMapActivity activity = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        // The main map shows 7 markers and must fit to at least zoom 8.
        MapView map = shownMap(activity.getWindow().getDecorView(), 7, 8);
        Spinner spinner = (Spinner) activity.findViewById(R.id.map_spinner);
        assertEquals(4, spinner.getAdapter().getCount());
        // The spinner's "all" entry loads its icon by R.drawable.ic_all_items, whose id stays fixed.
        assertEquals(2130837657, R.drawable.ic_all_items);

        tapMarker(map, 0);
        // The cloud is the name view's parent, so clicking or hiding it covers the whole cloud.
        View cloud = (View) activity.findViewById(R.id.name).getParent();
        assertTrue(cloud.isShown());
        assertEquals("Zamek Królewski", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/1101?size=geo_256&"));
        // fromPixels turns a point 5 px inside the bottom-left corner into a position with no
        // marker, and tapping there closes the cloud.
        tap(map, map.getProjection().fromPixels(5, map.getHeight() - 5), 0);
        assertFalse(cloud.isShown());

        // Entry 3 filters the map to two places and refits it to zoom 14 or more.
        spinner.setSelection(3);
        waitUntil(() -> markers(map).size() == 2 && map.getZoomLevel() >= 14);
        tapMarker(map, 0);
        assertEquals("Hotel pod Ciżemką", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // Clicking the cloud opens the place's detail inside the same activity.
        cloud.performClick();
        waitUntil(() -> activity.findViewById(R.id.place_name) != null && activity.findViewById(R.id.place_name).isShown());
        assertEquals("Hotel pod Ciżemką", ((TextView) activity.findViewById(R.id.place_name)).getText().toString());
    }

    @Test
    public void mainMapKeepsTheChosenCategoryAndOneMapWhenRecreated() {
        // The controller is kept so that recreate can rebuild the same activity later.
        ActivityController<MainMapActivity> controller = Robolectric.buildActivity(MainMapActivity.class).setup();
        MapView map = shownMap(controller.get().getWindow().getDecorView(), 7, 0);
        ((Spinner) controller.get().findViewById(R.id.map_spinner)).setSelection(2);
        waitUntil(() -> markers(map).size() == 2);

        // Recreating must give a new MapView, keep spinner entry 2 and hold exactly one
        // MainMapFragment, not one restored from saved state alongside a new one.
        controller.recreate();
        MainMapActivity activity = controller.get();
        MapView recreated = shownMap(activity.getWindow().getDecorView(), 2, 0);
        assertNotEquals(map, recreated);
        assertEquals(2, ((Spinner) activity.findViewById(R.id.map_spinner)).getSelectedItemPosition());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainMapFragment).count());
    }

    /** Puts the fragment in the screen's container, as a tap that opens it would. */
    static void show(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Running the transaction at once makes getView non-null as soon as show returns.
        host.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void markersOfTheUpdatedCategoriesShowOnTheMaps() {
        // With installed content the markers use category icons, whose scaled width is checked
        // against the default marker's 36 px.
        installContent();
        MapView place = shownMap(Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("object_id", 101L)).setup().get().getWindow().getDecorView(), 1, 14);
        MapView main = shownMap(Robolectric.buildActivity(MainMapActivity.class).setup().get().getWindow().getDecorView(), 7, 8);
        // The stand-in's category icons are 24 px, scaled to 50 dp; the default marker is 36 px.
        assertEquals(50, markers(place).getItem(0).getDrawable().getIntrinsicWidth());
        assertEquals(50, markers(main).getItem(0).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void placeMapShowsTheChosenPlaceOrEveryPlaceWithTheTappedOnesPhoto() {
        MapActivity host = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("object_id", 101L)).setup().get();
        Fragment place = PlaceMapFragment.newInstance(101);
        assertTrue(place instanceof PlaceMapFragment);
        show(host, place);
        // The fragment fits to zoom 16 or more around its one place.
        assertEquals("Zamek Królewski", markers(shownMap(place.getView(), 1, 16)).getItem(0).getTitle());
        assertTrue(place.getView().findViewById(R.id.navigate).isShown());

        // Without an id every place is shown, and the events, which have no marker, are left out.
        Fragment all = new PlaceMapFragment();
        show(host, all);
        MapView map = shownMap(all.getView(), 7, 16);
        tapMarker(map, 0);
        assertEquals("Zamek Królewski", ((TextView) all.getView().findViewById(R.id.name)).getText().toString());
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/1101?size=geo_256&"));
    }

    @Test
    public void placeWithoutAPositionGetsAMapWithNothingToNavigateTo() {
        ItemDao items = DormerenApplication.getDormerenDaoSession().getItemDao();
        // The place's position is cleared and written back, so the screens read it from the
        // database without coordinates.
        Item place = items.load(102L);
        place.setLatitude(null);
        place.setLongitude(null);
        items.update(place);

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("object_id", 102L)).setup().get();
        // With no marker to wait for, the test waits only for the MapView.
        waitUntil(() -> find(activity.getWindow().getDecorView(), MapView.class) != null);
        activity.findViewById(R.id.navigate).performClick();
        // The navigate button starts nothing when there is no destination.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Fragment placeMap = PlaceMapFragment.newInstance(102);
        show(activity, placeMap);
        waitUntil(() -> find(placeMap.getView(), MapView.class) != null);
        assertEquals(0, markers(find(placeMap.getView(), MapView.class)).size());
        assertFalse(placeMap.getView().findViewById(R.id.navigate).isShown());
    }

    @Test
    public void mapsLeftOrSearchedWhileTheyLoadBreakNothing() {
        // whileLoading runs the block while the content is still loading, so screens are left,
        // searched and swapped before their data arrives. The test passes if nothing throws.
        whileLoading(() -> {
            leave(Robolectric.buildActivity(MainMapActivity.class).setup());
            ActivityController<MapActivity> category = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("category_id", 5L)).setup();
            search(category.get(), "katedr");
            show(category.get(), PlaceMapFragment.newInstance(101));
            leave(category);
        });
    }
}
