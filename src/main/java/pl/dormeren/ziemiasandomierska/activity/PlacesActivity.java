/*
 * Shows the place categories by putting a CategoryListFragment, built for the object item type,
 * into the single-pane container.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.CategoryListFragment;
import pl.norririo.library.models.Item;

/**
 * The place categories; a category opens its places.
 */
public class PlacesActivity extends BaseSlidingSherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_single_pane);

		// Skipped after recreation, because the fragment manager then brings back the fragment it
		// had and a new replace would discard that restored fragment and its state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, CategoryListFragment.newInstance(Item.TYPE.OBJECT.getType()))
				.commit();
		}
	}
}
