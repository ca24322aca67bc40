/*
 * Binds a list of trips to recycled list rows, showing each trip's translated name, distance,
 * formatted duration, a thumbnail and a category icon, with both images loaded asynchronously
 * through ImageLoader. The adapter holds the full trip list and a filtered list. getCount,
 * getItemId and getView all read the filtered list. filter() rebuilds the filtered list from the
 * full one and notifies the list view, so positions always refer to the latest filter result.
 */
package pl.dormeren.ziemiasandomierska.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class TripListViewAdapter extends ArrayAdapter<Integer>
{
    private boolean insidePlanner = false;
    private Context mContext;
    /**
     * Rows currently shown; every position passed to getCount, getItemId and getView indexes this
     * list, not mTrips.
     */
    private List<Trip> mFilteredTrips;
    private LayoutInflater mLayoutInflater;
    private List<Trip> mTrips;

    public TripListViewAdapter(final Context context, final List<Trip> trips)
    {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTrips = trips;
        // Both fields hold the caller's list object until the first filter call, so until then
        // changes made to that list appear directly in the adapter.
        mFilteredTrips = trips;
    }

    @Override
    public int getCount()
    {
        return mFilteredTrips.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the trip's item id, so it follows the trip rather than its position in the
        // filtered list.
        return mFilteredTrips.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated once and its child views cached in a ViewHolder stored as the tag,
        // so a recycled row skips findViewById.
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.row_trip, parent, false);

            holder = new ViewHolder();
            holder.tripType = (ImageView) convertView.findViewById(R.id.trip_type);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Trip trip = mFilteredTrips.get(position);

        if (trip != null)
        {
            ItemTranslation translation = trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());
            holder.name.setText(translation.getName());
            // Round the distance to one decimal place
            float distanceRes = trip.getDistance();
            // Round to one decimal, e.g. 12.345 becomes 123.45, rounds to 123, then 12.3, shown as
            // "12.3 km".
            distanceRes *= 10;
            distanceRes = Math.round(distanceRes);
            distanceRes /= 10;
            holder.distance.setText((distanceRes + " km").toLowerCase());
            holder.duration.setText(StringUtils.prepareDurationStringWithMinutes(trip.getDuration()));
            // Resetting to the placeholder keeps a recycled row from showing the previous trip's
            // picture until the load below replaces it.
            holder.image.setImageResource(R.drawable.plug);

            if (trip.getItem().getThumb() != null)
            {
                // The thumbnail URL is built from the thumb's id and the largest screen dimension.
                ImageLoader.getInstance()
                        .displayImage(WebUtils.getObjectPhotoWithParams(trip.getItem().getThumb().getId(), ScreenUtils.getMaxScreenSize(mContext)),
                                holder.image, ImageLoaderOptions.DEFAULT);
            } else
            {
                holder.image.setImageResource(R.drawable.plug);
            }

            long catId = trip.getItem().getCategoryId();
            ImageLoader.getInstance().displayImage(WebUtils.getCategoryPhotoWithParams(catId, WebConstants.PHOTO_SIZE.DEFAULT), holder.tripType, ImageLoaderOptions.DEFAULT_WIDESCREEN);
        }
        return convertView;
    }

    /**
     * Filter list view by trip name
     */
    public void filter(String charText)
    {
        // Each call starts from the full list, so filters never compound: searching "ab" after "a"
        // still scans every trip. Matching is a case-insensitive substring test, so "SZL" matches
        // a name containing "Szlak". An empty query keeps every trip that has a translated name. A
        // trip with no translation or name in the current language is left out of any result.
        mFilteredTrips = new ArrayList<Trip>();

        for (Trip trip : mTrips)
        {
            ItemTranslation translation = trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());
            if (translation != null && translation.getName() != null)
            {
                if (translation.getName().toLowerCase().contains(charText.toLowerCase()))
                {
                    mFilteredTrips.add(trip);
                }
            }
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }


    /**
     * Child views of one row, cached in that row's tag by getView.
     */
    static class ViewHolder
    {
        TextView name;
        TextView distance;
        TextView duration;

        ImageView image;
        ImageView planner;
        ImageView tripType;
    }
}
