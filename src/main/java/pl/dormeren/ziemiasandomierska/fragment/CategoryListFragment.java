/*
 * Lists item categories, either those of a given category type or the children of a given parent
 * category, reading them from the local database on a background HandlerThread and installing the
 * adapter on the UI thread. Which factory built the fragment decides which argument onCreate
 * stores. That argument in turn decides which query the worker runs: a non-empty type selects
 * categories of that type whose parent is set and differs from the tour id; otherwise categories
 * whose parent equals categoryId. onActivityCreated starts the load and onDestroyView quits the
 * worker thread. Clicking a row replaces the container with a place list for that row's id.
 */
package pl.dormeren.ziemiasandomierska.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.List;

import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryDao;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.ziemiasandomierska.DormerenApplication;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.PlaceListFragment;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.adapter.CategoryListViewAdapter;

public class CategoryListFragment extends SherlockListFragment
{
    public static final String ARG_CATEGORY_ID = "category_id";
    private static final String ARG_CATEGORY_TYPE = "category_type";

    private String categoryType;
    /**
     * Stays 0 when neither argument is present, in which case the worker lists categories whose
     * parent id is 0.
     */
    private long categoryId;
    private List<ItemCategory> itemCategories;
    /**
     * Created anew by each obtainData call and quit in onDestroyView.
     */
    private HandlerThread mHandlerThread;

    public static CategoryListFragment newInstance(String productType)
    {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_TYPE, productType);
        fragment.setArguments(args);
        return fragment;
    }

    public static CategoryListFragment newInstance(long categoryId)
    {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putLong(CategoryListFragment.ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDividerHeight(ScreenUtils.convertDpToPixel(getSherlockActivity(), 2));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        obtainData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // The type key is checked first; each factory sets only one of the two keys.
            if (getArguments().containsKey(ARG_CATEGORY_TYPE))
            {
                categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
            } else if (getArguments().containsKey(ARG_CATEGORY_ID))
            {
                categoryId = getArguments().getLong(CategoryListFragment.ARG_CATEGORY_ID);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Turns a list view position into an adapter index by subtracting header rows, e.g.
        // position 3 with one header becomes 2.
        position -= getListView().getHeaderViewsCount();
        ItemCategory category = (ItemCategory) getListAdapter().getItem(position);
        // Navigation uses the list view's row id; adding to the back stack lets Back return to
        // this list.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PlaceListFragment.newInstance(id))
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the looper started in obtainData, so no further posted work runs on it.
        mHandlerThread.quit();
    }

    private void obtainData()
    {
        // The progress indicator shows until the UI-thread step sets the adapter.
        setListShown(false);
        mHandlerThread = new HandlerThread("category_list_thread_handler");
        mHandlerThread.start();
        // The handler is bound to the worker's looper, so mRunnable runs off the UI thread.
        Handler handler = new Handler(mHandlerThread.getLooper());
        handler.post(mRunnable);
    }
    Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Read once: the fragment can be detached while this runs, and getSherlockActivity()
            // then returns null.
            final BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) getSherlockActivity();
            if (activity == null)
            {
                return;
            }
            // A non-empty type takes precedence; otherwise the parent id query runs, including
            // when categoryId is 0.
            if (!TextUtils.isEmpty(categoryType))
            {
                //noinspection unchecked
                itemCategories = activity.getDaoSession().getItemCategoryDao().queryBuilder().where(
                        ItemCategoryDao.Properties.Type.eq(categoryType),
                        ItemCategoryDao.Properties.ParentId.notEq(DormerenApplication.TOUR_ID),
                        ItemCategoryDao.Properties.ParentId.isNotNull(),
                        ItemCategoryDao.Properties.Id.notEq(21)).list();
            } else
            {
                itemCategories = activity.getDaoSession().getItemCategoryDao().queryBuilder().where(
                        ItemCategoryDao.Properties.ParentId.eq(categoryId)).list();
            }

            // Placeholder entry at the top of the list
            itemCategories.add(0, new ItemCategory(-1L, "", -1l, "", null, null));

            // Adapters must be set on the UI thread. If the fragment has lost its view or activity
            // by then, the IllegalStateException or NullPointerException is caught and the list
            // stays hidden.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        setListAdapter(new CategoryListViewAdapter(getSherlockActivity(), itemCategories));
                        setListShown(true);
                    } catch (IllegalStateException | NullPointerException e)
                    {
                    }
                }
            });
        }
    };
}
