// Stand-in for the Aliyun SDK's download callback.
package com.aliyun.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface FileDownloaderCallback {
    void onFinish(int taskId, String path);

    /** progress is in percent. */
    void onStart(int taskId, long totalSize, long totalProgress, int progress);

    /** speed is in KB/s, progress in percent. */
    void onProgress(int taskId, long totalSize, long totalProgress, long speed, int progress);

    void onError(BaseDownloadTask task, Throwable e);
}
