package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.EventsActivity;
import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.fragment.PlanerEventListFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlanerPlaceListFragment;
import pl.dormeren.ziemiasandomierska.fragment.PlanerTripListFragment;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;

public class EventsPlannerGalleryTest extends AppTest {

    @Before
    public void content() throws Exception {
        loadContent();
        PlacesTest.placeDevice(50.6800, 21.7460);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return names;
    }

    private static void open(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void eventsListSearchAndDetail() {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        View root = events.getWindow().getDecorView();
        waitUntil(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null);
        ListView list = find(root, ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jarmark Sandomierski", text(row, R.id.place_row_name));
        assertEquals("Rynek", text(row, R.id.place_row_address));
        waitUntil(() -> server.requests.contains("app-data.example//media/photo/3011?size=geo_256&"));

        MenuItem search = search(events, "festiwal");
        assertEquals(1, list.getAdapter().getCount());
        search.collapseActionView();
        open(list, 0);
        waitUntil(() -> events.findViewById(R.id.event_name) != null && events.findViewById(R.id.event_name).isShown());

        assertEquals("Jarmark Sandomierski", text(root, R.id.event_name));
        assertTrue(shadowOf((WebView) events.findViewById(R.id.event_description)).getLastLoadDataWithBaseURL().data.contains("jarmark rzemiosła"));
        events.findViewById(R.id.event_planner).performClick();
        assertEquals(events.getString(R.string.added_to_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DormerenApplication.getDormerenDaoSession().getPlanerDao().count());
        events.findViewById(R.id.event_photo).performClick();
        Intent gallery = shadowOf(events).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(51, gallery.getLongExtra("object_id", 0));
    }

    private ListView plannerList(PlannerActivity planner, Class<? extends ListFragment> type) {
        waitUntil(() -> {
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
        for (long id : new long[]{102, 201, 52, 101}) {
            planer.insert(new Planer(id));
        }
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup().get();

        ListView places = plannerList(planner, PlanerPlaceListFragment.class);
        assertEquals(List.of("Zamek Królewski", "Brama Opatowska"), names(places, R.id.place_row_name));
        planner.findViewById(R.id.indicator_trips).performClick();
        assertEquals(1, ((ViewPager) planner.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(List.of("Wąwóz Królowej Jadwigi"), names(plannerList(planner, PlanerTripListFragment.class), R.id.name));
        planner.findViewById(R.id.indicator_events).performClick();
        assertEquals(List.of("Festiwal Muzyki Organowej"), names(plannerList(planner, PlanerEventListFragment.class), R.id.place_row_name));

        View row = places.getAdapter().getView(1, null, places);
        row.findViewById(R.id.place_row_planer).performClick();
        assertEquals(planner.getString(R.string.removed_from_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(0, planer.queryBuilder().where(PlanerDao.Properties.ItemId.eq(102)).count());
        assertEquals(List.of("Zamek Królewski"), names(places, R.id.place_row_name));

        open(places, 0);
        waitUntil(() -> planner.findViewById(R.id.place_name) != null && planner.findViewById(R.id.place_name).isShown());
        assertEquals("Zamek Królewski", text(planner.getWindow().getDecorView(), R.id.place_name));
    }

    @Test
    public void galleryShowsEachPhotoOfThePlace() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("object_id", 101L)).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/media/photo/1101?size=px_"))
                && server.requests.stream().anyMatch(r -> r.contains("/media/photo/1102?size=px_")));
        waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void galleryOfAnItemWithoutPhotosIsEmpty() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("object_id", 999L)).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
    }
}
