/*
 * Keeps the application context and lazily opens one shared DAO session on the "dormeren"
 * database. The context is stored in onCreate, and getDormerenDaoSession opens the database on
 * first use, so it depends on onCreate having run.
 */
package pl.norririo.library;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;

public class DormerenBaseApplication extends Application {

	public static final String TAG = DormerenBaseApplication.class.getSimpleName();
	private static Context context;
	// database
	private static DaoMaster.DevOpenHelper dormerenHelper = null;
	private static SQLiteDatabase dormerenDatabase = null;
	private static DaoMaster dormerenDaoMaster = null;
	private static DaoSession dormerenDaoSession = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	private static void initDormerenDatabase() {
		try {
			dormerenHelper = new DaoMaster.DevOpenHelper(context, "dormeren", null);
			dormerenDatabase = dormerenHelper.getWritableDatabase();
			dormerenDaoMaster = new DaoMaster(dormerenDatabase);
			dormerenDaoSession = dormerenDaoMaster.newSession();
		} catch (Exception e) {
			// A failure is only printed and leaves dormerenDaoSession null, so the next
			// getDormerenDaoSession call tries the whole setup again.
			e.printStackTrace();
		}
	}

	public static DaoSession getDormerenDaoSession() {
		if (dormerenDaoSession == null) {
			initDormerenDatabase();
		}
		return dormerenDaoSession;
	}

}
