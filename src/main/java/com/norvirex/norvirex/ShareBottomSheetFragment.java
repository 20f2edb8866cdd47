/*
 * Shows a share preview and sends it through the system chooser. The bitmap lives in a field
 * rather than in the arguments, so onSaveInstanceState writes it as a PNG to the cache directory
 * and onCreate reads it back after recreation. Every other value comes from the arguments. share()
 * stores the bitmap in MediaStore to get a URI for the image and falls back to plain text when
 * that fails.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norvirex.dcl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A bottom sheet that previews what is shared (the image given to newInstance, if any) and, on
 * Share, sends the text and image with an ACTION_SEND chooser. Arguments: extra_share_type (MIME
 * type), dialog_title, extra_share_text, extra_is_share, extra_share_content_type and
 * extra_share_content_name (logged with the share).
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {
    private static final String STATE_HAS_BITMAP = "state_has_bitmap";
    private static final String BITMAP_FILE = "share_bottom_sheet_bitmap.png";
    /**
     * Set only by newInstance or read back from the cache file; null means the preview is hidden
     * and only the text is shared.
     */
    private Bitmap bitmap;

    public static ShareBottomSheetFragment newInstance(Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back only when the field is empty, saved state exists and the save step recorded a
        // successful write; a fragment built by newInstance keeps its own bitmap.
        if (bitmap == null && savedInstanceState != null && savedInstanceState.getBoolean(STATE_HAS_BITMAP)) {
            bitmap = BitmapFactory.decodeFile(new File(requireContext().getCacheDir(), BITMAP_FILE).getPath());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(new File(requireContext().getCacheDir(), BITMAP_FILE))) {
                // The flag records whether compress wrote the file; PNG is lossless, so the
                // quality of 100 has no effect.
                outState.putBoolean(STATE_HAS_BITMAP, bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            } catch (IOException e) {
                outState.putBoolean(STATE_HAS_BITMAP, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false);
        // Without arguments an empty Bundle is used, so the texts come out null and the views stay
        // empty.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.tvTitle)).setText(args.getString("dialog_title"));
        ((TextView) view.findViewById(R.id.tvShareText)).setText(args.getString("extra_share_text"));
        ImageView ivShareImage = view.findViewById(R.id.ivShareImage);
        if (bitmap != null) {
            ivShareImage.setImageBitmap(bitmap);
        } else {
            ivShareImage.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        return view;
    }

    private void share() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String text = args.getString("extra_share_text");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Uri imageUri = null;
        // extra_is_share defaults to true; passing false shares only the text, even while an image
        // is previewed.
        if (bitmap != null && args.getBoolean("extra_is_share", true)) {
            String path = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), bitmap, args.getString("extra_share_content_name"), text);
            // insertImage returns null when it cannot save, and the share then goes out as
            // text/plain.
            imageUri = path != null ? Uri.parse(path) : null;
        }
        if (imageUri != null) {
            intent.setType(args.getString("extra_share_type", "image/*"));
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The read grant lets the chosen app open the MediaStore URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Analytics.getInstance(requireContext()).logEvent("share", "content_type", args.getString("extra_share_content_type"), "content_name", args.getString("extra_share_content_name"));
        startActivity(Intent.createChooser(intent, args.getString("dialog_title")));
        // The sheet closes as soon as the chooser is started.
        dismiss();
    }
}
