package io.zalmevan.app.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.api.LooopApi;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.DaysOfWeekTypeAdapter;
import io.zalmevan.app.util.JodaDateTimeTypeAdapter;

import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the API client. The base URL given to the constructor is the default; the system
 * property BASE_URL_PROPERTY, read when the Retrofit is built, points the app at another server.
 */
@dagger.Module
public class ServiceModule {

    /**
     * Read through System.getProperty only when the Retrofit singleton is built, so setting it
     * later has no effect.
     */
    public static final String BASE_URL_PROPERTY = "io.zalmevan.api.url";

    /**
     * The header that carries the signed-in user's authentication token.
     */
    public static final String AUTH_TOKEN_HEADER = "X-Auth-Token";

    private final String mBaseUrl;

    /**
     * baseUrl is used only while BASE_URL_PROPERTY is unset. Retrofit rejects a base URL that does
     * not end in "/".
     */
    public ServiceModule(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Without these adapters Gson would reflect over the DateTime and DaysOfWeek fields
        // instead of reading ISO strings and day-name arrays.
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new JodaDateTimeTypeAdapter())
                .registerTypeAdapter(DaysOfWeek.class, new DaysOfWeekTypeAdapter())
                .create();
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    /**
     * Each call carries the token of the user signed in when it is made, so a call made just
     * before signing out is still sent as that user.
     */
    @Provides
    @Singleton
    public Retrofit provideRetrofit(Gson gson, final OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, mBaseUrl))
                .callFactory(new Call.Factory() {
                    @Override
                    public Call newCall(Request request) {
                        // The user is looked up for each call, not once at build time. With no
                        // auth manager, no user or an empty token, the request goes out without
                        // the header.
                        User user = LooopApplication.getAuthManager() != null
                                ? LooopApplication.getAuthManager().getUser() : null;
                        if (user != null && !TextUtils.isEmpty(user.getAuthenticationToken())) {
                            // header() replaces any header of that name already on the request
                            // rather than adding a second one.
                            request = request.newBuilder()
                                    .header(AUTH_TOKEN_HEADER, user.getAuthenticationToken())
                                    .build();
                        }
                        // Every call goes through the one OkHttpClient, whether or not it carries
                        // a token.
                        return okHttpClient.newCall(request);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides
    @Singleton
    public LooopApi provideAlarmsApi(Retrofit retrofit) {
        return retrofit.create(LooopApi.class);
    }

    @Provides
    @Singleton
    public LooopService provideLooopService(LooopApi api) {
        return new LooopService(api);
    }
}
