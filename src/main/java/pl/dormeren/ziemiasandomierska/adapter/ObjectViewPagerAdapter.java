/*
 * Builds one ViewPager page per Item, each showing a place card with the translated name, a
 * plain-text description, the address or city name, the distance and a thumbnail. The constructor
 * stores each item's distance on the item once, and the distance text on a page is formatted again
 * when the page is created. A page is the inflated view itself, which instantiateItem adds to the
 * pager and destroyItem removes. Tapping a page replaces the container fragment with the item's
 * detail fragment and puts that step on the back stack.
 */
package pl.dormeren.ziemiasandomierska.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.fragment.PlaceDetailFragment;
import pl.dormeren.ziemiasandomierska.utils.ImageLoaderOptions;

public class ObjectViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<Item> objects = new ArrayList<>();

    /**
     * Distances are computed once here. The pages keep the caller's order, so page i shows the
     * caller's item i.
     */
    public ObjectViewPagerAdapter(Context context, List<Item> objects) {
        this.mContext = context;
        this.objects = objects;
        // A null list is stored as given and no distances are computed.
        if (this.objects != null) {
            for (Item item : this.objects) {
                try {
                    // setDistance changes the caller's Item objects themselves, so the value is
                    // seen wherever those items are used.
                    item.setDistance(GpsService.getDistanceToLocation(mContext, item.getLatitude(), item.getLongitude()));
                } catch (Exception e) {
                    // distance stays unset when it can't be computed
                }

            }
        }

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key object, so a view matches a key only
        // when both are the same object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Every page inflates a fresh row_place view with no reuse, so each view below starts from
        // the layout defaults.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.row_place, container, false);
        final ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.place_row_name);
        holder.name.setSingleLine(true);
        holder.distance = (TextView) convertView.findViewById(R.id.place_row_distance);
        holder.address = (TextView) convertView.findViewById(R.id.place_row_address);
        holder.description = (TextView) convertView.findViewById(R.id.place_row_description);
        holder.image = (ImageView) convertView.findViewById(R.id.place_row_image);

        convertView.setTag(holder);

        final Item object = objects.get(position);
        if (object != null) {
            final ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
            final CityTranslation cityTranslation = object.getItemCityTranslationByLang(LangUtils.getCurrentLangString());

            String address = object.getAddress();
            if (TextUtils.isEmpty(address)) {
                // cityTranslation is read only when the item's own address is null or empty.
                address = cityTranslation.getName();
            }

            if (itemTranslation != null) {
                final String desc = Html.fromHtml(itemTranslation.getDescription()).toString();
                holder.description.setText(desc);
                holder.name.setText(itemTranslation.getName());
            }

            // Only the hidden case needs setting because the view was just inflated.
            if (!TextUtils.isEmpty(address)) {
                holder.address.setText(address);
            } else {
                holder.address.setVisibility(View.GONE);
            }

            // The distance shows only with a real last known location. A failure while formatting
            // it hides the field.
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

            // The placeholder stays when the item has no thumb, and is otherwise replaced once the
            // image loads.
            holder.image.setImageResource(R.drawable.plug);
            if (object != null && object.getThumb() != null) {
                ImageLoader.getInstance().displayImage(
                        WebUtils.getObjectPhotoWithParams(object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
                        holder.image, ImageLoaderOptions.DEFAULT);
            }
        }

        // The listener uses the captured item, so a page always opens the detail fragment for the
        // item it shows. The context must be a FragmentActivity whose layout has an R.id.container
        // view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PlaceDetailFragment.newInstance(object.getId()))
                        .addToBackStack(null)
                        .commit();
            }
        });

        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private static class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        TextView description;
        ImageView image;
    }
}
