package com.app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery or the camera with the platform's intents and hands back the path
 * of a JPEG copy, scaled down to fit the asked size. The screens know it under several names
 * (pickImage/startGallery, setListener/setOnImageSelectedListener/setOnImagePickedListener,
 * handleActivityResult/onActivityResult …): each pair shares one body.
 */
public class ImagePicker {
    public static final int REQUEST_GALLERY = 4301;
    public static final int REQUEST_CAMERA = 4302;

    /**
     * Told the path of the picked image, or that picking failed. Implementors override
     * onImageSelected or onImagePicked (one job, two names).
     */
    public interface OnImageSelectedListener {
        default void onImageSelected(String path) {
            onImagePicked(path);
        }

        default void onImagePicked(String file) {
        }

        default void onSelectFailed() {
            onImageSelectionFailed();
        }

        default void onImageSelectionFailed() {
            onPickFailed();
        }

        default void onPickFailed() {
        }
    }

    public interface Callback extends OnImageSelectedListener {
    }

    public interface OnImagePickedListener extends OnImageSelectedListener {
    }

    private static ImagePicker instance;

    private Context context;
    private OnImageSelectedListener listener;
    private int width = 1000;
    private int height = 1000;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public ImagePicker() {
    }

    /**
     * The picker for screens that read the picked path from the preferences (see open).
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Asks for the camera or the gallery; the picked photo's path is saved under
     * PrefKeys.KEY_SELECTED_FILE_PATH, where the screen reads it when it resumes.
     */
    public void open(Activity activity) {
        AppUtils.showPhotoOptionsDialog(activity, null, false, activity.getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        setListener(listener);
    }

    public void setOnImagePickedListener(OnImageSelectedListener listener) {
        setListener(listener);
    }

    /** The largest width and height of the image handed back. */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOutputSize(int width, int height) {
        setImageSize(width, height);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public void pickImage(Activity activity) {
        context = activity;
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public void startGallery(Fragment fragment) {
        context = fragment.requireContext();
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public void startCamera(Fragment fragment) {
        context = fragment.requireContext();
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void startCamera(Activity activity) {
        context = activity;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Reads the picked image (a gallery uri or the camera's bitmap), scales it to fit the asked
     * size and tells the listener the path of its JPEG copy.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap;
            if (data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            File file = ImageCropper.saveScaled(bitmap, width, height, new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg"));
            if (listener != null) {
                listener.onImageSelected(file.getAbsolutePath());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onSelectFailed();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Nothing waits on a permission: the camera and gallery intents need none of this app's. */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void saveState(Bundle outState) {
        outState.putInt("image_picker_width", width);
        outState.putInt("image_picker_height", height);
    }

    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt("image_picker_width", width);
            height = savedInstanceState.getInt("image_picker_height", height);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }
}
