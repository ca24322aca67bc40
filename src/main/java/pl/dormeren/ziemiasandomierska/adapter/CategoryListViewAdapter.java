/*
 * Binds item categories to list rows, each showing a translated name and an icon loaded
 * asynchronously through the shared image loader. A real category gets its icon from a web address
 * built from the category id, while the special negative-id entry gets a local drawable and a
 * fixed label instead.
 */
package pl.dormeren.ziemiasandomierska.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * A row per category with its name and icon. The row id is the category id; an entry with a
 * negative id stands for all places.
 */
public class CategoryListViewAdapter extends ArrayAdapter<ItemCategory> {

    private LayoutInflater mInflater;

    public CategoryListViewAdapter(Context context, List<ItemCategory> objects) {
        super(context, R.layout.row_category, objects);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returning the category id means a click listener receives it as the id argument; the
     * negative id of the all-places entry passes through unchanged.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; inflating with the parent but without
        // attaching keeps the row's layout parameters.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.row_category, parent, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        ItemCategory category = getItem(position);
        if (category.getId() < 0) {
            name.setText(R.string.all_items);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_all_items, image, ImageLoaderOptions.DEFAULT_FILTER);
        } else {
            name.setText(category.getItemCategoryTranslationByLang(LangUtils.getCurrentLangString()).getName());
            // Requests the 256 size variant for this category id; because rows are recycled, each
            // call binds the same ImageView to the image of the row now shown.
            ImageLoader.getInstance().displayImage(
                    WebUtils.getCategoryPhotoWithParams(category.getId(), WebConstants.PHOTO_SIZE.GEO_256),
                    image, ImageLoaderOptions.DEFAULT_FILTER);
        }
        return view;
    }
}
