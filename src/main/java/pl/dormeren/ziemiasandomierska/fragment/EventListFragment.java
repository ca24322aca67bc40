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
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.EventListViewAdapter;

/**
 * A list fragment representing a list of events. List items can be given an
 * 'activated' state upon selection. Clicking an item opens a
 * {@link pl.dormeren.ziemiasandomierska.fragment.EventDetailFragment}.
 */
public class EventListFragment extends SherlockListFragment implements BaseSlidingSherlockFragmentActivity.SearchListener {

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * The fragment's current callback object, which is notified of item
	 * selections.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	/**
	 * Built on the UI thread once loading finishes. search() filters the list through it.
	 */
	private EventListViewAdapter mEventListViewAdapter;

	/**
	 * Filled on the background thread and then handed to the adapter on the UI thread. It is
	 * cleared at the start of every load.
	 */
	private List<Item> mEvents = new ArrayList<>();

	/**
	 * Started in obtainData() and quit in onDestroyView(), so each load gets its own thread.
	 */
	private HandlerThread mHandlerThread;

	/**
	 * A value of -1 means no row is pending. After a load, a value below the adapter count makes
	 * the callback fire with that row's id.
	 */
	private int mSelection = -1;

	/**
	 * Each call builds a fresh fragment with an empty argument Bundle. Nothing is read from it in
	 * this class.
	 */
	public static EventListFragment newInstance() {
		EventListFragment fragment = new EventListFragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * A callback interface allowing to be notified of item selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onTripSelected(long id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onTripSelected(long id) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public EventListFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here because it needs the activity's DAO session and an existing list
		// view.
		obtainData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION))
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));

		getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 10));

		// setEmptyView only shows a view that is already attached, so it is added to the list's
		// parent first.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_list, null, false);
		((ViewGroup) getListView().getParent()).addView(emptyView);

		getListView().setEmptyView(emptyView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the looper started by obtainData(). The next onActivityCreated creates a new
		// thread.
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

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// The id is the row id reported by the list adapter.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, EventDetailFragment.newInstance(id))
				.addToBackStack(null).commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key is written only when a row is activated. Restoring it checks containsKey for
		// that reason.
		if (mActivatedPosition != ListView.INVALID_POSITION)
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
	}

	@Override
	public void onResume() {
		// The search box and listener are turned on here and turned off again in onStop.
		super.onResume();
		((BaseSlidingSherlockFragmentActivity) getActivity()).setShowSearch(true);
		((BaseSlidingSherlockFragmentActivity) getActivity()).registerSearchListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		((BaseSlidingSherlockFragmentActivity) getActivity()).setShowSearch(false);
		((BaseSlidingSherlockFragmentActivity) getActivity()).unregisterSearchListener(this);
	}

	@Override
	public void search(CharSequence text) {
		// The adapter exists once the load has finished; until then there is nothing to filter.
		if (mEventListViewAdapter != null) {
			mEventListViewAdapter.filter(text.toString());
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// Passing -1 unchecks the row that was previously activated.
		if (position == -1)
			getListView().setItemChecked(mActivatedPosition, false);
		else
			getListView().setItemChecked(position, true);

		mActivatedPosition = position;
	}

	@Override
	public void setSelection(int position) {
		mSelection = position;
	}

	private void obtainData() {
		Log.d(EventListFragment.class.getName(), "aaaaaa");
		// The progress state stays visible until the UI-thread runnable calls setListShown(true).
		setListShown(false);

		mHandlerThread = new HandlerThread("trip_list_thread_handler");
		mHandlerThread.start();
		Handler handler = new Handler(mHandlerThread.getLooper());
		handler.post(mRunnable);
	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			// Clearing first keeps a repeated load from listing the same items twice.
			mEvents.clear();

			// Read once: the fragment can be detached while this runs, and getSherlockActivity()
			// then returns null.
			final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}
			List<Item> items = activity.getDaoSession().getItemDao().loadAll();
			for (Item item : items) {
				if (item.getId() <= 224 && item.getId() >= 219) {
					Log.e("item", "type=" + item.getType() + " catId=" + item.getCategoryId());
				}
				// Only ARTICLE-typed items are listed.
				if (item.getType().equals(Item.TYPE.ARTICLE.getType())) {
					mEvents.add(item);
				}
			}

			// The adapter and the list view are touched only on the UI thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						mEventListViewAdapter = new EventListViewAdapter(getSherlockActivity(), mEvents);
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mEventListViewAdapter);
						swingBottomInAnimationAdapter.setAbsListView(getListView());

						assert swingBottomInAnimationAdapter.getViewAnimator() != null;
						// The first rows wait 500 ms before they swing in.
						swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(500);

						setListAdapter(swingBottomInAnimationAdapter);
						setListShown(true);
					} catch (IllegalStateException | NullPointerException e) {
					}
					if (mSelection != -1 && getListAdapter().getCount() > mSelection) {
						mCallbacks.onTripSelected(getListAdapter().getItemId(mSelection));
					}
				}
			});
		}
	};

}
