// Stand-in for the Aliyun short-video SDK's MusicChooseView: a list of online and device music.
package com.aliyun.apsaravideo.music.music;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.downloader.FileDownloaderCallback;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, online and on the device, over one list; tapping a track on the device picks it,
 * tapping an online one downloads it through the loader, then picks it. The loader comes from
 * initData, run once the view is attached.
 */
public abstract class MusicChooseView extends LinearLayout {
    /** Told of the track picked: a track on the device, or an online one once downloaded. */
    public interface OnMusicSelectListener {
        void onMusicSelect(MusicFileBean music);
    }

    private OnMusicSelectListener selectListener;
    protected MusicLoader musicLoader;
    protected final List<EffectBody<MusicFileBean>> mLocalMusicList = new ArrayList<>();
    protected final List<EffectBody<MusicFileBean>> mOnlineMusicList = new ArrayList<>();
    protected boolean isLocalMusic;
    protected final MusicAdapter mMusicAdapter = new MusicAdapter();
    private final RecyclerView list;

    public MusicChooseView(Context context) {
        this(context, null);
    }

    public MusicChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        tabs.addView(tab("在线音乐", false), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tab("本地音乐", true), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tabs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mMusicAdapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private TextView tab(String text, boolean local) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setPadding(24, 24, 24, 24);
        tab.setOnClickListener(v -> {
            isLocalMusic = local;
            mMusicAdapter.setData(local ? mLocalMusicList : mOnlineMusicList, 0);
        });
        return tab;
    }

    public void setOnMusicSelectListener(OnMusicSelectListener listener) {
        selectListener = listener;
    }

    private void select(MusicFileBean music) {
        if (selectListener != null) {
            selectListener.onMusicSelect(music);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    /** Sets up musicLoader and starts loading. */
    public abstract void initData();

    public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<EffectBody<MusicFileBean>> data = new ArrayList<>();

        /** Shows the tracks, scrolled to position. */
        public void setData(List<EffectBody<MusicFileBean>> data, int position) {
            this.data = data;
            notifyDataSetChanged();
            list.scrollToPosition(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(24, 20, 24, 20);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EffectBody<MusicFileBean> body = data.get(position);
            MusicFileBean bean = body.getData();
            TextView row = (TextView) holder.itemView;
            row.setText(bean.title + (bean.artist == null || bean.artist.isEmpty() ? "" : " - " + bean.artist)
                    + (body.isLocal() ? "" : "  (下载)"));
            row.setTextColor(body.isLocal() ? Color.BLACK : Color.GRAY);
            row.setOnClickListener(v -> {
                if (body.isLocal()) {
                    select(bean);
                } else if (musicLoader != null) {
                    musicLoader.downloadMusic(bean, new FileDownloaderCallback() {
                        @Override
                        public void onFinish(int taskId, String path) {
                            bean.setPath(path);
                            body.setLocal(true);
                            notifyDataSetChanged();
                            select(bean);
                        }

                        @Override
                        public void onStart(int taskId, long totalSize, long totalProgress, int progress) {
                        }

                        @Override
                        public void onProgress(int taskId, long totalSize, long totalProgress, long speed, int progress) {
                            row.setText(bean.title + "  " + progress + "%");
                        }

                        @Override
                        public void onError(BaseDownloadTask task, Throwable e) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
