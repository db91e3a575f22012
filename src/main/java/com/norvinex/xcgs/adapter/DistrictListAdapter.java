/*
 * Adapts a list of District objects to an Android BaseAdapter and shows each district's full name
 * in one TextView per row. A null list counts as empty. Rows reuse their inflated view through a
 * holder stored as the view's tag.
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

/**
 * 搜索到的内容的适配器
 */
public class DistrictListAdapter extends BaseAdapter {

    /**
     * Caches the name view so recycled rows skip findViewById.
     */
    public static class ResultViewHolder{

        TextView name;

    }

    private List<District> mCities;
    private Context mContext;

    public DistrictListAdapter(Context mContext, List<District> mCities) {
        this.mCities = mCities;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public District getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // A null convertView means a new row. It is inflated without attaching to parent, because
        // the list view adds the row itself.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        }else{
            holder = (ResultViewHolder) convertView.getTag();
        }
        holder.name.setText(mCities.get(position).getFullname());
        return convertView;
    }
}
