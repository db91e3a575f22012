// Stand-in for the Aliyun SDK's DownloaderManager: downloads through FileDownloader, records kept in SharedPreferences.
package com.aliyun.downloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/** init(Context) runs once before use (MusicLoader's constructor does it). */
public class DownloaderManager {
    private static DownloaderManager instance;
    private DbController db;

    public static synchronized DownloaderManager getInstance() {
        if (instance == null) {
            instance = new DownloaderManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (db == null) {
            FileDownloader.setup(context.getApplicationContext());
            db = new DbController(context.getApplicationContext());
        }
    }

    public DbController getDbController() {
        return db;
    }

    /** Records the download (its task id comes from url and path) and returns the record. */
    public FileDownloaderModel addTask(FileDownloaderModel model, String url) {
        model.setUrl(url);
        model.setTaskId(FileDownloadUtils.generateId(url, model.getPath()));
        db.save(model);
        return model;
    }

    public boolean isDownloading(int taskId, String path) {
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(taskId, path));
    }

    public void startTask(int taskId, FileDownloaderCallback callback) {
        FileDownloaderModel model = db.find(taskId);
        if (model == null) {
            return;
        }
        FileDownloader.getImpl().create(model.getUrl()).setPath(model.getPath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFar, int total) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
                callback.onStart(taskId, total, soFar, percent(soFar, total));
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFar, int total) {
                callback.onProgress(taskId, total, soFar, task.getSpeed(), percent(soFar, total));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                callback.onFinish(taskId, task.getTargetFilePath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFar, int total) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callback.onError(task, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // The same download is already running; its own listener reports it.
            }
        }).start();
    }

    private static int percent(long soFar, long total) {
        return total <= 0 ? 0 : (int) (soFar * 100 / total);
    }

    /** Stops the download and drops its partial data; the record stays. */
    public void deleteTaskByTaskId(int taskId) {
        FileDownloader.getImpl().pause(taskId);
        FileDownloaderModel model = db.find(taskId);
        if (model != null) {
            FileDownloader.getImpl().clear(taskId, model.getPath());
        }
    }

    /** The download records, kept as JSON in the app's preferences. */
    public static class DbController {
        private final SharedPreferences prefs;

        DbController(Context context) {
            prefs = context.getSharedPreferences("aliyun_downloader", Context.MODE_PRIVATE);
        }

        private List<FileDownloaderModel> all() {
            return new ArrayList<>(JSON.parseArray(prefs.getString("tasks", "[]"), FileDownloaderModel.class));
        }

        private void write(List<FileDownloaderModel> models) {
            prefs.edit().putString("tasks", JSON.toJSONString(models)).apply();
        }

        /** Records the model in place of any earlier record of its task. */
        synchronized void save(FileDownloaderModel model) {
            List<FileDownloaderModel> models = without(model.getTaskId());
            models.add(model);
            write(models);
        }

        synchronized FileDownloaderModel find(int taskId) {
            for (FileDownloaderModel m : all()) {
                if (m.getTaskId() == taskId) {
                    return m;
                }
            }
            return null;
        }

        /** The records of one effect type (5 is music). */
        public synchronized List<FileDownloaderModel> getResourceByType(int effectType) {
            List<FileDownloaderModel> found = new ArrayList<>();
            for (FileDownloaderModel m : all()) {
                if (m.getEffectType() == effectType) {
                    found.add(m);
                }
            }
            return found;
        }

        public synchronized void deleteTask(int taskId) {
            write(without(taskId));
        }

        private List<FileDownloaderModel> without(int taskId) {
            List<FileDownloaderModel> models = all();
            for (int i = models.size() - 1; i >= 0; i--) {
                if (models.get(i).getTaskId() == taskId) {
                    models.remove(i);
                }
            }
            return models;
        }
    }
}
