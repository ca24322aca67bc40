/*
 * Downloads map tiles to external storage for offline use and moves a map view onto a bounding
 * box. getMapTileUrlListFromBoundingBox turns a box and a zoom range into tile URLs using the tile
 * coordinate formulas. Either download method then gives each URL to a shared pool of five
 * threads, which writes the tile under /osmdroid/tiles/<source name>/<zoom>/<x>. The static
 * counter is set to the URL count, each task decrements it, and the calling thread blocks until it
 * reaches zero.
 */
package pl.norririo.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;

import pl.norririo.library.models.map.MapBoundingBox;

/**
 * Utility class for working with osmdroid maps. Allows downloading maps.
 */
public class MapUtils {

    /**
     * Filled with the source name, zoom and tile x to give the folder that one tile is written to,
     * below the external storage directory.
     */
    public static final String openStreetMapTilePathScheme = "/osmdroid/tiles/%s/%s/%s";

    /**
     * Each source pairs a name, used as the first folder under the tiles path, with a URL pattern
     * whose placeholders getTileUrl fills as server prefix, zoom, x and y.
     */
    public enum TILE_SOURCE {
        MAPNIK("Mapnik", "http://%s.tile.openstreetmap.org/%d/%d/%d.png"),
        CYCLEMAP("CycleMap", "http://%s.tile.opencyclemap.org/cycle/%d/%d/%d.png");

        private String name;
        private String tileUrl;

        TILE_SOURCE(String name, String tileUrl) {
            this.name = name;
            this.tileUrl = tileUrl;
        }

        public String getName() {
            return name;
        }

        public String getTileUrl() {
            return tileUrl;
        }
    }

    private static final String openStreetMapTilesPathScheme = "/osmdroid/tiles/";
    private static final String openStreetMapTileUrlScheme = "http://%s.tile.openstreetmap.org/%d/%d/%d.png";
    private static final String openCycleMapTileUrlScheme = "http://%s.tile.opencyclemap.org/cycle/%d/%d/%d.png";
    private static final String TAG = MapUtils.class.getSimpleName();
    /**
     * Shared by both download methods, so at most five tiles are fetched at once across all calls.
     */
    private static ExecutorService threadExecutor = Executors.newFixedThreadPool(5);
    /**
     * One field for all downloads: each download call replaces it with a fresh count, and that
     * call's tasks count it down.
     */
    private static AtomicInteger counter;
    private MapListener mapListener;

    /**
     * getTileUrl picks one of these server prefixes at random for each URL.
     */
    private static List<String> tileUrlPrefixes = new ArrayList<String>();

    static {
        tileUrlPrefixes.add("a");
        tileUrlPrefixes.add("b");
        tileUrlPrefixes.add("c");
    }

    /**
     * Polls every 100 ms until the view has a non-zero width and height, so the zoom runs only
     * once the view has a size, and then zooms on the UI thread. The context must be an Activity,
     * because it is cast to one to reach runOnUiThread.
     */
    public static void fitMap(final Context context, final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
        new Thread() {
            @Override
            public void run() {
                while (mapView != null || mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
                    try {
                        if (mapView == null || mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
                            sleep(100);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapView != null) {
                            mapView.zoomToBoundingBox(boundingBoxE6);
                        }
                    }
                });
            }
        }.start();
    }

    public interface MapListener {
        void onMapDownloadFinished();
    }

    /**
     * Splits longitudes -180..180 into 2^zoom equal columns. For example, longitude 0 at zoom 1
     * gives (0 + 180) / 360 * 2 = 1, which is tile x 1.
     */
    public static int getTileXFromLongitude(double longitude, int zoom) {
        return (int) Math.floor((longitude + 180) / 360 * Math.pow(2, zoom));
    }

    /**
     * Web Mercator row of a latitude, with row 0 at the north edge. For example, latitude 0 at
     * zoom 1 gives tan 0 + 1 / cos 0 = 1 and log 1 = 0, then (1 - 0) / 2 * 2 = 1, which is tile y
     * 1.
     */
    public static int getTileYFromLatitude(double latitude, int zoom) {
        return (int) Math.floor((1 - Math.log(Math.tan(latitude * Math.PI / 180) + 1 / Math.cos(latitude * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, zoom));
    }

    /**
     * Inverse of getTileXFromLongitude, giving the west edge of column x. For example, x 1 at zoom
     * 1 gives 1 / 2 * 360 - 180 = 0.
     */
    public static double getLongitudeFromTileX(int x, int zoom) {
        return x / Math.pow(2.0, zoom) * 360.0 - 180;
    }

    /**
     * Inverse of getTileYFromLatitude, giving the north edge of row y; 0.5 * (e^n - e^-n) is sinh
     * n. For example, y 1 at zoom 1 gives n = 0 and atan 0 = 0 degrees.
     */
    public static double getLatitudeFromTileY(int y, int zoom) {
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, zoom);
        return 180.0 / Math.PI * Math.atan(0.5 * (Math.exp(n) - Math.exp(-n)));
    }

    public static String getTileUrl(int x, int y, int zoom, TILE_SOURCE tileSource) {
        String prefix = tileUrlPrefixes.get((int) Math.floor(Math.random() * tileUrlPrefixes.size()));

        // The URL ends in zoom/x/y.png, the layout that the download methods split apart again.
        return String.format(tileSource.getTileUrl(), prefix, zoom, x, y);
    }

    /**
     * Returns null when the minimum zoom is above the maximum. Otherwise each zoom adds one URL
     * per tile, columns times rows. For example, tiles x 4..5 and y 2..4 add 2 * 3 = 6 URLs.
     */
    public static List<String> getMapTileUrlListFromBoundingBox(MapBoundingBox mapBoundingBox, TILE_SOURCE tileSource) {
        List<String> tileUrlsList = null;

        if (mapBoundingBox.getMinZoomLevel() > mapBoundingBox.getMaxZoomLevel()) {
            return null;
        }
        tileUrlsList = new ArrayList<String>();

        for (int zoom = mapBoundingBox.getMinZoomLevel(); zoom <= mapBoundingBox.getMaxZoomLevel(); zoom++) {
            // The box stores degrees times one million, so dividing by 1E6 gives degrees.
            int tilex1 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonWestE6() / 1E6, zoom);
            int tilex2 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonEastE6() / 1E6, zoom);
            int startTileX = Math.min(tilex1, tilex2);
            int endTileX = Math.max(tilex1, tilex2);

            // North has the smaller row number, so min and max order the rows whatever the edge
            // order.
            int tiley1 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatNorthE6() / 1E6, zoom);
            int tiley2 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatSouthE6() / 1E6, zoom);
            int startTileY = Math.min(tiley1, tiley2);
            int endTileY = Math.max(tiley1, tiley2);

            for (int tileX = startTileX; tileX <= endTileX; tileX++) {
                for (int tileY = startTileY; tileY <= endTileY; tileY++) {
                    tileUrlsList.add(MapUtils.getTileUrl(tileX, tileY, zoom, tileSource));
                }
            }
        }
        return tileUrlsList;
    }

    public static String getOpenStreetMapTilesPath() {
        return FileUtils.getExternalStorageDir().getPath() + openStreetMapTilesPathScheme;
    }

    /**
     * Blocks the caller, polling every 400 ms, until every URL has been tried; an empty list
     * returns at once. Each URL must end in zoom/x/y.png, as getTileUrl builds it.
     */
    public static void downloadTilesToSDCard(final TILE_SOURCE tileSource, List<String> tileUrlsList) {
        counter = new AtomicInteger(tileUrlsList.size());

        for (final String tileUrl : tileUrlsList) {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String[] urlSegment = tileUrl.split("/");
                    int urlSegmentLenght = urlSegment.length;

                    // Example: for MAPNIK, a URL ending /5/17/10.png is saved as 10.png.tile in
                    // .../osmdroid/tiles/Mapnik/5/17.
                    String fileName = urlSegment[urlSegmentLenght - 1] + ".tile";
                    String directoryPath = FileUtils.getExternalStorageDir().getPath() + String.format(openStreetMapTilePathScheme, tileSource.getName(),
                            urlSegment[urlSegmentLenght - 3], urlSegment[urlSegmentLenght - 2]);

                    // create a new folder if needed
                    File outputFolder = new File(directoryPath);
                    if (!outputFolder.exists()) {
                        outputFolder.mkdirs();
                    }

                    //create a new file
                    File file = new File(directoryPath, fileName);
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // download the file
                    try {
                        // A non-200 response leaves no file, so only received tiles stay on
                        // storage.
                        if (HttpRequest.get(tileUrl).receive(file).code() != HttpURLConnection.HTTP_OK) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // The empty or partial file of a failed request is no tile either.
                        file.delete();
                    }
                    // Reached after both success and failure of the request, so the wait below
                    // ends.
                    counter.decrementAndGet();
                }

            });
        }

        // wait until every tile task has finished
        while (counter.get() != 0) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Progress shown is tiles finished so far. Example: 100 tiles with 40 left gives 60. The
     * dialog is updated and dismissed from the calling thread.
     */
    public static void downloadTilesToSDCardWithProgress(final TILE_SOURCE tileSource, List<String> tileUrlsList, final ProgressDialog progressDialog) {
        // Counted down by the pool threads, so the count is atomic and its changes are seen here.
        counter = new AtomicInteger(tileUrlsList.size());
        // The total, kept so that progress can be computed as total minus remaining.
        final int progressCounter = counter.get();
        Log.w("DevTrace", "show");

        for (final String tileUrl : tileUrlsList) {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    String[] urlSegment = tileUrl.split("/");
                    int urlSegmentLenght = urlSegment.length;

                    // Same path layout as downloadTilesToSDCard, so both methods write tiles to
                    // the same place.
                    String fileName = urlSegment[urlSegmentLenght - 1] + ".tile";
                    String directoryPath = FileUtils.getExternalStorageDir().getPath() + String.format(openStreetMapTilePathScheme, tileSource.getName(),
                            urlSegment[urlSegmentLenght - 3], urlSegment[urlSegmentLenght - 2]);
                    Log.i("maputils", tileUrl);
                    Log.i("maputils", directoryPath.toString());

                    // create a new folder if needed
                    File outputFolder = new File(directoryPath);
                    if (!outputFolder.exists()) {
                        outputFolder.mkdirs();
                    }

                    //create a new file
                    File file = new File(directoryPath, fileName);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // download the file; a failed request still counts down, or the wait below
                    // never ends
                    try {
                        HttpRequest request = HttpRequest.get(tileUrl).receive(file);
                        if (request.code() != HttpURLConnection.HTTP_OK) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        file.delete();
                    }
                    Log.i("maputil", TAG);
                    counter.decrementAndGet();
                }

            });
        }

        // Re-reads the counter with no pause, updating the dialog on each pass; with an empty list
        // the loop is skipped and the dialog is dismissed at once.
        while (counter.get() != 0) {

            progressDialog.setProgress(progressCounter - counter.get());
            Log.i("maput", "c: " + counter.get());
            Log.w("DevTrace", "c: " + counter.get());

        }

        if (counter.get() == 0) {
            progressDialog.dismiss();
            Log.w("DevTrace", "dismiss na koniec");
        }
    }

}
