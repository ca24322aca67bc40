/*
 * Shows the stored places as markers on an osmdroid map, with a category spinner that filters them
 * and a popup cloud that opens a place's detail screen. onCreateView builds the map and its
 * overlays, and onActivityCreated then starts a background HandlerThread. That thread loads the
 * places, the categories and one marker drawable per category from the database session and the
 * image cache, then hands off to the UI thread to fill the spinner and the overlay.
 * mFilteredObjects is shared by the filtering, the overlay building and the popup, and its
 * positions double as overlay indexes. initItemizedIconOverlay must run before initView, because
 * it computes the bounds that initView fits the map to.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressSherlockFragment;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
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
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryDao;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.MapUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.ItemCategoryTranslationListAdapter;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class MainMapFragment extends ProgressSherlockFragment implements View.OnClickListener, MapEventsReceiver,
        AdapterView.OnItemSelectedListener {

    /**
     * Bundle key under which the spinner position survives recreation; read in onCreate and
     * written in onSaveInstanceState.
     */
    public static final String STATE_SELECTED_CATEGORY_POSITION = "MainMapFragment.mSelectedCategoryPosition";

    private View mContentView;

    private long mObjectId = -1;

    private long mCategoryId = -1;

    private MapView mMap;

    private ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;

    private MyLocationNewOverlay mMyLocationNewOverlay;

    private View popUpView;

    private Spinner mSpinner;

    /**
     * Places currently on the map. It is the same list object as mObjects when no category is
     * chosen, and a new list otherwise.
     */
    private List<Item> mFilteredObjects = new ArrayList<Item>();

    /**
     * Every place loaded by the background query; the source that filterObjectsByCategoryId copies
     * from.
     */
    private List<Item> mObjects = new ArrayList<Item>();

    private Drawable marker;

    private List<ItemCategory> mItemCategories;

    private int mSelectedCategoryPosition;

    /**
     * Marker drawable per category id, built off the UI thread. A category with no usable cached
     * icon maps to the default marker.
     */
    private HashMap<Long, Drawable> mMarkers;

    private List<Item> mObjectsOnTrip = null;

    private List<Trackpoint> mTrackpoints = null;

    /**
     * Bounding box of the shown places, reset and widened in initItemizedIconOverlay and passed to
     * fitMap as north, east, south and west.
     */
    public double maxLatitude = Double.MIN_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = Double.MIN_VALUE;
    public double minLongitude = Double.MAX_VALUE;

    private PathOverlay mPathOverlay;

    /**
     * Runs mRunnable's database and file work; started in obtainData and quit in onDestroyView.
     */
    private HandlerThread mHandlerThread;

    public static MainMapFragment newInstance() {
        MainMapFragment fragment = new MainMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore saved state
        if (getArguments() != null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_SELECTED_CATEGORY_POSITION)) {
                mSelectedCategoryPosition = savedInstanceState.getInt(STATE_SELECTED_CATEGORY_POSITION);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content view inflated in onCreateView is handed to the progress fragment only here,
        // then obtainData hides it behind the progress indicator until loading ends.
        setContentView(mContentView);
        obtainData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_mainmap, container, false);
        mMap = (MapView) mContentView.findViewById(R.id.map);
        // Pinch zoom is on and the built-in zoom buttons are off, so zooming is by gesture or by
        // the code that fits or animates the map.
        mMap.setMultiTouchControls(true);
        mMap.setBuiltInZoomControls(false);
        mSpinner = (Spinner) mContentView.findViewById(R.id.map_spinner);

        // Path drawn in a semi-transparent black, six pixels wide; it is added to the map only in
        // initView's trackpoint branch.
        mPathOverlay = new PathOverlay(getResources().getColor(R.color.black_70), getSherlockActivity());
        mPathOverlay.getPaint().setStrokeWidth(6);

        marker = getResources().getDrawable(R.drawable.marker_default);

        mContentView.findViewById(R.id.localize).setOnClickListener(this);

        // Starts with no items and uses the default marker until initItemizedIconOverlay fills it.
        // A single tap opens the popup for the tapped item and consumes the event, while a long
        // press is passed on.
        mItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(
                new ArrayList<OverlayItem>(),
                marker,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                    @Override
                    public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                        setPopup(item, index);
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(final int index, final OverlayItem item) {
                        return false;
                    }
                },
                new DefaultResourceProxyImpl(getSherlockActivity()));
        // Shows the device position from GPS; it only listens while the fragment is resumed.
        mMyLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(),
                new GpsMyLocationProvider(getSherlockActivity()), mMap);
        // osmdroid draws overlays in list order and offers touch events in reverse order, so the
        // place markers are drawn on top and see taps before the events overlay, whose tap handler
        // closes the popup.
        mMap.getOverlays().add(mMyLocationNewOverlay);
        mMap.getOverlays().add(new MapEventsOverlay(getActivity(), this));
        mMap.getOverlays().add(mItemizedIconOverlay);

        // The popup cloud is inflated once and reused for every marker; setPopup attaches it to or
        // detaches it from the map.
        popUpView = getLayoutInflater(savedInstanceState).inflate(R.layout.cloud, mMap, false);
        // The returned view is the progress container from the superclass; the real content is set
        // later in onActivityCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are tied to onResume and onPause so GPS is not used while the fragment
        // is off screen.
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
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.localize:
            if (mMyLocationNewOverlay != null) {
                // Makes the map keep centring on the user's position; the toast covers the wait
                // before the first fix arrives.
                mMyLocationNewOverlay.enableFollowLocation();
                Toast.makeText(getActivity(), R.string.waiting_for_location, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader thread's looper so it does not outlive the view.
        mHandlerThread.quit();
    }

    private void obtainData() {

        // Shows the progress indicator; the UI callback in mRunnable shows the content again once
        // the data is in place.
        setContentShown(false);
        mHandlerThread = new HandlerThread("place_detail_thread_handler");
        mHandlerThread.start();
        // Handler on the new thread's looper, so mRunnable runs off the UI thread.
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
            activity.getDaoSession().getItemDao()
                    .queryBuilder();
            // Loads places with a latitude, a city and a category other than 21. The longitude is
            // not checked here, which is why initItemizedIconOverlay still skips items without
            // one.
            mObjects = activity.getDaoSession().getItemDao()
                    .queryBuilder()
                    .where(ItemDao.Properties.Latitude.isNotNull(),
                            ItemDao.Properties.CityId.isNotNull(),
                            ItemDao.Properties.CategoryId.notEq(21)).list();
            // Before any filtering both fields point to one list, so removals in
            // initItemizedIconOverlay also shrink mObjects.
            mFilteredObjects = mObjects;

            // Only subcategories, those with a parent, of the OBJECT type are offered, and id 21
            // is left out as in the place query.
            mItemCategories = activity.getDaoSession()
                    .getItemCategoryDao()
                    .queryBuilder()
                    .where(ItemCategoryDao.Properties.Type.eq(Item.TYPE.OBJECT.getType()),
                            ItemCategoryDao.Properties.ParentId.isNotNull(),
                            ItemCategoryDao.Properties.Id.notEq(21)).list();

            // Category marker icons are read from the image loader's disc cache
            mMarkers = new HashMap<Long, Drawable>();
            for (ItemCategory itemCategory : mItemCategories) {
                long catId = itemCategory.getId();
                String url = WebUtils.getCategoryMarker(itemCategory.getId());
                String cacheDirectory = StorageUtils.getCacheDirectory(activity.getApplicationContext())
                        .getPath();
                HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
                // Rebuilds the file name the image loader gives a cached URL, so an icon
                // downloaded earlier is read from disc without a network request.
                String path = cacheDirectory + "/" + hashCodeFileNameGenerator.generate(url);
                Bitmap bitmapIconMarker = BitmapFactory.decodeFile(path);
                // A missing file or a 1 by 1 pixel image counts as no icon, and the default marker
                // is used instead.
                boolean noMarker = bitmapIconMarker == null
                        || (bitmapIconMarker.getWidth() == 1 && bitmapIconMarker.getHeight() == 1);
                Drawable iconMarker = null;
                if (noMarker)
                    iconMarker = activity.getResources().getDrawable(R.drawable.marker_default);
                else {
                    // Scales the icon to fit in a 50 dp square, keeping its aspect ratio; see
                    // scaleDown.
                    Bitmap scaled = scaleDown(bitmapIconMarker, 50, true);
                    iconMarker = new BitmapDrawable(activity.getResources(), scaled);
                }
                mMarkers.put(catId, iconMarker);
            }

            // Placeholder at position 0 with id -1. filterObjectsByCategoryId treats any negative
            // id as showing every place, so it is added after the marker loop, which has no icon
            // for it.
            mItemCategories.add(0, new ItemCategory(-1L));

            // Views may only be touched on the UI thread, and the activity reference read above is
            // used because getActivity can turn null meanwhile.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayAdapter<ItemCategory> adapter = new ItemCategoryTranslationListAdapter(getActivity(),
                                R.layout.custom_spinner_item, mItemCategories);
                        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
                        mSpinner.setAdapter(adapter);
                        mSpinner.setOnItemSelectedListener(MainMapFragment.this);
                        // Restores the saved choice. The spinner then reports the selection
                        // through onItemSelected, which filters and rebuilds the overlay again.
                        mSpinner.setSelection(mSelectedCategoryPosition);
                        initItemizedIconOverlay();
                        initView();
                        setContentShown(true);
                    } catch (IllegalStateException | NullPointerException e) {

                    }
                }
            });

        }
    };

    private void initView() {
        if (mTrackpoints != null) {
            mMap.getOverlays().add(mPathOverlay);
            mMap.getOverlays().add(mItemizedIconOverlay);
            mContentView.findViewById(R.id.pager).setVisibility(View.GONE);
            MapUtils.fitMap(getSherlockActivity(), mMap,
                    new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
        } else {
            // With exactly one place the map zooms in on it and shows the navigate button. With
            // several it fits their bounds, and with none the view is left as it is.
            if (mFilteredObjects != null && mFilteredObjects.size() == 1) {
                final Item object = mFilteredObjects.get(0);
                // Zoom 16 shows a close street-level view around the single place.
                mMap.getController().setZoom(16);
                mMap.getController().animateTo(
                        new GeoPoint(object.getLatitude(), object.getLongitude()));
                TextView navigate = (TextView) mContentView.findViewById(R.id.navigate);
                navigate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the place's coordinates to GpsService for directions from the
                        // current position.
                        if (object.getLatitude() != null || object.getLongitude() != null) {
                            Location location = new Location("object_location");
                            location.setLatitude(object.getLatitude());
                            location.setLongitude(object.getLongitude());
                            GpsService.getDirections(getSherlockActivity(), location);
                        }
                    }
                });
                navigate.setVisibility(View.VISIBLE);

            } else {
                if (mFilteredObjects != null && mFilteredObjects.size() > 1) {
                    MapUtils.fitMap(getSherlockActivity(), mMap,
                            new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
                }
            }
        }
    }

    /**
     * Scales by the same ratio on both sides so the longer side becomes maxImageSizeDP in pixels.
     * Example: at density 2, 50 dp is 100 px, and a 100 by 200 image gets ratio min(1.0, 0.5) =
     * 0.5, which gives 50 by 100. Images smaller than the limit are scaled up. A null image gives
     * null.
     */
    public Bitmap scaleDown(Bitmap realImage, float maxImageSizeDP, boolean filter) {
        Bitmap bitmap = null;

        if (realImage != null) {

            float maxImageSize;
            try {
                // The dp to pixel conversion needs the activity's display metrics; once the
                // fragment is detached getActivity is null and null is returned, so the caller's
                // BitmapDrawable gets no bitmap.
                maxImageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxImageSizeDP,
                        getActivity().getResources().getDisplayMetrics());
            } catch (NullPointerException e) {
                return bitmap;
            }
            float ratio = Math.min(
                    maxImageSize / realImage.getWidth(),
                    maxImageSize / realImage.getHeight());
            int width = Math.round(ratio * realImage.getWidth());
            int height = Math.round(ratio * realImage.getHeight());

            bitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
        }
        return bitmap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the spinner position, which onCreate reads back after recreation.
        outState.putInt(STATE_SELECTED_CATEGORY_POSITION, mSelectedCategoryPosition);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The position is kept for saving state, and the category's id drives the filter, so the
        // -1 placeholder at position 0 shows all places.
        mSelectedCategoryPosition = pos;
        ItemCategory itemCategory = (ItemCategory) parent.getItemAtPosition(pos);
        filterObjectsByCategoryId(itemCategory.getId());
        // Clears the overlay before adding the filtered items, so markers from the previous
        // category do not pile up. The map is fitted once the bounds of these items are known.
        mItemizedIconOverlay.removeAllItems();
        initItemizedIconOverlay();
        initView();
        // Closes an open popup, since its stored index may no longer point to the same place in
        // the new filtered list.
        if (popUpView != null && popUpView.isShown())
            mMap.removeView(popUpView);
        mMap.invalidate();
    }

    public void filterObjectsByCategoryId(final long categoryId) {
        // Negative ids reuse the full list itself rather than a copy.
        if (categoryId < 0) {
            mFilteredObjects = mObjects;
        } else {
            // A fresh list is built each time, so later removals in initItemizedIconOverlay leave
            // mObjects untouched for this branch.
            mFilteredObjects = new ArrayList<>();
            for (Item item : mObjects) {
                if (item.getCategoryId() == categoryId) {
                    mFilteredObjects.add(item);
                }
            }
        }
    }

    private void initItemizedIconOverlay() {
        // Removes items without coordinates, and those that are not OBJECT-type, from the shared
        // list while iterating, which the Iterator allows and a for-each loop would not. So the
        // list holds exactly the overlay's items, in its order, and only they widen the bounds,
        // recomputed here, that fitMap uses.
        maxLatitude = Double.MIN_VALUE;
        minLatitude = Double.MAX_VALUE;
        maxLongitude = Double.MIN_VALUE;
        minLongitude = Double.MAX_VALUE;
        Iterator<Item> it = mFilteredObjects.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            if (item.getLatitude() == null || item.getLongitude() == null || !item.getType().equals(Item.TYPE.OBJECT.getType())) {
                it.remove();
                continue;
            }

            // Only items that passed the check above reach this point, so this test always holds.
            if (item.getType().equals(Item.TYPE.OBJECT.getType())) {
                maxLatitude = Math.max(maxLatitude, item.getLatitude());
                minLatitude = Math.min(minLatitude, item.getLatitude());
                maxLongitude = Math.max(maxLongitude, item.getLongitude());
                minLongitude = Math.min(minLongitude, item.getLongitude());
                // Name and description come from the translation for the current app language; the
                // description is HTML and is reduced to plain text.
                ItemTranslation objectTranslation = item.getItemTranslationByLang(LangUtils
                        .getCurrentLangString());
                final OverlayItem overlayItem = new OverlayItem(objectTranslation.getName(), Html.fromHtml(
                        objectTranslation.getDescription()).toString(),
                        new GeoPoint(item.getLatitude(), item.getLongitude()));
                // The category's own marker replaces the overlay's default when one was built in
                // mRunnable.
                Drawable currMarker = mMarkers.get(item.getCategoryId());
                if (currMarker != null)
                    overlayItem.setMarker(currMarker);
                // Items are added in list order, so the overlay index of each marker equals its
                // position in mFilteredObjects.
                mItemizedIconOverlay.addItem(overlayItem);
            }
        }
    }

    @Override
    public boolean singleTapUpHelper(final IGeoPoint p) {
        // A tap on empty map closes the popup. Returning false leaves the event to other handlers.
        if (popUpView != null && popUpView.isShown())
            mMap.removeView(popUpView);
        return false;
    }

    @Override
    public boolean longPressHelper(final IGeoPoint p) {
        return false;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }

    /**
     * index is the overlay index, which is also the item's position in mFilteredObjects, since
     * initItemizedIconOverlay keeps exactly the overlay's items there.
     */
    public void setPopup(final OverlayItem item, final int index) {
        // Anchors the cloud by its bottom centre at the marker's point, with a vertical offset of
        // -70 so it sits above the marker icon.
        final MapView.LayoutParams mapParams =
                new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER,
                        0, -70);

        TextView desc = (TextView) popUpView.findViewById(R.id.name);
        final ImageView imageImageView = (ImageView) popUpView.findViewById(R.id.image);
        // The placeholder image is set first so a reused popup never shows the previous place's
        // photo while the new thumbnail loads.
        imageImageView.setImageResource(R.drawable.plug);
        final List<Item> list;
        // The overlay index is looked up in the filtered list, and mObjectsOnTrip is used only
        // when that list is null.
        if (mFilteredObjects != null)
            list = mFilteredObjects;
        else
            list = mObjectsOnTrip;
        // Places without a thumbnail keep the placeholder; otherwise a 256-size photo of the
        // thumbnail id is loaded into the popup.
        if (list.get(index).getThumb() != null) {
            ImageLoader.getInstance().displayImage(
                    WebUtils.getObjectPhotoWithParams((int) list.get(index).getThumb().getId(),
                            WebConstants.PHOTO_SIZE.GEO_256), imageImageView, ImageLoaderOptions.DEFAULT);
        }

        desc.setText(item.getTitle());

        // Tapping a marker while the popup is shown closes it; otherwise the cloud is re-attached
        // at the new position and the map pans there.
        if (popUpView.isShown()) {
            mMap.removeView(popUpView);
        } else {
            mMap.removeView(popUpView);
            popUpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Opens the detail screen for the place in the container and puts it on the
                    // back stack, so Back returns to the map.
                    getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PlaceDetailFragment.newInstance(list.get(index).getId())).addToBackStack(null).commit();
                }
            });
            mMap.addView(popUpView, mapParams);
            mMap.getController().animateTo(item.getPoint());
        }
    }
}
