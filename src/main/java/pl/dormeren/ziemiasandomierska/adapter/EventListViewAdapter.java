/*
 * Shows a list of Item objects as event rows and narrows them by name. mPlaces keeps the full
 * list, and mFilteredPlaces is the list that getCount, getItemId and getView read; filter rebuilds
 * it from mPlaces with a case-insensitive match on each item's name in the current language. Each
 * row shows the translated name, the description with its HTML markup removed, an address that
 * falls back to the city name, a distance only when a last known location exists, and a thumbnail
 * over a placeholder. The planner helpers read and change Planer rows by item id through the DAO
 * session of the hosting BaseSherlockFragmentActivity.
 */
package pl.dormeren.ziemiasandomierska.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * Rows come from mFilteredPlaces through the overridden getCount, getItemId and getView, not from
 * the Integer items of the base adapter.
 */
public class EventListViewAdapter extends ArrayAdapter<Integer> {

    private final Context mContext;
    private List<Item> mPlaces;
    private List<Item> mFilteredPlaces;

    private static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        TextView description;
        ImageView image;
    }

    public EventListViewAdapter(Context context, List<Item> objects) {
        mContext = context;
        mPlaces = objects;
        // Both fields point at the caller's list until filter first replaces mFilteredPlaces with
        // a new list.
        mFilteredPlaces = objects;
    }

    @Override
    public long getItemId(int position) {
        return mFilteredPlaces.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated and its child views are cached in a ViewHolder tag. A recycled row
        // reuses that holder, so each value below must be set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_event, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.place_row_name);
            holder.distance = (TextView) convertView.findViewById(R.id.place_row_distance);
            holder.address = (TextView) convertView.findViewById(R.id.place_row_address);
            holder.description = (TextView) convertView.findViewById(R.id.place_row_description);
            holder.image = (ImageView) convertView.findViewById(R.id.place_row_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Item object = mFilteredPlaces.get(position);
        if (object != null) {
            final ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
            final CityTranslation cityTranslation = object.getItemCityTranslationByLang(LangUtils.getCurrentLangString());

            String address = object.getAddress();
            // An item whose address is null or empty shows the translated city name instead, so
            // cityTranslation is read only in that case.
            if (TextUtils.isEmpty(address)) {
                address = cityTranslation.getName();
            }

            if (itemTranslation != null) {
                // Html.fromHtml parses the stored description and toString keeps only the text, so
                // "<b>daily</b> concerts" becomes "daily concerts".
                final String desc = Html.fromHtml(itemTranslation.getDescription()).toString();
                holder.description.setText(desc);
                holder.name.setText(itemTranslation.getName());
            }

            // Visibility is set in both branches because a recycled row may still carry the state
            // of a previous item.
            if (!TextUtils.isEmpty(address)) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(address);
            } else {
                holder.address.setVisibility(View.GONE);
            }

            // No distance is shown without a real last known location. If formatting the distance
            // throws, the field is hidden and the bind still completes.
            if (GpsService.getLastKnowLocationWithoutDefault(mContext) == null) {
                holder.distance.setVisibility(View.GONE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                try {
                    holder.distance.setText(GpsService.getDistanceStringToLocation(mContext,
                            object.getLatitude(), object.getLongitude()));
                } catch (Exception e) {
                    holder.distance.setVisibility(View.GONE);
                }
            }

            // The placeholder is set first so a recycled row doesn't keep the previous item's
            // picture while the thumbnail loads. The placeholder stays when the item has no thumb.
            holder.image.setImageResource(R.drawable.plug);
            if (object != null && object.getThumb() != null) {
                ImageLoader.getInstance().displayImage(
                        WebUtils.getObjectPhotoWithParams(object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
                        holder.image, ImageLoaderOptions.DEFAULT);
            }
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return mFilteredPlaces.size();
    }

    /**
     * Toggles the item's planner entry. When a Planer row with its id exists, every row with that
     * id is deleted and the icon shows the add image. Otherwise one Planer row is inserted and the
     * icon shows the remove image. A short toast reports either result.
     */
    private void addOrRemoveFromPlanner(Item place, ImageView planerIcon) {
        Planer planer = ((BaseSherlockFragmentActivity) mContext).getDaoSession().getPlanerDao().queryBuilder()
                .where(PlanerDao.Properties.ItemId.eq(place.getId())).unique();
        if (planer != null) {
            ((BaseSherlockFragmentActivity) mContext).getDaoSession().getPlanerDao().queryBuilder()
                    .where(PlanerDao.Properties.ItemId.eq(place.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            planerIcon.setImageResource(R.drawable.ic_add_to_planer);
            Toast.makeText(mContext, R.string.removed_from_planner, Toast.LENGTH_SHORT).show();
        } else {
            Planer tempPlaner = new Planer(place.getId());
            ((BaseSherlockFragmentActivity) mContext).getDaoSession().getPlanerDao().insert(tempPlaner);
            planerIcon.setImageResource(R.drawable.ic_remove_from_planer);
            Toast.makeText(mContext, R.string.added_to_planner, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the add image when no Planer row is found for the item's id, and the remove image when
     * one is found.
     */
    private void updatePlannerIcon(Item place, ImageView planerIcon) {
        Planer planer = ((BaseSherlockFragmentActivity) mContext).getDaoSession().getPlanerDao().queryBuilder()
                .where(PlanerDao.Properties.ItemId.eq(place.getId())).unique();
        if (planer == null) {
            planerIcon.setImageResource(R.drawable.ic_add_to_planer);
        } else {
            planerIcon.setImageResource(R.drawable.ic_remove_from_planer);
        }
    }


    /**
     * Always starts from mPlaces, so a new query replaces the last result rather than narrowing
     * it. Both sides are lowercased, so "zam" keeps an item named "Zamek". An empty query keeps
     * every item that has a translated name, and items without a translation or name in the
     * current language are dropped.
     */
    public void filter(String name) {
        mFilteredPlaces = new ArrayList<Item>();
        for (Item place : mPlaces) {
            ItemTranslation itemTranslation = place.getItemTranslationByLang(LangUtils.getCurrentLangString());

            if (itemTranslation != null && itemTranslation.getName() != null && itemTranslation.getName().toLowerCase().contains(name.toLowerCase())) {
                mFilteredPlaces.add(place);
            }
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
}
