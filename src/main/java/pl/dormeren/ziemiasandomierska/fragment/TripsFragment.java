/*
 * Shows a two-page ViewPager with two indicator buttons and keeps them in step in both directions.
 * Tapping a button animates the pager to that page, and every page selection, whether from a swipe
 * or from a tap, recolours the buttons. The category id comes from the fragment arguments. The
 * adapter turns it into a TripListFragment for each page, so both pages are built the same way
 * from the same id.
 */
package pl.dormeren.ziemiasandomierska.fragment;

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

import pl.dormeren.ziemiasandomierska.R;

public class TripsFragment extends Fragment
				implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Created in onCreateView with the child fragment manager, so the page fragments are nested in
     * this fragment.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    View mContentView;

    Button mButtonList;
	Button mButtonMap;
    /**
     * Read from the "category_id" argument. It is -1 when the arguments lack that key, and it
     * keeps the field default 0 when there are no arguments at all.
     */
    long mCategoryId;

    /**
     * Stores the id in the argument Bundle rather than a field, so the framework can restore it
     * when it recreates the fragment.
     */
    public static TripsFragment newInstance(long categoryId) {
        TripsFragment fragment = new TripsFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_trips_category, container, false);
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mCategoryId = getArguments().getLong("category_id", -1);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mButtonList = (Button) mContentView.findViewById(R.id.indicator_list);
		mButtonList.setOnClickListener(this);
		mButtonMap = (Button) mContentView.findViewById(R.id.indicator_map);
		mButtonMap.setOnClickListener(this);

        // Lets onPageSelected recolour the buttons when the user swipes instead of tapping.
        mViewPager.setOnPageChangeListener(this);

        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        // A limit of 3 is more than the 2 pages, so neither page fragment is destroyed while the
        // pager is showing.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The margin is 20 pixels between adjacent pages while swiping.
        mViewPager.setPageMargin(20);

        return mContentView;
    }

	@Override
	public void onClick(View v) {
		// Tapping recolours the buttons at once; the animated scroll then also fires
		// onPageSelected, which applies the same colours again.
		switch (v.getId()) {

		case (R.id.indicator_list):
			selectList();
			mViewPager.setCurrentItem(0, true);
			break;
		case (R.id.indicator_map):
			selectMap();
			mViewPager.setCurrentItem(1, true);
			break;

		}
    }

    /**
     * FragmentStatePagerAdapter builds pages on demand through getItem and can drop and restore
     * their state.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Every position, including any outside 0 and 1, gets a TripListFragment for the
            // current mCategoryId.
            switch (position) {
                case 0:
                    fragment = TripListFragment.newInstance(mCategoryId);
                    break;
                case 1:
                    fragment = TripListFragment.newInstance(mCategoryId);
                    break;
                default:
                    fragment = TripListFragment.newInstance(mCategoryId);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two indicator buttons at positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased in the device's default locale; any position other than 0 or
            // 1 has a null title.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.places).toUpperCase(l);
                case 1:
                    return getString(R.string.trips).toUpperCase(l);
            }
            return null;
        }

    }

    /**
     * Left empty; the interface requires it, and only page selection matters here.
     */
    @Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Called once the pager settles on a new index, for both swipes and setCurrentItem.
		selectTab(position);
		
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Any index other than 0 or 1 leaves both buttons unchanged.
	 */
	private void selectTab(int selectedTab) {
		switch (selectedTab) {
		case (0):
			selectList();
			break;
		case (1):
			selectMap();
			break;
		}
	}
	/**
	 * The red background marks the active page's button and grey marks the other; selectMap does
	 * the reverse.
	 */
	private void selectList() {
		mButtonMap.setBackgroundResource(R.drawable.transparent_grey);
		mButtonList.setBackgroundResource(R.drawable.transparent_red);
	}
	
	private void selectMap() {
		mButtonMap.setBackgroundResource(R.drawable.transparent_red);
		mButtonList.setBackgroundResource(R.drawable.transparent_grey);
	}
   

    
}
