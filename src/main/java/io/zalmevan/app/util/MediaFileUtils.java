package io.zalmevan.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MediaFileUtils {

    private static final String MEDIA_FOLDER = "ZalmeVan";

    private MediaFileUtils() {
    }

    /**
     * A new file for a capture, named by the time, in the app's folder of the shared pictures.
     */
    public static Uri getMediaFileUri(MediaFileType type) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MEDIA_FOLDER);
        folder.mkdirs();
        // Milliseconds in the stamp keep two captures within the same second apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // Gives names such as IMAGE_<stamp>.jpg, with the type name in upper case.
        return Uri.fromFile(new File(folder, type.name().toUpperCase(Locale.US) + "_" + timeStamp + type.getExtension()));
    }

    /**
     * The local name of a remote file: its URL path with "/" as "_", so
     * "http://host/media/3/video.mp4" gives "media_3_video.mp4"; null for null.
     */
    public static String getLocalFilenameFromRemoteURL(String url) {
        if (url == null) {
            return null;
        }
        // The query and fragment are not part of the path, so they never reach the name.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        // Leading slashes are stripped so the name does not start with "_". A path of only slashes
        // gives null.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.isEmpty() ? null : path.replace('/', '_');
    }

    /**
     * The file of that name in the app's external files folder, where downloads are saved.
     */
    public static File getLocalFileFromLocalFilename(Context context, String localFilename) {
        return new File(context.getExternalFilesDir(null), localFilename);
    }
}
