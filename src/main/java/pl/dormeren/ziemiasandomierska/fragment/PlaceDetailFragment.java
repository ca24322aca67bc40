/*
 * Shows one place's details: it loads the item from the activity's DAO session on a background
 * HandlerThread, then fills the views on the UI thread. onCreate reads the place id from the
 * arguments, onCreateView inflates and binds the views, and onActivityCreated installs that layout
 * as the progress fragment's content before obtainData starts loading. The loader stores mPlace,
 * mItemTranslation and mItemMultimedias, which every later UI method reads. A contact bar switches
 * between address, phone, e-mail and website, and mCurrentContent keeps the shown one across saved
 * state. Buttons open the map or gallery for the item and toggle its planner row.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressSherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.IntentUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.MapActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.BetterWebViewClient;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class PlaceDetailFragment extends ProgressSherlockFragment implements
		View.OnClickListener {
	/**
	 * Bundle key under which newInstance stores the place id and onCreate reads it.
	 */
	public static final String ARG_PLACE_ID = "item_id";
	/**
	 * Saved-state key for mCurrentContent, written in onSaveInstanceState and read in
	 * onCreateView.
	 */
	public final static String PLACEDETAIL = "bar_id";
	private long mPlaceId;
	private Item mPlace;
	private HandlerThread mHandlerThread;
	private ItemTranslation mItemTranslation;
	private List<Multimedia> mItemMultimedias;
	private TextView mPlaceName;
	private TextView mPlaceDistance;
	private TextView mBarContent;
	private WebView mPlaceDescription;
	private ImageView mPlacePhoto;
	private View mViewFiller;

	private View mPlaceMap;
	private View mNameRel;
	private ImageView mImageName;
	private View mImageNameSelector;
	private View mPhoneRel;
	private ImageView mImagePhone;
	private View mImagePhoneSelector;
	private View mEmailRel;
	private ImageView mImageEmail;
	private View mImageEmailSelector;
	private View mWWWRel;
	private ImageView mImageWWW;
	private View mImageWWWSelector;
	private ImageView mPlaceGallery;
	private ImageView mPlacePlanner;

	private View mContentView;
	/**
	 * View id of the bar icon whose value is shown in mBarContent, or -1 while none has been
	 * chosen; initView picks a default only while it is still -1.
	 */
	private int mCurrentContent = -1;

	/**
	 * Memo for _getAddress; null means not yet computed, so an item with neither city nor address
	 * is recomputed on every call.
	 */
	private String cacheAddress = null;

	/**
	 * Runs on the HandlerThread from obtainData: it queries the item by mPlaceId, reads its
	 * current-language translation and image list, and then posts view setup to the UI thread.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Read once: the fragment can be detached while this runs, and getSherlockActivity()
			// then returns null.
			final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}
			mPlace = activity
					.getDaoSession().getItemDao().queryBuilder()
					.where(ItemDao.Properties.Id.eq(mPlaceId)).unique();
			Log.e("MPLACE=", "MPLACE = " + mPlace);
			mItemTranslation = mPlace.getItemTranslationByLang(LangUtils
					.getCurrentLangString());
			mItemMultimedias = mPlace.getImageMultimediaList();
			// The return value is dropped here; initView calls getThumb() again when the image
			// list is non-empty.
			mPlace.getThumb();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Shown first, so a failure while filling it leaves the details as far as
						// they were filled instead of the progress view.
						setContentShown(true);
						initView();
						
						//setting placeholder
						int height = ScreenUtils.getScreenHeight(getActivity());
						TypedValue tv = new TypedValue();
						int actionBarHeight = 0;
						int infoHeight = 0;
						if(getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
							actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
							infoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 408, getResources().getDisplayMetrics());
						}
						height = height - infoHeight - actionBarHeight;
						// Negative heights, e.g. on short screens, are clamped to 0.
						mViewFiller.setMinimumHeight((height<0)?0:height);
					} catch (IllegalStateException e) {

					} catch (NullPointerException e) {

					}
				}
			});
		}
	};

	/**
	 * Keeps the id in the arguments bundle, which Android restores when it recreates the fragment.
	 */
	public static PlaceDetailFragment newInstance(long placeId) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		Log.e("PLACEDETAIL newInstance", "placeID=" + placeId);
		args.putLong(ARG_PLACE_ID, placeId);
		fragment.setArguments(args);
		return fragment;
	}

	public PlaceDetailFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the key, mPlaceId keeps its default of 0.
		if (getArguments().containsKey(ARG_PLACE_ID)) {
			mPlaceId = getArguments().getLong(ARG_PLACE_ID);
		}
		Log.e("PLACEDETAIL onCreate", "placeID=" + mPlaceId);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView hands the base class its own view, so the inflated layout becomes the
		// content here, before obtainData switches to the progress view.
		setContentView(mContentView);
		obtainData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host to be a BaseSlidingSherlockFragmentActivity; any other host
		// throws ClassCastException.
		BaseSlidingSherlockFragmentActivity baseSlidingSherlockFragmentActivity = (BaseSlidingSherlockFragmentActivity) getActivity();
		baseSlidingSherlockFragmentActivity.enableSlidingMenuDragging();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the view returned is the one built by the progress
		// fragment superclass, not this layout.
		mContentView = inflater.inflate(R.layout.fragment_place_detail,
				container, false);
		// Restores which bar item was shown; initView then keeps it instead of choosing a default.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(PLACEDETAIL)) {
			mCurrentContent = savedInstanceState.getInt(PLACEDETAIL);
		}
		mPlaceName = (TextView) mContentView.findViewById(R.id.place_name);
		mPlaceName.setSelected(true);
		mPlaceMap = mContentView.findViewById(R.id.detail_map);
		mNameRel = mContentView.findViewById(R.id.detail_rel_name);
		mImageName = (ImageView) mContentView.findViewById(R.id.detail_name);
		mImageNameSelector = mContentView
				.findViewById(R.id.detail_selector_name);
		mPhoneRel = mContentView.findViewById(R.id.detail_rel_phone);
		mImagePhone = (ImageView) mContentView.findViewById(R.id.detail_phone);
		mImagePhoneSelector = mContentView
				.findViewById(R.id.detail_selector_phone);
		mEmailRel = mContentView.findViewById(R.id.detail_rel_email);
		mImageEmail = (ImageView) mContentView.findViewById(R.id.detail_email);
		mImageEmailSelector = mContentView
				.findViewById(R.id.detail_selector_email);
		mWWWRel = mContentView.findViewById(R.id.detail_rel_www);
		mImageWWW = (ImageView) mContentView.findViewById(R.id.detail_www);
		mImageWWWSelector = mContentView.findViewById(R.id.detail_selector_www);
		mPlaceDistance = (TextView) mContentView
				.findViewById(R.id.detail_distance);
		mBarContent = (TextView) mContentView.findViewById(R.id.bar_conetent);
		mPlacePhoto = (ImageView) mContentView.findViewById(R.id.place_photo);
		mPlaceGallery = (ImageView) mContentView
				.findViewById(R.id.place_gallery);
		mPlaceDescription = (WebView) mContentView
				.findViewById(R.id.place_description);
		mPlacePlanner = (ImageView) mContentView.findViewById(R.id.place_planner);
		mViewFiller = mContentView.findViewById(R.id.place_filler);
		
		mPlaceMap.setOnClickListener(this);
		mPlacePhoto.setOnClickListener(this);
		mPlaceGallery.setOnClickListener(this);
		mImageName.setOnClickListener(this);
		mImagePhone.setOnClickListener(this);
		mImageEmail.setOnClickListener(this);
		mImageWWW.setOnClickListener(this);
		mBarContent.setOnClickListener(this);
		mPlacePlanner.setOnClickListener(this);

		// Sets the encoding the WebView uses for the description HTML.
		mPlaceDescription.getSettings().setDefaultTextEncodingName("utf-8");
		mPlaceDescription.setWebViewClient(new BetterWebViewClient());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the loader thread's looper; obtainData creates a fresh thread each time.
		mHandlerThread.quit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.place_planner:
			addOrRemoveFromPlanner();
			break;
		case R.id.place_photo:
		case R.id.place_gallery:
			openGallery();
			break;
		// The four bar icons record their id so onContentBarClick and onSaveInstanceState know
		// which value is shown; photo, gallery, map and planner leave it unchanged.
		case R.id.detail_name:
			selectedName();
			mCurrentContent = view.getId();
			break;
		case R.id.detail_email:
			selectedEmail();
			mCurrentContent = view.getId();
			break;
		case R.id.detail_phone:
			selectedPhone();
			mCurrentContent = view.getId();
			break;
		case R.id.detail_www:
			selectedWWW();
			mCurrentContent = view.getId();
			break;
		case R.id.bar_conetent:
			onContentBarClick();
			break;
		case R.id.detail_map:
			openMap();
			break;

		default:
			break;
		}
	}

	/**
	 * Same selection as onClick without changing mCurrentContent; used by initView to reapply the
	 * restored or default item, and -1 selects nothing.
	 */
	private void setSelectedBarItem(int id) {
		switch (id) {
		case R.id.detail_name:
			selectedName();
			break;
		case R.id.detail_email:
			selectedEmail();
			break;
		case R.id.detail_phone:
			selectedPhone();
			break;
		case R.id.detail_www:
			selectedWWW();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts on the text currently in the bar; with the address or nothing selected no case matches
	 * and the click does nothing.
	 */
	private void onContentBarClick() {
		try {
			switch (mCurrentContent) {
			case R.id.detail_phone:
				IntentUtils.openDialer(getActivity(), mBarContent.getText()
						.toString());
				break;
			case R.id.detail_email:
				IntentUtils.openEmail(getActivity(), mBarContent.getText()
						.toString());
				break;
			case R.id.detail_www:
				IntentUtils.openBrowser(getActivity(), mBarContent.getText()
						.toString());
				break;
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.function_unavaliable,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each selected* method makes only its own selector visible, hides the other three, and puts
	 * the matching field of mPlace into the bar.
	 */
	private void selectedPhone() {
		mImagePhoneSelector.setVisibility(View.VISIBLE);
		mImageWWWSelector.setVisibility(View.GONE);
		mImageNameSelector.setVisibility(View.GONE);
		mImageEmailSelector.setVisibility(View.GONE);
		mBarContent.setText(mPlace.getPhone());
	}

	private void selectedName() {
		mImagePhoneSelector.setVisibility(View.GONE);
		mImageWWWSelector.setVisibility(View.GONE);
		mImageNameSelector.setVisibility(View.VISIBLE);
		mImageEmailSelector.setVisibility(View.GONE);
		mBarContent.setText(getAddress());
	}

	private String getAddress() {
		if (cacheAddress == null) {
			cacheAddress = _getAddress();
		}
		return cacheAddress;
	}

	/**
	 * Joins city, street address and postal code, skipping empty parts: city "Town", address "Main
	 * 5", code "11-222" gives "Town, Main 5 11-222"; with no city it gives "Main 5 11-222". A
	 * postal code is shown only after an address, and with neither city nor address the result is
	 * null. The city translation must exist for the current language.
	 */
	private String _getAddress() {
		CityTranslation ct = mPlace
				.getItemCityTranslationByLang(LangUtils.getCurrentLangString());
		String cityName = ct.getName();
		if (!TextUtils.isEmpty(cityName)) {
			if (!TextUtils.isEmpty(mPlace.getAddress())) {
				if (!TextUtils.isEmpty(mPlace.getPostalCode())) {
					cityName = cityName + ", " + mPlace.getAddress() + " "
							+ mPlace.getPostalCode();
				} else {
					cityName = cityName + ", " + mPlace.getAddress();
				}
			}
		} else {
			if (!TextUtils.isEmpty(mPlace.getAddress())) {
				if (!TextUtils.isEmpty(mPlace.getPostalCode())) {
					cityName = mPlace.getAddress() + " "
							+ mPlace.getPostalCode();
				} else {
					cityName = mPlace.getAddress();
				}
			} else {
				cityName = null;
			}
		}
		return cityName;
	}

	private void selectedEmail() {
		mImagePhoneSelector.setVisibility(View.GONE);
		mImageWWWSelector.setVisibility(View.GONE);
		mImageNameSelector.setVisibility(View.GONE);
		mImageEmailSelector.setVisibility(View.VISIBLE);
		mBarContent.setText(mPlace.getEmail());
	}

	private void selectedWWW() {
		mImagePhoneSelector.setVisibility(View.GONE);
		mImageWWWSelector.setVisibility(View.VISIBLE);
		mImageNameSelector.setVisibility(View.GONE);
		mImageEmailSelector.setVisibility(View.GONE);
		mBarContent.setText(mPlace.getWww());
	}

	private void obtainData() {
		// Shows the progress view until the loader's UI-thread step calls setContentShown(true).
		setContentShown(false);
		mHandlerThread = new HandlerThread("place_detail_thread_handler");
		mHandlerThread.start();

		// The handler is bound to the new thread's looper, so mRunnable runs off the UI thread.
		final Handler handler = new Handler(mHandlerThread.getLooper());
		handler.post(mRunnable);
	}

	/**
	 * Runs on the UI thread after mRunnable has set mPlace, mItemTranslation and mItemMultimedias.
	 */
	private void initView() {

		mPlaceName.setText(mItemTranslation.getName());
		// The HTML is loaded with an empty base URL and rendered through BetterWebViewClient.
		mPlaceDescription.loadDataWithBaseURL(
				"",
				StringUtils.prepareHtmlString(mItemTranslation.getDescription(),
						"#000000", true), "text/html", "UTF-8", null);
		// Each contact row is hidden when its value is empty; visible rows start with their
		// selector hidden until setSelectedBarItem runs. The check order sets the default shown
		// item: address, then website, then e-mail, then phone, and the first non-empty one wins
		// while mCurrentContent is -1.
		if (TextUtils.isEmpty(getAddress())) {
			mNameRel.setVisibility(View.GONE);
			mImageName.setVisibility(View.GONE);
			mImageNameSelector.setVisibility(View.GONE);
		} else {
			mNameRel.setVisibility(View.VISIBLE);
			mImageName.setVisibility(View.VISIBLE);
			mImageNameSelector.setVisibility(View.GONE);
			if (mCurrentContent == -1)
				mCurrentContent = R.id.detail_name;
		}
		if (TextUtils.isEmpty(mPlace.getWww())) {
			mWWWRel.setVisibility(View.GONE);
			mImageWWW.setVisibility(View.GONE);
			mImageWWWSelector.setVisibility(View.GONE);
		} else {
			if (mCurrentContent == -1)
				mCurrentContent = R.id.detail_www;
			mWWWRel.setVisibility(View.VISIBLE);
			mImageWWW.setVisibility(View.VISIBLE);
			mImageWWWSelector.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mPlace.getEmail())) {
			mEmailRel.setVisibility(View.GONE);
			mImageEmail.setVisibility(View.GONE);
			mImageEmailSelector.setVisibility(View.GONE);
		} else {
			mEmailRel.setVisibility(View.VISIBLE);
			mImageEmail.setVisibility(View.VISIBLE);
			mImageEmailSelector.setVisibility(View.GONE);
			if (mCurrentContent == -1)
				mCurrentContent = R.id.detail_email;
		}
		if (TextUtils.isEmpty(mPlace.getPhone())) {
			mPhoneRel.setVisibility(View.GONE);
			mImagePhone.setVisibility(View.GONE);
			mImagePhoneSelector.setVisibility(View.GONE);
		} else {
			mPhoneRel.setVisibility(View.VISIBLE);
			mImagePhone.setVisibility(View.VISIBLE);
			mImagePhoneSelector.setVisibility(View.GONE);
			if (mCurrentContent == -1)
				mCurrentContent = R.id.detail_phone;
		}
		String distance = GpsService.getDistanceStringToLocation(
				getSherlockActivity(), mPlace.getLatitude(),
				mPlace.getLongitude());
		// GpsService returns an empty or null string when it has no distance, and the label is
		// then hidden.
		if (TextUtils.isEmpty(distance)) {
			mPlaceDistance.setVisibility(View.GONE);
		} else {
			mPlaceDistance.setText(distance);
		}
		// The thumbnail is requested at the maximum screen size only when the item has images;
		// otherwise the gallery button is hidden and the photo view is left unloaded.
		if (mItemMultimedias != null && mItemMultimedias.size() > 0) {
			ImageLoader.getInstance().displayImage(
					WebUtils.getObjectPhotoWithParams(mPlace.getThumb().getId(),
							ScreenUtils.getMaxScreenSize(getSherlockActivity())),
							mPlacePhoto, ImageLoaderOptions.DEFAULT_WIDESCREEN);
		} else {
			mPlaceGallery.setVisibility(View.GONE);
		}
		// Runs last so the planner icon and the chosen bar item reflect the loaded item.
		updatePlannerIcon();
		setSelectedBarItem(mCurrentContent);
	}

	private void openMap() {
		Intent startIntent = new Intent(getSherlockActivity(),
				MapActivity.class);
		// MapActivity and GalleryActivity both receive the item id under "object_id".
		startIntent.putExtra("object_id", mPlace.getId());
		startActivity(startIntent);
	}

	private void openGallery() {
		Intent startIntent = new Intent(getSherlockActivity(),
				GalleryActivity.class);
		startIntent.putExtra("object_id", mPlace.getId());
		startActivity(startIntent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the bar selection; onCreateView reads it back when the fragment is recreated.
		outState.putInt(PLACEDETAIL, mCurrentContent);
	}

	/**
	 * Toggles the item's planner row: if one exists, every row for this item id is bulk-deleted,
	 * without detaching cached entities from the session; otherwise a new Planer row is inserted.
	 * The icon and toast then match the new state, so the icon switches without calling
	 * updatePlannerIcon.
	 */
	private void addOrRemoveFromPlanner() {
		Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity())
				.getDaoSession().getPlanerDao().queryBuilder()
				.where(PlanerDao.Properties.ItemId.eq(mPlace.getId())).unique();
		if (planer != null) {
			((BaseSherlockFragmentActivity) getSherlockActivity())
					.getDaoSession().getPlanerDao().queryBuilder()
					.where(PlanerDao.Properties.ItemId.eq(mPlace.getId()))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			mPlacePlanner.setImageResource(R.drawable.ic_add_to_planer);
			Toast.makeText(getActivity(), R.string.removed_from_planner,
					Toast.LENGTH_SHORT).show();
		} else {
			Planer tempPlaner = new Planer(mPlace.getId());
			((BaseSherlockFragmentActivity) getSherlockActivity())
					.getDaoSession().getPlanerDao().insert(tempPlaner);
			mPlacePlanner.setImageResource(R.drawable.ic_remove_from_planer);
			Toast.makeText(getActivity(), R.string.added_to_planner,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the "add" icon when no planner row holds this item's id and the "remove" icon when one
	 * does.
	 */
	private void updatePlannerIcon() {
		Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity())
				.getDaoSession().getPlanerDao().queryBuilder()
				.where(PlanerDao.Properties.ItemId.eq(mPlace.getId())).unique();
		if (planer == null) {
			mPlacePlanner.setImageResource(R.drawable.ic_add_to_planer);
		} else {
			mPlacePlanner.setImageResource(R.drawable.ic_remove_from_planer);
		}
	}

}
