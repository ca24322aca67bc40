/*
 * Gives every activity one shared way to reach the application-wide database session, so fragments
 * can cast their host to this type and load entities through it.
 */
package pl.dormeren.ziemiasandomierska.activity.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.dormeren.ziemiasandomierska.DormerenApplication;
import pl.norririo.library.models.DaoSession;

/**
 * The root of every activity: an ActionBarSherlock activity that hands its screens the
 * application's database session.
 */
public class BaseSherlockFragmentActivity extends SherlockFragmentActivity {

    /**
     * May be null when the database could not be opened.
     */
    public DaoSession getDaoSession() {
        // Nothing is cached here; each call asks the application again.
        return DormerenApplication.getDormerenDaoSession();
    }
}
