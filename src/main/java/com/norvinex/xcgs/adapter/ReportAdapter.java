/*
 * Lists report categories from a JSON array whose objects carry a label under "l" and an id under
 * "id", as single-choice radio rows. Selection lives in states, keyed by the position as a string.
 * A click sets every recorded entry to false, marks the clicked position, then redraws all rows.
 * Binding the selected row reports its id to the handler.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.norvinex.xcgs.R;

import java.util.HashMap;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {
    private Context mContext;
    private JSONArray mCategories;

    /**
     * Keys are String.valueOf(position). After a click, at most one entry is true; binding an
     * unselected row adds or keeps a false entry.
     */
    HashMap<String, Boolean> states = new HashMap<>();

    public interface OnSelectedHandler {
        void onSelected(String id);
    }

    private OnSelectedHandler mOnSelectedHandler;

    public ReportAdapter(Context context, JSONArray categories, OnSelectedHandler onSelectedHandler) {
        mContext = context;
        mCategories = categories;
        mOnSelectedHandler = onSelectedHandler;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the RecyclerView are not applied to the
        // root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_question_item.setText(mCategories.getJSONObject(position).getString("l"));
        //防止单选按钮点击事件错乱用Hashmap值记录点击
        holder.radio_button.setOnClickListener(v -> {
            for (String key : states.keySet()) {
                states.put(key, false);
            }
            states.put(String.valueOf(position), true);
            notifyDataSetChanged();
        });
        // A position with no entry counts as unchosen; the null test also avoids unboxing a null
        // Boolean.
        boolean choosed = states.get(String.valueOf(position)) != null && states.get(String.valueOf(position));
        if (choosed) {
            holder.radio_button.setChecked(true);
            holder.radio_button.setBackgroundResource(R.drawable.ic_checkbox_fill_red);
            // The handler fires on each bind of the selected row, not only on the click, so it can
            // receive the same id several times.
            if (mOnSelectedHandler != null) {
                mOnSelectedHandler.onSelected(mCategories.getJSONObject(position).getString("id"));
            }
        } else {
            // Writing false ensures the key exists, so the reset loop in the next click covers it.
            states.put(String.valueOf(position), false);
            holder.radio_button.setChecked(false);
            holder.radio_button.setBackgroundResource(R.drawable.ic_checkbox);
        }
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio_button;
        TextView tv_question_item;

        public MyViewHolder(View view) {
            super(view);
            radio_button = (RadioButton) view.findViewById(R.id.radio_button);
            tv_question_item = (TextView) view.findViewById(R.id.tv_question_item);
        }
    }
}
