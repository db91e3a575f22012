package com.norvinex.xcgs.utils;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.NameValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The category menu of a city page: one entry per blog category, each carrying the region code.
 */
public class AreaPutDataUtils {
    private static final String[] NAMES = {"人文", "特产", "景点", "民俗", "美食", "政府", "人物", "商业", "酒店", "生活"};
    private static final int[] ICONS = {R.mipmap.ic_area_culture, R.mipmap.ic_area_product, R.mipmap.ic_area_sight,
            R.mipmap.ic_area_custom, R.mipmap.ic_area_food, R.mipmap.ic_area_gov, R.mipmap.ic_area_people,
            R.mipmap.ic_area_business, R.mipmap.ic_area_hotel, R.mipmap.ic_area_life};

    /** Entries with name = category, value = regionCode and resId = its icon. */
    public static List<NameValue> setAreaData(String regionCode) {
        List<NameValue> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(NameValue.of(NAMES[i], regionCode, ICONS[i]));
        }
        return list;
    }
}
