/*
 * Lists the planner's saved places (items of the object type) sorted nearest first, in a list
 * placed inside the fragment_place_list layout. Each onResume runs obtainData, which starts a
 * fresh HandlerThread that reads every Planer row and keeps the matching items. Those items go
 * back to the UI thread, where they are sorted by GpsService distance and wrapped in a
 * PlaceListViewAdapter inside a swing-in animation adapter. Tapping a row opens
 * PlaceDetailFragment for its id. The spinner callback records the chosen city's position and id,
 * and the position survives instance-state saves alongside the checked row.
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
import pl.norririo.library.models.Planer;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.PlaceListViewAdapter;

public class PlanerPlaceListFragment extends SherlockListFragment implements
        AdapterView.OnItemSelectedListener {

    public static final String ARG_CATEGORY_ID = "category_id";

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";


    /**
     * Bundle key for mSelectedCityPosition. Unlike the checked row, it is written on every save.
     */
    private static final String STATE_SELECTED_CITY_POSITION =
            "PlaceListFragment.mSelectedCityPosition";

    PlaceListViewAdapter mPlaceListViewAdapter;
    Spinner mSpinner;
    CharSequence mCharSequence = "";
    /**
     * City id taken from the last spinner selection; -1 until a city is chosen.
     */
    private long mCityId = -1;
    private List<Item> mPlaces = new ArrayList<Item>();
    /**
     * The no-op sDummyCallbacks, so the selection report after a load can call it without a null
     * check.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private EditText mSearchInput;
    /**
     * Row index whose id is passed to onPlaceSelected after each load; -1 means none.
     */
    private int mSelection = -1;
    /**
     * Thread of the latest load. obtainData replaces it, and onDestroyView quits it.
     */
    private HandlerThread mHandlerThread;
    /**
     * Spinner position of the chosen city; 0 until a selection is made or a saved value is
     * restored.
     */
    private int mSelectedCityPosition = 0;

    public PlanerPlaceListFragment() {
    }

    public static PlanerPlaceListFragment newInstance() {
        PlanerPlaceListFragment fragment = new PlanerPlaceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does the database work on mHandlerThread, then posts sorting and the adapter swap to the UI
     * thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A new list, because every resume reruns this load, and the shown list stays
            // unchanged until the new adapter takes this one.
            mPlaces = new ArrayList<Item>();
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null) {
                return;
            }

            final List<Planer> planerList = activity.getDaoSession()
                    .getPlanerDao().loadAll();

            // Each planner row names an item id. The query keeps it only when that item is of the
            // object type; planner rows for articles or trips return null and are skipped.
            for (Planer planer : planerList) {
                Item tempPlace = activity.getDaoSession()
                        .getItemDao()
                        .queryBuilder()
                        .where(ItemDao.Properties.Id.eq(planer.getItemId()),
                                ItemDao.Properties.Type.eq(Item.TYPE.OBJECT.getType()))
                        .unique();
                if (tempPlace != null) {
                    mPlaces.add(tempPlace);
                }
            }

            // Sorting and adapter creation run here on the UI thread, once the background load has
            // filled mPlaces.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If the view is gone by now, getListView or setListShown throw
                    // IllegalStateException. The catch drops this stale result.
                    try {
                        // Orders places by ascending distance from GpsService. The distance is
                        // recomputed for both items on every comparison rather than cached.
                        // Example: places at 1200 and 300 sort as 300 then 1200.
                        Comparator<Item> cmp = new Comparator<Item>() {
                            @Override
                            public int compare(Item o1, Item o2) {

                                Integer dist1 = GpsService.getDistanceToLocation(getActivity(),
                                        o1.getLatitude(), o1.getLongitude());

                                Integer dist2 = GpsService.getDistanceToLocation(getActivity(),
                                        o2.getLatitude(), o2.getLongitude());

                                // Integer.compareTo returns a negative value when dist1 is
                                // smaller, which puts the nearer place first.
                                return dist1.compareTo(dist2);
                            }
                        };

                        // Sorts the freshly loaded list in place before the adapter is built, so
                        // rows appear nearest first.
                        Collections.sort(mPlaces, cmp);

                        mPlaceListViewAdapter = new PlaceListViewAdapter(
                                getActivity(), mPlaces);

                        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter
                                = new SwingBottomInAnimationAdapter(mPlaceListViewAdapter);

                        // The animation adapter must know the list view before it becomes the list
                        // adapter, because it animates that view's rows.
                        swingBottomInAnimationAdapter.setAbsListView(getListView());

                        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
                        // The first row's swing-in animation starts after a 500 ms delay.
                        swingBottomInAnimationAdapter.getViewAnimator()
                                .setInitialDelayMillis(500);

                        setListAdapter(swingBottomInAnimationAdapter);
                        // Swaps the progress indicator from obtainData for the list, or for the
                        // empty view when no places were found.
                        setListShown(true);

                        // Only an index below the row count is reported. Example: index 3 with
                        // four places reports the fourth place's id; with three places nothing
                        // happens.
                        if ((mSelection != -1) && (getListAdapter().getCount() > mSelection)) {
                            mCallbacks.onPlaceSelected(getListAdapter().getItemId(mSelection));
                        }
                    }
                    catch (IllegalStateException | NullPointerException e) {
                    }
                }
            });
        }

    };

    /**
     * Spinner callback. Every spinner item is expected to be a CityTranslation. The position is
     * kept for instance state and the city id in mCityId.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        mSelectedCityPosition = pos;

        CityTranslation cityTranslation = (CityTranslation) parent
                .getItemAtPosition(pos);

        mCityId = cityTranslation.getCityId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        super.onResume();


        obtainData();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps ListFragment's own view (its list, progress indicator and empty-list area) into the
     * fragment_place_list layout, so the extra controls of that layout sit beside the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) getLayoutInflater(savedInstanceState)
                .inflate(R.layout.fragment_place_list, null);

        // The ListFragment view is expected to be a FrameLayout here.
        FrameLayout v = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        // Weight 1 lets the list area take the space left over by the layout's other children.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // addView appends the list area as the layout's last child.
        ll.addView(v);
        return ll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the checked row only if one was saved; no key means no row was checked.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        // Restores the spinner position saved by onSaveInstanceState.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(STATE_SELECTED_CITY_POSITION)) {
            mSelectedCityPosition = savedInstanceState.getInt(STATE_SELECTED_CITY_POSITION);
        }

        // Rows are separated by 10 dp, converted to pixels for this screen.
        getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 10));
        // The empty-list view joins the ListView's parent and becomes its empty view. The ListView
        // shows it instead of itself while the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_list, null, false);
        ((ViewGroup) getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);


        // view is the LinearLayout returned by onCreateView, so the search field is looked up in
        // fragment_place_list.
        mSearchInput = (EditText) view.findViewById(R.id.input_search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // quit drops queued work, but a load already running still completes; its UI step is then
        // caught when the view is gone.
        mHandlerThread.quit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Shows the clicked place's details in R.id.container. The back stack entry lets Back
        // return here, and onResume then reloads the list.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PlaceDetailFragment.newInstance(id))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }

        outState.putInt(STATE_SELECTED_CITY_POSITION, mSelectedCityPosition);
    }

    /**
     * Single choice mode keeps a tapped row highlighted as checked; none turns that off.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously recorded row; any other value checks the given row.
     * The value is then stored for saving.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    /**
     * Runs on every resume. It shows the progress indicator, quits the previous loader, starts a
     * new thread and posts mRunnable to its looper.
     */
    private void obtainData() {
        setListShown(false);
        // The loader thread of the previous resume is quit, so only the latest one runs on.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("place_list_thread_handler");
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    public void setSelection(int selection) {
        this.mSelection = selection;
    }

    public interface Callbacks {
        public void onPlaceSelected(long id);
    }

    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onPlaceSelected(long id) {
        }
    };
}
