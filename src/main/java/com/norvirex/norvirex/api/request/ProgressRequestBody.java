/*
 * Streams a file as an upload body and reports progress to an optional listener as a whole
 * percentage. createMultipartBodyPart wraps it as the "media" form part, keeping the file's name.
 * writeTo copies the file into OkHttp's sink in 8 KB chunks and calls the listener after each
 * chunk.
 */
package com.norvirex.norvirex.api.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload's body that tells a listener (when there is one) how much of the file is sent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    private final File file;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * The "media" part of a multipart upload of the file.
     */
    public static MultipartBody.Part createMultipartBodyPart(File file, UploadCallbacks listener) {
        return MultipartBody.Part.createFormData("media", file.getName(), new ProgressRequestBody(file, listener));
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            // read returns -1 at end of file, and each pass writes only the n bytes actually read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, n);
                sent += n;
                // A null listener is skipped, and an empty file (total 0) reports no progress,
                // which avoids dividing by zero.
                if (listener != null && total > 0) {
                    // Multiplying by 100 before dividing keeps the precision in long arithmetic.
                    // For example, with 8192 of 20000 bytes sent, 819200/20000 gives 40.
                    listener.onProgressUpdate((int) (100 * sent / total));
                }
            }
        }
    }
}
