/*
 * Shows the map of one trip: on first creation it reads the trip id from the launching intent (0
 * when the extra is missing) and adds a map fragment for it to the single-pane container.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.TripDetailFragment;
import pl.dormeren.ziemiasandomierska.fragment.TripMapFragment;

public class TripMapActivity extends BaseSlidingSherlockFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_single_pane);
        // Must follow setContentView, which builds the sliding menu; called earlier it finds no
        // menu and does nothing.
        disableSlidingMenuDragging();
        if (savedInstanceState == null) {
            long id = getIntent().getLongExtra("trip_id", 0);
            Log.e("TripMapActivity", "id===" + id);
            TripDetailFragment.newInstance(id);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, TripMapFragment.newInstance(id, false));
            ft.commit();
        }
    }
}
