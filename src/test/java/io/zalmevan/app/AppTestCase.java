package io.zalmevan.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.api.LooopApi;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.Invite;
import io.zalmevan.app.model.User;
import io.zalmevan.app.module.ServiceModule;
import io.zalmevan.app.util.DateConverter;
import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.DaysOfWeekTypeAdapter;
import io.zalmevan.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

/**
 * Runs the app as it joins itself, against the API stand-in on a loopback port, on a screen tall
 * enough to show every row of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public abstract class AppTestCase {

    /**
     * Static so the static helpers reach the running test's server; a new one replaces it before
     * every test.
     */
    protected static ApiServer sServer;

    /**
     * Never reset, so every registered name and email is distinct across the whole run, as ada1,
     * ada2.
     */
    private static int sUserCount;

    /**
     * Each launched screen mapped to its controller, so recreate and leave can drive its
     * lifecycle; emptied after every test.
     */
    private static final Map<Activity, ActivityController<?>> sControllers = new HashMap<>();

    /**
     * The system's media store, as far as a capture needs it: Android turns the file a capture is
     * to write into a media URI, scanning the file.
     */
    public static class MediaStoreFixture extends ContentProvider {
        /**
         * Null until a scan call arrives, so capture needs the screen to have started a capture
         * first.
         */
        static String sScanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the scanned path for capture to write into, and always answers with the same
            // media URI.
            sScanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A fresh server for each test; the app builds its API client against it on first use.
     */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the base URL is read back from the server.
        sServer = new ApiServer(0);
        // Must be set before any screen launches, since the app builds its client from it on first
        // use.
        System.setProperty(ServiceModule.BASE_URL_PROPERTY, sServer.getBaseUrl());
        // Registered under the media store's authority, so the app's calls to the media store land
        // in the fixture.
        Robolectric.setupContentProvider(MediaStoreFixture.class, MediaStore.AUTHORITY);
    }

    /**
     * The API as a user of the given token calls it, for the other side of a job.
     */
    protected static LooopApi api(final String token) {
        // A client apart from the app's own, so requests carry this token and not the signed-in
        // user's.
        ServiceModule module = new ServiceModule(sServer.getBaseUrl());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // A null token sends no auth header, as registration needs.
                return chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header(ServiceModule.AUTH_TOKEN_HEADER, token).build());
            }
        }).build();
        return module.provideAlarmsApi(module.provideRetrofit(module.provideGson(), client));
    }

    /**
     * Fails the test on any non-2xx answer, naming the URL, status and error body; otherwise gives
     * the body.
     */
    protected static <T> T ok(retrofit2.Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            fail(call.request().url() + " answered " + response.code() + " " + response.errorBody().string());
        }
        return response.body();
    }

    /**
     * A new account on the server, with its token.
     */
    protected static User register(String name) throws IOException {
        sUserCount++;
        return ok(api(null).userRegistrationsPost(name + sUserCount + "@example.com", name + sUserCount, "secret1"));
    }

    /**
     * b accepts a's invitation, so the two follow each other.
     */
    protected static void befriend(User a, User b) throws IOException {
        // The invitation goes to b's email, and b accepts it by the invite's id.
        Invite invite = ok(api(a.getAuthenticationToken()).invitesPost(b.getEmail()));
        ok(api(b.getAuthenticationToken()).invitesIdAcceptPut(invite.getId()));
    }

    protected static Alarm createAlarm(User user, String description, DateTime triggerAt, DaysOfWeek days) throws IOException {
        return ok(api(user.getAuthenticationToken()).alarmsPost(description, DateConverter.formatAsJsonDateTime(triggerAt),
                description, DaysOfWeekTypeAdapter.serialize(days)));
    }

    /**
     * friend records a video for the user's alarm, as asked.
     */
    protected static void recordFor(User user, Alarm alarm, User friend) throws IOException {
        // The user asks the friend first; the friend then accepts that request with a video.
        FriendAlarm request = ok(api(user.getAuthenticationToken()).friendAlarmsPost(friend.getId(), alarm.getId()));
        ok(api(friend.getAuthenticationToken()).friendAlarmsIdAcceptPut(request.getId(), videoBody()));
    }

    protected static RequestBody videoBody() {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3}))
                .build();
    }

    protected static User signIn(User user) {
        LooopApplication.getAuthManager().authenticate(user);
        return user;
    }

    /**
     * Signs the user in and opens the main screen, past the first run's introduction.
     */
    protected static MainActivity openMain(User user) {
        signIn(user);
        // Clearing the first-run flag keeps the main screen from starting the onboarding.
        new AppPreferences(context()).setFirstRun(false);
        return launch(MainActivity.class, new Intent(context(), MainActivity.class));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // Kept before the screen starts, so a screen that finished in onCreate can still be left
        // or recreated.
        sControllers.put(controller.get(), controller);
        // As Android does, a screen that finishes in onCreate is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Runs what onCreate and onResume posted, so the screen is settled before the test looks.
        idle();
        return controller.get();
    }

    /**
     * Recreates the screen from its saved state, as a rotation does, and gives the new one.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        // Recreating gives a new activity from the same controller, so the entry moves to the new
        // instance.
        ActivityController<T> controller = (ActivityController<T>) sControllers.remove(activity);
        T again = controller.recreate().get();
        sControllers.put(again, controller);
        idle();
        return again;
    }

    /**
     * Leaves the screen as back does: it finishes and is destroyed before any answer is let in;
     * then the answers on their way arrive, for a screen that is gone.
     */
    protected static void leave(Activity activity) throws InterruptedException {
        // Finishing first means the screen reports isFinishing during pause, stop and destroy, as
        // with back.
        activity.finish();
        sControllers.remove(activity).pause().stop().destroy();
        // Gives network answers in flight time to come back on their threads; idle then delivers
        // them to the destroyed screen.
        Thread.sleep(500);
        idle();
    }

    /**
     * Taps the view and lets the main looper run, which also lets the next tap through.
     */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    @After
    public void stopServer() {
        // Runs whatever is still queued while the server is up, before it stops.
        idle();
        sServer.stop();
        sControllers.clear();
    }

    /**
     * The screens (or, for an implicit intent, the actions) that the activity started, newest first.
     */
    protected static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Each call consumes an intent, so a second call, or a later getNextStartedActivity, no
        // longer sees these.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    /**
     * Answers the newest capture the activity started as a camera app does: writes the output file
     * and returns OK. Gives the file.
     */
    protected static File capture(Activity activity) throws IOException {
        return capture(shadowOf(activity).getNextStartedActivity(), activity);
    }

    /**
     * Answers the given capture to the given screen, which may have been recreated meanwhile.
     */
    protected static File capture(Intent capture, Activity activity) throws IOException {
        // Written at the path the media store was asked to scan, as a camera app would fill the
        // output file.
        File file = new File(MediaStoreFixture.sScanned);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{4, 5, 6, 7});
        }
        // The result intent is empty: the capture lives in the output file, not in the returned
        // data.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return file;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, as network answers arrive.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 10 ms sleeps, about five seconds plus idle time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out waiting");
    }

    /**
     * The texts shown in a view tree, joined by new lines.
     */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // A view that is not shown adds nothing, and neither does anything below it.
        if (view.isShown() && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Depth first: a group's children follow in child order.
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    protected static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }
}
