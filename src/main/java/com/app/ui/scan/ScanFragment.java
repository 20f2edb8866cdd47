/*
 * Runs the live camera scan on DecoratedBarcodeView in step with the fragment. onResume checks the
 * camera permission, arms one decode and starts the preview, and onPause stops it. Each result is
 * wrapped in a one-element list so the host's BarcodeDetectionListener takes it the same way it
 * takes BarcodeDecoder's results. A host activity that does not implement that interface gets
 * nothing.
 */
package com.app.ui.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.base.barcode.BarcodeDetectionListener;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norvirex.norvirex.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The live camera scan: each barcode it reads goes to the host activity's BarcodeDetectionListener.
 */
public class ScanFragment extends Fragment {
    private DecoratedBarcodeView barcodeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        barcodeView = view.findViewById(R.id.barcodeView);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // Without the permission this asks for it and returns. When the permission dialog closes,
        // the fragment resumes and this check runs again.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
            return;
        }
        // decodeSingle delivers only one result; the next onResume arms the scan again.
        barcodeView.decodeSingle(result -> {
            // The type argument cannot be checked at runtime, so the host must implement the
            // listener for Result.
            if (getActivity() instanceof BarcodeDetectionListener) {
                ((BarcodeDetectionListener<Result>) getActivity()).onBarcodesDetected(result.getBitmap(),
                        new ArrayList<>(Collections.singletonList(result.getResult())));
            }
        });
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while the fragment is not in front; onResume starts it again.
        barcodeView.pause();
    }
}
