/*
 * Hosts the event list in a single-pane layout. EventListFragment is put into the container only
 * on first creation; after recreation the fragment manager restores it.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.EventListFragment;

public class EventsActivity extends BaseSlidingSherlockFragmentActivity {

	@SuppressWarnings("UnusedDeclaration")
	public static final String TAG = EventsActivity.class.getSimpleName();
	/**
	 * 5000 milliseconds, that is five seconds.
	 */
	public static final int FLIP_INTERVAL = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, EventListFragment.newInstance())
				.commit();
		}
	}
}
