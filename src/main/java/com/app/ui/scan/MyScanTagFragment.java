package com.app.ui.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

/**
 * The "my scan tag" tab: the signed-in user's tag, a QR code of their player-profile url, which the scan
 * screens read back as that player.
 */
public class MyScanTagFragment extends Fragment {
    public ImageView ivScanTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_scan_tag, container, false);
        ivScanTag = view.findViewById(R.id.ivScanTag);
        try {
            ivScanTag.setImageBitmap(new BarcodeEncoder().encodeBitmap("https://scanapp.example/player-profile/"
                    + NorviRex.getApp().getCurrentUser().getUserId(), BarcodeFormat.QR_CODE, 480, 480));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return view;
    }
}
