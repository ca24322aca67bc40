/*
 * Runs the library's utility classes directly under Robolectric, with no activity. Each test calls
 * one utility and compares its output with a fixed expected value: a URL, a slug, a duration
 * string, a locale, a tile file, GPX track points or an ImageView drawable. The tests that change
 * global state, such as the default locale and the available languages, restore it in a finally
 * block. The asynchronous ones run on a separate thread or an AsyncTask and are bounded by a
 * timeout, so a hang fails the test instead of blocking it.
 */
package pl.norririo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.MapUtils;
import pl.norririo.library.utils.StringUtils;

/**
 * The library's utilities: server addresses, text, languages, tile downloads, GPX tracks and
 * image downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void filterAddressNamesTheServerOnceAndEveryParameter() {
        // A LinkedHashMap fixes the parameter order, so the expected path lists city before type.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("city", "1");
        params.put("type", "object");
        assertEquals(WebUtils.getServerUrl() + "/media/filter/city/1/type/object/", WebUtils.getFilterUrlWithParams(params));
    }

    @Test
    public void slugsAndDurationsReadAsMeant() {
        // The slug is lowercased, Polish letters become plain (ę to e, ć to c), punctuation is
        // dropped and spaces become hyphens.
        assertEquals("rynek-ratusz-piec", StringUtils.substitutePolishLettersWithNormal("Rynek, Ratusz (Pięć)."));
        // 90 minutes is 1.5 hours. The expected text is built through DecimalFormat, so the
        // decimal separator follows the default locale.
        assertEquals(new DecimalFormat("#.##").format(1.5) + " h", StringUtils.prepareDurationString(90));
        // Under an hour the result stays in minutes, 15 giving "15 min". From 120 it switches to
        // hours with one decimal, giving "2.0h", and 90 gives "1.5h".
        assertEquals("15 min", StringUtils.prepareDurationStringHours(15));
        assertEquals("2.0h", StringUtils.prepareDurationStringHours(120));
        assertEquals("1.5h", StringUtils.prepareDurationStringHours(90));
    }

    @Test
    public void languagesComeAsLanguageAndCountry() {
        Locale device = Locale.getDefault();
        try {
            // "pl_PL" must be split at the underscore into language pl and country PL. The result
            // becomes both the JVM default and the library's current locale.
            LangUtils.setLang(app, "pl_PL");
            assertEquals(new Locale("pl", "PL"), Locale.getDefault());
            assertEquals(new Locale("pl", "PL"), LangUtils.getCurrentLocale());

            LangUtils.setAvailableLanguages(Arrays.asList(LangUtils.LANG.POLISH, LangUtils.LANG.CZECH));
            // With Czech available and the default locale set to cs_CZ, the default language must
            // resolve to CZECH.
            Locale.setDefault(new Locale("cs", "CZ"));
            assertEquals(LangUtils.LANG.CZECH, LangUtils.getDefaultLang());
        } finally {
            // Restoring the locale and the language list keeps later tests unaffected by this one.
            Locale.setDefault(device);
            LangUtils.setAvailableLanguages(Arrays.asList(LangUtils.LANG.POLISH));
        }
    }

    @Test
    public void tileDownloadWithProgressEndsWhenTheTilesFail() throws Exception {
        int closedPort;
        // Port 0 takes a free port, and try-with-resources closes it again, so connections to
        // closedPort are expected to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProgressDialog dialog = new ProgressDialog(app);
        Thread download = new Thread(() -> MapUtils.downloadTilesToSDCardWithProgress(MapUtils.TILE_SOURCE.MAPNIK,
                Arrays.asList("http://127.0.0.1:" + closedPort + "/11/1150/690.png", "http://127.0.0.1:" + closedPort + "/11/1150/691.png"), dialog));
        download.start();
        // The download gets at most 5 seconds, and it must have ended by then, so failed tiles
        // must not hang the progress loop.
        download.join(5000);
        assertFalse(download.isAlive());
        assertFalse(new File(FileUtils.getExternalStorageDir(), "osmdroid/tiles/Mapnik/11/1150/690.png.tile").exists());
    }

    @Test
    public void indentedTrackWithAColourGivesItsPoints() throws Exception {
        File gpx = File.createTempFile("track", ".gpx");
        // The colour extension sits inside the track segment and the lines are indented, so the
        // parser must skip both and still find the two points.
        Files.write(gpx.toPath(), ("<gpx><trk><trkseg>\n"
                + "  <extensions>\n    <color r=\"10\" g=\"20\" b=\"30\"/>\n  </extensions>\n"
                + "  <trkpt lat=\"50.1\" lon=\"21.1\"><ele>100</ele></trkpt>\n"
                + "  <trkpt lat=\"50.2\" lon=\"21.2\"><ele>110</ele></trkpt>\n"
                + "</trkseg></trk></gpx>").getBytes("UTF-8"));
        Trackpoint[] points = GpxParser.parseGpx(gpx, 7, 100);
        assertEquals(2, points.length);
        // With 100 passed as the third argument, the second point is expected to get id 101.
        assertEquals(101, points[1].getId());
        assertEquals(110, points[1].getAltitude(), 0);
    }

    @Test
    public void downloadedImageGoesOnlyToAViewStillShowingItsItem() throws Exception {
        // An image already on disk is taken without a download.
        File image = File.createTempFile("image", ".png");
        // The file is overwritten with a real PNG from the app's resources, so the task can decode
        // it from disk.
        Files.copy(new File("src/main/res/drawable-nodpi/plug.png").toPath(), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ImageView recycled = new ImageView(app);
        recycled.setTag("another item");
        ImageView same = new ImageView(app);
        same.setTag("item");
        // Both tasks load the same item. Only the view whose tag still names that item may receive
        // the bitmap.
        finish(new BitmapDownloaderTask(recycled, "item").execute("http://unused", image.getPath()));
        finish(new BitmapDownloaderTask(same, "item").execute("http://unused", image.getPath()));
        assertNull(recycled.getDrawable());
        assertNotNull(same.getDrawable());
    }

    private static void finish(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, roughly 5 seconds, let
        // onPostExecute run on the main looper.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }
}
