/*
 * Shows one event item: its translated name, an HTML description in a WebView, a photo, and an
 * icon that toggles the item in the planner. onCreateView inflates and wires the content view.
 * onActivityCreated hands that view to the progress fragment and calls obtainData. obtainData
 * looks the item up by id on a HandlerThread, then on the UI thread fills the views and sizes a
 * filler view. Clicks on the photo or gallery icon open a gallery for the item, and the planner
 * icon inserts or deletes a Planer row for it. The click handlers and initView read mEvent,
 * mItemTranslation and mItemMultimedias, which the worker thread sets.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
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
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.GalleryActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.BetterWebViewClient;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class EventDetailFragment extends ProgressSherlockFragment implements View.OnClickListener
{
    /**
     * Argument key under which newInstance stores the id of the item to show.
     */
    public static final String ARG_PLACE_ID = "item_id";

    private View mContentView;

    private TextView mPlaceName;
    private ImageView mPlacePhoto;
    private ImageView mPlaceGallery;
    private WebView mPlaceDescription;
    private ImageView mPlacePlanner;
    private View mViewFiller;

    /**
     * Stays 0 if the arguments carry no id.
     */
    private long mPlaceId;
    private Item mEvent;
    private ItemTranslation mItemTranslation;
    private List<Multimedia> mItemMultimedias;
    private HandlerThread mHandlerThread;

    public static EventDetailFragment newInstance(long placeId)
    {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        Log.e("PLACEDETAIL newInstance", "placeID=" + placeId);
        args.putLong(ARG_PLACE_ID, placeId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey(ARG_PLACE_ID))
        {
            mPlaceId = getArguments().getLong(ARG_PLACE_ID);
        }
        Log.e("PLACEDETAIL onCreate", "placeID=" + mPlaceId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The content view built in onCreateView is attached to the progress layout only here;
        // onCreateView itself returns the superclass's view.
        setContentView(mContentView);
        obtainData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContentView = inflater.inflate(R.layout.fragment_event_detail, container, false);
        mPlaceName = (TextView) mContentView.findViewById(R.id.event_name);
		// A selected TextView can scroll as a marquee when its layout sets marquee ellipsizing.
		mPlaceName.setSelected(true);
        mPlacePhoto = (ImageView) mContentView.findViewById(R.id.event_photo);
        mPlaceGallery = (ImageView) mContentView.findViewById(R.id.event_gallery);
        mPlaceDescription = (WebView) mContentView.findViewById(R.id.event_description);
        mPlacePlanner = (ImageView) mContentView.findViewById(R.id.event_planner);
        mViewFiller = mContentView.findViewById(R.id.event_filler);

        mPlaceGallery.setOnClickListener(this);
        mPlacePhoto.setOnClickListener(this);
        mPlacePlanner.setOnClickListener(this);

        mPlaceDescription.getSettings().setDefaultTextEncodingName("utf-8");
        mPlaceDescription.setWebViewClient(new BetterWebViewClient());

        // The superclass view is the progress container that setContentView later fills with
        // mContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the worker looper created in obtainData.
        mHandlerThread.quit();
    }

    @Override
    public void onClick(View v)
    {
        // Photo and gallery icon share one action; the planner icon toggles the planner entry.
        switch (v.getId())
		{
            case R.id.event_photo:
            case R.id.event_gallery:
                openGallery();
                break;
            case R.id.event_planner:
                addOrRemoveFromPlanner();
                break;
        }
    }

    private void obtainData()
    {
        // Shows the progress indicator until the UI-thread step calls setContentShown(true).
        setContentShown(false);
        mHandlerThread = new HandlerThread("place_detail_thread_handler");
        mHandlerThread.start();
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }
    Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The item is looked up by id on the handler thread, and unique() returns at most one
            // row.
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null)
            {
                return;
            }
            mEvent = activity.getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Id.eq(mPlaceId)).unique();
            Log.e("MPLACE=", "MPLACE = " + mEvent);

            // Translation and image list are read on the worker thread so initView only touches
            // fields already loaded.
            mItemTranslation = mEvent.getItemTranslationByLang(LangUtils.getCurrentLangString());
            mItemMultimedias = mEvent.getImageMultimediaList();
            // Loads the thumb here, on the worker thread, before the UI thread reads it.
            mEvent.getThumb();
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Shown first, so a failure while filling it leaves the details as far
                        // as they were filled instead of the progress view.
                        setContentShown(true);
                        initView();
                        // Fill the remaining screen height below the action bar and the photo
                        int screenheight = ScreenUtils.getScreenHeight(getActivity());
                        int actionBarHeight = 0, photoHeight = 0;
                        TypedValue tv = new TypedValue();
                        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                        {
                            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                            // The photo height is computed only when the action bar size resolves;
                            // otherwise both heights stay 0 and the filler gets the full screen
                            // height.
                            photoHeight = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 311, getResources().getDisplayMetrics());
                        }
						int fillerHeight = screenheight - photoHeight - actionBarHeight;
						// A negative result, when the photo and action bar exceed the screen, is
						// clamped to 0.
						mViewFiller.setMinimumHeight(fillerHeight < 0 ? 0 : fillerHeight);
                    } catch (IllegalStateException | NullPointerException e)
                    {
                    }
                }
            });
        }
    };

    private void initView()
    {
		mPlaceName.setText(mItemTranslation.getName());

        // prepareHtmlString receives the description and the text colour #000000, and the result
        // is loaded as UTF-8 HTML.
        mPlaceDescription.loadDataWithBaseURL("", StringUtils.prepareHtmlString(mItemTranslation.getDescription(), "#000000", true), "text/html", "UTF-8", null);

        // The photo is loaded only when the item has image multimedia; otherwise the gallery icon
        // is hidden and the photo keeps whatever its layout sets.
        if (mItemMultimedias != null && mItemMultimedias.size() > 0)
        {
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams(mEvent.getThumb().getId(), ScreenUtils.getMaxScreenSize(getSherlockActivity())), mPlacePhoto, ImageLoaderOptions.DEFAULT_WIDESCREEN);
        } else
        {
            mPlaceGallery.setVisibility(View.GONE);
        }

        // Syncs the planner icon with the database once the item is known.
        updatePlannerIcon();
    }

    private void openGallery()
    {
        Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
        // GalleryActivity receives the item id under the extra key "object_id".
        startIntent.putExtra("object_id", mEvent.getId());
        startActivity(startIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing extra is saved; after recreation mPlaceId is read again from the arguments and
        // the item is reloaded.
        super.onSaveInstanceState(outState);
    }

    private void addOrRemoveFromPlanner()
    {
        // Toggles the planner entry. If a Planer row exists for the item, every row with that item
        // id is deleted and the icon switches to "add". Otherwise one Planer row is inserted and
        // the icon switches to "remove". A toast confirms either change.
        Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mEvent.getId())).unique();

        if (planer != null)
        {
            ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mEvent.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            mPlacePlanner.setImageResource(R.drawable.ic_add_to_planer);
            Toast.makeText(getActivity(), R.string.removed_from_planner, Toast.LENGTH_SHORT).show();
        } else
        {
            Planer tempPlaner = new Planer(mEvent.getId());
            ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().insert(tempPlaner);
            mPlacePlanner.setImageResource(R.drawable.ic_remove_from_planer);
            Toast.makeText(getActivity(), R.string.added_to_planner, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePlannerIcon()
    {
        // The icon shows "remove" when a Planer row exists for the item and "add" when none does,
        // matching what addOrRemoveFromPlanner will do on the next click.
        Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(mEvent.getId())).unique();

        if (planer == null)
        {
            mPlacePlanner.setImageResource(R.drawable.ic_add_to_planer);
        } else
        {
            mPlacePlanner.setImageResource(R.drawable.ic_remove_from_planer);
        }
    }
}
