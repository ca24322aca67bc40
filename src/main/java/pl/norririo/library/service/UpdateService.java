/*
 * Background worker that refreshes local database tables from a downloaded JSON document on the
 * IntentService worker thread. onHandleIntent turns intent extras into a list of UpdateWith kinds,
 * may post an in-progress notification, and calls onUpdate. onUpdate runs updateDatabase for
 * DATA_BASE and then posts a finished notification. updateDatabase saves update.json into the app
 * files directory, parses it with Jackson into UpdateJson entries and hands each one to
 * DatabaseHelper.updateTable. Both notifications come from one cached builder and share
 * NOTIFICATION_ID, so the finished one replaces the progress one in place.
 */
package pl.norririo.library.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.norririo.library.R;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
@SuppressWarnings("all")
public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";

    /**
     * Created lazily by getNotificationBuilder and reused for every notification this service
     * posts, so settings from an earlier notification carry over unless they are overwritten.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * One id for every notify call, so each new notification replaces the one shown before.
     */
    private static final int NOTIFICATION_ID = 1;
    public static final String UPDATE_WITH_PROGRESS_NOTIFICATION = "UpdateWithProgressNotification";
    /**
     * Only the presence of this extra and of UPDATE_WITH_TRIPS is checked; their values are
     * ignored, so even a false value requests the update.
     */
    public static final String UPDATE_WITH_DATABASE = "UpdateWithDatabase";
    public static final String UPDATE_WITH_TRIPS = "UpdateWithTrips";

    /**
     * onHandleIntent only ever adds DATA_BASE and TRIPS, and in onUpdate only DATA_BASE leads to a
     * download.
     */
    public static enum UpdateWith {
        DATA_BASE, TRIPS, PHOTOS, OLD_PHOTOS, FILTERS, CATEGORIES, PAGES, SOUNDS, PUBLIC_TRANSPORT, MAPS
    }

    /**
     * Jackson fills these public fields from each array element; absent keys keep the initial
     * empty lists, so structure and data are not null. All three values go unchanged to
     * DatabaseHelper.updateTable.
     */
    public static class UpdateJson {
        public String table;
        public List<String> structure = new ArrayList<String>();
        public List<List<String>> data = new ArrayList<List<String>>();
    }

    private String api_url;

    /**
     * The name given to super names the IntentService worker thread, which handles intents one at
     * a time.
     */
    public UpdateService() {
        super("UpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean withProgressNotification = false;
        if (intent.hasExtra(UPDATE_WITH_PROGRESS_NOTIFICATION)) {
            // The boolean value matters here, unlike the two update extras below.
            withProgressNotification = intent.getBooleanExtra(UPDATE_WITH_PROGRESS_NOTIFICATION, false);
        }
        List<UpdateWith> updateWithList = new ArrayList<UpdateWith>();
        if (intent.hasExtra(UPDATE_WITH_DATABASE)) {
            updateWithList.add(UpdateWith.DATA_BASE);
        }
        if (intent.hasExtra(UPDATE_WITH_TRIPS)) {
            updateWithList.add(UpdateWith.TRIPS);
        }
        // With no update kinds requested, no notification is posted and only onUpdateFailed runs.
        if (updateWithList.size() > 0) {
            if (withProgressNotification) {
                // Posted before the work starts, so the bar is visible while updateDatabase blocks
                // this thread.
                showNotification(buildUpdatingNotification(getNotificationBuilder()));
            }
            onUpdate(updateWithList);
        } else {
            onUpdateFailed();
        }
    }

    /**
     * Runs synchronously on the worker thread. Kinds are handled in list order. The first
     * exception from updateDatabase calls onUpdateFailed and returns, so the finished notification
     * is skipped and an earlier in-progress notification stays as it was. Kinds with no branch
     * pass through without work.
     */
    public void onUpdate(List<UpdateWith> updateWithList) {
        for (UpdateWith updateWith : updateWithList) {
            if (updateWith == UpdateWith.CATEGORIES) {
            }
            if (updateWith == UpdateWith.DATA_BASE) {
                try {
                    updateDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                    onUpdateFailed();
                    return;
                }
            }
        }
        int i = 0, max = Integer.MAX_VALUE;
        for (i = 0; i == max; i++) {
            NotificationCompat.Builder builder = getNotificationBuilder().setProgress(max, i, false);
            getNotificationManager().notify(NOTIFICATION_ID, builder.build());
        }
        // Reached only if every requested kind finished without throwing.
        onUpdateFinished();
    }

    public void onUpdateFinished() {
        Log.d(TAG, "onUpdateFinished");
        showNotification(buildUpdateFinishedNotification(getNotificationBuilder()));
    }

    /**
     * Only logs; the notification is not touched.
     */
    public void onUpdateFailed() {
        Log.d(TAG, "onUpdateFailed");
    }

    /**
     * Because force_download is false, an update.json left from an earlier run is parsed again
     * instead of being downloaded. The file is deleted only after a successful parse, so a parse
     * failure leaves it in place for the next call. Any exception from parsing or a table update
     * propagates to onUpdate, which reports failure.
     */
    public void updateDatabase() throws Exception {
        File updateJsonFile = FileDownloader.download(WebUtils.getUpdateUrl(), FileUtils.getFilesDir(getApplicationContext()) + "/update.json", false);
        ObjectMapper mapper = new ObjectMapper();
        // The anonymous TypeReference keeps the generic element type, so Jackson builds UpdateJson
        // objects rather than maps.
        final List<UpdateJson> updateJson = mapper.readValue(updateJsonFile, new TypeReference<ArrayList<UpdateJson>>() {
        });
        updateJsonFile.delete();
        Iterator<UpdateJson> updateJsonIterator = updateJson.iterator();
        UpdateJson update;
        // Tables are applied one at a time in file order; if one throws, the loop stops and later
        // entries are not applied.
        while (updateJsonIterator.hasNext()) {
            update = updateJsonIterator.next();
            DatabaseHelper.updateTable(getApplicationContext(), update.table, update.structure, update.data);
        }
        updateJson.clear();
    }

    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    private void showNotification(Notification notification) {
        Log.d(TAG, "showNotification " + notification.toString());
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    /**
     * setProgress(100, 1, false) shows a determinate bar one hundredth full, e.g. a fixed 1% while
     * the update runs.
     */
    private Notification buildUpdatingNotification(NotificationCompat.Builder builder) {
        Log.d(TAG, "buildUpdatingNotification");
        builder.setContentTitle(getString(R.string.update_title))
                .setContentText(getString(R.string.in_progress))
                .setProgress(100, 1, false);
        return builder.build();
    }

    /**
     * The InboxStyle sets the expanded title and a single line of text; the collapsed view uses
     * the content title set on the builder.
     */
    private Notification buildUpdateFinishedNotification(NotificationCompat.Builder builder) {
        Log.d(TAG, "buildUpdatingNotification");
        NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
        inBoxStyle.setBigContentTitle(getString(R.string.update_title));
        inBoxStyle.addLine("Updated success");
        // The cached builder may still carry the "in progress" text and bar.
        builder.setContentTitle(getString(R.string.update_title)).setContentText(null).setProgress(0, 0, false);
        builder.setStyle(inBoxStyle);
        return builder.build();
    }

    /**
     * The small icon is set once, when the builder is first created, and is shared by both
     * notifications.
     */
    private NotificationCompat.Builder getNotificationBuilder() {
        Log.d(TAG, "getNotificationBuilder");
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(android.R.drawable.stat_sys_download_done);
        }
        return mBuilder;
    }

}
