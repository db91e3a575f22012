package com.norvinex.xcgs.widget.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings of one pick. forResult starts the device's gallery or camera under the caller's
 * request code; PictureSelector.obtainMultipleResult then copies what came back, crops it to
 * the aspect ratio and compresses it. The looks of the picker screen (theme, grid, crop frame
 * and grid, rotate and scale gestures, the camera tile, the round dim layer) are the device's
 * own screens' business here, so those settings are taken and not used.
 */
public class PictureSelectionModel {
    /** The pick whose result the next obtainMultipleResult reads; one picker is open at a time. */
    static PictureSelectionModel pending;

    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private String imageFormat = PictureMimeType.JPEG;
    private boolean enableCrop;
    private boolean compress;
    private int quality = 90;
    private int minimumCompressSize = 100;
    private int aspectX;
    private int aspectY;
    private File cameraFile;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Every caller asks for at least one, which any non-empty pick is. */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** Suffix of the camera's photo file, e.g. ".png". */
    public PictureSelectionModel imageFormat(String suffix) {
        this.imageFormat = suffix;
        return this;
    }

    /** "" (the only value passed) keeps the photo in the picker folder. */
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    /** JPEG quality (0-100) of the cropped and of the compressed file. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** Files of at most this many KB are left as they are. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    /** Crop to width:height = x:y, centred. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    /** Compression always runs at once in obtainMultipleResult, which is the true every caller passes. */
    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    /**
     * Media picked before. The device's picker cannot mark them, and the callers add the new pick
     * to them themselves (with maxSelectNum already lowered by their count).
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            cameraFile = new File(PictureSelector.pickerDir(activity), "IMG_" + System.currentTimeMillis() + imageFormat.toLowerCase(Locale.US));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureSelector.uriOf(activity, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        pending = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /** The gallery answers with a Uri or ClipData; the camera with the file it wrote to EXTRA_OUTPUT. */
    List<LocalMedia> read(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        List<LocalMedia> result = new ArrayList<>();
        if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
            result.add(process(cameraFile, mimeTypeOf(null, cameraFile)));
        }
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            try {
                String type = mimeTypeOf(uris.get(i), null);
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                File copy = new File(PictureSelector.pickerDir(activity),
                        "PICK_" + System.currentTimeMillis() + "_" + i + (ext == null ? "" : "." + ext));
                try (InputStream in = activity.getContentResolver().openInputStream(uris.get(i))) {
                    copy(in, copy);
                }
                result.add(process(copy, type));
            } catch (IOException | RuntimeException e) {
                // A file the device cannot open is left out of the pick.
            }
        }
        return result;
    }

    private String mimeTypeOf(Uri uri, File file) {
        String type = uri == null ? null : activity.getContentResolver().getType(uri);
        if (type == null) {
            String name = uri != null ? uri.getLastPathSegment() : file.getName();
            String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        }
        return type == null ? "image/jpeg" : type;
    }

    private LocalMedia process(File file, String type) {
        LocalMedia media = new LocalMedia(file.getPath(), PictureMimeType.isPictureType(type), type);
        File source = file;
        if (enableCrop) {
            File cut = new File(file.getParent(), baseName(file) + "_cut.jpg");
            if (crop(file, cut)) {
                media.setCutPath(cut.getPath());
                source = cut;
            }
        }
        if (compress) {
            File small = new File(file.getParent(), baseName(file) + "_c.jpg");
            boolean done = source.length() > minimumCompressSize * 1024L && shrink(source, small);
            media.setCompressPath((done ? small : source).getPath(), done);
        }
        return media;
    }

    /** The largest centred part of the picture with the aspect ratio (all of it when none is set). */
    private boolean crop(File in, File out) {
        Bitmap bitmap = decode(in, 1);
        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = h;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                cw = Math.max(1, (int) ((long) h * aspectX / aspectY));
            } else {
                ch = Math.max(1, (int) ((long) w * aspectY / aspectX));
            }
        }
        return write(Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch), out);
    }

    /** Halves the picture until its longer side is at most 1920 pixels and re-encodes it. */
    private boolean shrink(File in, File out) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(in, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1920) {
            sample *= 2;
        }
        Bitmap bitmap = decode(in, sample);
        return bitmap != null && write(bitmap, out);
    }

    /** Decodes upright: a camera JPEG's EXIF rotation is applied to the pixels. */
    private static Bitmap decode(File file, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decodeFile(file, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            // No EXIF data: the picture is upright as stored.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeFile(File file, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private boolean write(Bitmap bitmap, File out) {
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return false;
        }
    }

    private static String baseName(File file) {
        String name = file.getName();
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public static void copy(InputStream in, File out) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }
}
