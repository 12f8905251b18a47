/*
 * Reacts to a GCM instance ID token refresh by starting MessageRegistrationService, which gets a
 * new token and registers it with the backend.
 */
package io.zalmevan.app.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import timber.log.Timber;

public class MessageInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Timber.d("GCM token refresh received.");
        Intent intent = new Intent(this, MessageRegistrationService.class);
        startService(intent);
    }
}
