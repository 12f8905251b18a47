/*
 * Passes a download broadcast on to DownloadService under a wake lock, copying only the video
 * record extra that updateLocalAlarms attaches.
 */
package io.zalmevan.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.WakefulBroadcastReceiver;

import timber.log.Timber;

public class DownloadReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.d("Download action received (%s).", intent.getAction());

        Intent service = new Intent(context, DownloadService.class);
        // The cast selects the Parcelable overload of putExtra for the generic getParcelable
        // result.
        service.putExtra("io.zalmevan.EXTRA_VIDEO_RECORD", (Parcelable) intent.getExtras().getParcelable("io.zalmevan.EXTRA_VIDEO_RECORD"));

        startWakefulService(context, service);
    }
}
