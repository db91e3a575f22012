/*
 * Shows a three-level province, city and county picker inside one inflated view, with a tab strip
 * on top and one shared ListView below. The host supplies the provinces with setData; tapping a
 * row fetches the next level through Constants.get, and onJson swaps the next adapter into the
 * list and moves the tab. The three adapters read the selector's lists and index fields directly,
 * so those fields are the single shared state. Choosing a county, or getting a county reply with
 * no entries, reports the chosen districts through OnAddressSelectedListener.
 */
package com.norvinex.xcgs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener, HttpJsonListener {
    /**
     * Marks a level with no chosen row; the index fields below return to it when a higher level
     * changes.
     */
    private static final int INDEX_INVALID = -1;
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_COUNTY = 2;
    /**
     * Public copies of the last tapped row per level; unlike the private index fields below they
     * are never reset to INDEX_INVALID.
     */
    public int provincePosition;
    public int cityPosition;
    public int countyPosition;
    private OnAddressSelectedListener listener;
    private TextView textViewProvince;
    private View line1;
    private TextView textViewCity;
    private View line2;
    private TextView textViewCounty;
    private View line3;
    private ListView listView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;
    /**
     * Decides which adapter onItemClick reads from and which tab updateIndicator highlights.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;
    /**
     * Row positions used by callbackInternal and by the adapters to draw the check mark;
     * INDEX_INVALID means nothing chosen at that level.
     */
    private int provinceIndex = INDEX_INVALID;
    private int cityIndex = INDEX_INVALID;
    private int countyIndex = INDEX_INVALID;
    private List<District> provinceList = new ArrayList<>();
    private List<District> townCityList = new ArrayList<>();
    private List<District> countyList = new ArrayList<>();
    private View view;
    private final LayoutInflater inflater;
    private Context context;
    private String provinceId;
    private District province;
    private District city;
    private String cityId;
    /**
     * Colour resource ids, passed to getResources().getColor; while any of them is 0,
     * updateIndicator leaves the tab text colours alone.
     */
    private int selectedColor, unSelectedColor, noSelectedColor;

    /**
     * Views are built before adapters, and the list starts with no adapter until setData is
     * called.
     */
    public AddressSelector(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        initAdapters();
    }

    private void initViews() {
        view = inflater.inflate(R.layout.address_selector, null);
        listView = view.findViewById(R.id.listView);
        textViewProvince = view.findViewById(R.id.textViewProvince);
        line1 = view.findViewById(R.id.line1);
        textViewCity = view.findViewById(R.id.textViewCity);
        line2 = view.findViewById(R.id.line2);
        textViewCounty = view.findViewById(R.id.textViewCounty);
        line3 = view.findViewById(R.id.line3);
        textViewProvince.setOnClickListener(new OnProvinceTabClickListener());
        textViewCity.setOnClickListener(new OnCityTabClickListener());
        textViewCounty.setOnClickListener(new OnCountyTabClickListener());
        listView.setOnItemClickListener(this);
        // Draws the indicator for the province tab that tabIndex starts on.
        updateIndicator();
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
    }

    public void setTextUnSelectedColor(int color) {
        unSelectedColor = color;
    }

    public void setTextNoSelectedColor(int color) {
        noSelectedColor = color;
    }

    /**
     * Applies the same size in scaled pixels to all three tab labels.
     */
    public void setTextSize(float size) {
        textViewProvince.setTextSize(size);
        textViewCity.setTextSize(size);
        textViewCounty.setTextSize(size);
    }

    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        countyAdapter = new CountyAdapter();
    }

    /**
     * Posted to the view's queue, so it uses the tabIndex and city values current when the
     * runnable runs. For each tab it shows only that tab's underline; the current tab takes
     * unSelectedColor, tabs above it selectedColor, and tabs below it noSelectedColor.
     */
    private void updateIndicator() {
        view.post(() -> {
            switch (tabIndex) {
                case INDEX_TAB_PROVINCE:
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    if (selectedColor != 0 && unSelectedColor != 0 && noSelectedColor != 0) {
                        // On the province tab the city label shows as chosen only while a city is
                        // still held; a new province tap sets city to null.
                        if (city == null) {
                            textViewCity.setTextColor(context.getResources().getColor(noSelectedColor));
                        } else {
                            textViewCity.setTextColor(context.getResources().getColor(selectedColor));
                        }
                        textViewProvince.setTextColor(context.getResources().getColor(unSelectedColor));
                        textViewCounty.setTextColor(context.getResources().getColor(noSelectedColor));
                    }
                    break;
                case INDEX_TAB_CITY:
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                    if (selectedColor != 0 && unSelectedColor != 0 && noSelectedColor != 0) {
                        textViewProvince.setTextColor(context.getResources().getColor(selectedColor));
                        textViewCity.setTextColor(context.getResources().getColor(unSelectedColor));
                        textViewCounty.setTextColor(context.getResources().getColor(noSelectedColor));
                    }
                    break;
                case INDEX_TAB_COUNTY:
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);
                    if (selectedColor != 0 && unSelectedColor != 0 && noSelectedColor != 0) {
                        textViewProvince.setTextColor(context.getResources().getColor(selectedColor));
                        textViewCity.setTextColor(context.getResources().getColor(selectedColor));
                        textViewCounty.setTextColor(context.getResources().getColor(unSelectedColor));
                    }
                    break;
            }
        });
    }

    /**
     * Disables the current tab's label so tapping it again does nothing, and keeps the other two
     * clickable.
     */
    private void updateTabsVisibility() {
        textViewProvince.setEnabled(tabIndex != INDEX_TAB_PROVINCE);
        textViewCity.setEnabled(tabIndex != INDEX_TAB_CITY);
        textViewCounty.setEnabled(tabIndex != INDEX_TAB_COUNTY);
    }

    /**
     * Replaces the province list and shows it; it does not reset tabIndex or the indices, so it is
     * meant for the first fill.
     */
    public void setData(List<District> list) {
        provinceList = list;
        provinceAdapter.notifyDataSetChanged();
        listView.setAdapter(provinceAdapter);
    }

    /**
     * Handles a row tap for whichever level tabIndex points at. A province tap starts a city
     * request, a city tap starts a county request, and a county tap reports the result at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE: {
                province = provinceAdapter.getItem(position);
                provincePosition = position;
                textViewProvince.setText(province.getFullname());
                // Resets the lower labels to their prompt text, because the lower choices no
                // longer fit the new province.
                textViewCity.setText("选择城市");
                textViewCounty.setText("选择区/县");
                // Reads the same row the adapter returned, because the adapter is backed by
                // provinceList.
                provinceId = provinceList.get(position).getId();
                getCityData(provinceId);
                provinceIndex = position;
                // Clearing city and both lower indices stops the county tab from opening and
                // callbackInternal from returning a stale city or county. The city list itself is
                // only replaced once the reply comes in.
                city = null;
                cityIndex = INDEX_INVALID;
                countyIndex = INDEX_INVALID;
                provinceAdapter.notifyDataSetChanged();
            }
            break;
            case INDEX_TAB_CITY: {
                city = cityAdapter.getItem(position);
                cityPosition = position;
                textViewCity.setText(city.getFullname());
                textViewCounty.setText("选择区/县");
                // The county request is keyed by the city's id; cityIndex is stored so CityAdapter
                // can mark the row.
                cityId = townCityList.get(position).getId();
                getCountyData(cityId);
                cityIndex = position;
                countyIndex = INDEX_INVALID;
                cityAdapter.notifyDataSetChanged();
            }
            break;
            case INDEX_TAB_COUNTY:
                District county = countyAdapter.getItem(position);
                countyPosition = position;
                textViewCounty.setText(county.getFullname());
                countyIndex = position;
                countyAdapter.notifyDataSetChanged();
                // Reports after countyIndex is set, so the county is included in the result.
                callbackInternal();
                break;
        }
    }

    /**
     * Both levels use the same endpoint with the parent id appended; only the tag differs, and
     * onJson uses the tag to tell the replies apart.
     */
    private void getCountyData(String cityId) {
        Constants.get("/p/lbs/district/" + cityId, "county", this, context);
    }

    private void getCityData(String provinceId) {
        Constants.get("/p/lbs/district/" + provinceId, "city", this, context);
    }

    /**
     * Builds each level from its list and index. A level with an invalid index or a null list
     * comes back as null; for example, a county reply with no entries leaves countyIndex at -1, so
     * the listener gets the province, the city and null.
     */
    private void callbackInternal() {
        if (listener != null) {
            District province = null;
            if (provinceList != null && provinceIndex != INDEX_INVALID) {
                province = provinceList.get(provinceIndex);
            }
            District city = null;
            if (townCityList != null && cityIndex != INDEX_INVALID) {
                city = townCityList.get(cityIndex);
            }
            District county = null;
            if (countyList != null && countyIndex != INDEX_INVALID) {
                county = countyList.get(countyIndex);
            }
            listener.onAddressSelected(province, city, county);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    /**
     * Handles replies to the two requests above. Replies whose status is not "ok", and tags other
     * than "city" or "county", are ignored.
     */
    @Override
    public void onJson(JSONObject resp, String tag) {
        if (!"ok".equals(resp.getString("status"))) {
            return;
        }
        // Without a "message" key the list becomes null, which the adapters count as zero rows.
        boolean hasData = resp.containsKey("message");
        switch (tag) {
            case "city":
                townCityList = hasData ? resp.getJSONArray("message").toJavaList(District.class) : null;
                // An empty or missing city list leaves the province tab and list in place, so the
                // user stays on provinces.
                if (townCityList != null && townCityList.size() > 0) {
                    cityAdapter.notifyDataSetChanged();
                    listView.setAdapter(cityAdapter);
                    tabIndex = INDEX_TAB_CITY;
                    updateTabsVisibility();
                    updateIndicator();
                }
                break;
            case "county":
                // A county reply replaces countyList before the check, so callbackInternal reads
                // the new, possibly null or empty, list.
                countyList = hasData ? resp.getJSONArray("message").toJavaList(District.class) : null;
                if (countyList != null && countyList.size() > 0) {
                    countyAdapter.notifyDataSetChanged();
                    listView.setAdapter(countyAdapter);
                    tabIndex = INDEX_TAB_COUNTY;
                    updateTabsVisibility();
                    updateIndicator();
                } else {
                    // With no counties under the city, the choice ends here and is reported
                    // without a county.
                    callbackInternal();
                }
                break;
        }
    }

    /**
     * Lists provinceList and marks the chosen row with a check mark and a disabled text view.
     */
    class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Treats a null list as empty so the ListView can draw before data arrives.
            return provinceList == null ? 0 : provinceList.size();
        }

        @Override
        public District getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflates a row only when none is recycled, and keeps its child views in a Holder
                // tag so reused rows skip findViewById.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            District province = provinceList.get(position);
            holder.textView.setText(province.getFullname());
            // The row counts as chosen when its id equals the id of the row at provinceIndex, so a
            // row is marked by id, not only by position.
            boolean isSelected = provinceIndex != INDEX_INVALID && provinceList.get(provinceIndex).getId().equals(province.getId());
            holder.textView.setEnabled(!isSelected);
            holder.imageViewCheckMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            ImageView imageViewCheckMark;
            TextView textView;
        }
    }

    /**
     * Same as ProvinceAdapter, but backed by townCityList and cityIndex.
     */
    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return townCityList == null ? 0 : townCityList.size();
        }

        @Override
        public District getItem(int position) {
            return townCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            District city = townCityList.get(position);
            holder.textView.setText(city.getFullname());
            // Uses the same id match as the province adapter, against the row at cityIndex.
            boolean isSelected = cityIndex != INDEX_INVALID && townCityList.get(cityIndex).getId().equals(city.getId());
            holder.textView.setEnabled(!isSelected);
            holder.imageViewCheckMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            ImageView imageViewCheckMark;
            TextView textView;
        }
    }

    /**
     * Same pattern, backed by countyList and countyIndex.
     */
    class CountyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countyList == null ? 0 : countyList.size();
        }

        @Override
        public District getItem(int position) {
            return countyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            District county = getItem(position);
            holder.textView.setText(county.getFullname());
            boolean isSelected = countyIndex != INDEX_INVALID && countyList.get(countyIndex).getId().equals(county.getId());
            holder.textView.setEnabled(!isSelected);
            holder.imageViewCheckMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            ImageView imageViewCheckMark;
            TextView textView;
        }
    }

    /**
     * Returns to the province list and scrolls to the chosen province if there is one; it is
     * always allowed.
     */
    class OnProvinceTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_PROVINCE;
            listView.setAdapter(provinceAdapter);
            // setSelection moves the list so the chosen row is in view after the adapter swap.
            if (provinceIndex != INDEX_INVALID) {
                listView.setSelection(provinceIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    class OnCityTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The city tab opens only after a province has been tapped. It shows whatever
            // townCityList currently holds.
            if (province == null) {
                return;
            }
            tabIndex = INDEX_TAB_CITY;
            listView.setAdapter(cityAdapter);
            if (cityIndex != INDEX_INVALID) {
                listView.setSelection(cityIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    class OnCountyTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The county tab opens only while a city is held, so it is closed again as soon as a
            // new province is tapped.
            if (city == null) {
                return;
            }
            tabIndex = INDEX_TAB_COUNTY;
            listView.setAdapter(countyAdapter);
            if (countyIndex != INDEX_INVALID) {
                listView.setSelection(countyIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }
}
