/*
 * Loads one item's image multimedia list off the main thread and shows it in a ViewPager, one
 * full-screen image per page. A HandlerThread started once the activity exists runs the database
 * lookup through the host activity's DAO session. The loaded list replaces mImages and a new
 * adapter is set back on the UI thread. The thread is quit when the view is destroyed.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * An item's photos as full-screen pages to swipe through. An unknown item, or one without
 * photos, gives an empty gallery.
 */
public class GalleryFragment extends SherlockFragment {

	private static final String ARG_ITEM_ID = "item_id";

	private ViewPager mPager;

	/**
	 * Starts empty so the adapter reports zero pages when no item is found; the loaded list
	 * replaces it rather than being copied into it.
	 */
	private List<Multimedia> mImages = new ArrayList<>();

	private HandlerThread mHandlerThread;

	public static GalleryFragment newInstance(long itemId) {
		GalleryFragment fragment = new GalleryFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_ITEM_ID, itemId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The lookup gets its own looper so the database read does not block the UI thread;
		// onCreateView has already run, so mPager is set before the adapter is attached.
		mHandlerThread = new HandlerThread("gallery_thread_handler");
		mHandlerThread.start();
		new Handler(mHandlerThread.getLooper()).post(mRunnable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Quitting the looper ends the load thread; a lookup that is already running still
		// finishes.
		mHandlerThread.quit();
	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			// Read once: the fragment can be detached while this runs, and getSherlockActivity()
			// then returns null.
			final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
			if (activity == null) {
				return;
			}
			// Loads by the id stored by newInstance; a missing item leaves mImages as the empty
			// list, giving zero pages.
			Item item = activity.getDaoSession().getItemDao().load(getArguments().getLong(ARG_ITEM_ID));
			if (item != null) {
				mImages = item.getImageMultimediaList();
			}

			// The adapter is set on the UI thread because the ViewPager may only be changed there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPager.setAdapter(new GalleryPagerAdapter());
				}
			});
		}
	};

	private class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without attaching and added by hand below, because a
			// PagerAdapter must add the view it returns to the container itself.
			ImageView image = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.page_gallery, container, false);
			ImageLoader.getInstance().displayImage(
					WebUtils.getObjectPhotoWithParams(mImages.get(position).getId(), ScreenUtils.getMaxScreenSize(container.getContext())),
					image, ImageLoaderOptions.GALLERY);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the page view itself, so removing it undoes the addView in
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns the page view as its own key.
			return view == object;
		}
	}
}
