package io.zalmevan.app.util;

import okhttp3.MediaType;

/**
 * The kinds of media the app captures, with their upload media type and file extension.
 */
public enum MediaFileType {
    /**
     * name() goes into capture file names, so renaming a constant changes the names of new
     * captures.
     */
    Video("video/mp4", ".mp4"),
    Image("image/jpeg", ".jpg");

    private final String mMediaType;
    private final String mExtension;

    MediaFileType(String mediaType, String extension) {
        mMediaType = mediaType;
        mExtension = extension;
    }

    public MediaType getMediaType() {
        // Parsed anew on each call.
        return MediaType.parse(mMediaType);
    }

    public String getExtension() {
        return mExtension;
    }
}
