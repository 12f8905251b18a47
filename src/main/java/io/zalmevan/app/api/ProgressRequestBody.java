/*
 * Streams a file into an OkHttp request in 8 KB chunks, declaring the given media type and the
 * file's length, and reports progress to UploadCallbacks on the main thread. writeTo posts a
 * percentage only when it changes, then posts 100 after the copy if the last post was not 100.
 */
package io.zalmevan.app.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Streams a file as the request body and reports the share sent, on the main thread, ending at
 * 100.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;

    private final File mFile;
    private final String mMediaType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        mFile = file;
        mMediaType = mediaType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mMediaType);
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long sent = 0;
        int reported = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // For a 20000-byte file the chunks end at 8192, 16384 and 20000 bytes, giving 40,
                // 81 and 100, because integer division rounds down.
                int percentage = (int) (100 * sent / total);
                if (percentage != reported) {
                    reported = percentage;
                    report(percentage);
                }
            }
        }
        // An empty file skips the loop and leaves reported at -1, so this posts 100.
        if (reported != 100) {
            report(100);
        }
    }

    private void report(final int percentage) {
        // The listener runs later, on the main thread, not on the thread writing the body.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressUpdate(percentage);
            }
        });
    }
}
