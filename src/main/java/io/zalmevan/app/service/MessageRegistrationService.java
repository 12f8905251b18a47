/*
 * Gets the current GCM token for the app's sender ID and registers it with the backend as an
 * "android" endpoint. The token request runs on the IntentService worker thread. The backend call
 * is asynchronous, and its callback stores the token in preferences whether the server accepted
 * it, rejected it or could not be reached. If getting the token throws, the stored token is set to
 * null instead.
 */
package io.zalmevan.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.SNSCredentials;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MessageRegistrationService extends IntentService {

    private final static String TAG = MessageRegistrationService.class.getSimpleName();

    @Inject protected AppPreferences mPreferences;
    @Inject protected LooopService mLooopService;

    public MessageRegistrationService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields must be injected here, before onHandleIntent runs on the worker thread.
        LooopApplication.getLoopComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final InstanceID instanceID = InstanceID.getInstance(this);
            // getToken is a blocking network call, which is why it runs on the worker thread and
            // not on the main thread.
            final String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            mLooopService.createSNSCredentials(token, "android", new Callback<SNSCredentials>() {
                @Override
                public void onResponse(Call<SNSCredentials> call, Response<SNSCredentials> response) {
                    if (response.isSuccessful()) {
                        Timber.d("GCM successfully registered token.");
                        mPreferences.setGcmToken(token);
                    } else {
                        Timber.d("GCM failed to register token.");
                        mPreferences.setGcmToken(token);
                    }
                }

                @Override
                public void onFailure(Call<SNSCredentials> call, Throwable t) {
                    Timber.d("GCM failed to register token.");
                    mPreferences.setGcmToken(token);
                }
            });
        } catch (Exception e) {
            Timber.e(e, "GCM failed to complete token refresh");
            mPreferences.setGcmToken(null);
        }
    }
}
