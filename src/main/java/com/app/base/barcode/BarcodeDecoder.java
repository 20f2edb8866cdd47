/*
 * Decodes on the caller's thread. The bitmap's ARGB pixels are copied into an int array, turned
 * into luminance, binarized, and searched for several codes at once. Each decode call ends in
 * exactly one listener callback: the found results, or onFailure.
 */
package com.app.base.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the barcodes in a bitmap with ZXing and tells the listener what it found.
 */
public class BarcodeDecoder {
    private final BarcodeDetectionListener<Result> listener;

    public BarcodeDecoder(BarcodeDetectionListener<Result> listener) {
        this.listener = listener;
    }

    public void decode(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, so a 1000 x 1000 bitmap needs 1,000,000 ints (about 4 MB).
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Result[] results;
            try {
                results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image);
            } catch (NotFoundException e) {
                results = new Result[0];
            }
            listener.onBarcodesDetected(bitmap, new ArrayList<>(Arrays.asList(results)));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }
}
