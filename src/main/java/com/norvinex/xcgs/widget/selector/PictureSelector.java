package com.norvinex.xcgs.widget.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the device's gallery or camera for a screen and reads back what was picked. The picked
 * files are copied under the cache folder "picker", which the picker's FileProvider shares with
 * the camera and the image viewer.
 */
public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The gallery (ACTION_GET_CONTENT); every caller asks for PictureMimeType.ofImage(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /** The camera (ACTION_IMAGE_CAPTURE); every caller asks for PictureMimeType.ofImage(). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** Shows the media at position in the device's viewer (ACTION_VIEW). */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) {
            return;
        }
        LocalMedia media = medias.get(position);
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(activity, new File(path)), media.getPictureType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * The media picked for the last forResult, cropped and compressed as its model asked; an
     * empty list when nothing was picked (cancelled or no picker open).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = PictureSelectionModel.pending;
        PictureSelectionModel.pending = null;
        return model == null ? new ArrayList<>() : model.read(data);
    }

    /** Where picked, recorded and imported media and their covers are kept (shared through the picker's FileProvider). */
    public static File pickerDir(Context context) {
        File dir = new File(context.getCacheDir(), "picker");
        dir.mkdirs();
        return dir;
    }

    public static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".picker", file);
    }
}
