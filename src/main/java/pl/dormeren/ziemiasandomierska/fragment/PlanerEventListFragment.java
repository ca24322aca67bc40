/*
 * Shows the planner's saved articles as an animated list. Each onResume calls obtainData, which
 * hides the list, starts a fresh HandlerThread and posts mRunnable to it. mRunnable reads every
 * Planer row, looks up the Item with that id and the article type, then on the UI thread wraps the
 * results in an EventListViewAdapter inside a swing-in animation adapter. Tapping a row opens
 * EventDetailFragment for that row's id. After each load, a host activity that implements
 * Callbacks is told the id at the position given to setSelection.
 */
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
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.EventListViewAdapter;

public class PlanerEventListFragment extends SherlockListFragment {

    /**
     * Bundle key for the checked row. It is written only while a row is checked and read back in
     * onViewCreated.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private EventListViewAdapter mEventListViewAdapter;
    /**
     * Holds the no-op sDummyCallbacks whenever no callback host is attached, so it can be called
     * without a null check.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private List<Item> mEvents = new ArrayList<Item>();
    /**
     * Row index reported to mCallbacks after each load finishes; -1 means report nothing.
     */
    private int mSelection = -1;
    /**
     * Background thread of the latest load. Each obtainData call replaces it, and onDestroyView
     * quits it.
     */
    private HandlerThread mHandlerThread;

    /**
     * The arguments bundle stays empty; this class reads no arguments.
     */
    public static PlanerEventListFragment newInstance() {
        PlanerEventListFragment fragment = new PlanerEventListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PlanerEventListFragment() {
    }


    /**
     * Runs on mHandlerThread, so the database reads stay off the UI thread; only the adapter swap
     * is posted back to it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // onResume reruns this load on every resume. A new list keeps earlier results from
            // piling up as duplicates, and the shown list unchanged until the new adapter takes
            // this one.
            mEvents = new ArrayList<Item>();
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null) {
                return;
            }

            // Each Planer row holds an item id. The query below matches only if that item is an
            // article, so planner entries of other types get null and are skipped. Example:
            // planner rows for item 4 (article) and item 7 (trip) yield only item 4.
            final List<Planer> planerList = activity.getDaoSession()
                    .getPlanerDao().loadAll();

            for (Planer planer : planerList) {
                Item event = activity.getDaoSession()
                        .getItemDao()
                        .queryBuilder()
                        .where(ItemDao.Properties.Id.eq(planer.getItemId()),
                                ItemDao.Properties.Type.eq(Item.TYPE.ARTICLE.getType()))
                        .unique();
                if (event != null) {
                    mEvents.add(event);
                }
            }

            // Adapter and view changes must happen on the UI thread, so the results are handed
            // over here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If the view was destroyed before this step ran, ListFragment's getListView
                    // and setListShown throw IllegalStateException. The catch then drops the late
                    // result instead of crashing.
                    try {
                        final EventListViewAdapter eventListViewAdapter = new EventListViewAdapter(
                                getSherlockActivity(), mEvents);

                        mEventListViewAdapter = eventListViewAdapter;

                        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter
                                = new SwingBottomInAnimationAdapter(eventListViewAdapter);

                        // The animation adapter is bound to this list view before it becomes the
                        // list's adapter, because it animates that list's rows.
                        swingBottomInAnimationAdapter.setAbsListView(getListView());

                        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
                        // Delays the first row's swing-in animation by 500 ms.
                        swingBottomInAnimationAdapter.getViewAnimator()
                                .setInitialDelayMillis(500);

                        setListAdapter(swingBottomInAnimationAdapter);

                        // Replaces the progress indicator that obtainData turned on with the list,
                        // or with the empty view when no articles were found.
                        setListShown(true);

                        // Example: with mSelection 2 and five loaded rows, the id of the third row
                        // is reported. With two rows, nothing is reported.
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
        // Restores the checked row. The key is absent when no row was checked at save time.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        // Sets a 10 dp gap between rows, converted to pixels for the screen density.
        getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 10));
        // The empty-list layout is added next to the ListView in the same parent and set as its
        // empty view. The ListView then shows it in place of itself whenever the adapter has no
        // rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_list, null, false);
        ((ViewGroup) getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // quit discards queued messages, but a runnable already executing still finishes; its UI
        // step then ends in the catch above.
        mHandlerThread.quit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements the callbacks is told of selections.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Falls back to the no-op callbacks so a load finishing after detach does not call the
        // departed host.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Replaces R.id.container with the clicked row's detail screen. Because the change is on
        // the back stack, Back returns to this list, and onResume then reloads it.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, EventDetailFragment.newInstance(id))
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
     * Single choice mode keeps the tapped row checked (highlighted); none stops rows from staying
     * checked.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the row recorded earlier; any other value checks that row. Either
     * way the position is kept for onSaveInstanceState.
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
     * Called from every onResume, so returning from a detail screen reloads the planner entries.
     */
    private void obtainData(){
        Log.d(PlanerEventListFragment.class.getName(), "aaaaaa");
        setListShown(false);
        // The loader thread of the previous resume is quit, so only the latest one runs on.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("trip_list_thread_handler");
        mHandlerThread.start();
        // Binding the Handler to the new thread's looper makes mRunnable run on that thread.
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }
}
