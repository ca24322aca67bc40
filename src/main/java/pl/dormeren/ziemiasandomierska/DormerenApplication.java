/*
 * Does the process-wide setup once, when the app starts. It sets the default font and keeps the
 * application context in a static field. It points the shared web constants at the server, starts
 * the image loader with two threads, and limits the languages to Polish. Last, it opens the local
 * database. The helper, database, DAO master and session live in static fields, so any class
 * reaches them through getDormerenDaoSession. getContext returns null until onCreate has run.
 */
package pl.dormeren.ziemiasandomierska;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.utils.FontUtils;
import pl.norririo.library.utils.LangUtils;

public class DormerenApplication extends Application {

	public static final long EVENTS_ID = 130;
	public static final long TOUR_ID = 132;
	public static final long ABOUT_ID = 180;

	/**
	 * Covers latitudes 50.3116 to 51.0863 and longitudes 20.6035 to 22.7596, given in osmdroid's
	 * north, east, south, west argument order. The field is public and not final, so any class can
	 * replace it.
	 */
	public static BoundingBoxE6 ZIEMIA_SANDOMIERSKA_BOUNDING_BOX = new BoundingBoxE6(51.0863, 22.7596, 50.3116, 20.6035);

	private static Context context;

	private static DaoMaster.DevOpenHelper dormerenHelper = null;
	private static SQLiteDatabase dormerenDatabase = null;
	private static DaoMaster dormerenDaoMaster = null;
	private static DaoSession dormerenDaoSession = null;

	public void onCreate() {
		super.onCreate();

		// Set default fonts
		FontUtils.setDefaultFonts(this, "Ubuntu-Medium.ttf");

		// Set application context
		context = this.getApplicationContext();

		// Set Server url
		WebConstants.SERVER_URL = "http://app-data.example/";

		// Create global configuration and initialize ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.writeDebugLogs()
				.threadPoolSize(2)
				.build();
		L.disableLogging();
		ImageLoader.getInstance().init(config);

		// Set available languages
		List<LangUtils.LANG> availableLanguages = new ArrayList<LangUtils.LANG>();
		availableLanguages.add(LangUtils.LANG.POLISH);
		LangUtils.setAvailableLanguages(availableLanguages);

		// Set default language
		LangUtils.setDefaultLanguage(LangUtils.LANG.POLISH);

		// Must stay after the context assignment, because the database helper is built from
		// getContext(); called earlier, the helper would be given null.
		init();
	}

	public static Context getContext() {
		return context;
	}

	private void init() {
		initDormerenDatabase();
	}

	/**
	 * Failures are only printed. The DAO fields then stay null, or partly set, and
	 * getDormerenDaoSession tries again.
	 */
	private static void initDormerenDatabase() {
		try {
			// The database file is named "dormeren". The four fields are set one after another, so
			// an exception part way leaves the later ones null.
			dormerenHelper = new DaoMaster.DevOpenHelper(getContext(), "dormeren", null);
			dormerenDatabase = dormerenHelper.getWritableDatabase();
			dormerenDaoMaster = new DaoMaster(dormerenDatabase);
			dormerenDaoSession = dormerenDaoMaster.newSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static DaoSession getDormerenDaoSession() {
		// A null session means the first open failed; each call then repeats the whole open until
		// one attempt sets the session.
		if (dormerenDaoSession == null) {
			initDormerenDatabase();
		}
		return dormerenDaoSession;
	}
}
