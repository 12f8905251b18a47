/*
 * Checks that the upload body streams a file's exact bytes while reporting progress. It writes
 * 50,000 seeded random bytes to a temp file and sends them into an okio Buffer. Progress must come
 * more than once, rise strictly and end at 100.
 */
package io.zalmevan.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressRequestBodyTest {

    @Test
    public void sendsTheFileAndReportsProgressUpTo100() throws Exception {
        byte[] content = new byte[50000];
        // A fixed seed makes the file content the same on every run.
        new Random(7).nextBytes(content);
        File file = File.createTempFile("upload", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        final List<Integer> progress = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(file, "video/mp4", new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                progress.add(percentage);
            }
        });

        Buffer sink = new Buffer();
        body.writeTo(sink);
        // The main looper is idled before checking, so any progress updates posted to it have run.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(content, sink.readByteArray());
        assertEquals("video/mp4", body.contentType().toString());
        assertEquals(content.length, body.contentLength());
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
    }
}
