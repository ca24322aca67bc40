package pl.dormeren.ziemiasandomierska.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.TripListViewAdapter;

/**
 * Shows the trips saved in the planner as an animated list. Each onResume calls obtainData, which
 * hides the list and posts mRunnable to a freshly started HandlerThread. There every Planer row's
 * item is looked up with the trip type, and each match is turned into its Trip. The UI thread then
 * wraps the trips in a TripListViewAdapter inside a swing-in animation adapter. Tapping a row
 * opens TripDetailFragment for that row's id. After a load, a Callbacks host is told the id at the
 * position set with setSelection.
 */
public class PlanerTripListFragment extends SherlockListFragment {


    public static final String ARG_CATEGORY_ID = "category_id";
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private TripListViewAdapter mTripListViewAdapter;
    /**
     * Set to the host in onAttach when the host implements Callbacks, and back to the no-op
     * sDummyCallbacks in onDetach, so it is never null.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private List<Trip> mTrips = new ArrayList<Trip>();
    /**
     * Index of the row reported to mCallbacks after each load; -1 disables the report.
     */
    private int mSelection = -1;
    /**
     * Loader thread of the most recent obtainData call; it is quit on the next call and in
     * onDestroyView.
     */
    private HandlerThread mHandlerThread;

    public static PlanerTripListFragment newInstance() {
        PlanerTripListFragment fragment = new PlanerTripListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PlanerTripListFragment() {
    }


    /**
     * Database work runs on mHandlerThread; the result is handed to the UI thread at the end.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // A new list, so repeated resumes do not append duplicates and the shown list stays
            // unchanged until the new adapter takes this one.
            mTrips = new ArrayList<Trip>();
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null) {
                return;
            }

            final List<Planer> planerList = activity.getDaoSession()
                    .getPlanerDao().loadAll();

            // The planner stores only item ids. An id is used here only if the item has the trip
            // type; otherwise unique returns null and the entry is skipped.
            for (Planer planer : planerList) {
                Item tempPlace = activity.getDaoSession()
                        .getItemDao()
                        .queryBuilder()
                        .where(ItemDao.Properties.Id.eq(planer.getItemId()),
                                ItemDao.Properties.Type.eq(Item.TYPE.TRIP.getType()))
                        .unique();
                if (tempPlace != null) {
                    // The list holds Trip objects taken from each matched item, not the items
                    // themselves.
                    mTrips.add(tempPlace.getTrip());
                }
            }

            // The adapter and list view may only be changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Once the view is destroyed, getListView and setListShown throw
                    // IllegalStateException. Catching it drops a load that finished too late.
                    try {
                        mTripListViewAdapter = new TripListViewAdapter(
                                getSherlockActivity(), mTrips);

                        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter
                                = new SwingBottomInAnimationAdapter(mTripListViewAdapter);

                        // Gives the animation adapter the list view whose rows it animates, before
                        // it is installed as the list adapter.
                        swingBottomInAnimationAdapter.setAbsListView(getListView());

                        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
                        // The first row starts swinging in 500 ms after display.
                        swingBottomInAnimationAdapter.getViewAnimator()
                                .setInitialDelayMillis(500);

                        setListAdapter(swingBottomInAnimationAdapter);

                        // Ends the progress indicator from obtainData, showing the rows or the
                        // empty view.
                        setListShown(true);

                        // Example: mSelection 0 with one trip reports that trip's id; with no
                        // trips the count check skips the report.
                        if ((mSelection != -1) && (getListAdapter().getCount() > mSelection)) {
                            mCallbacks.onTripSelected(getListAdapter().getItemId(mSelection));
                        }
                    }
                    catch (IllegalStateException | NullPointerException e) {
                    }
                }
            });

        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Restores the checked row saved in onSaveInstanceState, present only if a row was
            // checked.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        // Sets a 10 dp divider between rows, converted to pixels.
        getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 10));
        // The empty-list layout is placed in the ListView's parent and set as its empty view. It
        // is shown instead of the list when there are no trips.
        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_list, null, false);
        ((ViewGroup) getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader's looper. Queued work is discarded, but a running load finishes and its
        // UI step is caught.
        mHandlerThread.quit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements the callbacks is told of selections.
        if (activity instanceof Callbacks) {
            // Only a host implementing Callbacks receives the selection report; otherwise the
            // no-op stays.
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Restores the no-op so a load finishing after detach does not reach the old host.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Opens the clicked trip's details in R.id.container on the back stack. Back returns here
        // and onResume reloads the list.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, TripDetailFragment.newInstance(id))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        obtainData();
    }

    /**
     * Single choice mode keeps the last tapped row checked; none disables checking.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the row recorded before; other values check the given row. The
     * position is then stored for saving.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    public void setSelection(int selection){
        this.mSelection = selection;
    }

    public interface Callbacks {
        public void onTripSelected(long id);
    }

    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onTripSelected(long id) {
        }
    };

    /**
     * Called from every onResume, so a return from the detail screen reloads the planner's trips.
     */
    private void obtainData(){
        Log.d(PlanerTripListFragment.class.getName(), "aaaaaa");
        // Hides the list behind the progress indicator until the UI step calls setListShown(true).
        setListShown(false);
        // The loader thread of the previous resume is quit, so only the latest one runs on.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("trip_list_thread_handler");
        mHandlerThread.start();
        // The Handler uses the new thread's looper, so mRunnable executes on that thread.
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }
}
