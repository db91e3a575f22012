/*
 * Backs a grid of LocalMedia items and adds one add tile after the last item while the list holds
 * fewer than selectMax entries. The add tile is at the position equal to the list size and has
 * type TYPE_CAMERA. Every other position is TYPE_PICTURE and shows a thumbnail, a delete control
 * and a duration label for video or audio. Both tile types inflate the same drag_item layout. The
 * list is held by reference, so setList shares the caller's list and delete taps remove from that
 * same list.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.utils.GlideLoad;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Starts empty so that getItemCount works before setList is called. setList replaces it with
     * the caller's list instead of copying it.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound for the add tile. Once list.size() reaches this value, no add tile is counted.
     */
    private int selectMax = 9;
    private Context context;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list itself and issues no notify. The grid refreshes only when the
     * caller notifies the adapter.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9 and 3 items there are 4 rows, the 3 pictures plus the add
        // tile. With 9 items there are 9 rows and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.drag_item, viewGroup, false);
        return new GridImageAdapter.ViewHolder(view);
    }
    /**
     * 点击添加图片跳转
     */

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * The add tile sits at index list.size(). Once list.size() reaches selectMax, that index lies
     * outside the count, so no bound row is typed TYPE_CAMERA.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(GridImageAdapter.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            // With an empty list the plus image is hidden, and it appears only once at least one
            // item is present.
            if(list.size()==0) {
                viewHolder.mImg.setVisibility(View.GONE);
            }else {
                viewHolder.mImg.setVisibility(View.VISIBLE);
            }
            viewHolder.mImg.setImageResource(R.drawable.ic_plus);
            // The add listener is called with no null check, so the constructor must receive a
            // non-null listener.
            viewHolder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(v -> {
                int index = viewHolder.getAdapterPosition();
                // getAdapterPosition()可能返回-1，需判断以免下标越界
                if (index != RecyclerView.NO_POSITION) {
                    // Removes the item from the shared list, then notifies the removal, the
                    // shifted range from index onward, and finally a full refresh.
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                    notifyDataSetChanged();
                }
            });

            LocalMedia media = list.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            // The display path is chosen in this order: a cut but uncompressed item uses its cut
            // path, any compressed item uses its compressed path, and anything else uses its
            // original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // isPictureType returns a PictureConfig type code. Only TYPE_VIDEO shows the duration
            // label at this step, and the audio branch below shows it as well.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            viewHolder.tv_duration.setVisibility(pictureType == PictureConfig.TYPE_VIDEO
                    ? View.VISIBLE : View.GONE);
            // Audio gets the audio icon beside the duration. Every other type gets the video icon,
            // even where the label stays hidden.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            }
            // Set for every picture tile; for non-video, non-audio items the label is hidden, so
            // the text has no visible effect.
            viewHolder.tv_duration.setText(DateUtils.timeParse(duration));
            // Audio has no thumbnail and shows a fixed placeholder. Other media load from the path
            // chosen above.
            if (mimeType == PictureMimeType.ofAudio()) {//音频
                viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {//图片
                GlideLoad.setImageView(context, path, viewHolder.mImg, null);
            }


            //itemView 的点击事件
            if (mItemClickListener != null) {
                // Reads the position at click time rather than bind time, so clicks still match
                // their items after deletions shift them.
                viewHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    public void setOnItemClickListener(GridImageAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Holds the three child views of drag_item, looked up once for each created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public LinearLayout ll_del;
        public TextView tv_duration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
