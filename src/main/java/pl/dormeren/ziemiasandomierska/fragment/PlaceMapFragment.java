/*
 * Shows one place, or every place, on an osmdroid map with a marker per item, the user's location
 * and a tap-to-open popup. onCreateView builds the map, the overlays and the popup view.
 * onActivityCreated installs that layout and starts a HandlerThread that queries and filters items
 * and builds markers. The marker list is then added on the UI thread, and the map centres on the
 * first item. Location updates run only between onResume and onPause, and the localize button
 * turns on follow mode.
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
import java.util.Iterator;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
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
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class PlaceMapFragment extends ProgressSherlockFragment implements View.OnClickListener, MapEventsReceiver {

    private static final String ARG_OBJECT_ID = "object_id";

    private View mContentView;

    private MapView mMap;
    private ViewPager mViewPager;
    private PathOverlay mPathOverlay;
    private Drawable marker;
    private Drawable focusedMarker;
    private MyLocationNewOverlay mMyLocationNewOverlay;
    private ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;
    private HandlerThread mHandlerThread;


    public static PlaceMapFragment newInstance(long place_id)
    {
        PlaceMapFragment fragment = new PlaceMapFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_OBJECT_ID,place_id);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaceMapFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_OBJECT_ID)) {
            // Without this argument mObjectId stays -1, and the query loads every item.
            mObjectId = getArguments().getLong(ARG_OBJECT_ID);

        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This must run after onCreateView has set mContentView. ProgressSherlockFragment swaps
        // between this content and its progress view.
        setContentView(mContentView);
        obtainData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_map, container, false);
        mMap = (MapView) mContentView.findViewById(R.id.map);
        mMap.setMultiTouchControls(true);
        mMap.setBuiltInZoomControls(false);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        // Path overlay drawn in 70%-black with a 6-pixel stroke.
        mPathOverlay = new PathOverlay(getResources().getColor(R.color.black_70), getSherlockActivity());

        mPathOverlay.getPaint().setStrokeWidth(6f);
        focusedMarker = getResources().getDrawable(R.drawable.marker_default);
        marker = getResources().getDrawable(R.drawable.marker_default);
        mContentView.findViewById(R.id.localize).setOnClickListener(this);
        // Starts with no markers; they are added after loading. A single tap opens the popup for
        // the tapped marker's index in the overlay's list.
        mItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(new ArrayList<OverlayItem>(),
                marker,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                    @Override
                    public boolean onItemSingleTapUp(final int index,
                                                     final OverlayItem item) {


                        setPopup(item, index);
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(final int index,
                                                   final OverlayItem item) {

                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                }, new DefaultResourceProxyImpl(getSherlockActivity()));
        mMyLocationNewOverlay = new MyLocationNewOverlay(
                getSherlockActivity(),
                new GpsMyLocationProvider(getSherlockActivity()),
                mMap);

        // The location overlay is added first and the markers after it, so the markers draw on
        // top.
        mMap.getOverlays().add(mMyLocationNewOverlay);
        mMap.getOverlays().add(mItemizedIconOverlay);
        // Inflated with the map as parent only for layout parameters, and not attached. setPopup
        // attaches and detaches it.
        popUpView = getLayoutInflater(savedInstanceState).inflate(R.layout.cloud, mMap, false);

        // Returns ProgressSherlockFragment's container; the map layout is installed later in
        // onActivityCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMyLocationNewOverlay != null) {
            // Location updates start here and stop in onPause, so GPS is used only while the
            // fragment is visible.
            mMyLocationNewOverlay.enableMyLocation(mMyLocationNewOverlay.getMyLocationProvider());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMyLocationNewOverlay != null) {
            mMyLocationNewOverlay.disableMyLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.localize:
                if (mMyLocationNewOverlay != null) {
                    // Follow mode keeps the map centred on the user once a fix arrives; the toast
                    // says a fix is still awaited.
                    mMyLocationNewOverlay.enableFollowLocation();
                    Toast.makeText(getActivity(), R.string.waiting_for_location, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        mHandlerThread.quit();

    }
    /**
     * -1 means no id filter in the query.
     */
    private long mObjectId = -1, mCategoryId = -1;
    private List<Item> mObjects = new ArrayList<Item>();
    private List<Item> mObjectsOnTrip = null;
    private List<Trackpoint> mTrackpoints = null;
    /**
     * Bounding box of the kept items, widened by each item in the background loop.
     */
    public double maxLatitude = Double.MIN_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = Double.MIN_VALUE;
    public double minLongitude = Double.MAX_VALUE;


    private void obtainData() {
        // Progress stays visible until the UI-thread runnable calls setContentShown(true).
        setContentShown(false);

        mHandlerThread = new HandlerThread("place_detail_thread_handler");
        mHandlerThread.start();

        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null)
                return;
            QueryBuilder<Item> queryBuilder = activity.getDaoSession().getItemDao().queryBuilder();
            if (mObjectId != -1)
                queryBuilder.where(ItemDao.Properties.Id.eq(mObjectId));
            // mObjects is replaced on the background thread, and the loop below trims it in place.
            mObjects = queryBuilder.list();

            // The map draws the overlay on the UI thread, so the markers are added there.
            final List<OverlayItem> markers = new ArrayList<OverlayItem>();
            Iterator<Item> iterator = mObjects.iterator();
            // Items without coordinates are removed so later code can unbox latitude and
            // longitude, and so are items not of OBJECT type, which get no marker. setPopup looks
            // up mObjects by marker index, and the two line up.
            while (iterator.hasNext()) {
                Item item = iterator.next();
                // An item is kept only if it has both coordinates and is of OBJECT type. For
                // example, an item with latitude but null longitude is dropped and gets no marker.
                if (item.getLatitude() == null || item.getLongitude() == null || !item.getType().equals(Item.TYPE.OBJECT.getType()))
                    iterator.remove();
                else {
                    if (item.getType().equals(Item.TYPE.OBJECT.getType())) {
                        maxLatitude = Math.max(maxLatitude, item.getLatitude());
                        minLatitude = Math.min(minLatitude, item.getLatitude());
                        maxLongitude = Math.max(maxLongitude, item.getLongitude());
                        minLongitude = Math.min(minLongitude, item.getLongitude());
                        // Name and description come in the current language. The description's
                        // HTML is reduced to plain text for the marker snippet.
                        ItemTranslation objectTranslation = item.getItemTranslationByLang(LangUtils.getCurrentLangString());
                        markers.add(new OverlayItem(objectTranslation.getName(), Html.fromHtml(objectTranslation.getDescription()).toString(), new GeoPoint(item.getLatitude(), item.getLongitude())));
                    }

                }
            }


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the view has been torn down by then, these calls throw, and the exception
                    // is swallowed, leaving the map as it was.
                    try {
                        mItemizedIconOverlay.addItems(markers);
                        initView();
                        setContentShown(true);
                    }catch(IllegalStateException |  NullPointerException e){

                    }
                }

            });
        }
    };


    private View popUpView;

    /**
     * Centres on the first kept item at zoom 16. When no item is kept, the map keeps its own view
     * and shows no navigate button.
     */
    private void initView() {
        if (mObjects.isEmpty())
            return;

        final Item object = mObjects.get(0);

        // Zoom is set before the animation, so the map moves to the first item at street-level
        // zoom 16.
        mMap.getController().setZoom(16);
        mMap.getController().animateTo(new GeoPoint(object.getLatitude(), object.getLongitude()));


        TextView navigate = (TextView) mContentView.findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a Location from the item's coordinates and asks GpsService for directions
                // to it.
                if (object.getLatitude() != null || object.getLongitude() != null) {
                    final Location location = new Location("object_location");
                    location.setLatitude(object.getLatitude());
                    location.setLongitude(object.getLongitude());
                    GpsService.getDirections(getSherlockActivity(), location);
                }

            }
        });
        navigate.setVisibility(View.VISIBLE);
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

        // The popup is anchored at the marker's point with a fixed alignment and a y offset of -70
        // pixels.
        final MapView.LayoutParams mapParams = new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                item.getPoint(), 8, 0, -70);

        TextView name = ((TextView) popUpView.findViewById(R.id.name));
        ImageView imageImageView = (ImageView) popUpView.findViewById(R.id.image);
        // The placeholder is set first so the previous marker's thumbnail does not linger while
        // the new one loads.
        imageImageView.setImageResource(R.drawable.plug);
        List<Item> objects;
        if (mObjects != null)
            objects = mObjects;
        else
            objects = mObjectsOnTrip;

        // Loads the item's thumbnail at GEO_256 size by photo id, cast to int. The index must
        // match this list's order, which the loading loop keeps.
        if (objects.get(index).getThumb() != null)
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) objects.get(index).getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256), imageImageView, ImageLoaderOptions.DEFAULT);
        name.setText(item.getTitle());
        // tapping a marker whose popup is visible hides it, otherwise the popup is (re)attached at the marker
        if (popUpView.isShown()) {
            mMap.removeView(popUpView);
        } else {

            // The view is removed first because it may still be attached to the map, and adding a
            // view that already has a parent throws.
            mMap.removeView(popUpView);

            // An empty click listener makes the popup clickable, so taps on it are consumed and do
            // not reach the map below.
            popUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mMap.addView(popUpView, mapParams);
            mMap.getController().animateTo(item.getPoint());
        }
    }


}
