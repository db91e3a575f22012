/*
 * Loads the music catalogue from the app server and downloads chosen tracks into the app's files
 * directory. loadMoreOnlineMusic fetches one manifest, marks entries whose download record points
 * to an existing file as local, and passes the list to the inherited callback. downloadMusic
 * checks network, free space and the save path, registers a task with DownloaderManager and relays
 * its events to the caller. Both methods use effect type 5, so tracks saved by downloadMusic are
 * the ones the manifest load recognises as local.
 */
package com.norvinex.xcgs.svideo.music;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.apsaravideo.music.music.EffectBody;
import com.aliyun.apsaravideo.music.music.MusicLoader;
import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderCallback;
import com.aliyun.downloader.FileDownloaderModel;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicLoaderExt extends MusicLoader {

    private final Context mContext;

    public MusicLoaderExt(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void loadMoreOnlineMusic() {
        // The manifest holds the whole catalogue, so isMusicEnd is set after the first response
        // and later calls return here without another request.
        if (isLoadingMusic || isMusicEnd) {
            return;
        }
        isLoadingMusic = true;
        String url = Constants.URL_BASE + "/musics/manifest.json";
        Constants.get(url, "musics", (HttpJsonListener) (jsonObject, e) -> {
            isLoadingMusic = false;
            isMusicEnd = true;

            JSONArray arr = jsonObject.getJSONArray("musics");
            List<EffectBody<MusicFileBean>> list = new ArrayList<>();
            // Download records stored with effect type 5 by downloadMusic; each manifest entry is
            // matched against them by its id.
            List<FileDownloaderModel> download = DownloaderManager.getInstance().getDbController().getResourceByType(5);
            for (int i = 0; i < arr.size(); i++) {
                JSONObject object = arr.getJSONObject(i);
                MusicFileBean bean = new MusicFileBean(object.getString("name"), "", object.getString("id"), null);
                EffectBody<MusicFileBean> body = new EffectBody<>(bean, false);

                for (FileDownloaderModel d : download) {
                    // A record counts only if its file still exists; the loop does not break, so
                    // with several matching records the last one sets the path.
                    if (bean.getMusicId().equals(d.getDownload()) && new File(d.getPath()).exists()) {
                        bean.setPath(d.getPath());
                        body.setLocal(true);
                    }
                }
                list.add(body);
            }
            if (callback != null) {
                callback.onLoadNetMusicCompleted(list);
            }
        }, mContext);
    }

    @Override
    public void downloadMusic(MusicFileBean bean, final FileDownloaderCallback callback) {
        if (!CommonUtil.hasNetwork(mContext)) {
            ToastUtil.showToast(mContext, R.string.alivc_music_network_not_connect);
            return;
        }
        // At least 10 * 1000 * 1000 bytes (about 10 MB) free on the shared storage.
        if (CommonUtil.SDFreeSize() < 10 * 1000 * 1000) {
            Toast.makeText(mContext, R.string.alivc_music_no_free_memory, Toast.LENGTH_SHORT).show();
            return;
        }

        // The track URL is built from the id, e.g. id 42 gives URL_BASE + "/musics/42.mp3".
        String downloadUrl = Constants.URL_BASE + "/musics/" + bean.getMusicId() + ".mp3";

        Log.d("net-city", downloadUrl);
        FileDownloaderModel model = new FileDownloaderModel();
        model.setUrl(downloadUrl);
        model.setDownload(bean.getMusicId());
        model.setName(bean.title);
        model.setIsunzip(0);
        model.setDuration(bean.duration);
        String musicDir = StorageUtils.getFilesDirectory(mContext) + "/music";
        String savePath = musicDir + "/" + bean.title;
        // The title is used as the file name, so a title such as ../x would resolve to files/x
        // outside the music directory; such paths are refused and no callback is made.
        if (!isInsideDirectory(new File(musicDir), new File(savePath))) {
            Log.e("MusicLoader", "invalid music path: " + savePath);
            return;
        }
        model.setPath(savePath);
        model.setDescription(bean.artist);
        model.setEffectType(5);
        // addTask returns the model to use from here on, carrying the task id; a null result ends
        // the call without notifying the caller.
        model = DownloaderManager.getInstance().addTask(model, downloadUrl);
        if (model == null) {
            Log.e("MusicLoader", "model is null");
            return;
        }
        // Skip if this task is already being downloaded
        if (DownloaderManager.getInstance().isDownloading(model.getTaskId(),
                model.getPath())) {
            // Returning here leaves the caller's callback without any events for this request.
            return;
        }

        final FileDownloaderModel finalModel = model;
        DownloaderManager.getInstance().startTask(model.getTaskId(), new FileDownloaderCallback() {
            @Override
            public void onFinish(int taskId, String path) {
                callback.onFinish(taskId, path);
            }

            @Override
            public void onStart(int taskId, long totalSize, long totalProgress, int progress) {
                callback.onStart(taskId, totalSize, totalProgress, progress);
            }


            @Override
            public void onProgress(int taskId, long totalSize, long totalProgress, long speed, int progress) {
                callback.onProgress(taskId, totalSize, totalProgress, speed, progress);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                ToastUtil.showToast(mContext, e.getMessage());
                // The failed task is removed from the manager and its database record deleted
                // before the caller hears of the error, so no stale record remains for this id.
                DownloaderManager.getInstance().deleteTaskByTaskId(finalModel.getTaskId());
                DownloaderManager.getInstance().getDbController().deleteTask(finalModel.getTaskId());
                callback.onError(task, e);
            }
        });
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison; the trailing separator
     * keeps a sibling such as music2 from passing as inside music. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
