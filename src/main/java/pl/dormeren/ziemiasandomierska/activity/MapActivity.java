/*
 * Opens a map for either one object or one category, chosen from the intent extras. ARG_OBJECT_ID
 * wins when both are present. MapFragment.newInstance gets the id with false for an object or true
 * for a category. With neither extra nothing is added, and the container stays empty.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.MapFragment;

public class MapActivity extends BaseSlidingSherlockFragmentActivity {

	public static final String ARG_OBJECT_ID = "object_id";
	public static final String ARG_CATEGORY_ID = "category_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		disableSlidingMenuDragging();

		if (savedInstanceState == null) {
			if (getIntent().hasExtra(ARG_OBJECT_ID)) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, MapFragment.newInstance(getIntent().getLongExtra(ARG_OBJECT_ID, 0), false)).commit();
			} else if (getIntent().hasExtra(ARG_CATEGORY_ID)) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, MapFragment.newInstance(getIntent().getLongExtra(ARG_CATEGORY_ID, 0), true)).commit();
			}
		}
	}
}
