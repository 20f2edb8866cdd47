package com.app.base.barcode;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Told the barcodes found in a picture (an empty list when there are none), or that decoding failed.
 */
public interface BarcodeDetectionListener<T> {
    void onBarcodesDetected(Bitmap bitmap, List<T> barcodes);

    void onFailure(Exception e);
}
