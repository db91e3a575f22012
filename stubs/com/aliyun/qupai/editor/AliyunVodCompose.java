// Stand-in for the Aliyun short-video SDK's composer: renders a project by copying its clip to the output.
package com.aliyun.qupai.editor;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The project file is JSON naming its video in "clip": {"clip": "/path/to/video.mp4"}. Composing
 * copies that clip to the output path on a worker thread, reporting progress in percent, then
 * completion; an unreadable project or clip, or a failed write, ends in onComposeError with
 * ERROR_IO. Paused composing waits; a cancelled one stops and deletes its output.
 */
public class AliyunVodCompose implements AliyunIVodCompose {
    public static final int ERROR_IO = 1;

    private final Object lock = new Object();
    private boolean paused;
    private boolean cancelled;
    private Thread worker;

    @Override
    public void init(Context context) {
        // Copying needs nothing prepared.
    }

    @Override
    public int compose(String projectJsonPath, String outputPath, AliyunIComposeCallBack callback) {
        if (projectJsonPath == null || outputPath == null || callback == null || worker != null) {
            return -1;
        }
        worker = new Thread(() -> run(projectJsonPath, new File(outputPath), callback), "compose");
        worker.start();
        return 0;
    }

    private void run(String project, File out, AliyunIComposeCallBack callback) {
        try {
            File in = new File(JSON.parseObject(read(new File(project))).getString("clip"));
            long total = Math.max(1, in.length());
            long done = 0;
            out.getParentFile().mkdirs();
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    synchronized (lock) {
                        while (paused && !cancelled) {
                            lock.wait();
                        }
                        if (cancelled) {
                            break;
                        }
                    }
                    os.write(buffer, 0, n);
                    done += n;
                    callback.onComposeProgress((int) (done * 100 / total));
                }
            }
            if (isCancelled()) {
                out.delete();
                return;
            }
            callback.onComposeCompleted();
        } catch (IOException | RuntimeException e) {
            out.delete();
            if (!isCancelled()) {
                callback.onComposeError(ERROR_IO);
            }
        } catch (InterruptedException e) {
            out.delete();
        }
    }

    private static String read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            int done = 0;
            int n;
            while (done < bytes.length && (n = is.read(bytes, done, bytes.length - done)) > 0) {
                done += n;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void pauseCompose() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void resumeCompose() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    @Override
    public void cancelCompose() {
        synchronized (lock) {
            cancelled = true;
            lock.notifyAll();
        }
    }

    /** Frees the composer: a compose still running is cancelled. */
    @Override
    public void release() {
        cancelCompose();
    }
}
