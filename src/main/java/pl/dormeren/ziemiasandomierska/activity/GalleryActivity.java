/*
 * Shows the gallery of one object. The id from ARG_OBJECT_ID goes to a new GalleryFragment, which
 * is added only on first creation, and dragging of the sliding menu is turned off.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.GalleryFragment;

public class GalleryActivity extends BaseSlidingSherlockFragmentActivity {

	public static final String ARG_OBJECT_ID = "object_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		disableSlidingMenuDragging();

		if (savedInstanceState == null) {
			// An intent without the extra gives the id 0.
			final long placeId = getIntent().getLongExtra(ARG_OBJECT_ID, 0);
			final GalleryFragment fragment = GalleryFragment.newInstance(placeId);
			getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, fragment).commit();
		}
	}
}
