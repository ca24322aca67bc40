/*
 * Shows a list of places as rows, with a planner icon that appears only when the host is
 * PlannerActivity. mPlaces holds every item, and mFilteredPlaces holds the shown subset, which
 * filter rebuilds by a case-insensitive name match. In the planner, tapping the icon removes the
 * row's item from both lists and deletes its Planer rows at once. The icon image on each row is
 * chosen by querying the Planer table during the bind. The class also supplies the undo row and
 * undo button used by the list animation library's swipe-to-dismiss undo.
 */
package pl.dormeren.ziemiasandomierska.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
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
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

/**
 * UndoAdapter requires the getUndoView and getUndoClickView methods below.
 */
public class PlaceListViewAdapter extends ArrayAdapter<Integer> implements UndoAdapter {

    private final Context mContext;
    private List<Item> mPlaces;
    private List<Item> mFilteredPlaces;

    private static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        ImageView planer;
        TextView description;
        ImageView image;
    }

    /**
     * Both fields start as the caller's list. Removals through the planner icon also shrink
     * mPlaces, and the caller's list until filter runs.
     */
    public PlaceListViewAdapter(Context context, List<Item> objects) {
        mContext = context;
        mPlaces = objects;
        mFilteredPlaces = objects;
    }

    @Override
    public long getItemId(int position) {
        return mFilteredPlaces.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_place, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.place_row_name);
            holder.distance = (TextView) convertView.findViewById(R.id.place_row_distance);
            holder.address = (TextView) convertView.findViewById(R.id.place_row_address);
            holder.planer = (ImageView) convertView.findViewById(R.id.place_row_planer);
            holder.description = (TextView) convertView.findViewById(R.id.place_row_description);
            holder.image = (ImageView) convertView.findViewById(R.id.place_row_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on each bind so it captures the position this row now shows.
        if (mContext instanceof PlannerActivity) {
            holder.planer.setVisibility(View.VISIBLE);
            holder.planer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the row was bound and removes that entry
                    // from mFilteredPlaces, and from mPlaces, which the next filter starts from.
                    // Then it deletes every Planer row with that item id.
                    Item placeToRemove = mFilteredPlaces.remove(position);
                    // Before filter has run, both fields refer to the same list, so the item is
                    // already gone there. This call then changes nothing unless an equal item
                    // remains.
                    mPlaces.remove(placeToRemove);
                    ((BaseSherlockFragmentActivity) mContext).getDaoSession().getPlanerDao().queryBuilder()
                            .where(PlanerDao.Properties.ItemId.eq(placeToRemove.getId())).buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    notifyDataSetChanged();
                    notifyDataSetInvalidated();
                    Toast.makeText(mContext, R.string.removed_from_planner, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Outside the planner the icon is hidden, though its image is still set further down.
            holder.planer.setVisibility(View.GONE);
        }

        final Item object = mFilteredPlaces.get(position);
        if (object != null) {
            final ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
            final CityTranslation cityTranslation = object.getItemCityTranslationByLang(LangUtils.getCurrentLangString());

            String address = object.getAddress();
            if (TextUtils.isEmpty(address)) {
                // The city's translated name stands in when the item's own address is null or
                // empty.
                address = cityTranslation.getName();
            }

            if (itemTranslation != null) {
                final String desc = Html.fromHtml(itemTranslation.getDescription()).toString();
                holder.description.setText(desc);
                holder.name.setText(itemTranslation.getName());
            }

            // Visibility is set both ways because a recycled row may still hold the previous
            // item's state, and the description's line count below depends on it.
            if (!TextUtils.isEmpty(address)) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(address);
            } else {
                holder.address.setVisibility(View.GONE);
            }

            // The description takes four lines when the address row is hidden, and the row
            // layout's two lines otherwise.
            if(holder.address.getVisibility() == View.GONE) {
                holder.description.setLines(4);
                holder.description.setMaxLines(4);
            } else {
                holder.description.setLines(2);
            }

            // The distance shows only with a real last known location. An exception while
            // formatting it hides the field for this row.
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

            // Thumbnails load with the DEFAULT_NO_CACHE options, and only items without a thumb
            // get the placeholder image.
            if (object != null && object.getThumb() != null) {
                ImageLoader.getInstance().displayImage(
                        WebUtils.getObjectPhotoWithParams(object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
                        holder.image, ImageLoaderOptions.DEFAULT_NO_CACHE);
            } else {
                holder.image.setImageResource(R.drawable.plug);
            }
        }

        // Runs a Planer lookup for each bound row, so the icon reflects the database at bind time
        // rather than any earlier click.
        updatePlannerIcon(object, holder.planer);

        return convertView;
    }

    @Override
    public int getCount() {
        return mFilteredPlaces.size();
    }

    /**
     * Toggles the planner entry for the item. If a Planer row for its id exists, every row with
     * that id is deleted and the add icon is shown. Otherwise a new Planer row is inserted and the
     * remove icon is shown. A toast reports either result.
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
     * Chooses the add or remove icon by whether the lookup finds a Planer row for the item's id.
     * The context must be a BaseSherlockFragmentActivity for the DAO session cast.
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

    @NonNull
    @Override
    public View getUndoView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        // Reuses convertView when the list supplies one, and otherwise inflates undo_row for the
        // dismissed position.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.undo_row, parent, false);
        }
        return view;
    }

    @NonNull
    @Override
    public View getUndoClickView(@NonNull final View view) {
        // The library listens for clicks on this button inside the undo view to restore the
        // dismissed row.
        return view.findViewById(R.id.undo_row_undobutton);
    }

    /**
     * Always starts from mPlaces, so each query replaces the last result rather than narrowing it.
     * Both sides are lowercased, so "castle" keeps "Old Castle". An empty query keeps every item
     * with a translated name, and items lacking a name in the current language are dropped. Rows
     * removed in the planner stay out because they were also taken from mPlaces.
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
