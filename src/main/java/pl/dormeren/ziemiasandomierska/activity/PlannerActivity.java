/*
 * Hosts the planner in a single-pane container; PlannerFragment is put in place only on first
 * creation.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.PlannerFragment;

public class PlannerActivity extends BaseSlidingSherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, PlannerFragment.newInstance())
					.commit();
		}
	}
}
