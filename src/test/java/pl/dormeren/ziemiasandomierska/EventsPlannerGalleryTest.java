/*
 * Tests the events list, the planner and the photo gallery against content loaded straight into
 * the database, with images fetched from the ContentServer. Each test builds its activity and
 * waits on the main looper until the background loaders have handed lists or pages to the views.
 * It then checks counts, row texts, toasts, started intents, server requests or the planner table.
 * The last tests cover what happens around loading: loader threads across pause and resume,
 * screens left while the database is held, and rows missing a translation or a thumbnail.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.EventsActivity;
import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.adapter.EventListViewAdapter;
import pl.dormeren.ziemiasandomierska.adapter.PlaceListViewAdapter;
import pl.dormeren.ziemiasandomierska.fragment.EventDetailFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlanerEventListFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlanerPlaceListFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlanerTripListFragment;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslationDao;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;

public class EventsPlannerGalleryTest extends AppTest {

    @Before
    public void content() throws Exception {
        // Content goes in before any activity is built, so the first loads already see it.
        loadContent();
        // Every test starts with the device at the same fixed location, set through PlacesTest.
        PlacesTest.placeDevice(50.6800, 21.7460);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built for each adapter position with no view to reuse, so rows the
            // screen would not show yet are read too.
            names.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return names;
    }

    private static void open(ListView list, int position) {
        // Passing the built row, its position and the item id calls the list's item-click listener
        // as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void eventsListSearchAndDetail() {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        View root = events.getWindow().getDecorView();
        // The list and its adapter appear only after the background load, hence the wait.
        waitUntil(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null);
        ListView list = find(root, ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jarmark Sandomierski", text(row, R.id.place_row_name));
        assertEquals("Rynek", text(row, R.id.place_row_address));
        // The row's thumbnail is fetched asynchronously; the check is on the exact request the
        // server logged.
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/3011?size=geo_256&"));

        MenuItem search = search(events, "festiwal");
        assertEquals(1, list.getAdapter().getCount());
        search.collapseActionView();
        open(list, 0);
        waitUntil(() -> events.findViewById(R.id.event_name) != null && events.findViewById(R.id.event_name).isShown());

        assertEquals("Jarmark Sandomierski", text(root, R.id.event_name));
        // The description is loaded as HTML through loadDataWithBaseURL, so the shadow's last
        // loaded data holds its text.
        assertTrue(shadowOf((WebView) events.findViewById(R.id.event_description)).getLastLoadDataWithBaseURL().data.contains("jarmark rzemiosła"));
        events.findViewById(R.id.event_planner).performClick();
        assertEquals(events.getString(R.string.added_to_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DormerenApplication.getDormerenDaoSession().getPlanerDao().count());
        events.findViewById(R.id.event_photo).performClick();
        Intent gallery = shadowOf(events).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The event on screen is item 51, so the gallery is opened for that id.
        assertEquals(51, gallery.getLongExtra("object_id", 0));
    }

    private ListView plannerList(PlannerActivity planner, Class<? extends ListFragment> type) {
        waitUntil(() -> {
            // The planner's first top-level fragment holds the list fragments as its children; a
            // list is ready once its view exists and its adapter has been set.
            for (Fragment fragment : planner.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && ((ListFragment) fragment).getListAdapter() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment fragment : planner.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((ListFragment) fragment).getListView();
            }
        }
        return null;
    }

    @Test
    public void plannerListsWhatWasAddedAndItsPlaceIconRemovesAPlace() {
        PlanerDao planer = DormerenApplication.getDormerenDaoSession().getPlanerDao();
        // These four ids split across the tabs as two places, one trip and one event.
        for (long id : new long[]{102, 201, 52, 101}) {
            planer.insert(new Planer(id));
        }
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup().get();

        ListView places = plannerList(planner, PlanerPlaceListFragment.class);
        assertEquals(List.of("Zamek Królewski", "Brama Opatowska"), names(places, R.id.place_row_name));
        planner.findViewById(R.id.indicator_trips).performClick();
        // Tapping an indicator moves the pager, and trips are page 1.
        assertEquals(1, ((ViewPager) planner.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(List.of("Wąwóz Królowej Jadwigi"), names(plannerList(planner, PlanerTripListFragment.class), R.id.name));
        planner.findViewById(R.id.indicator_events).performClick();
        assertEquals(List.of("Festiwal Muzyki Organowej"), names(plannerList(planner, PlanerEventListFragment.class), R.id.place_row_name));

        // Filtered, as a search does, before and after the removal.
        PlaceListViewAdapter adapter = (PlaceListViewAdapter) ((BaseAdapterDecorator) places.getAdapter()).getDecoratedBaseAdapter();
        // An empty filter lets every row through; filtering before and after the removal checks
        // that the removed place is gone from the data the filter works on, not only from the rows
        // on screen.
        adapter.filter("");
        View row = places.getAdapter().getView(1, null, places);
        // Row 1 must be item 102, because the query below expects exactly that item's planner row
        // to be gone.
        row.findViewById(R.id.place_row_planer).performClick();
        assertEquals(planner.getString(R.string.removed_from_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(0, planer.queryBuilder().where(PlanerDao.Properties.ItemId.eq(102)).count());
        adapter.filter("");
        assertEquals(List.of("Zamek Królewski"), names(places, R.id.place_row_name));

        open(places, 0);
        // The place detail comes up on a later looper turn.
        waitUntil(() -> planner.findViewById(R.id.place_name) != null && planner.findViewById(R.id.place_name).isShown());
        assertEquals("Zamek Królewski", text(planner.getWindow().getDecorView(), R.id.place_name));
    }

    @Test
    public void galleryShowsEachPhotoOfThePlace() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("object_id", 101L)).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // Two child pages mean each photo of item 101 got its own page.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // Only the px_ prefix of the size is matched; the number after it is not checked.
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/media/photo/1101?size=px_"))
                && server.requests.stream().anyMatch(r -> r.contains("/media/photo/1102?size=px_")));
        // Pages exist before their images arrive; a drawable on each page means both downloads
        // reached the views.
        waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void galleryOfAnItemWithoutPhotosIsEmpty() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("object_id", 999L)).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // An item without photos still gets an adapter, just one with no pages.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void plannerPagesAreTitledByWhatTheyList() {
        // No wait is needed, because the pager's adapter is in place once setup returns.
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        ViewPager pager = (ViewPager) planner.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("MIEJSCA", "WYCIECZKI", "WYDARZENIA"), titles);
    }

    private static Set<Thread> loaders() {
        Set<Thread> loaders = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Loaders are recognised by the suffix of their thread name, and only live ones count.
            if (thread.getName().endsWith("list_thread_handler") && thread.isAlive()) {
                loaders.add(thread);
            }
        }
        return loaders;
    }

    @Test
    public void plannerReloadedOnEveryReturnKeepsOneLoaderPerList() {
        // Loader threads already alive are recorded first, so they are left out of the count.
        Set<Thread> before = loaders();
        ActivityController<PlannerActivity> controller = Robolectric.buildActivity(PlannerActivity.class).setup();
        plannerList(controller.get(), PlanerPlaceListFragment.class);
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // Only resumed list fragments are counted, and null entries are skipped.
            lists += fragment != null && fragment.isResumed() ? 1 : 0;
        }
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        // The lambda needs an effectively final copy, since lists was reassigned in the loop.
        int resumed = lists;
        // Each list must end with exactly one live loader of its own, however many resumes there
        // were: with 3 lists and 3 pause-resume rounds that is 3 new threads, not 12. The wait
        // also gives stopped loaders time to die.
        waitUntil(() -> {
            Set<Thread> started = loaders();
            started.removeAll(before);
            return started.size() == resumed;
        });
    }

    @Test
    public void eventsSearchedOrLeftWhileTheyLoadBreakNothing() {
        whileLoading(() -> {
            ActivityController<EventsActivity> events = Robolectric.buildActivity(EventsActivity.class).setup();
            // The search is typed while the events load is still blocked, so the filter runs
            // before the events have loaded.
            search(events.get(), "festiwal");
            // The detail fragment's own load also waits on the database.
            MapsTest.show(events.get(), EventDetailFragment.newInstance(51));
            // Each screen is destroyed while its load is still waiting, so the loads finish later,
            // against destroyed screens.
            leave(events);
            leave(Robolectric.buildActivity(PlannerActivity.class).setup());
            leave(Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("object_id", 101L)).setup());
        });
    }

    @Test
    public void eventWithoutATranslationOrAThumbShowsWhatItHas() {
        DaoSession session = DormerenApplication.getDormerenDaoSession();
        // The delete goes straight to the table and leaves entities already held in the session
        // untouched.
        session.getItemTranslationDao().queryBuilder().where(ItemTranslationDao.Properties.ItemId.eq(52)).buildDelete().executeDeleteWithoutDetachingEntities();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ItemDao items = session.getItemDao();
        EventListViewAdapter adapter = new EventListViewAdapter(events, Arrays.asList(items.load(51L), items.load(52L)));
        // Row 0's view is passed in for reuse, so row 1 must overwrite the name and description
        // rather than keep row 0's texts; item 52 has no translation left, so both come out empty.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", text(row, R.id.place_row_name));
        assertEquals("", text(row, R.id.place_row_description));

        Item noThumb = items.load(51L);
        noThumb.setThumbId(null);
        // The stored thumb id is cleared, so the detail has to be drawn without a thumbnail.
        items.update(noThumb);
        MapsTest.show(events, EventDetailFragment.newInstance(51));
        waitUntil(() -> events.findViewById(R.id.event_name) != null && events.findViewById(R.id.event_name).isShown());
        assertEquals("Jarmark Sandomierski", text(events.getWindow().getDecorView(), R.id.event_name));
    }
}
