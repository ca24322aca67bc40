/*
 * Shows the intro menu and launches the app's other screens from it. Five buttons (places, map,
 * trips, events, planner) first play a translate animation: onClick stores the pressed view id in
 * mLastPressedButton, and onAnimationEnd reads it back to pick the activity to start. Update and
 * info skip the animation and start their activity at once. The host must be a
 * BaseSlidingSherlockFragmentActivity, because onActivityCreated casts to it to turn off dragging
 * of the sliding menu.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.AboutActivity;
import pl.dormeren.ziemiasandomierska.activity.EventsActivity;
import pl.dormeren.ziemiasandomierska.activity.MainMapActivity;
import pl.dormeren.ziemiasandomierska.activity.PlacesActivity;
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.activity.TripsActivity;
import pl.dormeren.ziemiasandomierska.activity.UpdateActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;

public class IntroFragment extends SherlockFragment implements View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * Starts at -1, which matches no case in onAnimationEnd. It is never reset after a screen
	 * opens, so it always holds the last animated button's id.
	 */
	private int mLastPressedButton = -1;
	
	/**
	 * All three animations are shared between buttons: places and events use left, trips and
	 * planner use right, map uses down.
	 */
	private Animation mAnimTranslateRight;
	private Animation mAnimTranslateLeft;
	private Animation mAnimTranslateDown;
	
	public static IntroFragment newInstance() {
		return new IntroFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_intro, container, false);
		
		// Each animation gets this fragment as its listener; without it onAnimationEnd would never
		// run and the animated buttons would open nothing.
		mAnimTranslateRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_right);
		mAnimTranslateRight.setAnimationListener(this);
		mAnimTranslateLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_left);
		mAnimTranslateLeft.setAnimationListener(this);
		mAnimTranslateDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate_down);
		mAnimTranslateDown.setAnimationListener(this);
		
		Button places = (Button) contentView.findViewById(R.id.intro_places);
		places.setOnClickListener(this);
		// The map control is looked up as a plain View, so it need not be a Button like the
		// others; only its click listener is used.
		View map = contentView.findViewById(R.id.intro_map);
		map.setOnClickListener(this);
		Button trips = (Button) contentView.findViewById(R.id.intro_trips);
		trips.setOnClickListener(this);
		Button events = (Button) contentView.findViewById(R.id.intro_events);
		events.setOnClickListener(this);
		Button planer = (Button) contentView.findViewById(R.id.intro_planner);
		planer.setOnClickListener(this);
		ImageView menu = (ImageView) contentView.findViewById(R.id.intro_update);
		menu.setOnClickListener(this);
		ImageView info = (ImageView) contentView.findViewById(R.id.intro_info);
		info.setOnClickListener(this);
		
		return contentView;
	}
	
	/**
	 * The cast inside throws ClassCastException if the host activity is not a
	 * BaseSlidingSherlockFragmentActivity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((BaseSlidingSherlockFragmentActivity) getActivity()).disableSlidingMenuDragging();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			
		}
	}
	
	@Override
	public void onClick(View view) {
		// Animated buttons open their screen once the animation ends
		View anim;
		switch (view.getId()) {
			case R.id.intro_places:
				mLastPressedButton = view.getId();
				anim = view;
				anim.startAnimation(mAnimTranslateLeft);
				break;
			case R.id.intro_map:
				mLastPressedButton = view.getId();
				anim = view;
				anim.startAnimation(mAnimTranslateDown);
				break;
			case R.id.intro_trips:
				mLastPressedButton = view.getId();
				anim = view;
				anim.startAnimation(mAnimTranslateRight);
				break;
			// Update does not set mLastPressedButton, so a later animation end still opens the
			// screen of the last animated button.
			case R.id.intro_update:
				openUpdate();
				break;
			case R.id.intro_events:
				mLastPressedButton = view.getId();
				anim = view;
				anim.startAnimation(mAnimTranslateLeft);
				break;
			case R.id.intro_planner:
				mLastPressedButton = view.getId();
				anim = view;
				anim.startAnimation(mAnimTranslateRight);
				break;
			case R.id.intro_info:
				openAbout();
				break;
		}
	}

	private void openPlaces() {
		// Each open method builds an explicit Intent naming one activity class and starts it from
		// the host activity.
		Intent intent = new Intent();
		intent.setClass(getActivity(), PlacesActivity.class);
		startActivity(intent);
	}
	
	private void openMap() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MainMapActivity.class);
		startActivity(intent);
	}
	
	private void openTrips() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), TripsActivity.class);
		startActivity(intent);
	}
	
	private void openUpdate() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), UpdateActivity.class);
		startActivity(intent);
	}
	
	private void openEvents() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), EventsActivity.class);
		startActivity(intent);
	}
	
	private void openPlaner() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PlannerActivity.class);
		startActivity(intent);
	}
	
	private void openAbout() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The switch reads the stored id, not the finished animation, because the same animation
		// object serves two buttons. Example: tapping trips stores R.id.intro_trips and starts
		// mAnimTranslateRight; when it ends this switch calls openTrips rather than openPlaner,
		// which shares that animation.
		switch(mLastPressedButton) {
			case R.id.intro_places:
				openPlaces();
				break;
			case R.id.intro_map:
				openMap();
				break;
			case R.id.intro_trips:
				openTrips();
				break;
			case R.id.intro_events:
				openEvents();
				break;
			case R.id.intro_planner:
				openPlaner();
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
