// Stand-in for the Aliyun short-video SDK's MusicLoader: the device's music plus an online catalogue a subclass supplies.
package com.aliyun.apsaravideo.music.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderCallback;
import com.aliyun.svideo.base.http.MusicFileBean;

import java.util.ArrayList;
import java.util.List;

public abstract class MusicLoader {
    public interface LoadCallback {
        void onLoadLocalMusicCompleted(List<EffectBody<MusicFileBean>> result);

        void onLoadNetMusicCompleted(List<EffectBody<MusicFileBean>> result);

        void onSearchNetMusicCompleted(List<EffectBody<MusicFileBean>> result);
    }

    private final Context context;
    protected boolean isLoadingMusic;
    protected boolean isMusicEnd;
    protected LoadCallback callback;

    public MusicLoader(Context context) {
        this.context = context;
        DownloaderManager.getInstance().init(context);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /** The device's music (MediaStore) first, then the first page of the online catalogue. */
    public void loadAllMusic() {
        List<EffectBody<MusicFileBean>> local = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (c != null && c.moveToNext()) {
                MusicFileBean bean = new MusicFileBean(c.getString(1), c.getString(2), c.getString(0), null);
                bean.setPath(c.getString(3));
                bean.duration = c.getInt(4);
                local.add(new EffectBody<>(bean, true));
            }
        } catch (SecurityException e) {
            // Without the storage permission the device's music is not listed.
        }
        if (callback != null) {
            callback.onLoadLocalMusicCompleted(local);
        }
        loadMoreOnlineMusic();
    }

    /** Fetches the next part of the online catalogue and hands it to callback.onLoadNetMusicCompleted. */
    public abstract void loadMoreOnlineMusic();

    /** Downloads an online track, reporting to the callback. */
    public abstract void downloadMusic(MusicFileBean bean, FileDownloaderCallback callback);
}
