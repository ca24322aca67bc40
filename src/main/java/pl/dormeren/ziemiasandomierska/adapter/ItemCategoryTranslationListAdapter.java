/*
 * Adapts ItemCategory objects for a spinner-like control with two looks: the closed view shows
 * only the category name in upper case, and the drop-down rows add a category image loaded through
 * ImageLoader. A category with a negative id is a special entry whose text comes from string
 * resources, and in the drop-down it gets a bundled icon. Text always goes to the
 * android.R.id.text1 view of the inflated layout, whatever text view id was passed to the
 * constructor.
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

public class ItemCategoryTranslationListAdapter extends ArrayAdapter<ItemCategory> {

    int mResource;
    int mFieldId;
    LayoutInflater mInflater;
    private int mDropDownResource;

    public ItemCategoryTranslationListAdapter(Context context, int resource, List<ItemCategory> objects) {
        this(context, resource, android.R.id.text1, objects);
        mResource = resource;
    }

    public ItemCategoryTranslationListAdapter(Context context, int resource, int textViewResourceId, List<ItemCategory> objects) {
        super(context, resource, textViewResourceId, objects);
        mResource = resource;
        mFieldId = textViewResourceId;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createHeaderView(position, convertView, parent);
    }

    /**
     * Stores the layout only in this adapter's own field, which createDropDownView inflates. It
     * must be called before the first drop-down row is built, since the field starts at 0.
     */
    @Override
    public void setDropDownViewResource(int resource) {
        mDropDownResource = resource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createDropDownView(position, convertView, parent);
    }

    private View createHeaderView(int position, View convertView, ViewGroup parent) {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        TextView text;

        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        text = (TextView) view.findViewById(android.R.id.text1);

        ItemCategory category = this.getItem(position);
        // A negative id marks the special entry; its closed-view text is the filter_string_map
        // resource rather than a translated name.
        if (category.getId() < 0) {
            text.setText(R.string.filter_string_map);
        } else {
            text.setText(category.getItemCategoryTranslationByLang(LangUtils.getCurrentLangString()).getName());
        }

        // Upper-cases whatever text was set, using the current language's locale, so "Museums"
        // shows as "MUSEUMS".
        text.setText(text.getText().toString().toUpperCase(LangUtils.getCurrentLocale()));

        return view;
    }

    private View createDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView text;

        if (convertView == null) {
            view = mInflater.inflate(mDropDownResource, parent, false);
        } else {
            view = convertView;
        }

        text = (TextView) view.findViewById(android.R.id.text1);

        ImageView categoryImage = (ImageView) view.findViewById(R.id.category_image);
        // The image is cleared first so a recycled row doesn't show the previous category's icon
        // while the new one loads.
        categoryImage.setImageDrawable(null);

        ItemCategory category = this.getItem(position);
        if (category.getId() < 0) {
            text.setText(R.string.all_items);
            // bundled drawable resource, loaded through the image loader
            String drawable = "drawable://" + R.drawable.ic_all_items;
            ImageLoader.getInstance().displayImage(drawable, categoryImage, ImageLoaderOptions.DEFAULT_FILTER);
        } else {
            // Real categories show their translated name and fetch their image by category id at
            // the GEO_256 size.
            text.setText(category.getItemCategoryTranslationByLang(LangUtils.getCurrentLangString()).getName());
            ImageLoader.getInstance().displayImage(
                    WebUtils.getCategoryPhotoWithParams(category.getId(), WebConstants.PHOTO_SIZE.GEO_256),
                    categoryImage, ImageLoaderOptions.DEFAULT_FILTER);
        }

        // The same locale-aware upper-casing as the closed view, applied after either branch.
        text.setText(text.getText().toString().toUpperCase(LangUtils.getCurrentLocale()));

        return view;
    }

}
