/*
 * Fetches the audio and video files of a VideoRecord into the app's external files directory by
 * queueing one system DownloadManager request per file. onHandleIntent unwraps the record from the
 * intent extra, derives each local file name from its remote URL and calls downloadFile for each
 * file. downloadFile skips any file that already exists locally. On every path the intent is then
 * completed, so the hold taken by the starting receiver is let go.
 */
package io.zalmevan.app.service;

import android.Manifest;
import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.util.MediaFileUtils;

import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;

import timber.log.Timber;

public class DownloadService extends IntentService {

    /**
     * Key of the extra that carries the VideoRecord, wrapped as a Parceler parcelable;
     * onHandleIntent reads it back with Parcels.unwrap.
     */
    public static final String EXTRA_VIDEO_RECORD = "io.zalmevan.EXTRA_VIDEO_RECORD";
    public static final String ALARM_DOWNLOAD_ACTION = "io.zalmevan.ALARM_DOWNLOAD_ACTION";

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * IntentService needs a no-argument constructor, and the class's simple name becomes the name
     * of its worker thread.
     */
    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final VideoRecord videoRecord = Parcels.unwrap(intent.getParcelableExtra(EXTRA_VIDEO_RECORD));
        // With no record there is nothing to fetch, but the intent must still be completed.
        if (videoRecord == null) {
            Timber.e("Tried to download a file without passing a video record to download from");
            completeIntent(intent);
        } else {
            // Audio and video are fetched as a pair; if either URL is null neither is downloaded,
            // but the intent is still completed, as it is when a download cannot be asked for.
            try {
                if (videoRecord.getEncodedAudioUrl() != null && videoRecord.getEncodedVideoUrl() != null) {
                    String audioLocalFileName = MediaFileUtils.getLocalFilenameFromRemoteURL(videoRecord.getEncodedAudioUrl());
                    String videoLocalFileName = MediaFileUtils.getLocalFilenameFromRemoteURL(videoRecord.getEncodedVideoUrl());
                    downloadFile(videoRecord.getEncodedAudioUrl(), audioLocalFileName);
                    downloadFile(videoRecord.getEncodedVideoUrl(), videoLocalFileName);
                }
            } finally {
                // Runs even if a name lookup or enqueue throws, so the intent is completed in both
                // branches.
                completeIntent(intent);
            }
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void downloadFile(String remoteFilename, String localFilename) {
        // A file already present under the local name counts as downloaded, so repeated intents
        // for the same record don't queue a second copy.
        if (!MediaFileUtils.getLocalFileFromLocalFilename(getApplicationContext(), localFilename).exists()) {
            // Creates the app-specific external directory before the request names it as the
            // destination.
            if (!getApplicationContext().getExternalFilesDir(null).exists()) {
                getApplicationContext().getExternalFilesDir(null).mkdirs();
            }
            Timber.d("Downloading file from %s to %s", remoteFilename, localFilename);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(remoteFilename));
            // Wi-Fi and mobile are both allowed, but the metered and roaming flags below narrow
            // this, so a metered or roaming connection won't be used.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverMetered(false);
            request.setAllowedOverRoaming(false);
            request.setDescription("Downloading a Looop alarm for you");
            request.setTitle("Looop Alarm");
            // A hidden notification and no entry in the downloads UI keep the transfer out of the
            // user's sight.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);

            // The null type puts the file at the root of the app's external files directory, under
            // the same localFilename the existence check above is given.
            request.setDestinationInExternalFilesDir(getApplicationContext(), null, localFilename);

            // enqueue returns at once; the transfer carries on in the system service after this
            // method and the intent have finished.
            downloadManager.enqueue(request);
        } else {
            Timber.d("Ignoring request to download file again at %s", remoteFilename);
        }
    }

    /**
     * Releases the wake lock taken by DownloadReceiver for this intent.
     */
    private void completeIntent(Intent intent) {
        Timber.d("Download intent completed @%d.", SystemClock.elapsedRealtime());
        DownloadReceiver.completeWakefulIntent(intent);
    }
}
