/*
 * Checks the update screen and the about page against the test server's request log.
 * UpdateActivity must run only the steps whose boxes are ticked. It must do nothing without a
 * connection, must not duplicate track points when the database is reloaded, and must report a
 * failed photo step without storing a new update date. The about page must load its HTML with a
 * base URL pointing at the local page files. The helpers build the screen, tick boxes, press the
 * button, and then wait for the activity to finish back at IntroActivity with no dialog left
 * showing.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.AboutActivity;
import pl.dormeren.ziemiasandomierska.activity.IntroActivity;
import pl.dormeren.ziemiasandomierska.activity.UpdateActivity;
import pl.dormeren.ziemiasandomierska.utils.MapDownloader;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.MapUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;

public class UpdateScreenTest extends AppTest {

    /**
     * Counts recorded requests whose text contains part. For example, "/trip/track/201" counts
     * every request for that track, whatever its host or query.
     */
    private long requestsFor(String part) {
        return server.requests.stream().filter(r -> r.contains(part)).count();
    }

    private static void assertNoDialogLeft() {
        // Every dialog shown during the test must be closed, not only the last one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private UpdateActivity pressUpdate(int... boxes) {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        for (int box : boxes) {
            ((CheckBox) update.findViewById(box)).setChecked(true);
        }
        update.findViewById(R.id.update_button).performClick();
        return update;
    }

    private void assertFinishedAtHome(UpdateActivity update) {
        // The activity must finish on its own, and the next activity it started must be
        // IntroActivity.
        waitUntil(update::isFinishing);
        assertEquals(IntroActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertNoDialogLeft();
    }

    @Test
    public void updateRunsExactlyTheChosenSteps() {
        UpdateActivity update = pressUpdate(R.id.database_check_box);
        // The label shows the date of the installed data before the update runs.
        assertEquals("2014-05-14", ((TextView) update.findViewById(R.id.update_database_since)).getText().toString());
        assertFinishedAtHome(update);
        // A database-only update must make one update request and one track download, and must
        // fetch no photos or audio.
        assertEquals(1, requestsFor("/update/json"));
        assertEquals(1, requestsFor("/trip/track/201"));
        assertEquals(0, requestsFor("/media/photo/1102"));
        assertEquals(0, requestsFor("/media/audio/"));
        assertEquals(11, DormerenApplication.getDormerenDaoSession().getItemDao().count());

        // Clearing the log means the counts below cover only the second press.
        server.requests.clear();
        assertFinishedAtHome(pressUpdate(R.id.photo_check_box, R.id.audio_check_box));
        // Photos and audio run, but the database, tracks and map tiles must not.
        assertTrue(requestsFor("/media/photo/1102?size=geo_256") > 0);
        assertEquals(1, requestsFor("/media/audio/1901"));
        assertEquals(0, requestsFor("/update/json"));
        assertEquals(0, requestsFor("/trip/track/"));
        assertEquals(0, requestsFor("tile.openstreetmap.org"));
    }

    @Test
    public void withoutConnectionNothingRunsAndTheNextPressRunsEachStepOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored for the second press.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UpdateActivity update = pressUpdate(R.id.database_check_box);
        assertEquals(update.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // Pressing update with no network must show the toast and must send nothing at all.
        assertTrue(server.requests.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The same activity is pressed again once the network is back, and the track must be
        // fetched exactly once, so the failed press queued nothing.
        update.findViewById(R.id.update_button).performClick();
        assertFinishedAtHome(update);
        assertEquals(1, requestsFor("/trip/track/201"));
    }

    @Test
    public void reloadingTheTripsKeepsEachTripsOwnPoints() {
        assertFinishedAtHome(pressUpdate(R.id.database_check_box));
        Context context = RuntimeEnvironment.getApplication();
        // Deleting both GPX files forces the second update to download and parse the tracks again.
        new File(FileUtils.getGpxPath(context, 201)).delete();
        new File(FileUtils.getGpxPath(context, 202)).delete();
        assertFinishedAtHome(pressUpdate(R.id.database_check_box));

        TrackpointDao trackpoints = DormerenApplication.getDormerenDaoSession().getTrackpointDao();
        // After two loads, trip 201 must still have 5 points and trip 202 must have 4, with none
        // duplicated or assigned to the other trip.
        assertEquals(5, trackpoints.queryBuilder().where(TrackpointDao.Properties.ItemId.eq(201)).count());
        assertEquals(4, trackpoints.queryBuilder().where(TrackpointDao.Properties.ItemId.eq(202)).count());
    }

    @Test
    public void aboutPageShowsTheAppInfoWithLocalImages() throws Exception {
        loadContent();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String html = shadowOf((WebView) about.findViewById(R.id.about_page)).getLastLoadDataWithBaseURL().data;
        // The base URL is the directory of logo.png with a trailing slash, so relative references
        // in the page resolve to local files.
        assertEquals("file://" + new File(FileUtils.getPagePath(about, "logo.png")).getParent() + "/", shadowOf((WebView) about.findViewById(R.id.about_page)).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(html.contains("O aplikacji"));
        assertTrue(html.contains("src=\"" + FileUtils.getPagePath(about, "logo.png") + "\""));
    }

    @Test
    public void photosFailingOfflineEndTheUpdateWithTheErrorAndWithoutADate() throws Exception {
        loadContent();
        Context context = RuntimeEnvironment.getApplication();
        // The start time is taken before the press, so a last-update time below it means the
        // failed run stored no new date.
        long start = System.currentTimeMillis();
        pressUpdate(R.id.photo_check_box);
        // The connection is cut after the photo step has started, so the failure happens
        // mid-update.
        cutOff();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        waitUntil(() -> context.getString(R.string.update_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SharedPreferencesUtils.getLastUpdate(context) < start);
        assertNoDialogLeft();
    }

    @Test
    public void tilesAndMarkersThatFailLeaveNoFile() {
        cutOff();
        // A tile download that fails must leave no .tile file under the osmdroid tiles directory.
        new MapDownloader(null, MapUtils.TILE_SOURCE.MAPNIK, Arrays.asList("http://a.tile.openstreetmap.org/11/1150/690.png")).download();
        assertFalse(new File(FileUtils.getExternalStorageDir(), "osmdroid/tiles/Mapnik/11/1150/690.png.tile").exists());

        File marker = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "marker");
        try {
            // The marker download may throw IOException once cut off. Either way the target file
            // must not exist afterwards.
            FileDownloader.downloadPhoto(WebUtils.getCategoryMarker(5), marker.getPath(), true);
        } catch (IOException expected) {
        }
        assertFalse(marker.exists());
    }
}
