/*
 * Shows the home screen by placing a single IntroFragment into the one-pane container layout.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.IntroFragment;

/**
 * The home screen, opened by the splash screen and after an update.
 */
public class IntroActivity extends BaseSlidingSherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and replacing it again would throw the restored one away.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, IntroFragment.newInstance())
				.commit();
		}
	}
}
