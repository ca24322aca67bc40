/*
 * Shows three list pages (places, trips and events) in a ViewPager, with one indicator button for
 * each page. Tapping a button moves the pager to that page. Swiping the pager reaches selectTab
 * through onPageSelected. Either way, the button for the current page gets the green background
 * and the other two get grey. onClick, selectTab and the adapter's getItem and getPageTitle all
 * use the same index order 0, 1, 2, so reordering the pages means changing all four together.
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

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.Locale;

import pl.dormeren.ziemiasandomierska.R;

public class PlannerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    View mContentView;

    Button mButtonPlaces;
    Button mButtonTrips;
    private Button mButtonEvents;

    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * No arguments are put in the bundle and none are read.
     */
    public static PlannerFragment newInstance() {
        PlannerFragment fragment = new PlannerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_planner, container, false);
        super.onCreate(savedInstanceState);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mButtonPlaces = (Button) mContentView.findViewById(R.id.indicator_places);
        mButtonPlaces.setOnClickListener(this);
        mButtonTrips = (Button) mContentView.findViewById(R.id.indicator_trips);
        mButtonTrips.setOnClickListener(this);
        mButtonEvents = (Button) mContentView.findViewById(R.id.indicator_events);
        mButtonEvents.setOnClickListener(this);

        // Without this listener, swiping would change the page but leave the button colours on the
        // old one.
        mViewPager.setOnPageChangeListener(this);

        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        // A limit of 2 pages on each side covers all three pages, so none is destroyed while the
        // user moves between them. From page 0, for example, pages 1 and 2 both stay alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        /**
         * The pager margin between pages.
         */
        mViewPager.setPageMargin(20);

        return mContentView;
    }


    @Override
    public void onClick(View v) {
        // Recolouring here happens at once. When the page really changes, onPageSelected repeats
        // the same colouring. Ids other than the three buttons are ignored.
        switch (v.getId()) {
            case R.id.indicator_places:
                selectPlaces();
                // The true argument makes the move a smooth scroll instead of a jump.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.indicator_trips:
                selectTrips();
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.indicator_events:
                selectEvents();
                mViewPager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Positions outside 0 to 2 leave the buttons unchanged.
     */
    private void selectTab(int selectedTab) {
        switch (selectedTab) {
            case 0:
                selectPlaces();
                break;
            case 1:
                selectTrips();
                break;
            case 2:
                selectEvents();
                break;
        }
    }

    /**
     * Each select method sets all three backgrounds, so the result does not depend on which button
     * was green before.
     */
    private void selectPlaces() {
        mButtonPlaces.setBackgroundResource(R.drawable.transparent_green);
        mButtonTrips.setBackgroundResource(R.drawable.transparent_grey);
        mButtonEvents.setBackgroundResource(R.drawable.transparent_grey);
    }

    private void selectTrips() {
        mButtonPlaces.setBackgroundResource(R.drawable.transparent_grey);
        mButtonTrips.setBackgroundResource(R.drawable.transparent_green);
        mButtonEvents.setBackgroundResource(R.drawable.transparent_grey);
    }

    private void selectEvents() {
        mButtonPlaces.setBackgroundResource(R.drawable.transparent_grey);
        mButtonTrips.setBackgroundResource(R.drawable.transparent_grey);
        mButtonEvents.setBackgroundResource(R.drawable.transparent_green);
    }

    /**
     * Being an inner class, the adapter uses the enclosing fragment's getString for titles.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Constructor of <code>FragmentStatePagerAdapter</code> that will use the given <code>fm</code> to
         * manage the contents of each page's Fragment.
         *
         * @param fm
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // For a position outside 0 to 2 the method returns null, and getCount keeps the pager
            // inside that range.
            SherlockListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = PlanerPlaceListFragment.newInstance();
                    break;
                case 1:
                    fragment = PlanerTripListFragment.newInstance();
                    break;
                case 2:
                    fragment = PlanerEventListFragment.newInstance();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem, getPageTitle, onClick and selectTab.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are upper-cased with the device's default locale, so case rules follow
            // the user's language.
            Locale l = Locale.getDefault();
            // For a position outside 0 to 2 the title stays null.
            String title = null;

            switch (position) {
                case 0:
                    title = getString(R.string.places).toUpperCase(l);
                    break;
                case 1:
                    title = getString(R.string.trips).toUpperCase(l);
                    break;
                case 2:
                    title = getString(R.string.events).toUpperCase(l);
                    break;
            }
            return title;
        }
    }
}
