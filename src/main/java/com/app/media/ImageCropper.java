package com.app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * "Crops" a picked image: scales it to fit the output size and writes a JPEG copy (no cropping
 * screen). The screens know it under two names (onCropFinished / onCropResult, setScale /
 * setFixedAspectRatio): each pair shares one body.
 */
public class ImageCropper {

    public enum CropResult {
        success, error_illegal_input_file, error_illegal_out_file
    }

    /** Told the result; implementors override onCropFinished or onCropResult (one job). */
    public interface OnCropListener {
        default void onCropFinished(CropResult result, File input, File output, Uri uri) {
            onCropResult(result, input, output, uri);
        }

        default void onCropResult(CropResult result, File input, File output, Uri uri) {
        }
    }

    private final Context context;
    private OnCropListener listener;
    private int width = 800;
    private int height = 800;

    public ImageCropper(Activity activity) {
        context = activity;
    }

    public ImageCropper(Fragment fragment) {
        context = fragment.getContext() != null ? fragment.getContext() : fragment.getActivity();
    }

    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    public void setOutputSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The output keeps the image's own proportions, scaled to fit the output size. */
    public void setAspectRatio(int x, int y) {
    }

    public void setScale(boolean scale) {
    }

    public void setFixedAspectRatio(boolean fixed) {
        setScale(fixed);
    }

    public void cropImage(File input) {
        if (input == null || !input.isFile()) {
            deliver(CropResult.error_illegal_input_file, input, null);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath());
        if (bitmap == null) {
            deliver(CropResult.error_illegal_input_file, input, null);
            return;
        }
        File output = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try {
            saveScaled(bitmap, width, height, output);
            deliver(CropResult.success, input, output);
        } catch (IOException e) {
            deliver(CropResult.error_illegal_out_file, input, output);
        }
    }

    private void deliver(CropResult result, File input, File output) {
        if (listener != null) {
            listener.onCropFinished(result, input, output, result == CropResult.success ? Uri.fromFile(output) : null);
        }
    }

    /** There is no cropping screen whose result could arrive here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("image_cropper_width", width);
        outState.putInt("image_cropper_height", height);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt("image_cropper_width", width);
            height = savedInstanceState.getInt("image_cropper_height", height);
        }
    }

    /** Writes bitmap, scaled down to fit width x height, to file as a JPEG. */
    static File saveScaled(Bitmap bitmap, int width, int height, File file) throws IOException {
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
