package com.norvinex.xcgs.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.norvinex.xcgs.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture into the phone's gallery.
 */
public class SaveBitmapToPhoto {

    /**
     * Writes bitmap as a PNG named fileName into the shared Pictures folder, lets the media
     * scanner add it to the gallery, and tells the user whether it worked.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtils.show("保存失败");
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        ToastUtils.show("已保存到相册");
    }
}
