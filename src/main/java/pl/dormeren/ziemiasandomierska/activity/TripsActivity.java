/*
 * Opens the trip list by placing a list fragment, built with argument 0, in the single-pane
 * container on first creation only.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.TripListFragment;

public class TripsActivity extends BaseSlidingSherlockFragmentActivity {
    public final static String TAG = TripsActivity.class.getSimpleName();

    public static final int FLIP_INTERVAL = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_single_pane);

        // On recreation the fragment manager restores the earlier fragment from saved state, so no
        // new one is made.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TripListFragment.newInstance(0)).commit();
        }
    }
}
