/*
 * Stand-in for the Flashbar snackbar library (com.andrognito.flashbar, not served here): the
 * members the app calls. AppUtils.showSnackbar shows the bar as a plain dialog with its title,
 * message and action buttons; without buttons it disappears after its duration.
 */
package com.andrognito.flashbar;

import android.app.Dialog;

public class Flashbar {

    public enum Gravity { TOP, BOTTOM }

    public interface OnActionTapListener {
        void onActionTapped(Flashbar bar);
    }

    private final Dialog dialog;

    public Flashbar(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
