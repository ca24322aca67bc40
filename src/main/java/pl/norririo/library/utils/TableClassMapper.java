/*
 * Holds a fixed lookup from lowercase underscore names to model classes, filled once in a static
 * initializer when the class loads. Each key is its class name split into lowercase words joined
 * by underscores, so "item_param_enum_translation" maps to ItemParamEnumTranslation. The same
 * holds for link types such as "trip_has_object". A name that is not a key gives null from get.
 */
package pl.norririo.library.utils;

import java.util.HashMap;
import java.util.Map;

import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Filter;
import pl.norririo.library.models.FilterItem;
import pl.norririo.library.models.FilterTranslation;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryHasItemParamGroup;
import pl.norririo.library.models.ItemCategoryTranslation;
import pl.norririo.library.models.ItemHasItemParamFloat;
import pl.norririo.library.models.ItemHasItemParamInt;
import pl.norririo.library.models.ItemHasItemParamString;
import pl.norririo.library.models.ItemParam;
import pl.norririo.library.models.ItemParamEnum;
import pl.norririo.library.models.ItemParamEnumTranslation;
import pl.norririo.library.models.ItemParamGroup;
import pl.norririo.library.models.ItemParamGroupTranslation;
import pl.norririo.library.models.ItemParamTranslation;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Multimedia;
import pl.norririo.library.models.OpenTime;
import pl.norririo.library.models.OpenTimePeriod;
import pl.norririo.library.models.Page;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripHasObject;

/**
 * Maps database table names to their model classes.
 */
public class TableClassMapper {

    /**
     * Public and mutable, so any caller can add or replace entries. Its raw Class values give
     * instances typed as Object, which need a cast.
     */
    public static final Map<String,Class> map;
    static {
        // Holds 25 entries with distinct keys. "open_time" and "open_time_period" are separate
        // keys, so a lookup must use the exact full name.
        map = new HashMap<String,Class>();
        map.put("item_param_group", ItemParamGroup.class);
        map.put("item_category", ItemCategory.class);
        map.put("item", Item.class);
        map.put("filter", Filter.class );
        map.put("item_param", ItemParam.class );
        map.put("city_translation", CityTranslation.class );
        map.put("event", Event.class );
        map.put("filter_item", FilterItem.class );
        map.put("filter_translation", FilterTranslation.class );
        map.put("item_category_has_item_param_group", ItemCategoryHasItemParamGroup.class );
        map.put("item_category_translation", ItemCategoryTranslation.class );
        map.put("item_has_item_param_float", ItemHasItemParamFloat.class );
        map.put("item_has_item_param_int", ItemHasItemParamInt.class );
        map.put("item_has_item_param_string", ItemHasItemParamString.class );
        map.put("item_param_enum", ItemParamEnum.class );
        map.put("item_param_enum_translation", ItemParamEnumTranslation.class );
        map.put("item_param_group_translation", ItemParamGroupTranslation.class );
        map.put("item_param_translation", ItemParamTranslation.class );
        map.put("item_translation", ItemTranslation.class );
        map.put("multimedia", Multimedia.class );
        map.put("open_time_period", OpenTimePeriod.class );
        map.put("open_time", OpenTime.class );
        map.put("page", Page.class );
        map.put("trip", Trip.class );
        map.put("trip_has_object", TripHasObject.class );
    }


    public static void test() {

    }
}
