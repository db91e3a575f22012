/*
 * BaseAdapter that shows each District's full name in an item_hot_city_gridview cell and reuses
 * cells through a holder kept in the view tag. A null list counts as zero items.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.District;

import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<District> mCities;

    /**
     * Package-private, so only code in this package can create it. The list is kept by reference,
     * not copied.
     */
    HotCityGridAdapter(Context context, List<District> cities) {
        this.mContext = context;
        this.mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list. With a null list getCount reports zero, so no position is
        // requested.
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A fresh view is inflated and its TextView is cached in the tag. A recycled convertView
        // reuses that cached holder and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.name.setText(mCities.get(position).getFullname());
        return convertView;
    }

    public static class HotCityViewHolder {
        TextView name;
    }
}
