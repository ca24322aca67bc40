/*
 * Runs the library's background services inside Robolectric and checks what each leaves behind:
 * the item table and notifications after an update, the last stored location after GPS fixes,
 * files on disk after downloads, and the image disc cache. The intent services go through run,
 * which first requires the service to resolve through the package manager and then calls
 * handleIntent on the calling thread. Results are therefore visible as soon as run returns, except
 * the image cache, which the test waits for. GpsService is started as a normal service, and its
 * state is read back through static getters.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.service.UpdateService;
import pl.norririo.library.utils.FileDownloaderService;
import pl.norririo.library.utils.ImageLoaderDownloaderService;

public class ServicesTest extends AppTest {

    /**
     * One application instance serves every test, both for resolving services and for reading the
     * notification, location and cache-directory services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the declared service for this intent and runs it, as the platform would. */
    private <T extends IntentService> void run(Class<T> service, Intent intent) {
        // setClass changes the intent in place, so the intent that just resolved is the one the
        // service later receives along with its extras.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveService(intent.setClass(app, service), 0));
        // handleIntent runs onHandleIntent synchronously, so the caller can assert right after run
        // returns without waiting for a worker thread.
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void updateServiceRefillsTheTablesAndEndsWithTheFinishedNotification() {
        // Both extras are set, so the run is expected to rebuild the database and post a progress
        // notification.
        run(UpdateService.class, new Intent().putExtra(UpdateService.UPDATE_WITH_DATABASE, true).putExtra(UpdateService.UPDATE_WITH_PROGRESS_NOTIFICATION, true));

        // The test expects exactly 11 rows after the refill.
        assertEquals(11, DormerenApplication.getDormerenDaoSession().getItemDao().count());
        // The finished state is read from notification id 1, which is why the progress
        // notification must end up there.
        Notification finished = shadowOf(notifications()).getNotification(1);
        // A progress maximum of 0 shows the final notification no longer carries a progress bar.
        assertEquals(0, finished.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(app.getString(pl.norririo.library.R.string.update_title), finished.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Updated success", finished.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
    }

    @Test
    public void updateServiceWithoutAnExtraOnlyReportsFailure() {
        // With no extras at all the service must post no notification and must leave the item
        // table empty.
        run(UpdateService.class, new Intent());

        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, DormerenApplication.getDormerenDaoSession().getItemDao().count());
    }

    @Test
    public void gpsServiceKeepsTheLatestLocationOfEitherProvider() {
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, GpsService.class), 0));
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first plain start.
        Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // Network goes first and GPS second, so each check shows that a later fix replaces the
        // earlier one whatever its provider.
        for (String provider : Arrays.asList(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            Location location = new Location(provider);
            // Provider names differ in length, so the latitudes differ: "network" has 7 letters
            // and gives 50.687, while "gps" has 3 and gives 50.683.
            location.setLatitude(50.68 + provider.length() / 1000.0);
            location.setLongitude(21.74);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
            // Idling the main looper delivers the simulated location to the listener before the
            // assertions read it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(location.getLatitude(), GpsService.getLastLocation().getLatitude(), 0);
            assertEquals(provider, GpsService.getLastLocation().getProvider());
        }
    }

    @Test
    public void fileDownloaderServiceSavesTheBodyAndLeavesNoFileFor404() throws Exception {
        File track = new File(app.getCacheDir(), "201.gpx");
        run(FileDownloaderService.class, new Intent().putExtra(FileDownloaderService.URL_PARAM, WebUtils.getGPXUrl(201)).putExtra(FileDownloaderService.PATH_PARAM, track.getPath()));
        // The saved file must match the test data file for track 201 byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "trip/track/201").toPath()), Files.readAllBytes(track.toPath()));

        File absent = new File(app.getCacheDir(), "999.gpx");
        // Track 999 is expected to fail, and no partial file may remain at the target path.
        run(FileDownloaderService.class, new Intent().putExtra(FileDownloaderService.URL_PARAM, WebUtils.getGPXUrl(999)).putExtra(FileDownloaderService.PATH_PARAM, absent.getPath()));
        assertFalse(absent.exists());
    }

    @Test
    public void imageLoaderDownloaderServicePutsTheImageInTheDiscCache() {
        String url = WebUtils.getObjectPhotoWithParams(1102, WebConstants.PHOTO_SIZE.GEO_256);
        run(ImageLoaderDownloaderService.class, new Intent().putExtra(ImageLoaderDownloaderService.URL_PARAM, url));

        // The cache is only polled for an entry under this URL, because the image lands in it
        // later than handleIntent returns.
        waitUntil(() -> DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache()) != null);
    }

    @Test
    public void gpsServiceCountsAFixOnceTheSatellitesGiveOne() {
        Robolectric.buildService(GpsService.class).create().startCommand(0, 1);
        // A first GNSS fix is simulated with a time-to-first-fix of 1200 ms, and idling the looper
        // delivers it before isFixed is read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatusFirstFix(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GpsService.isFixed());
    }
}
