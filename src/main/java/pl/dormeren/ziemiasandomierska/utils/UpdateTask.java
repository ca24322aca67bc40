/*
 * Runs a content update on a background thread: it can first rewrite database tables from a
 * downloaded JSON update, then fetch the assets picked by the UpdateWith list, such as GPX tracks,
 * photos, category images, page images, sounds, map tiles and markers. The constructor builds two
 * dialogs: a circular one for the database step and a progress-bar one for asset downloads. The
 * steps drive the progress-bar dialog through setMax, changeProgressMessage and changeProgress,
 * which post their text changes to the UI thread. A cancel button, a failed database or sound
 * step, or an image failure while offline cancels the task, which leads to onCancelled. A normal
 * finish stores the update time in onPostExecute and, unless an error was flagged, restarts the
 * app at IntroActivity.
 */
package pl.dormeren.ziemiasandomierska.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pl.norririo.library.api.WebConstants.PHOTO_SIZE;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.models.Multimedia.TYPE;
import pl.norririo.library.models.MultimediaDao;
import pl.norririo.library.models.Page;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.Update;
import pl.norririo.library.models.map.MapBoundingBox;
import pl.norririo.library.utils.FakeImageSimpleImageLoadingListener;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.MapUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.IntroActivity;
import pl.dormeren.ziemiasandomierska.activity.SplashActivity;

import static pl.dormeren.ziemiasandomierska.DormerenApplication.ZIEMIA_SANDOMIERSKA_BOUNDING_BOX;

/**
 * AsyncTask with no params, progress type or result; progress is written straight into the dialog
 * views instead of going through publishProgress.
 */
public class UpdateTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = UpdateTask.class.getSimpleName();

    private Activity activity;
    private DaoSession daoSession;
    /**
     * Stored without copying, so removing DATA in doInBackground also changes the caller's list;
     * the order of its entries sets the order of the download steps.
     */
    private final List<UpdateWith> updateWithList;

    private Dialog databaseUpdateProgressDialog;
    private Dialog downloadProgressDialog;

    /**
     * Set when the database step fails, when a sound download fails to connect, or when an image
     * load fails while offline; it makes onCancelled show a toast and keeps onPostExecute from
     * restarting the app.
     */
    private boolean error = false;
    /**
     * Volatile because the UI thread writes it in onCancelled and the background thread reads it.
     * AsyncTask calls onCancelled only after doInBackground returns, so while the work runs, a
     * cancel shows up through isCancelled() and not through this flag.
     */
    private volatile boolean running = true;

    /**
     * Holds the downloaded update JSON until it has been applied; it is deleted and cleared only
     * on success.
     */
    private File updateJsonFile;

    /**
     * Goes up when a category image load starts and down when it ends, so it holds the number of
     * filter loads still in flight; the loader callbacks change it on the UI thread.
     */
    private int count;

    /**
     * Set to the wall-clock time when the database step starts.
     */
    private long time;

    /**
     * Builds both dialogs, and both cancel buttons share one listener that cancels the task. Only
     * the database dialog is shown here, when DATA is requested. The progress-bar dialog is shown
     * later from doInBackground when asset downloads remain.
     */
    public UpdateTask(Activity activity, DaoSession daoSession, List<UpdateWith> updateWith) {
        this.activity = activity;
        this.daoSession = daoSession;
        this.updateWithList = updateWith;

        // Cancels with interrupt; shared by the cancel buttons of both dialogs.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(true);
            }
        };

        databaseUpdateProgressDialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Android requires requestFeature before setContentView, so this order must be kept.
        databaseUpdateProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        databaseUpdateProgressDialog.setContentView(R.layout.dialog_update_circle);
        databaseUpdateProgressDialog.findViewById(R.id.update_dialog_fragment_cancel_button).setOnClickListener(clickListener);
        // Copies the window's current attributes and changes only the width, so the dialog spans
        // the screen and keeps its other settings.
        LayoutParams databaseUpdateProgressDialogLayoutParams = new LayoutParams();
        databaseUpdateProgressDialogLayoutParams.copyFrom(databaseUpdateProgressDialog.getWindow().getAttributes());
        databaseUpdateProgressDialogLayoutParams.width = LayoutParams.MATCH_PARENT;
        databaseUpdateProgressDialog.getWindow().setAttributes(databaseUpdateProgressDialogLayoutParams);
        // Touching outside does not close it, so the cancel button is the only way out.
        databaseUpdateProgressDialog.setCanceledOnTouchOutside(false);
        // Only the database step dismisses it, so it is shown only when that step runs.
        if (updateWith.contains(UpdateWith.DATA)) {
            databaseUpdateProgressDialog.show();
        }

        // Built now but shown only from doInBackground, and only if asset steps remain after the
        // database step.
        downloadProgressDialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
        downloadProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        downloadProgressDialog.setContentView(R.layout.dialog_update_bar);
        downloadProgressDialog.findViewById(R.id.update_dialog_fragment_cancel_button).setOnClickListener(clickListener);
        LayoutParams downloadProgressDialogLayoutParams = new LayoutParams();
        downloadProgressDialogLayoutParams.copyFrom(downloadProgressDialog.getWindow().getAttributes());
        downloadProgressDialogLayoutParams.width = LayoutParams.MATCH_PARENT;
        downloadProgressDialog.getWindow().setAttributes(downloadProgressDialogLayoutParams);
        downloadProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The body sets running to false at its end, so it runs at most once; the loop form only
        // adds the entry check.
        while (running) {
            if (updateWithList.contains(UpdateWith.DATA)) {
                try {
                    // Any exception, including the bare IOException that updateDatabase throws,
                    // flags an error and posts a cancel. The running checks below still pass after
                    // that, and only the isCancelled check at the end of each step stops the rest
                    // once the cancel has been processed.
                    updateDatabase();
                } catch (Exception e) {
                    error = true;
                    cancelTaskOnUiThread(activity, true);
                }
                // DATA is removed whether it worked or not, so the list then holds only asset
                // steps; its size decides if the download dialog appears.
                updateWithList.remove(UpdateWith.DATA);
            }
            if (running && updateWithList.size() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips show() when the activity is finishing, because its window may
                        // already be gone.
                        if (!activity.isFinishing()) {
                            downloadProgressDialog.show();
                        }
                    }
                });
            }
            // Steps run in list order, and every one but MARKERS blocks until its downloads are
            // done or, for image steps, until it is cancelled.
            for (UpdateWith update : updateWithList) {
                if (running) {
                    if (update == UpdateWith.TRIPS) {
                        downloadTrips();
                    } else if (update == UpdateWith.PHOTOS) {
                        downloadPhotos(false);
                    } else if (update == UpdateWith.BIGPHOTOS) {
                        downloadPhotos(true);
                    } else if (update == UpdateWith.FILTERS) {
                        downloadFilters();
                    } else if (update == UpdateWith.PAGES) {
                        downloadPages();
                    } else if (update == UpdateWith.SOUNDS) {
                        // A ConnectException from sounds ends the task with an error; IOException
                        // from markers, below, is only logged and the loop moves on.
                        try {
                            downloadSounds();
                        } catch (ConnectException e) {
                            error = true;
                            cancelTaskOnUiThread(activity, true);
                        }
                    } else if (update == UpdateWith.MAPS) {
                        downloadMaps();
                    } else if (update == UpdateWith.MARKERS) {
                        try {
                            downloadMarkers();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                }

                // Checked after each step so a cancel between steps stops the rest of the list.
                if (isCancelled() || !running) {
                    break;
                }
            }
            running = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // AsyncTask skips onPostExecute for a cancelled task, so the time is saved only on a
        // normal finish; downloadTrips and downloadFilters compare modification dates against it
        // on the next run.
        SharedPreferencesUtils.setLastUpdate(activity);

        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
        }
        if (!error) {
            Intent startIntent = new Intent(activity, IntroActivity.class);
            // CLEAR_TOP together with NEW_TASK starts IntroActivity on top of a cleared stack, and
            // then the current activity is finished.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(startIntent);
            activity.finish();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Clears running, though the background work has already returned by the time this runs.
        cancelTask(true);

        // An exception from dismiss is swallowed so the toast and the splash handling below still
        // run.
        try {
            if (databaseUpdateProgressDialog != null) {
                databaseUpdateProgressDialog.dismiss();
            }
            if (downloadProgressDialog != null) {
                downloadProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        if (error) {
            Toast.makeText(activity, activity.getString(R.string.update_error), Toast.LENGTH_SHORT).show();
        }

        // From the splash screen, a cancelled update marks the first run as done and closes the
        // splash instead of going on to IntroActivity.
        if (activity instanceof SplashActivity) {
            SharedPreferencesUtils.setWasFirstRun(activity, false);
            activity.finish();
        }
    }

    private void updateDatabase() throws IOException {
        time = System.currentTimeMillis();
        // The update file is written into the app's files directory as update.json and then parsed
        // as a list of Update entries.
        updateJsonFile = FileDownloader.download(WebUtils.getUpdateUrl(), FileUtils.getFilesDir(activity) + "/update.json", false);
        ObjectMapper mapper = new ObjectMapper();

        try {
            List<Update> updateJson = mapper.readValue(updateJsonFile, new TypeReference<ArrayList<Update>>() {
            });

            changeProgressMessage(activity.getString(R.string.updating_db));
            // Tables are updated one by one, in the order the JSON lists them.
            for (Update update : updateJson) {
                DatabaseHelper.updateTable(activity, update.table, update.structure, update.data);
            }

            // The circular dialog closes only after every table is written; on failure it stays
            // open until onCancelled dismisses it.
            if (databaseUpdateProgressDialog != null) {
                databaseUpdateProgressDialog.dismiss();
            }

            // The file is deleted only here, so after a failure it stays on disk.
            updateJsonFile.delete();
            updateJsonFile = null;

            updateJson.clear();

        } catch (Exception e) {
            // Parse and table errors are both rethrown as a plain IOException, with the cause only
            // printed.
            e.printStackTrace();
            throw new IOException();
        }
    }

    private void downloadTrips() {
        List<Trip> trips = getDaoSession().getTripDao().loadAll();
        Iterator<Trip> tripIterator = trips.iterator();

        setMax(trips.size());
        changeProgressMessage(activity.getString(R.string.updating_trips));

        // Counts finished trips: each skipped trip and each thumbnail callback adds one. With 3
        // trips and 1 skipped, it reaches 1 at once, then 3 after two callbacks, and the wait loop
        // at the end ends.
        final AtomicInteger photoCounter = new AtomicInteger(0);

        int counter = 0;
        while (tripIterator.hasNext()) {
            final Trip trip = tripIterator.next();

            // Shows the loop index before the trip is handled; the thumbnail callbacks also write
            // photoCounter to the same bar, so the shown value can switch between the two counts.
            changeProgress(counter);

            if (trip != null && trip.getItemId() != 0) {
                File file = new File(FileUtils.getGpxPath(activity, (int) trip.getItemId()));

                // Skip trips whose GPX file is already present and not modified since the last update
                if (file.exists() && trip.getItem().getParsedDateModify().getTime() <= SharedPreferencesUtils.getLastUpdate(activity)) {
                    photoCounter.incrementAndGet();
                    continue;
                }

                File gpxFile = FileDownloader.download(WebUtils.getGPXUrl((int) trip.getItemId()), FileUtils.getGpxPath(activity, (int) trip.getItemId()), true);

                // New trackpoint ids start after the largest stored id, so other trips' points
                // are never overwritten.
                Trackpoint lastTrackpoint = getDaoSession().getTrackpointDao().queryBuilder().orderDesc(TrackpointDao.Properties.Id).limit(1).unique();
                // With the largest stored id 41, the new points get ids from 42; with an empty
                // table they start at 0.
                long startId = lastTrackpoint != null ? lastTrackpoint.getId() + 1 : 0;
                Trackpoint[] trackPoints = GpxParser.parseGpx(gpxFile, trip.getItemId(), startId);

                // Old points of the trip are deleted only when parsing returned points, so a
                // failed parse keeps the old track.
                if (trackPoints != null) {
                    List<Trackpoint> trackpointsToDelete = getDaoSession().getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(trip.getItemId())).list();
                    if (trackpointsToDelete != null) {
                        getDaoSession().getTrackpointDao().deleteInTx(trackpointsToDelete);
                    }

                    getDaoSession().getTrackpointDao().insertOrReplaceInTx(trackPoints);
                }
            }

            counter++;

            // Each trip that is not skipped, including one with item id 0, also posts a thumbnail
            // load; the zero-size ImageView is never added to a layout and serves only as the load
            // target.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ImageSize targetImageSize = new ImageSize(0, 0);

                    ImageView fakeImage = new ImageView(activity);
                    fakeImage.setLayoutParams(new ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
                    fakeImage.setScaleType(ScaleType.CENTER_CROP);

                    // Trip thumbnails are asked for at the largest screen size.
                    ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams(trip.getItem().getThumb().getId(), ScreenUtils.getMaxScreenSize(activity)),
                            fakeImage, ImageLoaderOptions.UPDATE, new FakeImageSimpleImageLoadingListener(fakeImage) {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load still counts as done so the wait can end; if the
                            // device is offline, it also cancels the task and flags an error.
                            photoCounter.incrementAndGet();
                            changeProgress(photoCounter.get());
                            if (!NetworkUtils.isConnected(activity)) {
                                UpdateTask.this.cancel(true);
                                error = true;
                            }
                        }

                        @Override
                        public void onLoadingComplete(String objectTag, View view, Bitmap loadedImage) {
                            photoCounter.incrementAndGet();
                            changeProgress(photoCounter.get());
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            photoCounter.incrementAndGet();
                            changeProgress(photoCounter.get());
                        }
                    });
                }
            });
        }
        // Spins until every trip is counted or the task is cancelled.
        while (photoCounter.get() < trips.size() && !isCancelled()) {

        }
    }

    private void downloadPhotos(final boolean bigSize) {
        List<Item> items = getDaoSession().getItemDao().loadAll();

        if (!bigSize) {
            changeProgressMessage(activity.getString(R.string.updating_thumb_photos));
        } else {
            changeProgressMessage(activity.getString(R.string.updating_big_photos));
        }

        List<Multimedia> photosList = new ArrayList<Multimedia>();

        // Only IMAGE entries of items that have a thumbnail are collected; items without a
        // thumbnail give no photos.
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.getThumb() != null) {
                List<Multimedia> multimedias = item.getMultimediaList();
                if (multimedias != null) {
                    for (Multimedia m : multimedias) {
                        if (m.getType() == TYPE.IMAGE.getType())
                            photosList.add(m);
                    }
                }
            }
        }

        setMax(photosList.size());

        // Only the loader callbacks add to it, one per photo, whatever the outcome; the wait at
        // the end depends on that.
        final AtomicInteger photoCounter = new AtomicInteger(0);
        for (final Multimedia m : photosList) {
            changeProgress(photoCounter.get());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageSize targetImageSize = new ImageSize(0, 0);
                    ImageView fakeImage = new ImageView(activity);
                    fakeImage.setLayoutParams(new ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
                    fakeImage.setScaleType(ScaleType.CENTER_CROP);

                    // Small photos use the GEO_256 size and big ones the largest screen size; the
                    // callbacks are the same for both.
                    if (!bigSize) {
                        ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) m.getId(), PHOTO_SIZE.GEO_256), fakeImage,
                                ImageLoaderOptions.UPDATE, new FakeImageSimpleImageLoadingListener(fakeImage) {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                        if (!NetworkUtils.isConnected(activity)) {
                                            UpdateTask.this.cancel(true);
                                            error = true;
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                    }
                                }
                        );
                    } else {
                        ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) m.getId(), ScreenUtils.getMaxScreenSize(activity)), fakeImage,
                                ImageLoaderOptions.UPDATE, new FakeImageSimpleImageLoadingListener(fakeImage) {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                        if (!NetworkUtils.isConnected(activity)) {
                                            UpdateTask.this.cancel(true);
                                            error = true;
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        photoCounter.incrementAndGet();
                                        changeProgress(photoCounter.get());
                                    }
                                }
                        );
                    }
                }
            });
        }

        // Spins until every photo has a callback or the task is cancelled.
        while (photoCounter.get() < photosList.size() && !isCancelled()) {

        }
    }

    /**
     * Downloads each OLD_PHOTO entry of items with a thumbnail, at GEO_256 size, into the cache
     * directory as OldPhoto plus its id. The downloads happen one after another on the calling
     * thread.
     */
    private void downloadOldPhotos() {
        List<Item> items = getDaoSession().getItemDao().loadAll();

        changeProgressMessage(activity.getString(R.string.updating_old_photos));

        List<Multimedia> oldPhotosList = new ArrayList<Multimedia>();

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.getThumb() != null) {
                List<Multimedia> multimedias = item.getMultimediaList();
                if (multimedias != null) {
                    for (Multimedia m : multimedias) {
                        if (m.getType() == TYPE.OLD_PHOTO.getType())
                            oldPhotosList.add(m);
                    }
                }
            }
        }

        // Progress shows the count before each download, so it ends at one less than the total.
        setMax(oldPhotosList.size());

        int oldPhotoCounter = 0;
        for (Multimedia m : oldPhotosList) {
            changeProgress(oldPhotoCounter);
            FileDownloader.download(WebUtils.getObjectPhotoWithParams(m.getId(), PHOTO_SIZE.GEO_256), FileUtils.getCacheDir(activity) +
                    "/OldPhoto" + m.getId(), true);
            oldPhotoCounter++;
        }
    }

    private void downloadFilters() {
        List<ItemCategory> filters = getDaoSession().getItemCategoryDao().loadAll();

        setMax(filters.size());

        changeProgressMessage(activity.getString(R.string.updating_filters));
        if (filters != null) {
            int counter = 0;
            for (final ItemCategory filter : filters) {
                changeProgress(counter);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageSize targetImageSize = new ImageSize(0, 0);
                        ImageView fakeImage = new ImageView(activity);
                        fakeImage.setLayoutParams(new ViewGroup.LayoutParams(targetImageSize.getWidth(), targetImageSize.getHeight()));
                        fakeImage.setScaleType(ScaleType.CENTER_CROP);

                        // Uses its own options, which only turn on disc caching, instead of the
                        // shared update options.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisc(true)
                                .build();

                        // A category changed after the last update is removed from the memory and
                        // disc caches, so the load below fetches it again rather than taking the
                        // stale copy.
                        if (filter.getParsedDateModify().getTime() > SharedPreferencesUtils.getLastUpdate(activity)) {
                            MemoryCacheUtil.removeFromCache(WebUtils.getCategoryPhotoWithParams((int) filter.getId(), PHOTO_SIZE.GEO_256), ImageLoader.getInstance().
                                    getMemoryCache());
                            DiscCacheUtil.removeFromCache(WebUtils.getCategoryPhotoWithParams((int) filter.getId(), PHOTO_SIZE.GEO_256), ImageLoader.getInstance().
                                    getDiscCache());
                        }
                        ImageLoader.getInstance().displayImage(WebUtils.getCategoryPhotoWithParams(filter.getId(), PHOTO_SIZE.GEO_256), fakeImage,
                                options, new FakeImageSimpleImageLoadingListener(fakeImage) {

                                    // Unlike the photo steps, this method returns after posting
                                    // every load, so the next step can start while these loads are
                                    // still running.
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        count++;
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        count--;
                                        if (!NetworkUtils.isConnected(activity)) {
                                            UpdateTask.this.cancel(true);
                                            error = true;
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        count--;
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        count--;
                                    }
                                }
                        );
                    }
                });
                counter++;
            }
        }
    }

    private void downloadPages() {
        List<Page> pages = getDaoSession().getPageDao().loadAll();

        setMax(pages.size());

        changeProgressMessage(activity.getString(R.string.updating_pages));
        int counter = 0;
        for (Page page : pages) {
            changeProgress(counter);
            // The images field holds relative paths joined by colons; empty parts, such as from a
            // trailing colon, are skipped.
            String[] imagesArray = page.getImages().split(":");
            for (String image : imagesArray) {
                if (image.compareTo("") != 0) {
                    // The local name is the last path segment: "a/b/x.jpg" is fetched from the
                    // server root plus "/a/b/x.jpg" and saved under "x.jpg". Two paths with the
                    // same file name therefore land on the same local file.
                    String[] img = image.split("/");
                    FileDownloader.download(WebUtils.getServerUrl() + "/" + image, FileUtils.getPagePath(activity, img[img.length - 1]), true);
                }
            }
            counter++;
        }
    }

    private void downloadSounds() throws ConnectException {
        // Only multimedia rows of type SOUND are fetched.
        List<Multimedia> sounds = getDaoSession().getMultimediaDao().queryBuilder().where(MultimediaDao.Properties.Type.eq(TYPE.SOUND.getType())).list();

        // With no sounds nothing is updated, so the dialog keeps the previous step's message and
        // maximum.
        if (sounds.size() > 0) {
            setMax(sounds.size());
            changeProgressMessage(activity.getString(R.string.updating_sounds));
            int counter = 0;
            for (Multimedia sound : sounds) {
                changeProgress(counter);
                FileDownloader.download(WebUtils.getAudioWithParams((int) sound.getId()), FileUtils.getAudioPath(activity, (int) sound.getId()), false);
                counter++;
            }
        }
    }

    private void downloadMaps() {
        List<String> tileUrlsList = MapUtils.getMapTileUrlListFromBoundingBox(new MapBoundingBox(ZIEMIA_SANDOMIERSKA_BOUNDING_BOX, 8, 11),
                MapUtils.TILE_SOURCE.MAPNIK);

        // Progress is reset before the new maximum is set, so the percentage is still computed
        // against the previous step's maximum.
        changeProgress(0);
        setMax(tileUrlsList.size());
        changeProgressMessage(activity.getString(R.string.downloading_map));

        MapDownloader.MapDownloaderListener mapDownloaderListener = new MapDownloader.MapDownloaderListener() {
            @Override
            public void onMapDownloadProgressChanged(int progress, int max) {
                // Shows max minus the reported progress: a report of 30 with max 100 shows 70.
                changeProgress(max - progress);
            }
        };

        MapDownloader mapDownloader = new MapDownloader(mapDownloaderListener, MapUtils.TILE_SOURCE.MAPNIK, tileUrlsList);
        mapDownloader.download();
    }

    private void downloadMarkers() throws IOException {
        List<ItemCategory> itemCategories = getDaoSession().getItemCategoryDao().loadAll();

        int counter = 0;

        for (ItemCategory itemCategory : itemCategories) {
            String url = WebUtils.getCategoryMarker(itemCategory.getId());
            String cacheDirectory = StorageUtils.getCacheDirectory(activity.getApplicationContext()).getPath();
            HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();

            // Reset, maximum and message are set again on every pass. Progress shows the counter
            // before it goes up, so with 4 categories the last shown value is 3/4.
            changeProgress(0);
            setMax(itemCategories.size());
            changeProgressMessage(activity.getString(R.string.downloading_markers));

            // The file is named by hashing the URL with the image loader's hash-code generator,
            // inside the loader's cache directory.
            FileDownloader.downloadPhoto(url, cacheDirectory + "/" + hashCodeFileNameGenerator.generate(url), true);

            changeProgress(counter);
            counter++;
        }
    }

    private DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The bar's maximum is set at once, while the "0%" and "0/max" labels are posted to the UI
     * thread; changeProgress divides by this maximum, so it must be set before the step reports
     * progress.
     */
    private void setMax(int max) {
        ((ProgressBar) downloadProgressDialog.findViewById(R.id.update_dialog_progress)).setMax(max);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) downloadProgressDialog.findViewById(R.id.update_dialog_fragment_percent)).setText("0%");
                ((TextView) downloadProgressDialog.findViewById(R.id.update_dialog_fragment_ratio)).setText("0/" + max);
            }
        });
    }

    private void changeProgress(final int progress) {
        final int max = ((ProgressBar) downloadProgressDialog.findViewById(R.id.update_dialog_progress)).getMax();
        // 3 of 12 gives 25.0, shown as "25%" and "3/12"; 2 of 3 gives 66.67, cut to "66%" by the
        // int cast. With max 0 and progress 0 the value is NaN, and the cast shows "0%".
        final double value = (double) progress / max * 100;
        ((ProgressBar) downloadProgressDialog.findViewById(R.id.update_dialog_progress)).setProgress(progress);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) downloadProgressDialog.findViewById(R.id.update_dialog_fragment_percent)).setText((int) value + "%");
                ((TextView) downloadProgressDialog.findViewById(R.id.update_dialog_fragment_ratio)).setText(progress + "/" + max);
            }
        });
    }

    /**
     * Only the label text is changed, and that on the UI thread; it can be called from the
     * background thread.
     */
    private void changeProgressMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) downloadProgressDialog.findViewById(R.id.update_dialog_fragment_decription)).setText(message);
            }
        });
    }

    /**
     * Posts a toast so it can be shown from the background thread.
     */
    private void showToastOnUiThread(Activity activity, CharSequence text, int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    /**
     * Posts the cancel to the UI thread; the background work goes on until it next checks
     * isCancelled.
     */
    private void cancelTaskOnUiThread(Activity activity, final Boolean force) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateTask.this.cancel(force);
            }
        });
    }

    /**
     * Passing true stops the loops that check running; false would let them go on.
     */
    private void cancelTask(Boolean cancel) {
        this.running = !cancel;
    }

    /**
     * Each constant picks one step in doInBackground. DATA always runs first wherever it sits in
     * the list, and PHOTOS and BIGPHOTOS share downloadPhotos with different sizes.
     */
    public enum UpdateWith {
        TRIPS, PHOTOS, FILTERS, PAGES, MAPS, SOUNDS, DATA, BIGPHOTOS, MARKERS
    }
}
