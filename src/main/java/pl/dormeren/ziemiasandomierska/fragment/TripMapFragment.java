/*
 * Shows places and trips on an osmdroid map. onCreateView builds the map and its overlays, then
 * onActivityCreated shows the progress view and calls obtainData, which runs mRunnable once on a
 * HandlerThread. That runnable queries items through the greenDAO session, filtered by the object
 * or category id from the arguments, and collects markers, trip track points and stops, widening
 * the shared bounding-box fields with every position it keeps. Back on the UI thread it adds the
 * markers, shows the content and calls initView, which picks a layout: a trip with its track and
 * stop pager, a single place with a navigate button, or several places fitted to their bounds.
 * Tapping a marker toggles one shared popup view with the item's name and thumbnail.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressSherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.models.TripHasObject;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.MapUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.ObjectViewPagerAdapter;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * Both MapEventsReceiver callbacks return false, so map taps and long presses are left to the map
 * and its other overlays.
 */
public class TripMapFragment extends ProgressSherlockFragment implements View.OnClickListener, MapEventsReceiver {

    private static final String ARG_OBJECT_ID = "object_id";
    private static final String ARG_CATEOGRY_ID = "category_id";
    /**
     * Static, so every instance sees the id from the most recent newInstance call, whichever key
     * it was stored under.
     */
    private static long mTripId;
    public double maxLatitude = Double.MIN_VALUE;
    /**
     * The min fields start at Double.MAX_VALUE so the first kept position lowers them; with the
     * max fields they form the box that MapUtils.fitMap receives.
     */
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = Double.MIN_VALUE;
    public double minLongitude = Double.MAX_VALUE;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null)
                return;
            QueryBuilder<Item> queryBuilder = activity.getDaoSession().getItemDao().queryBuilder();
            List<TripHasObject> tripHasObjects;
            // The map draws the marker overlay on the UI thread, so the markers are added there.
            // Each marker carries its item's id, which setPopup reads.
            final List<OverlayItem> markers = new ArrayList<OverlayItem>();
            // An object id wins over a category id; with neither set the query has no condition
            // and lists every item.
            if (mObjectId != -1) {
                queryBuilder.where(ItemDao.Properties.Id.eq(mObjectId));
            } else if (mCategoryId != -1) {
                queryBuilder.where(ItemDao.Properties.CategoryId.eq(mCategoryId));
            }
            mObjects = queryBuilder.list();

            Iterator<Item> iter = mObjects.iterator();
            while (iter.hasNext()) {
                Item item = iter.next();
                // Items without coordinates are dropped from mObjects, so later size checks and
                // mObjects.get(0) only see items that can be placed on the map. A trip stays: its
                // track and stops have positions of their own.
                if ((item.getLatitude() == null || item.getLongitude() == null) && !item.getType().equals(Item.TYPE.TRIP.getType())) {
                    iter.remove();
                } else {
                    // Places widen the bounds and get a marker whose uid is the item id, titled
                    // with the current language's name, with the description's HTML turned into
                    // plain text.
                    if (item.getType().equals(Item.TYPE.OBJECT.getType())) {
                        maxLatitude = Math.max(maxLatitude, item.getLatitude());
                        minLatitude = Math.min(minLatitude, item.getLatitude());
                        maxLongitude = Math.max(maxLongitude, item.getLongitude());
                        minLongitude = Math.min(minLongitude, item.getLongitude());
                        ItemTranslation objectTranslation = item.getItemTranslationByLang(LangUtils.getCurrentLangString());
                        markers.add(new OverlayItem(String.valueOf(item.getId()), objectTranslation.getName(), Html.fromHtml(objectTranslation.getDescription()).toString(), new GeoPoint(item.getLatitude(), item.getLongitude())));
                    } else if (item.getType().equals(Item.TYPE.TRIP.getType())) {
                        tripHasObjects = item.getTrip().getTripHasObjectList();

                        // Stops are ordered by ascending distance; the comparator treats a null
                        // entry as equal to anything.
                        Collections.sort(tripHasObjects, new Comparator<TripHasObject>() {
                            public int compare(TripHasObject o1, TripHasObject o2) {
                                if (o1 == null || o2 == null)
                                    return 0;
                                return o1.getDistance() > o2.getDistance() ? 1 : (o1.getDistance() < o2.getDistance() ? -1 : 0);
                            }
                        });

                        mTrackpoints = new ArrayList<>();

                        // A non-null mTrackpoints, even an empty list, is what makes initView
                        // choose the trip layout.
                        mTrackpoints = activity.getDaoSession().getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(item.getId())).list();
                        for (int i = 0; i < mTrackpoints.size(); i++) {
                            // Track points join the path in the order the query returns them.
                            mPathOverlay.addPoint(new GeoPoint(mTrackpoints.get(i).getLatitude(), mTrackpoints.get(i).getLongitude()));

                            maxLatitude = Math.max(maxLatitude, mTrackpoints.get(i).getLatitude());
                            minLatitude = Math.min(minLatitude, mTrackpoints.get(i).getLatitude());
                            maxLongitude = Math.max(maxLongitude, mTrackpoints.get(i).getLongitude());
                            minLongitude = Math.min(minLongitude, mTrackpoints.get(i).getLongitude());
                        }


                        // mObjectsOnTrip is only created when the trip has stops; stops with no
                        // item or no coordinates are skipped both here and in the marker list, so
                        // pager page i and marker i name the same stop as long as no other marker
                        // comes before them.
                        if (tripHasObjects.size() > 0) {
                            mObjectsOnTrip = new ArrayList();

                            for (TripHasObject tripHasObject : tripHasObjects) {
                                Item tempItem = tripHasObject.getItem();
                                if (tempItem != null && tempItem.getLatitude() != null && tempItem.getLongitude() != null) {
                                    mObjectsOnTrip.add(tempItem);

                                    maxLatitude = Math.max(maxLatitude, tempItem.getLatitude());
                                    minLatitude = Math.min(minLatitude, tempItem.getLatitude());
                                    maxLongitude = Math.max(maxLongitude, tempItem.getLongitude());
                                    minLongitude = Math.min(minLongitude, tempItem.getLongitude());

                                    ItemTranslation objectTranslation = tempItem.getItemTranslationByLang(LangUtils.getCurrentLangString());
                                    markers.add(new OverlayItem(String.valueOf(tempItem.getId()), objectTranslation.getName(), Html.fromHtml(objectTranslation.getDescription()).toString(), new GeoPoint(tempItem.getLatitude(), tempItem.getLongitude())));
                                }
                            }
                        }
                    }
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // IllegalStateException and NullPointerException from building the view are
                    // caught and ignored. The content is shown first, so a failure leaves the map
                    // as far as it was built instead of the progress view.
                    try{
                        mItemizedIconOverlay.addItems(markers);
                        setContentShown(true);
                        initView();
                    }catch (IllegalStateException e){
                    }catch(NullPointerException e){}
                }
            });
        }
    };
    private View mContentView;
    private MapView mMap;
    private ViewPager mViewPager;
    /**
     * -1 means the id was not given in the arguments.
     */
    private long mObjectId = -1;
    private long mCategoryId = -1;
    /**
     * One popup view, inflated once and reused for every marker tap.
     */
    private View popUpView;
    /**
     * Stays null unless a trip item was loaded; initView checks it to choose the layout.
     */
    private List<Trackpoint> mTrackpoints = null;
    private List<Item> mObjects = new ArrayList<>();
    private List<Item> mObjectsOnTrip = null;
    private PathOverlay mPathOverlay;
    private Drawable marker;
    private Drawable focusedMarker;
    private ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;
    private MyLocationNewOverlay mMyLocationNewOverlay;
    private HandlerThread mHandlerThread;

    public static TripMapFragment newInstance(long objectId, boolean forCategory) {
        TripMapFragment fragment = new TripMapFragment();
        Bundle args = new Bundle();

        // Only one key is stored, so onCreate sets either mObjectId or mCategoryId, never both.
        if (!forCategory)
            args.putLong(ARG_OBJECT_ID, objectId);
        else
            args.putLong(ARG_CATEOGRY_ID, objectId);

        mTripId = objectId;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The object key is checked first, matching the priority used in the query.
            if (getArguments().containsKey(ARG_OBJECT_ID))
                mObjectId = getArguments().getLong(ARG_OBJECT_ID);
            else if (getArguments().containsKey(ARG_CATEOGRY_ID)) {
                mCategoryId = getArguments().getLong(ARG_CATEOGRY_ID);
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hands the inflated layout to the progress fragment; mContentView exists because
        // onCreateView runs before this callback.
        setContentView(mContentView);

        // Data loading starts only once the content view is in place, since the runnable ends by
        // showing it.
        obtainData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_trip_minmap, container, false);

        mMap = (MapView) mContentView.findViewById(R.id.map);

        // Pinch zoom is on and the built-in zoom buttons are off.
        mMap.setMultiTouchControls(true);

        mMap.setBuiltInZoomControls(false);

        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);

        // The track line uses the black_70 color at a stroke width of 6; points are added later by
        // the loader.
        mPathOverlay = new PathOverlay(getResources().getColor(R.color.black_70), getSherlockActivity());
        mPathOverlay.getPaint().setStrokeWidth(6);
        focusedMarker = getResources().getDrawable(R.drawable.marker_focused);
        marker = getResources().getDrawable(R.drawable.marker_default);

        mContentView.findViewById(R.id.localize).setOnClickListener(this);

        // Starts empty; markers arrive from mRunnable. A single tap opens the popup and returns
        // true so the tap is consumed; long presses are not handled.
        mItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(new ArrayList<OverlayItem>(), marker, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
            @Override
            public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                setPopup(item, index);
                return true;
            }

            @Override
            public boolean onItemLongPress(final int index, final OverlayItem item) {
                return false;
            }
        }, new DefaultResourceProxyImpl(getSherlockActivity()));

        mMyLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(), new GpsMyLocationProvider(getSherlockActivity()), mMap);
        // The location overlay goes in first, so it sits at index 0 and the marker overlay after
        // it.
        mMap.getOverlays().add(mMyLocationNewOverlay);

        mMap.getOverlays().add(mItemizedIconOverlay);

        // Inflated with the map as parent only for its layout parameters; it is attached in
        // setPopup.
        popUpView = getLayoutInflater(savedInstanceState).inflate(R.layout.cloud, mMap, false);



        // Returns the progress fragment's own view, which holds mContentView after setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Location updates run only while the fragment is resumed and are stopped again in
        // onPause.
        if (mMyLocationNewOverlay != null)
            mMyLocationNewOverlay.enableMyLocation(mMyLocationNewOverlay.getMyLocationProvider());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMyLocationNewOverlay != null)
            mMyLocationNewOverlay.disableMyLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.localize:
                if (mMyLocationNewOverlay != null) {
                    // Makes the map follow the user's position; the toast covers the wait for the
                    // first fix.
                    mMyLocationNewOverlay.enableFollowLocation();
                    Toast.makeText(getActivity(), R.string.waiting_for_location, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the loader thread's looper once the view is gone.
        mHandlerThread.quit();
    }

    /**
     * Loads the items from the database on a background thread
     */
    private void obtainData() {
        // The progress view stays up until the runnable calls setContentShown(true) on the UI
        // thread.
        setContentShown(false);
        mHandlerThread = new HandlerThread("place_detail_thread_handler");
        mHandlerThread.start();
        // The handler is bound to the new thread's looper, so mRunnable's database work runs off
        // the UI thread.
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }

    private void initView() {
        // Trip layout: the track, the stop pager if there are stops, and the map fitted to the
        // whole trip.
        if (mTrackpoints != null) {
            // The marker overlay is already on the map; the path goes below it.
            mMap.getOverlays().add(0, mPathOverlay);

            if (mObjectsOnTrip != null && mObjectsOnTrip.size() > 0) {
                ObjectViewPagerAdapter adapter = new ObjectViewPagerAdapter(getSherlockActivity(), mObjectsOnTrip);
                mViewPager.setAdapter(adapter);
                // Highlights the marker for the pager's current page when the pager first appears.
                mItemizedIconOverlay.getItem(mViewPager.getCurrentItem()).setMarker(focusedMarker);
                mContentView.findViewById(R.id.pager).setVisibility(View.VISIBLE);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Moves the map to the selected stop, resets every marker to the default
                        // icon, then highlights the selected one, so only one marker is focused at
                        // a time.
                        mMap.getController().animateTo(mItemizedIconOverlay.getItem(position).getPoint());
                        for (int j = 0; j < mItemizedIconOverlay.size(); j++) {
                            mItemizedIconOverlay.getItem(j).setMarker(marker);
                        }
                        mItemizedIconOverlay.getItem(mViewPager.getCurrentItem()).setMarker(focusedMarker);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                mContentView.findViewById(R.id.pager).setVisibility(View.GONE);
            }

            // For example points at (50.6, 21.7) and (50.7, 21.8) give a box with north 50.7, east
            // 21.8, south 50.6 and west 21.7.
            MapUtils.fitMap(getSherlockActivity(), mMap, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));

        } else if (mObjects != null && mObjects.size() == 1) {
            // This item has coordinates: places without them were removed in mRunnable, and a trip
            // would have taken the first branch.
            final Item object = mObjects.get(0);


            // A single place is shown at zoom 16, centered on it.
            mMap.getController().setZoom(16);
            mMap.getController().animateTo(new GeoPoint(object.getLatitude(), object.getLongitude()));


            TextView navigate = ((TextView) mContentView.findViewById(R.id.navigate));
            navigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (object.getLatitude() != null || object.getLongitude() != null) {
                        // The string is only the provider name of the Location; the coordinates
                        // are what GpsService.getDirections uses.
                        Location location = new Location("object_location");
                        location.setLatitude(object.getLatitude());
                        location.setLongitude(object.getLongitude());
                        GpsService.getDirections(getSherlockActivity(), location);
                    }
                }
            });
            navigate.setVisibility(View.VISIBLE);

        } else if (mObjects != null && mObjects.size() > 1) {
            // Several places are fitted to the box built from their coordinates, with no pager or
            // navigate button.
            MapUtils.fitMap(getSherlockActivity(), mMap, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
        }
    }

    private void initViewWithObjects() {

    }

    /**
     * Centers a single item at zoom 12 and adds its marker, the marker overlay and a new location
     * overlay to the map.
     */
    private void initViewWithObject() {


        Item object = mObjects.get(0);
        ItemTranslation objectTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());

        mMap.getController().setZoom(12);

        if (object.getLatitude() != null && object.getLongitude() != null) {
            mMap.getController().animateTo(new GeoPoint(object.getLatitude(), object.getLongitude()));
            mItemizedIconOverlay.addItem(new OverlayItem(objectTranslation.getName(), Html.fromHtml(objectTranslation.getDescription()).toString(), new GeoPoint(object.getLatitude(), object.getLongitude())));
            mMap.getOverlays().add(mItemizedIconOverlay);
        }

        mMyLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(), new GpsMyLocationProvider(getSherlockActivity()), mMap);
        mMap.getOverlays().add(mMyLocationNewOverlay);
    }

    @Override
    public boolean singleTapUpHelper(IGeoPoint p) {
        return false;
    }

    @Override
    public boolean longPressHelper(IGeoPoint p) {
        return false;
    }

    public void setPopup(OverlayItem item, int index) {
        // The popup is anchored to the marker's point and shifted 70 pixels on the y axis.
        MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 8, 0, -70);
        TextView name = (TextView) popUpView.findViewById(R.id.name);
        ImageView imageImageView = (ImageView) popUpView.findViewById(R.id.image);
        // A placeholder image is set first so a reused popup never shows the previous item's
        // thumbnail while the new one loads or when the item has none.
        imageImageView.setImageResource(R.drawable.plug);

        // The marker's uid is the id of its item, whether a stop or a place.
        Item object = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getItemDao().load(Long.valueOf(item.getUid()));
        if (object.getThumb() != null) {
            // The thumbnail is fetched at the GEO_256 photo size through the shared ImageLoader.
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256), imageImageView, ImageLoaderOptions.DEFAULT);
        }
        name.setText(item.getTitle());


        // Tapping while the popup is shown hides it; otherwise it is removed from any earlier
        // position and added again at this marker.
        if (popUpView.isShown()) {
            mMap.removeView(popUpView);
        } else {
            mMap.removeView(popUpView);
            // A click listener makes the popup clickable, so taps on it are taken by the popup and
            // do not reach the map below.
            popUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mMap.addView(popUpView, mapParams);
            // Centers the map on the tapped marker so the popup is in view.
            mMap.getController().animateTo(item.getPoint());

        }
    }

    public void openMap() {

    }

}
