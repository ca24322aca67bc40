/*
 * Shows items on an osmdroid map as markers that carry their category's icon, for one object, one
 * category, a passed-in list or, with none of these, every item in the DAO. onCreate reads the
 * arguments and onCreateView builds the map and its overlays. onActivityCreated then starts
 * mRunnable on a HandlerThread, which loads items and builds markers and icons. It hands them to
 * the UI thread to add to the overlay and fit the map. mObjects, mFilteredIds and the
 * latitude/longitude bounds are shared between that load, tap popups and search filtering.
 * onDestroyView stops the thread.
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
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressSherlockFragment;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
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
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.MapUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * Acts as the map's tap and click receiver and as the activity's search listener while resumed.
 */
public class MapFragment extends ProgressSherlockFragment implements
		View.OnClickListener, MapEventsReceiver,
		BaseSlidingSherlockFragmentActivity.SearchListener {
	private static final String ARG_OBJECTS = "objects_list";
	private static final String ARG_OBJECT_ID = "object_id";
	private static final String ARG_CATEOGRY_ID = "category_id";
	private long mObjectId = -1;
	private long mCategoryId = -1;
	private ArrayList<Item> mObjects;
	private ArrayList<Item> mObjectsTemp;
	/**
	 * Bounding box of the placed objects; each placed object can only widen it, and initView fits
	 * the map to it.
	 */
	public double maxLatitude = Double.MIN_VALUE;
	public double minLatitude = Double.MAX_VALUE;
	public double maxLongitude = Double.MIN_VALUE;
	public double minLongitude = Double.MAX_VALUE;
	private PathOverlay mPathOverlay;
	private Drawable mMarker;
	private MapView mMap;
	private MyLocationNewOverlay mMyLocationNewOverlay;
	private ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;
	private ViewPager mViewPager;
	private List<Trackpoint> mTrackpoints = null;
	private View mContentView;
	/**
	 * One drawable per category id, built once in the background load and reused by filter.
	 */
	private HashMap<Long, Drawable> mCategoryMarkers;
	private HandlerThread mHandlerThread;
	private View popUpView;

	/**
	 * Stores only one of the two id keys, so onCreate sees either an object or a category, never
	 * both.
	 */
	public static MapFragment newInstance(long id, boolean isCategory) {
		MapFragment fragment = new MapFragment();
		Bundle args = new Bundle();
		if (isCategory) {
			args.putLong(ARG_CATEOGRY_ID, id);
		} else {
			args.putLong(ARG_OBJECT_ID, id);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs on mHandlerThread, so the DAO query, file reads and bitmap scaling stay off the UI
	 * thread.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			// Read once: the fragment can be detached while this runs, and getSherlockActivity()
			// then returns null.
			final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}
			// With neither id set, the builder has no condition and lists every item.
			QueryBuilder<Item> queryBuilder = activity
					.getDaoSession().getItemDao().queryBuilder();
			if (mObjectId != -1) {
				queryBuilder.where(ItemDao.Properties.Id.eq(mObjectId),
						ItemDao.Properties.Type.eq(Item.TYPE.OBJECT.getType()));
			} else if (mCategoryId != -1) {
				queryBuilder.where(
						ItemDao.Properties.CategoryId.eq(mCategoryId),
						ItemDao.Properties.Type.eq(Item.TYPE.OBJECT.getType()));
			}
			// A list from the arguments or an earlier load is kept, so the query runs only when
			// mObjects is null.
			if (mObjects == null) {
				mObjects = new ArrayList<Item>(queryBuilder.list());
				mObjectsTemp = mObjects;
			}
			if (mCategoryMarkers == null) {
				mCategoryMarkers = new HashMap<Long, Drawable>();
				for (Item item : mObjects) {
					if (!mCategoryMarkers.containsKey(item.getCategoryId())) {
						String url = WebUtils.getCategoryMarker(item
								.getCategoryId());
						// Looks up the marker file in the app cache directory under the name the
						// hash-code generator gives the category marker URL.
						String cachePath = StorageUtils.getCacheDirectory(
								activity.getApplicationContext())
								.getPath();
						HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
						String pathFile = cachePath + "/"
								+ hashCodeFileNameGenerator.generate(url);
						Bitmap markerImage = BitmapFactory
								.decodeFile(pathFile);
						Drawable drawable;
						// A missing or undecodable file gives a null bitmap, and a 1x1 image also
						// counts as no icon; both get the default marker.
						boolean defaultMarker = markerImage == null
								|| (markerImage.getHeight() == 1 && markerImage
										.getWidth() == 1);
						if (defaultMarker) {
							drawable = activity.getResources().getDrawable(
									R.drawable.marker_default);
						} else {
							// Scaled so the longer side is 50 dp; see scaleDown.
							Bitmap scaled = scaleDown(markerImage, 50, true);
							drawable = new BitmapDrawable(activity.getResources(), scaled);
						}

						mCategoryMarkers.put(item.getCategoryId(), drawable);
					}
				}
			}

			// filteredIds holds item ids in the same order as the markers. A tap index from the
			// overlay maps to the id at that position. Both are handed over on the UI thread,
			// where the map draws the overlay and a search filters them.
			final List<Long> filteredIds = new ArrayList<Long>(mObjects.size());
			final List<OverlayItem> markers = new ArrayList<OverlayItem>(mObjects.size());
			// Removing items without coordinates changes mObjects itself, so later filters and the
			// navigate button see only placeable items.
			for (Iterator<Item> iterator = mObjects.iterator(); iterator
					.hasNext();) {
				Item item = iterator.next();
				if (item.getLatitude() == null || item.getLongitude() == null) {
					iterator.remove();
					continue;
				}
				// Only OBJECT items become markers, and each marker is added together with its id,
				// keeping the two lists index-aligned.
				if (item.getType().equals(Item.TYPE.OBJECT.getType())) {
					// searching max and min for zoom level calculation
					maxLatitude = Math.max(maxLatitude,
							item.getLatitude().doubleValue());
					minLatitude = Math.min(minLatitude,
							item.getLatitude().doubleValue());
					maxLongitude = Math.max(maxLongitude,
							item.getLongitude().doubleValue());
					minLongitude = Math.min(minLongitude,
							item.getLongitude().doubleValue());
					ItemTranslation objectTranslation = item
							.getItemTranslationByLang(LangUtils
									.getCurrentLangString());
					OverlayItem olItem = new OverlayItem(
							objectTranslation.getName(), Html.fromHtml(
									objectTranslation.getDescription())
									.toString(), new GeoPoint(item
									.getLatitude().doubleValue(), item
									.getLongitude().doubleValue()));
					Drawable categoryIconMarker = mCategoryMarkers.get(item
							.getCategoryId());
					olItem.setMarker(categoryIconMarker);
					filteredIds.add(item.getId());
					markers.add(olItem);
				}
			}

			// The activity may have detached during the load; the UI work is then skipped.
			if (getSherlockActivity() != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The id list and markers are assigned on the UI thread, where setPopup
						// and search read them.
						mFilteredIds = filteredIds;
						mItemizedIconOverlay.addItems(markers);
						initView();
						try {
							setContentShown(true);
						} catch (IllegalStateException e) {

						} catch (NullPointerException e) {

						}
					}
				});
			}
		}
	};
	private List<Long> mFilteredIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An object id takes precedence if both id keys were somehow present.
		if (getArguments() != null) {
			if (getArguments().containsKey(ARG_OBJECT_ID)) {
				mObjectId = getArguments().getLong(ARG_OBJECT_ID);
			} else if (getArguments().containsKey(ARG_CATEOGRY_ID)) {
				mCategoryId = getArguments().getLong(ARG_CATEOGRY_ID);
			}
			if (getArguments().containsKey(ARG_OBJECTS)) {
				mObjects = (ArrayList<Item>) getArguments().getSerializable(
						ARG_OBJECTS);
				mObjectsTemp = mObjects;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The view inflated in onCreateView becomes the progress fragment's content; obtainData
		// then hides it until the load finishes.
		setContentView(mContentView);
		obtainData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ARG_OBJECTS)) {
				savedInstanceState.getSerializable(ARG_OBJECTS);
			}
		}

		mContentView = inflater.inflate(R.layout.fragment_map, container, false);
		mMap = (MapView) mContentView.findViewById(R.id.map);
		mMap.setMultiTouchControls(true);
		mMap.setBuiltInZoomControls(false);
		mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
		mPathOverlay = new PathOverlay(getResources().getColor(R.color.black_70),
				getSherlockActivity());
		mPathOverlay.getPaint().setStrokeWidth(6);
		mMarker = getResources().getDrawable(R.drawable.marker_default);
		mContentView.findViewById(R.id.localize).setOnClickListener(this);

		// Starts empty; the load or filter adds items, and a tap index here indexes mFilteredIds.
		mItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(
				new ArrayList<OverlayItem>(), mMarker,
				new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
					@Override
					public boolean onItemSingleTapUp(int index, OverlayItem item) {
						setPopup(item, index);
						return true;
					}

					@Override
					public boolean onItemLongPress(int index, OverlayItem item) {
						return false;
					}
				}, new DefaultResourceProxyImpl(getSherlockActivity()));
		// Only single-object mode shows the navigate button, which asks GpsService for directions
		// to that object.
		if (mObjectId > 0) {
			mContentView.findViewById(R.id.navigate).setVisibility(View.VISIBLE);
			mContentView.findViewById(R.id.navigate).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Before the load, or for an object without coordinates, the list
							// has no entry.
							if (mObjects != null && !mObjects.isEmpty()
									&& mObjects.get(0).getLatitude() != null
									&& mObjects.get(0).getLongitude() != null) {
								Location l = new Location("object_location");
								l.setLatitude(mObjects.get(0).getLatitude());
								l.setLongitude(mObjects.get(0).getLongitude());
								GpsService.getDirections(
										getSherlockActivity(), l);
							}
						}
					});
		}

		mMyLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(),
				new GpsMyLocationProvider(getSherlockActivity()), mMap);
		mMap.getOverlays().add(mMyLocationNewOverlay);
		mMap.getOverlays().add(mItemizedIconOverlay);
		// The popup view is inflated once and reused for every tapped marker.
		popUpView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.cloud, mMap, false);

		// The progress fragment supplies the outer view; mContentView is attached later in
		// onActivityCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location updates run only between onResume and onPause.
		if (mMyLocationNewOverlay != null) {
			mMyLocationNewOverlay.enableMyLocation(mMyLocationNewOverlay
					.getMyLocationProvider());
		}
		// Search is shown and routed here only while resumed; onPause undoes both.
		BaseSlidingSherlockFragmentActivity activity = (BaseSlidingSherlockFragmentActivity) getActivity();
		activity.setShowSearch(true);
		activity.registerSearchListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mMyLocationNewOverlay != null) {
			mMyLocationNewOverlay.disableMyLocation();
		}

		BaseSlidingSherlockFragmentActivity activity = (BaseSlidingSherlockFragmentActivity) getActivity();
		activity.setShowSearch(false);
		activity.unregisterSearchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.localize:
			if (mMyLocationNewOverlay != null) {
				mMyLocationNewOverlay.enableFollowLocation();
				Toast.makeText(getActivity(), R.string.waiting_for_location,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the looper started in obtainData; a posted load then no longer runs.
		mHandlerThread.quit();
	}

	private void obtainData() {
		// Shows progress until the UI-thread step of mRunnable calls setContentShown(true).
		setContentShown(false);
		mHandlerThread = new HandlerThread("place_detail_thread_handler");
		mHandlerThread.start();
		Handler handler = new Handler(mHandlerThread.getLooper());
		handler.post(mRunnable);
	}

	private void initView() {
		// BoundingBoxE6 takes north, east, south, west, so the maxima come first.
		MapUtils.fitMap(getSherlockActivity(), mMap, new BoundingBoxE6(
				maxLatitude, maxLongitude, minLatitude, minLongitude));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the loaded list so it can be restored without a query.
		outState.putSerializable(ARG_OBJECTS, mObjects);
	}

	@Override
	public boolean longPressHelper(IGeoPoint p) {
		return false;
	}

	@Override
	public boolean singleTapUpHelper(IGeoPoint p) {
		return false;
	}

	/**
	 * The list is copied into an ArrayList so the bundle holds a serializable list.
	 */
	public static MapFragment newInstance(List<Item> places) {
		MapFragment fragment = new MapFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_OBJECTS, new ArrayList<Item>(places));
		fragment.setArguments(args);
		return fragment;
	}

	public void setPopup(OverlayItem place, final int index) {
		// Anchors the popup's bottom centre at the marker point, shifted 70 pixels up so it sits
		// above the icon.
		MapView.LayoutParams mapParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, place.getPoint(),
				MapView.LayoutParams.BOTTOM_CENTER, 0, -70);

		TextView name = (TextView) popUpView.findViewById(R.id.name);
		ImageView imageImageView = (ImageView) popUpView
				.findViewById(R.id.image);
		imageImageView.setImageResource(R.drawable.plug);

		// The tap index counts the markers, as mFilteredIds does.
		Item object = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getItemDao().load(mFilteredIds.get(index));
		if (object.getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(),
							WebConstants.PHOTO_SIZE.GEO_256), imageImageView,
					ImageLoaderOptions.DEFAULT);
		}
		name.setText(place.getTitle());

		// Tapping while the popup is shown hides it; otherwise it is re-added at the new point and
		// the map pans there.
		if (popUpView.isShown()) {
			mMap.removeView(popUpView);
		} else {
			mMap.removeView(popUpView);

			popUpView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens details only when the map shows several items; in single-object mode
					// mObjectId is positive.
					if (mObjectId < 0) {
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(
										R.id.container,
										PlaceDetailFragment
												.newInstance(mFilteredIds
														.get(index)))
								.addToBackStack(null).commit();
					}
				}
			});
			mMap.addView(popUpView, mapParams);

			mMap.getController().animateTo(place.getPoint());
		}
	}

	public Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		// The map's resources stay reachable while the fragment is detached.
		float maxImageSizeNew = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxImageSize, mMap
						.getResources().getDisplayMetrics());

		// Picks the smaller ratio so neither side exceeds the limit. With a limit of 100 px (50 dp
		// at density 2) and a 200x100 image, the ratio is min(0.5, 1.0) = 0.5, giving 100x50.
		float ratio = Math.min(maxImageSizeNew / realImage.getWidth(),
				maxImageSizeNew / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());

		return Bitmap.createScaledBitmap(realImage, width, height,
				filter);
	}

	@Override
	public void search(CharSequence newText) {
		// There is nothing to filter until the load has put its markers on the map.
		if (mFilteredIds != null) {
			filter(newText.toString());
		}
	}

	public void filter(String text) {
		// Rebuilds the overlay and mFilteredIds together so tap indexes stay aligned with ids.
		this.mItemizedIconOverlay.removeAllItems();
		this.mFilteredIds.clear();

		for (Iterator<Item> iterator = mObjects.iterator(); iterator.hasNext();) {
			Item item = iterator.next();
			ItemTranslation itemTranslation = item.getItemTranslationByLang(LangUtils.getCurrentLangString());

			// Matches case-insensitively on the current-language name. Items without a translation
			// or name are skipped, and an empty text matches every named item.
			boolean isEmpty = (itemTranslation == null
					|| itemTranslation.getName() == null ||!itemTranslation.getName().toLowerCase().contains(text.toLowerCase()));
			if (isEmpty) {
				continue;
			}
			if (item.getLatitude() == null || item.getLongitude() == null) {
				iterator.remove();
				continue;
			}
			// The same marker construction as the background load, so filtered markers look
			// identical.
			if (item.getType().equals(Item.TYPE.OBJECT.getType())) {
				// searching max and min for zoom level calculation
				maxLatitude = Math.max(maxLatitude,
						item.getLatitude().doubleValue());
				minLatitude = Math.min(minLatitude,
						item.getLatitude().doubleValue());
				maxLongitude = Math.max(maxLongitude,
						item.getLongitude().doubleValue());
				minLongitude = Math.min(minLongitude,
						item.getLongitude().doubleValue());
				ItemTranslation objectTranslation = item
						.getItemTranslationByLang(LangUtils
								.getCurrentLangString());
				OverlayItem olItem = new OverlayItem(
						objectTranslation.getName(), Html.fromHtml(
								objectTranslation.getDescription()).toString(),
						new GeoPoint(item.getLatitude().doubleValue(), item
								.getLongitude().doubleValue()));
				Drawable categoryIconMarker = mCategoryMarkers.get(item
						.getCategoryId());
				olItem.setMarker(categoryIconMarker);
				mItemizedIconOverlay.addItem(olItem);
				mFilteredIds.add(item.getId());
			}
		}
		if (this.mMap != null) {
			// Redraws the map after its overlay items changed.
			this.mMap.postInvalidate();
		}
	}
}
