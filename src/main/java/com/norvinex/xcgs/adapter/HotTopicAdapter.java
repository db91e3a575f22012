/*
 * BaseAdapter that lists HotRefer entries and writes each entry's word into the tv_topic label of
 * an item_hot_top row. Views are recycled through a holder stored as the view tag, and a null list
 * is treated as zero rows.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.HotRefer;

import java.util.List;

public class HotTopicAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotRefer> hotBeanList;

    public HotTopicAdapter(Context context, List<HotRefer> hotBeanList) {
        this.mContext = context;
        this.hotBeanList = hotBeanList;
    }

    @Override
    public int getCount() {
        return hotBeanList == null ? 0 : hotBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Like getView, this assumes a non-null list. A null list makes getCount return zero, so
        // no position reaches these methods.
        return hotBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder holder;
        // Inflation and child lookup happen only for a fresh view. Both children are cached in the
        // holder, though only tv_topic is written here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_top, parent, false);
            holder = new HotTopicViewHolder();
            holder.linear_hot = (LinearLayout) convertView.findViewById(R.id.linear_hot);
            holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            convertView.setTag(holder);
        } else {
            holder = (HotTopicViewHolder) convertView.getTag();
        }
        holder.tv_topic.setText(hotBeanList.get(position).getWord());
        return convertView;
    }

    public static class HotTopicViewHolder {
        LinearLayout linear_hot;
        TextView tv_topic;
    }
}
