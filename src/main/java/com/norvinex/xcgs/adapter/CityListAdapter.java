package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The city list: the current-location row first, a grid of the hot cities (those of the list whose
 * codes R.array.hot_city_codes names) next, then the cities (already in pinyin order) under a row
 * for each first letter. Letter rows stay pinned while their section scrolls.
 */
public class CityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CITY = 2;
    private static final int TYPE_HOT = 3;
    /** The locate and hot-city rows come before the list's rows. */
    private static final int HEAD = 2;
    /** The letter the side bar uses for the current-location row. */
    public static final String LOCATE_LETTER = "定";

    public interface OnCityClickListener {
        /** jiebie: the region's level; the city list carries none, so it is null. */
        void onCityClick(String name, String code, String jiebie);

        void onLocateClick();
    }

    private final Context mContext;
    private final List<District> hotCities = new ArrayList<>();
    /** Rows after the hot-city row: a letter (String) or a city (District). */
    private final List<Object> rows = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterPositions = new ArrayList<>();
    private OnCityClickListener listener;
    private String locatedCity;

    public CityListAdapter(Context context, List<District> cities) {
        mContext = context;
        for (District city : cities) {
            String letter = letterOf(city);
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                letterPositions.add(rows.size() + HEAD);
                rows.add(letter);
            }
            rows.add(city);
        }
        for (String code : context.getResources().getStringArray(R.array.hot_city_codes)) {
            for (District city : cities) {
                if (code.equals(city.getId())) hotCities.add(city);
            }
        }
    }

    private static String letterOf(District city) {
        String[] pinyin = city.getPinyin();
        String first = pinyin == null || pinyin.length == 0 || TextUtils.isEmpty(pinyin[0]) ? "#" : pinyin[0].substring(0, 1);
        return first.toUpperCase(Locale.ROOT);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /** Shows the city the phone was last located in on the locate row. */
    public void updateLocateState(String cityName) {
        locatedCity = cityName;
        notifyDataSetChanged();
    }

    /**
     * The row of that letter's section; a letter with no cities gives the next section after it
     * (the last row when there is none), the locate letter the locate row.
     */
    public int getLetterPosition(String letter) {
        if (LOCATE_LETTER.equals(letter)) return 0;
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).compareTo(letter) >= 0) return letterPositions.get(i);
        }
        return getCount() - 1;
    }

    @Override
    public int getCount() {
        return rows.size() + HEAD;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? locatedCity : position == 1 ? hotCities : rows.get(position - HEAD);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_LOCATE;
        if (position == 1) return TYPE_HOT;
        return rows.get(position - HEAD) instanceof String ? TYPE_LETTER : TYPE_CITY;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_LETTER;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type == TYPE_LOCATE || type == TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            int layout = type == TYPE_LOCATE ? R.layout.item_city_locate : type == TYPE_HOT ? R.layout.item_city_hot
                    : type == TYPE_LETTER ? R.layout.item_city_letter : R.layout.item_city_name;
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            if (type == TYPE_HOT) {
                GridView grid = (GridView) convertView.findViewById(R.id.gv_hot_city);
                grid.setAdapter(new HotCityGridAdapter(mContext, hotCities));
                grid.setOnItemClickListener((g, v, i, id) -> onCityClick(hotCities.get(i)));
            }
        }
        if (type == TYPE_HOT) return convertView;
        TextView text = (TextView) convertView;
        if (type == TYPE_LOCATE) {
            text.setText(TextUtils.isEmpty(locatedCity) ? mContext.getString(R.string.city_not_located)
                    : mContext.getString(R.string.city_located, locatedCity));
            text.setOnClickListener(v -> {
                if (listener != null) listener.onLocateClick();
            });
        } else if (type == TYPE_LETTER) {
            text.setText((String) rows.get(position - HEAD));
        } else {
            District city = (District) rows.get(position - HEAD);
            text.setText(city.getName());
            text.setOnClickListener(v -> onCityClick(city));
        }
        return convertView;
    }

    private void onCityClick(District city) {
        if (listener != null) listener.onCityClick(city.getName(), city.getId(), null);
    }
}
