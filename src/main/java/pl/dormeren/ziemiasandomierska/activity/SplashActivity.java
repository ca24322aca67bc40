/*
 * Entry screen that decides whether local content must be built before the app goes on to
 * IntroActivity. If SharedPreferencesUtils.wasFirstRun is true and the stored version code equals
 * the installed one, it waits one second and opens the intro. Otherwise it starts UpdateTask with
 * every content kind listed in onDatabaseCreateOrUpdate. The installed version code is then stored
 * for the next launch. The nested UpdateAsyncTask reads table definitions from the database.json
 * asset and creates or updates the tables through DatabaseHelper.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.models.Update;
import pl.norririo.library.utils.SharedPreferencesUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.UpdateTask;

public class SplashActivity extends BaseSherlockFragmentActivity {

	private static final long SPLASH_DURATION = 1000;
	private UpdateTask updateTask;
	private Handler mHandler = new Handler();
	private List<UpdateTask.UpdateWith> updateWithList = new ArrayList<UpdateTask.UpdateWith>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// This is -1 when the package info cannot be read.
		int currentVersionCode = getCurrentVersionCode();
		int versionCode = SharedPreferencesUtils.getApplicationVersionCode(this);
		boolean wasFirstRun = SharedPreferencesUtils.wasFirstRun(this);

		// A changed version code counts like a fresh start. Example: stored 3 and installed 4 take
		// the update path even after the first run.
		if (wasFirstRun && currentVersionCode == versionCode) {
			startIntroActivity(SPLASH_DURATION);
		} else {
			onDatabaseCreateOrUpdate(wasFirstRun);
		}

		// Saved after the branch, so the comparison above always sees the code stored at the
		// previous launch.
		SharedPreferencesUtils.setApplicationVersionCode(this, currentVersionCode);
	}

	private class UpdateAsyncTask extends AsyncTask<Boolean, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// true creates every table and false updates them.
			boolean create = params[0];
			List<Update> updateList = null;
			try {
				updateList = getUpdateJson();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the asset is missing or cannot be parsed, the list stays null and the tables are
			// left as they are, but the intro still opens.
			if (updateList != null) {
				databaseCreateOrUpdate(create, updateList);
			}
			startIntroActivity(0);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			startIntroActivity(0);
		}

		private void databaseCreateOrUpdate(boolean create, List<Update> updateList) {
			for (Update update : updateList) {
				if (create) {
					DatabaseHelper.createTable(SplashActivity.this, update.table, update.structure, update.data);
				} else {
					DatabaseHelper.updateTable(SplashActivity.this, update.table, update.structure, update.data);
				}
				// Requests a garbage collection after each table is written.
				System.gc();
			}
		}

		private List<Update> getUpdateJson() throws Exception {
			InputStream updateInputStream = getAssets().open("database.json");
			ObjectMapper objectMapper = new ObjectMapper();
			// The anonymous TypeReference subclass keeps the generic type, so Jackson builds
			// Update objects rather than maps.
			List<Update> updateList = objectMapper.readValue(updateInputStream, new TypeReference<ArrayList<Update>>() {
			});
			updateInputStream.close();
			return updateList;
		}
	}

	private int getCurrentVersionCode() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (packageInfo != null) ? packageInfo.versionCode : -1;
	}

	private void onDatabaseCreateOrUpdate(boolean create) {
		updateWithList.add(UpdateTask.UpdateWith.MARKERS);
		updateWithList.add(UpdateTask.UpdateWith.DATA);
		updateWithList.add(UpdateTask.UpdateWith.PAGES);
		updateWithList.add(UpdateTask.UpdateWith.TRIPS);
		updateWithList.add(UpdateTask.UpdateWith.FILTERS);
		updateWithList.add(UpdateTask.UpdateWith.SOUNDS);
		updateWithList.add(UpdateTask.UpdateWith.MAPS);
		updateWithList.add(UpdateTask.UpdateWith.PHOTOS);

		// UpdateTask receives the session from getDaoSession and the eight content kinds added
		// above.
		updateTask = new UpdateTask(this, getDaoSession(), updateWithList);
		updateTask.execute();
	}

	private void startIntroActivity(long delay) {
		// Posted to a handler created on the main thread, so the intro starts on the UI thread
		// even when this is called from doInBackground. finish then closes the splash screen, so
		// Back does not return to it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, IntroActivity.class));
				finish();
			}
		}, delay);
	}
}
