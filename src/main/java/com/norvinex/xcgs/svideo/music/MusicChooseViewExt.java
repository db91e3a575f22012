/*
 * Swaps the base view's music loader for a MusicLoaderExt and routes its results into the
 * inherited local and online lists. The adapter is shown only the list that matches the current
 * isLocalMusic tab. initData creates and starts the loader only while musicLoader is null, so
 * repeated calls neither re-register the callback nor reload.
 */
package com.norvinex.xcgs.svideo.music;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.apsaravideo.music.music.EffectBody;
import com.aliyun.apsaravideo.music.music.MusicChooseView;
import com.aliyun.apsaravideo.music.music.MusicLoader;
import com.aliyun.svideo.base.http.MusicFileBean;

import java.util.List;

public class MusicChooseViewExt extends MusicChooseView {
    public MusicChooseViewExt(Context context) {
        super(context);
    }

    public MusicChooseViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicChooseViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        if (musicLoader == null) {
            musicLoader = new MusicLoaderExt(getContext());
            musicLoader.setCallback(new MusicLoader.LoadCallback() {

                @Override
                public void onLoadLocalMusicCompleted(List<EffectBody<MusicFileBean>> result) {
                    // Local results replace the list, so a reload does not duplicate entries.
                    mLocalMusicList.clear();
                    mLocalMusicList.addAll(result);
                    if (isLocalMusic) {
                        mMusicAdapter.setData(mLocalMusicList, 0);
                    }
                }


                @Override
                public void onLoadNetMusicCompleted(List<EffectBody<MusicFileBean>> result) {
                    // Online results are appended rather than replaced, so each batch adds to what
                    // is already listed.
                    mOnlineMusicList.addAll(result);
                    if (!isLocalMusic) {
                        mMusicAdapter.setData(mOnlineMusicList, 0);
                    }
                }

                // Search results are ignored.
                @Override
                public void onSearchNetMusicCompleted(List<EffectBody<MusicFileBean>> result) {
                }
            });
            musicLoader.loadAllMusic();
        }
    }

}
