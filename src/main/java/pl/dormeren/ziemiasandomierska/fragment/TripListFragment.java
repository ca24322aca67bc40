/*
 * Loads trips from the database on a background HandlerThread, keeps those whose item is in the
 * chosen category, and shows them through a TripListViewAdapter wrapped in a swing-in animation
 * adapter. The load starts once the activity exists and the adapters are built back on the UI
 * thread. Only then can search work: text from the host activity reaches this fragment while it is
 * resumed and is handed to the trip adapter for filtering. The background thread is stopped when
 * the view is destroyed.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.TripListViewAdapter;

/**
 * The list of trips, all of them or those of one category. Clicking a trip opens a
 * {@link pl.dormeren.ziemiasandomierska.fragment.TripDetailFragment}.
 */
public class TripListFragment extends SherlockListFragment implements BaseSlidingSherlockFragmentActivity.SearchListener {

	private static final String ARG_CATEGORY_ID = "category_id";

	/**
	 * 0 lists every trip.
	 */
	private long mCategoryId;

	private TripListViewAdapter mTripListViewAdapter;

	/**
	 * Filled on the background thread and then passed to the adapter, which is given this same
	 * list object.
	 */
	private List<Trip> mTrips = new ArrayList<>();

	private HandlerThread mHandlerThread;

	public static TripListFragment newInstance(long categoryId) {
		TripListFragment fragment = new TripListFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CATEGORY_ID, categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Converts 10 dp to pixels so the gap between trip rows is the same physical size on every
		// screen density.
		getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 10));

		// The empty view is added beside the list in its parent because setEmptyView only switches
		// visibility and does not attach the view.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_list, null, false);
		((ViewGroup) getListView().getParent()).addView(emptyView);
		getListView().setEmptyView(emptyView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		obtainData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandlerThread.quit();
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// The click's id is passed on as the trip id, so the list adapter's row ids must be trip
		// ids; the back-stack entry lets Back return to this list.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, TripDetailFragment.newInstance(id))
				.addToBackStack(null).commit();
	}

	/**
	 * Search is shown and this fragment registered while it is resumed; onStop hides it and
	 * unregisters, so search text only reaches a list that is on screen.
	 */
	@Override
	public void onResume() {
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
		if (mTripListViewAdapter != null) {
			mTripListViewAdapter.filter(text.toString());
		}
	}

	private void obtainData() {
		// Hides the list behind a progress indicator until the UI-thread step calls
		// setListShown(true).
		setListShown(false);

		mHandlerThread = new HandlerThread("trip_list_thread_handler");
		mHandlerThread.start();
		Handler handler = new Handler(mHandlerThread.getLooper());
		handler.post(mRunnable);
	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			// Clearing first keeps a repeated load from adding the same trips a second time.
			mTrips.clear();

			// Read once: the fragment can be detached while this runs, and getSherlockActivity()
			// then returns null.
			final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}
			List<Trip> trips = activity.getDaoSession().getTripDao().loadAll();
			for (Trip trip : trips) {
				// Category 0 keeps every trip; otherwise a trip stays only when its item's
				// category id equals mCategoryId, so with mCategoryId 5 a trip whose item is in
				// category 5 is kept and one in category 7 is dropped.
				if (mCategoryId == 0 || trip.getItem().getCategoryId() == mCategoryId) {
					mTrips.add(trip);
				}
			}

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The fragment may have lost its view before this runs; nothing is shown then.
					try {
						mTripListViewAdapter = new TripListViewAdapter(getSherlockActivity(), mTrips);
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mTripListViewAdapter);
						// The animation adapter is given the list view so it can animate that
						// list's rows.
						swingBottomInAnimationAdapter.setAbsListView(getListView());
						// Rows start their swing-in animation after a 500 ms delay.
						swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(500);

						setListAdapter(swingBottomInAnimationAdapter);
						setListShown(true);
					} catch (IllegalStateException | NullPointerException e) {
					}
				}
			});
		}
	};
}
