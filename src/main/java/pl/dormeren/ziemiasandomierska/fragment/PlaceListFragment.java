/*
 * Shows places from the local database, limited to one category or to all located places, as an
 * animated list sorted nearest-first. onActivityCreated starts a HandlerThread that runs the
 * query, then posts back to the UI thread to sort, build the adapter and show the list in place of
 * the progress indicator. While resumed, the fragment is registered as the host activity's search
 * listener, and each query is forwarded to the adapter's filter. The spinner callbacks record the
 * chosen city position, which is saved across recreation. Tapping a row replaces the container
 * with the place's detail fragment.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.PlaceListViewAdapter;

/**
 * A list fragment representing a list of places, sorted by distance to the current location.
 * Clicking an item opens its {@link pl.dormeren.ziemiasandomierska.fragment.PlaceDetailFragment}.
 */

public class PlaceListFragment extends SherlockListFragment implements AdapterView.OnItemSelectedListener, BaseSlidingSherlockFragmentActivity.SearchListener {
    /**
     * Argument key for the category id. A negative id selects the all-categories query in
     * mRunnable.
     */
    public static final String ARG_CATEGORY_ID = "category_id";
    private static final String STATE_SELECTED_CITY_POSITION = "PlaceListFragment.mSelectedCityPosition";
    /**
     * No-op implementation, so mCallbacks can be called without a null check.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPlaceSelected(long id) {
        }
    };
    Spinner mSpinner;
    PlaceListViewAdapter mPlaceListViewAdapter;
    CharSequence mCharSequence = "";
    private long mCategoryId;
    private HandlerThread mHandlerThread;
    /**
     * Stays -1 until the spinner reports a selection.
     */
    private long mCityId = -1;
    private EditText mSearchInput;
    /**
     * Replaced wholesale by the query result on the background thread. The UI-thread runnable then
     * sorts that same list in place and hands it to the adapter.
     */
    private List<Item> mPlaces = new ArrayList<Item>();
    private Callbacks mCallbacks = sDummyCallbacks;
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private int mActivatedPosition = ListView.INVALID_POSITION;
    /**
     * Row position requested through setSelection. Once loading finishes, the item id at this
     * position goes to mCallbacks, provided the list is long enough.
     */
    private int mSelection = ListView.INVALID_POSITION;
    private int mSelectedCityPosition = 0;

    /**
     * Overrides ListFragment.setSelection so that it only stores the position and does not scroll.
     * The position is acted on after the data loads.
     */
    @Override
    public void setSelection(int selection) {
        mSelection = selection;
    }

    public interface Callbacks {
        public void onPlaceSelected(long id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // remember the selected city position
        mSelectedCityPosition = pos;

        // The spinner's items must be CityTranslation objects, or this cast throws
        // ClassCastException.
        CityTranslation cityTranslation = (CityTranslation) parent.getItemAtPosition(pos);
        mCityId = cityTranslation.getCityId();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Filtering is handed to the adapter that is built when the background load finishes; until
     * then there is nothing to filter.
     */
    @Override
    public void search(CharSequence query) {
        if (mPlaceListViewAdapter != null) {
            mPlaceListViewAdapter.filter(query.toString());
        }
    }

    /**
     * For example, newInstance(5) stores 5 under ARG_CATEGORY_ID. onCreate reads it back, and the
     * category-filtered query is then used.
     */
    public static PlaceListFragment newInstance(long categoryId) {
        PlaceListFragment fragment = new PlaceListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseSlidingSherlockFragmentActivity, or this cast throws.
        // Registration is paired with the unregistration in onPause.
        BaseSlidingSherlockFragmentActivity baseSlidingSherlockFragmentActivity = (BaseSlidingSherlockFragmentActivity) getActivity();
        baseSlidingSherlockFragmentActivity.setShowSearch(true);
        baseSlidingSherlockFragmentActivity.registerSearchListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the search registration made in onResume.
        BaseSlidingSherlockFragmentActivity baseSlidingSherlockFragmentActivity = (BaseSlidingSherlockFragmentActivity) getActivity();
        baseSlidingSherlockFragmentActivity.setShowSearch(false);
        baseSlidingSherlockFragmentActivity.unregisterSearchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each call creates and starts a new HandlerThread, which onDestroyView later quits.
        obtainData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCategoryId stays 0, which is not negative, so the category query runs
        // with id 0.
        if (getArguments() != null)
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's own FrameLayout, holding the list and its progress view, is nested in
        // the inflated layout. Weight 1 lets it take the LinearLayout's remaining space.
        LinearLayout ll = (LinearLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_place_list, null);
        FrameLayout v = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ll.addView(v);
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
        // restore the spinner's position
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SELECTED_CITY_POSITION)) {
            mSelectedCityPosition = savedInstanceState.getInt(STATE_SELECTED_CITY_POSITION);
        }
        // A gap of 10 dp between rows, converted to pixels for the current screen density.
        getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(),10));

        // The empty view is added to the ListView's parent so that the ListView can swap
        // visibility between itself and this view.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_list, null, false);

        ((ViewGroup) getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);
        mSearchInput = (EditText) view.findViewById(R.id.input_search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting stops the looper, but a runnable already running finishes. That is why the
        // runnable rechecks the activity.
        mHandlerThread.quit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The detail fragment replaces R.id.container and is put on the back stack, so Back
        // returns to this list. The id is the adapter's item id for the tapped row.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PlaceDetailFragment.newInstance(id))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activated position is only written when a row is activated, so a restore sees the
        // key only in that case.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
        outState.putInt(STATE_SELECTED_CITY_POSITION, mSelectedCityPosition);
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // Single-choice mode keeps the tapped row checked; the other mode disables checking.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // For INVALID_POSITION, the previously activated row is unchecked rather than a new one
        // checked.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }


    private void obtainData() {
        // Shows ListFragment's progress indicator until the UI-thread runnable calls
        // setListShown(true).
        setListShown(false);

        mHandlerThread = new HandlerThread("place_list_thread_handler");
        mHandlerThread.start();

        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mPlaces.clear();
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null) {
                return;
            }
            // A non-negative category id returns that category's places that have a latitude.
            // Otherwise the query returns all places that have a latitude and a city, excluding
            // one fixed category id.
            if (mCategoryId >= 0) {
                mPlaces = activity.getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.CategoryId.eq(mCategoryId), ItemDao.Properties.Latitude.isNotNull()).list();
            } else {
                mPlaces = activity.getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Latitude.isNotNull(), ItemDao.Properties.CityId.isNotNull(), ItemDao.Properties.CategoryId.notEq(21)).list();
            }
            // Checked again after the query, because the fragment may have been detached while the
            // query ran.
            if (getSherlockActivity() != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Comparator<Item> cmp = new Comparator<Item>() {

                            @Override
                            public int compare(Item o1, Item o2) {
                                // Each comparison asks GpsService for two distances, so a sort of
                                // n items makes about 2·n·log n lookups. For example, 1200 against
                                // 300 compares as positive, so the 300 item sorts first and the
                                // nearest place comes first.
                                Integer dist1 = GpsService.getDistanceToLocation(getActivity(), o1.getLatitude(), o1.getLongitude());
                                Integer dist2 = GpsService.getDistanceToLocation(getActivity(), o2.getLatitude(), o2.getLongitude());
                                return dist1.compareTo(dist2);
                            }
                        };
                        Collections.sort(mPlaces, cmp);
                        mPlaceListViewAdapter = new PlaceListViewAdapter(getActivity(), mPlaces);
                        // Wraps the adapter so rows swing in from the bottom. Rows start animating
                        // 500 ms after the list is attached.
                        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mPlaceListViewAdapter);
                        // If the view was torn down while loading, ListFragment throws
                        // IllegalStateException, from getListView first; that exception is
                        // ignored here.
                        try {
                            swingBottomInAnimationAdapter.setAbsListView(getListView());

                            assert swingBottomInAnimationAdapter.getViewAnimator() != null;
                            swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(500);
                            setListAdapter(swingBottomInAnimationAdapter);
                            setListShown(true);
                        } catch (IllegalStateException e) {

                        }
                        if (mSelection != ListView.INVALID_POSITION) {
                            // The id is only passed on when the position exists. With 5 rows,
                            // mSelection 4 fires the callback and mSelection 5 does not.
                            if(getListAdapter().getCount() > mSelection)
                            mCallbacks.onPlaceSelected(getListAdapter().getItemId(mSelection));
                        }
                    }
                });


        }
    };


}
