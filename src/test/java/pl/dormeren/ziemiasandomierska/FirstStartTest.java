/*
 * Checks the splash screen's start-up path against the test server. On a first launch it must
 * download and install the content, including database rows, files, cached images and map tiles,
 * and then start the intro screen. On a later launch with a recorded version code it skips the
 * update, and with the server stopped it shows the update error and starts nothing. Every test
 * goes through launchAndWait, so its assertions run only after the splash's background work has
 * ended.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.ziemiasandomierska.activity.IntroActivity;
import pl.dormeren.ziemiasandomierska.activity.SplashActivity;
import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;

public class FirstStartTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume. Waiting for isFinishing matters
     * because the splash ends itself only after its work is done; read earlier,
     * getNextStartedActivity could still be null.
     */
    private SplashActivity launchAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        return splash;
    }

    @Test
    public void firstLaunchInstallsTheContentThenOpensTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        SplashActivity splash = launchAndWait();

        // The shadow records started intents, and this call returns the one the splash sent on its
        // way out.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        DaoSession session = DormerenApplication.getDormerenDaoSession();
        // These counts match the content the test server serves: 11 items, with 5 trackpoints for
        // item 201 and 4 for item 202.
        assertEquals(11, session.getItemDao().count());
        assertEquals(5, session.getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(201)).count());
        assertEquals(4, session.getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(202)).count());
        assertTrue(new File(FileUtils.getGpxPath(context, 202)).isFile());
        assertTrue(new File(FileUtils.getPagePath(context, "logo.png")).isFile());
        assertTrue(new File(FileUtils.getAudioPath(context, 1901)).isFile());
        // findInCache returns null for an image that was never fetched, so a non-null result
        // proves the splash cached the category 5 marker ahead of time.
        assertNotNull(DiscCacheUtil.findInCache(WebUtils.getCategoryMarker(5), ImageLoader.getInstance().getDiscCache()));
        // Counted recursively, because the tiles lie in nested folders under the Mapnik directory.
        assertEquals(146, countFiles(new File(FileUtils.getExternalStorageDir(), "osmdroid/tiles/Mapnik")));
        assertNotNull(DiscCacheUtil.findInCache(WebUtils.getObjectPhotoWithParams(1102, WebConstants.PHOTO_SIZE.GEO_256), ImageLoader.getInstance().getDiscCache()));
        // The trip list and detail show the trip's thumb in the large size.
        assertNotNull(DiscCacheUtil.findInCache(WebUtils.getObjectPhotoWithParams(2011, ScreenUtils.getMaxScreenSize(context)), ImageLoader.getInstance().getDiscCache()));

        // Starting the intro with the recorded intent stands in for the system carrying out the
        // splash's request.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        assertTrue(intro.findViewById(R.id.intro_places).isShown());
    }

    @Test
    public void secondLaunchWithTheSameVersionOpensTheHomeScreenWithoutUpdating() {
        Context context = RuntimeEnvironment.getApplication();
        // Called only for its effect, so that together with version code 1 the splash treats this
        // as a repeat run of the same version.
        SharedPreferencesUtils.wasFirstRun(context);
        SharedPreferencesUtils.setApplicationVersionCode(context, 1);

        SplashActivity splash = launchAndWait();

        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No items in the database shows that no content was downloaded.
        assertEquals(0, DormerenApplication.getDormerenDaoSession().getItemDao().count());
    }

    @Test
    public void unreachableServerShowsTheErrorAndClosesTheSplash() {
        // With the server down, every request the splash makes fails.
        server.stop();

        SplashActivity splash = launchAndWait();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Counts plain files at any depth below dir. listFiles returns null for a missing folder or a
     * non-folder, which is treated as empty and gives 0. For example, a folder holding one file
     * and a subfolder with two files counts 3.
     */
    private static int countFiles(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            count += file.isDirectory() ? countFiles(file) : 1;
        }
        return count;
    }
}
