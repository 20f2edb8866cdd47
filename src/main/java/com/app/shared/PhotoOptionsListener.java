package com.app.shared;

/**
 * The choices of the photo source dialog (AppUtils.showPhotoSourceDialog). Screens implement one of
 * the two sets of names (onTakePhotoSelected… or onCameraClick…); each pair is one choice.
 */
public interface PhotoOptionsListener {
    default void onTakePhotoSelected() {
        onCameraClick();
    }

    default void onGallerySelected() {
        onGalleryClick();
    }

    default void onRemovePhotoSelected() {
        onRemoveClick();
    }

    default void onCancelSelected() {
        onCancelClick();
    }

    default void onCameraClick() {
    }

    default void onGalleryClick() {
    }

    default void onRemoveClick() {
    }

    default void onCancelClick() {
    }
}
