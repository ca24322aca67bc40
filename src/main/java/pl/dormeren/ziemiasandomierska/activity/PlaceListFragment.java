/*
 * Shows one place category on two pages of a ViewPager: page 0 is the list fragment of the same
 * simple name from the fragment package, page 1 a MapFragment for the category. Two indicator
 * buttons stay in step with the pager. A click recolours the buttons and scrolls the pager, and a
 * page change recolours them through selectTab. Swiping is off while the map page fills the
 * screen, so going back to the list needs the list button. The category id comes from the
 * arguments set by newInstance and is read in onCreateView, before the adapter is built.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Locale;

import pl.norririo.library.views.ConfigurableViewPager;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.fragment.MapFragment;

public class PlaceListFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	View mContentView;

	SectionsPagerAdapter mSectionsPagerAdapter;

	ConfigurableViewPager mViewPager;

	Button mButtonList;
	Button mButtonMap;

	/**
	 * Holds -1 when the arguments lack the key, and stays 0 when there are no arguments at all.
	 */
	long mCategoryId;

	public static PlaceListFragment newInstance(long categoryId) {
		final PlaceListFragment fragment = new PlaceListFragment();
		final Bundle args = new Bundle();
		args.putLong("category_id", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		final BaseSlidingSherlockFragmentActivity baseSlidingSherlockFragmentActivity = (BaseSlidingSherlockFragmentActivity) getActivity();
		// Repeated on every resume. The cast throws ClassCastException if the host activity does
		// not extend BaseSlidingSherlockFragmentActivity.
		baseSlidingSherlockFragmentActivity.disableSlidingMenuDragging();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_places_category, container, false);

		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mCategoryId = getArguments().getLong("category_id", -1);
		}

		// Uses the child fragment manager, because the pages are fragments nested inside this one.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager = (ConfigurableViewPager) mContentView.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mButtonList = (Button) mContentView.findViewById(R.id.indicator_list);
		mButtonList.setOnClickListener(this);
		mButtonMap = (Button) mContentView.findViewById(R.id.indicator_map);
		mButtonMap.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(this);

		mViewPager = (ConfigurableViewPager) mContentView.findViewById(R.id.pager);
		// Keeps up to three pages on each side alive, so with only two pages both the list and the
		// map stay created while switching.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setPageMargin(20);

		return mContentView;
	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			final Fragment fragment;
			switch (position) {
				case 0:
					// Fully qualified, because this class has the same simple name
					// PlaceListFragment.
					fragment = pl.dormeren.ziemiasandomierska.fragment.PlaceListFragment.newInstance(mCategoryId);
					break;
				case 1:
				// Any position other than 0 gives the map; getCount limits the positions to 0 and
				// 1.
				default:
					fragment = MapFragment.newInstance(mCategoryId, true);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased using the device's default locale.
			Locale l = Locale.getDefault();
			switch (position) {
				case 0:
					return getString(R.string.places).toUpperCase(l);
				case 1:
					return getString(R.string.map).toUpperCase(l);
			}
			return null;
		}
	}

	// Listeners

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.indicator_list:
				selectList();
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.indicator_map:
				selectMap();
				mViewPager.setCurrentItem(1, true);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost page visible during a scroll. It is 1 only once the map fills
		// the screen, so swiping is off there and back on as soon as any part of the list page
		// shows.
		if (position == 1) {
			mViewPager.disableSwiping();
		} else {
			mViewPager.enableSwiping();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the button colours right when a swipe, not only a click, changes the page.
		selectTab(position);
		if (position == 1) {
			mViewPager.disableSwiping();
		} else {
			mViewPager.enableSwiping();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// Internal

	private void selectTab(int selectedTab) {
		switch (selectedTab) {
			case 0:
				selectList();
				break;
			case 1:
				selectMap();
				break;
		}
	}

	/**
	 * Green marks the selected indicator and grey the other one.
	 */
	private void selectList() {
		mButtonMap.setBackgroundResource(R.drawable.transparent_grey);
		mButtonList.setBackgroundResource(R.drawable.transparent_green);
	}

	private void selectMap() {
		mButtonMap.setBackgroundResource(R.drawable.transparent_green);
		mButtonList.setBackgroundResource(R.drawable.transparent_grey);
	}
}
