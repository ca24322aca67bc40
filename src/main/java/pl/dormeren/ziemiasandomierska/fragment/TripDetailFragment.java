/*
 * Shows the details of one trip. onCreate reads the trip id from the arguments, and onCreateView
 * inflates the layout and wires its views. onActivityCreated then hides the content behind the
 * progress view and starts a HandlerThread that reads the trips through the activity's DAO
 * session. That background runnable finds the matching Trip and stores it in fields, along with
 * its item, the translation for the current language and its image list. It then runs initView on
 * the UI thread, which fills in the text, images and planner icon. initView and the click handlers
 * read mTrip and the other fields that this background load sets.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.devspark.progressfragment.ProgressSherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripStep;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.TripMapActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.BetterWebViewClient;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class TripDetailFragment extends ProgressSherlockFragment implements View.OnClickListener {


    /**
     * Argument key that holds the trip's item id; the runnable compares this value with
     * Trip.getItemId().
     */
    public static final String ARG_TRIP_ID = "trip_id";

    private View mContentView;

    private TextView mTripName;
    private WebView mTripDescription;

    private ImageView mTripPlanner;
    private ImageView mTripPhoto;
    private ImageView mTripType;

    private TextView mTripDuration;
    private TextView mTripDistance;
    private TextView mTripDifficulty;
    private TextView mTripDurationByBike;

    private TextView mTripMap;

    private List<Multimedia> mTripMultimedias;
    private long mTripId;
    private Item mItem;
    private Trip mTrip;
    private int mDayCount;
    private ItemTranslation mTripTranslation;
    private boolean mIsTour = false;
    private HandlerThread mHandlerThread;

    /**
     * The value passed in is stored under ARG_TRIP_ID and later matched against each trip's item
     * id.
     */
    public static TripDetailFragment newInstance(long placeId) {
        TripDetailFragment fragment = new TripDetailFragment();
        Log.e("newInstance", "id=" + placeId);
        Bundle args = new Bundle();
        args.putLong(ARG_TRIP_ID, placeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the key is missing, mTripId keeps its default of 0.
        if (getArguments().containsKey(ARG_TRIP_ID)) {
            mTripId = getArguments().getLong(ARG_TRIP_ID);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout inflated in onCreateView is attached here as the content of the progress
        // container that the superclass returned from onCreateView.
        setContentView(mContentView);

        obtainData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_trip_detail, container, false);

        mTripName = (TextView) mContentView.findViewById(R.id.trip_name);
        // A TextView runs marquee scrolling only while it is selected.
        mTripName.setSelected(true);
        mTripPlanner = (ImageView) mContentView.findViewById(R.id.trip_planner);
        mTripPhoto = (ImageView) mContentView.findViewById(R.id.trip_photo);
        mTripType = (ImageView) mContentView.findViewById(R.id.trip_type);

        mTripDuration = (TextView) mContentView.findViewById(R.id.trip_duration);
        mTripDistance = (TextView) mContentView.findViewById(R.id.trip_distance);
        mTripDifficulty = (TextView) mContentView.findViewById(R.id.trip_difficulty);

        mTripMap = (TextView) mContentView.findViewById(R.id.trip_map);
        mTripMap.setOnClickListener(this);

        mTripPhoto.setOnClickListener(this);

        mTripDescription = (WebView) mContentView.findViewById(R.id.trip_description);

        View viewFiller = mContentView.findViewById(R.id.place_filler);
        // The filler's minimum height is the screen height minus 362 dp in pixels minus the action
        // bar height, and it never goes below 0. With a 1920 px screen at density 3, 362 dp is
        // 1086 px; with a 168 px action bar the filler gets 666 px. If the action bar size
        // attribute does not resolve, both subtractions stay 0 and the filler takes the full
        // screen height.
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        int measuredHeight = 0;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            measuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 362, getResources().getDisplayMetrics());
        }
        int fillerHeight = screenHeight - measuredHeight - actionBarHeight;
        if (fillerHeight < 0) {
            fillerHeight = 0;
        }
        viewFiller.setMinimumHeight(fillerHeight);

        mTripPlanner.setOnClickListener(this);

        mTripDescription.getSettings().setDefaultTextEncodingName("utf-8");
        mTripDescription.setWebViewClient(new BetterWebViewClient());

        // The superclass view holds the progress indicator and the content area; it is what this
        // fragment returns, not mContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looper of the thread started in obtainData, so the thread ends together with
        // the view.
        mHandlerThread.quit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trip_planner:
                addOrRemoveFromPlanner();
                break;
            case R.id.trip_photo:
                openGallery();
                break;
            case R.id.trip_map:
                openMap();
                break;

        }
    }

    /**************************************************************************************
     *
     * Private methods
     **************************************************************************************/

    private void obtainData() {
        // Shows the progress indicator until the runnable calls setContentShown(true).
        setContentShown(false);

        // The DAO reads run on this thread's looper so they do not block the UI thread. Each call
        // creates and starts a new thread.
        mHandlerThread = new HandlerThread("place_detail_thread_handler");
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    /**
     * Runs on the HandlerThread; it fills mTrip and the related fields, then passes control to the
     * UI thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("TRIPID", "id=" + mTripId);
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null) {
                return;
            }

            // All trips are loaded and scanned in order, and the first one whose item id equals
            // mTripId is used.
            List<Trip> trips = activity.getDaoSession().getTripDao().loadAll();
            for (Trip trip : trips) {
                Log.e("trips", "tripId=" + trip.getItemId());
                if (trip.getItemId() == mTripId) {
                    mTrip = trip;
                    break;
                }
            }
            mItem = mTrip.getItem();
            mTripTranslation = mTrip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());
            mTripMultimedias = mTrip.getItem().getImageMultimediaList();

            mIsTour = false;

            if (mIsTour) {
                // A set drops repeated day numbers. Steps on days 1, 1 and 2 give a day count of
                // 2.
                Set<Integer> days = new HashSet<>();
                for (TripStep tripStep : mTrip.getTripStepList()) {
                    days.add(tripStep.getDay());
                }
                mDayCount = days.size();
            }

            // Views may only be touched on the UI thread. The catch covers the fragment being
            // detached before the load finished. The content is shown first, so a failure while
            // filling it leaves the details as far as they were filled.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setContentShown(true);
                        initView();
                    } catch (IllegalStateException | NullPointerException e) {
                        // the fragment may no longer be attached
                    }
                }
            });
        }
    };


    private void initView() {
        // Every field read here was set by mRunnable before it posted this call.
        mTripName.setText(mTripTranslation.getName());
        // The prepared HTML is rendered as text/html in UTF-8, matching the default encoding set
        // in onCreateView.
        mTripDescription.loadDataWithBaseURL("", StringUtils.prepareHtmlString(mTripTranslation.getDescription(), "#a4197", true), "text/html", "UTF-8", null);


        // Round to one decimal place
        float distance = mTrip.getDistance();
        // 12.345 becomes 123.45, rounds to 123, and divides back to 12.3. Math.round returns an
        // int, which is widened back to float.
        distance *= 10;
        distance = Math.round(distance);
        distance /= 10;

        // A duration of 0 hides the duration view; the text is still set on it below.
        if (mTrip.getDuration() == 0) {
            mTripDuration.setVisibility(View.GONE);
        }
        // The float is concatenated as it is, so a whole distance shows as "5.0 km".
        mTripDistance.setText(distance + " km");
        mTripDuration.setText(StringUtils.prepareDurationStringWithMinutes(mTrip.getDuration()));
        mTripDuration.setText(StringUtils.prepareDurationStringHours(mTrip.getDuration()));

        // Difficulty codes 1, 2 and 3 map to easy, medium and hard. Any other value hides the
        // label.
        switch (mTrip.getDifficulty()) {
            case 1:
                mTripDifficulty.setText(getResources().getText(R.string.trip_diff_easy));
                break;
            case 2:
                mTripDifficulty.setText(getResources().getText(R.string.trip_diff_medium));
                break;
            case 3:
                mTripDifficulty.setText(getResources().getText(R.string.trip_diff_hard));
                break;
            default:
                mTripDifficulty.setVisibility(View.GONE);
                break;
        }

        // The photo is requested only when the item has at least one image. The URL is built from
        // the thumbnail id and the largest screen dimension, and without images the view keeps
        // what the layout gives it.
        if (mTripMultimedias != null && mTripMultimedias.size() > 0) {
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams(mItem.getThumb().getId(), ScreenUtils.getMaxScreenSize(getSherlockActivity())), mTripPhoto, ImageLoaderOptions.DEFAULT_WIDESCREEN);
        }
        long catId = mTrip.getItem().getCategoryId();
        // The category icon is always requested at the GEO_128 size, keyed by the item's category
        // id.
        ImageLoader.getInstance().displayImage(WebUtils.getCategoryPhotoWithParams(catId, WebConstants.PHOTO_SIZE.GEO_128), mTripType, ImageLoaderOptions.DEFAULT_TRIP_TYPE);

        // The icon is set from the database here, so it matches the stored planner state when the
        // details first appear.
        updatePlannerIcon();
    }

    private void setTourActionBarTitle() {
        // The action bar can be null, so the title is set only when one exists.
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tour);
        }
    }

    private void openGallery() {
        Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
        // The gallery receives the item id under the "object_id" extra.
        startIntent.putExtra("object_id", mTrip.getItemId());
        startActivity(startIntent);
    }

    public class DayViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private int mDays;

        public DayViewPagerAdapter(Context context, int days) {
            mContext = context;
            mDays = days;
        }

        @Override
        public int getCount() {
            return mDays;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity comparison is enough.
            return view == object;
        }
    }

    private void openTour(int position) {

    }

    private void addOrRemoveFromPlanner() {
        // greenDAO's unique() returns null when no row matches and throws when more than one does,
        // so each item id is expected to have at most one planner row.
        Planer planer = ((BaseSherlockFragmentActivity) this.getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mTrip.getItemId())).unique();
        if (planer != null) {
            // Delete
            ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mTrip.getItemId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            mTripPlanner.setImageResource(R.drawable.ic_add_to_planer);
            Toast.makeText(getActivity(), R.string.removed_from_planner, Toast.LENGTH_SHORT).show();
        } else {
            // A new planner row holds only the trip's item id. The icon and toast then show that
            // the trip is now in the planner.
            Planer tempPlaner = new Planer(mTrip.getItemId());
            ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().insert(tempPlaner);

            mTripPlanner.setImageResource(R.drawable.ic_remove_from_planer);
            Toast.makeText(getActivity(), R.string.added_to_planner, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePlannerIcon() {
        // Uses the same query as addOrRemoveFromPlanner to pick the add or remove icon.
        Planer planer = ((BaseSherlockFragmentActivity) this.getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mTrip.getItemId())).unique();
        if (planer == null) {
            mTripPlanner.setImageResource(R.drawable.ic_add_to_planer);
        } else {
            mTripPlanner.setImageResource(R.drawable.ic_remove_from_planer);
        }
    }


    private void openMap() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TripMapActivity.class);
        // The map gets the id from the arguments, while the gallery gets mTrip.getItemId(). The
        // two are equal once the trip has been found, since that match is how mTrip was chosen.
        intent.putExtra("trip_id", mTripId);
        startActivity(intent);
    }
}
