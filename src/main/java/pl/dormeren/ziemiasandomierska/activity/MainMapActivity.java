/*
 * Hosts the main map in a single-pane container, with dragging of the sliding menu turned off. The
 * map fragment is added only when there is no saved state.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.MainMapFragment;

public class MainMapActivity extends BaseSlidingSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		disableSlidingMenuDragging();

		// After recreation the fragment manager restores the map fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, MainMapFragment.newInstance()).commit();
		}

	}
}
