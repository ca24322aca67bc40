/*
 * Base for the app's Robolectric tests: each test gets a fresh ContentServer serving the files
 * under stubs/server/data, and the helpers drive the main looper, find views and action-bar items,
 * cut the network and fill the database. Background results reach the UI only while the looper is
 * idled, so waiting, leaving a screen and whileLoading all go through waitUntil. The server and
 * the ImageLoader singleton are set up and torn down around every test.
 */
package pl.dormeren.ziemiasandomierska;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.internal.view.menu.MenuView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.osmdroid.http.HttpClientFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.dormeren.ziemiasandomierska.activity.UpdateActivity;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.models.Update;

/**
 * Runs the app under Robolectric with the content-server stand-in as its network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The server and loadContent both read this folder, so content loaded directly comes from the
     * same files the server answers with.
     */
    protected static final File DATA = new File("stubs/server/data");

    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(DATA).start();
        // osmdroid fetches tiles with Apache HttpClient; this one honours the proxy settings too.
        HttpClientFactory.setFactoryInstance(SystemDefaultHttpClient::new);
    }

    @After
    public void stopServer() {
        server.stop();
        // The image loader is a process-wide singleton; destroying it ends this test's work in it
        // and lets the next test configure it again.
        ImageLoader.getInstance().destroy();
    }

    /** Stops the stand-in server and leaves the proxy at its closed port, so every request fails. */
    protected void cutOff() {
        int port = server.getPort();
        server.stop();
        // Nothing listens on the stopped port any longer, so every connection made through this
        // proxy is refused.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each turn advances the looper's clock by 50 ms and sleeps 10 ms of real time so
            // background threads can run in between; the 30 s limit is measured in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so one that becomes true on the last turn still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for this long. */
    protected static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        // millis of 30000 or more ends in the timed-out assertion, because waitUntil gives up
        // after 30 s.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Leaves the screen, once the loads it started have reached the database. */
    protected static void leave(ActivityController<?> screen) {
        pass(300);
        screen.pause().stop().destroy();
    }

    /**
     * Takes the steps while this thread holds the database, so that every background load they
     * start waits at its first query, as a slow load would; then lets the loads run on and fails
     * if one of them, or what it hands to the UI, stops on an exception.
     */
    protected static void whileLoading(Runnable steps) {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Loader threads report to this handler from outside the test thread, which is why the
        // list is copy-on-write.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            SQLiteDatabase database = DormerenApplication.getDormerenDaoSession().getDatabase();
            database.beginTransaction();
            try {
                steps.run();
            } finally {
                // endTransaction without setTransactionSuccessful rolls back, so anything the
                // steps wrote on this thread is discarded; releasing the database is what lets the
                // waiting loads continue.
                database.endTransaction();
            }
            pass(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // A CopyOnWriteArrayList equals an ArrayList with the same elements, so this passes only
        // when nothing was caught, and otherwise prints the throwables.
        Assert.assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /** The action-bar item with this id, as shown in the activity's window. */
    protected static MenuItem actionItem(Activity activity, int id) {
        // Action-bar items are laid out on a later looper turn, so the lookup repeats until the
        // view appears.
        waitUntil(() -> findActionItem(activity.getWindow().getDecorView(), id) != null);
        return findActionItem(activity.getWindow().getDecorView(), id);
    }

    /** Opens the action-bar search and types the text into it. */
    protected static MenuItem search(Activity activity, String text) {
        MenuItem search = actionItem(activity, R.id.menu_search);
        search.expandActionView();
        ((EditText) search.getActionView()).setText(text);
        return search;
    }

    /** The first view of this class below the root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // isShown also checks every ancestor, so no view inside a hidden parent ever matches.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MenuItem findActionItem(View view, int id) {
        // Unlike find, this ignores visibility: any item view in the tree that has the id matches.
        if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == id) {
            return ((MenuView.ItemView) view).getItemData();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuItem item = findActionItem(((ViewGroup) view).getChildAt(i), id);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Runs the update screen's database update, as a user would after the first start. */
    protected static void installContent() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        ((CheckBox) update.findViewById(R.id.database_check_box)).setChecked(true);
        update.findViewById(R.id.update_button).performClick();
        // The update screen finishing is taken to mean the update has completed.
        waitUntil(update::isFinishing);
    }

    /** Fills the tables from the stand-in's update data, as the update's DATA step does. */
    protected static void loadContent() throws Exception {
        List<Update> updates = new ObjectMapper().readValue(new File(DATA, "update/json"), new TypeReference<ArrayList<Update>>() {
        });
        for (Update update : updates) {
            // Tables are filled in file order, with one updateTable call per entry.
            DatabaseHelper.updateTable(RuntimeEnvironment.getApplication(), update.table, update.structure, update.data);
        }
    }
}
