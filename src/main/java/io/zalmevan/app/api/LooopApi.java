/*
 * Declares the Retrofit endpoint contract for the backend. Each method maps one HTTP verb and a
 * relative path, resolved against the Retrofit instance's base URL, to a Call whose response body
 * is converted into a model type. URL segments come from @Path arguments, list filters from
 * @Query, and most writes are form-encoded through @Field, while uploads take a prebuilt multipart
 * RequestBody. Nothing is sent until a returned Call is enqueued or executed, which the
 * LooopService wrappers mostly do as soon as they build it.
 */
package io.zalmevan.app.api;

import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.Following;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.Invite;
import io.zalmevan.app.model.Recommendations;
import io.zalmevan.app.model.SNSCredentials;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.VideoRecord;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LooopApi {

    @GET("video_feed")
    Call<List<VideoRecord>> videoFeedGet();

    @GET("users/{id}/video_feed")
    Call<List<VideoRecord>> userVideoFeedGet(@Path("id") int id);

    /**
     * The body is sent exactly as built, so the caller decides its content type; the service
     * passes a multipart form holding a single "video" part.
     */
    @POST("video_uploads")
    Call<VideoRecord> videoUploadsPost(@Body RequestBody requestBody);

    @GET("followers")
    Call<List<User>> followersGet();

    @FormUrlEncoded
    @POST("sns_credentials")
    Call<SNSCredentials> snsCredentialsPost(@Field("token") String token, @Field("platform") String platform);

    /**
     * The token travels in the URL path, so Retrofit percent-encodes it as a path segment rather
     * than a form field.
     */
    @DELETE("sns_credentials/{token}")
    Call<SNSCredentials> snsCredentialsTokenDelete(@Path("token") String token);

    @FormUrlEncoded
    @POST("user_registrations")
    Call<User> userRegistrationsPost(@Field("email") String email, @Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("user_sessions")
    Call<User> userSessionsPost(@Field("email") String email, @Field("password") String password);

    /**
     * Four methods share PUT users/{id}: this overload sends a raw body, the service's multipart
     * avatar, while the others send only their own form fields.
     */
    @PUT("users/{id}")
    Call<User> usersIdPut(@Path("id") int id, @Body RequestBody avatarBody);

    @FormUrlEncoded
    @PUT("users/{id}")
    Call<User> usersIdPut(@Path("id") int id, @Field("first_name") String firstName, @Field("last_name") String lastName, @Field("bio") String bio);

    /**
     * Bracketed names such as preferences[backup_alarms] are sent as literal keys, and boolean
     * fields are written as "true" or "false".
     */
    @FormUrlEncoded
    @PUT("users/{id}")
    Call<User> usersIdPreferencesPut(@Path("id") int id, @Field("public") boolean isPublic, @Field("preferences[backup_alarms]") boolean backupAlarms, @Field("preferences[daily_digest_time]") String dailyDigestTime);

    @FormUrlEncoded
    @PUT("users/{id}")
    Call<User> usersIdDeactivatePut(@Path("id") int id, @Field("deactivated") boolean deactivate);

    @FormUrlEncoded
    @POST("password_resets")
    Call<Void> passwordResetsPost(@Field("email") String email);

    @GET("recommendations")
    Call<Recommendations> recommendationsGet();

    @FormUrlEncoded
    @POST("recommendations/contacts")
    Call<Recommendations> recommendationsContactsPost(@Field("contact_emails[]") List<String> contactEmails);

    /**
     * The search term goes in the POST body, not the query string.
     */
    @FormUrlEncoded
    @POST("search")
    Call<List<User>> searchPost(@Field("q") String q);

    @GET("followings")
    Call<List<User>> followingsGet();

    @FormUrlEncoded
    @POST("followings")
    Call<Following> followingsPost(@Field("user_id") int userId);

    @DELETE("followings/{id}")
    Call<Following> followingsDelete(@Path("id") int id);

    @PUT("invites/{id}/decline")
    Call<Invite> invitesIdDeclinePut(@Path("id") int id);

    @PUT("invites/{id}/accept")
    Call<Invite> invitesIdAcceptPut(@Path("id") int id);

    @GET("invites/pending")
    Call<List<Invite>> invitesPendingGet();

    @FormUrlEncoded
    @POST("invites")
    Call<Invite> invitesPost(@Field("email") String email);

    @GET("friends")
    Call<List<User>> friendsGet();

    @PUT("friend_alarms/{id}/reject")
    Call<FriendAlarm> friendAlarmsIdRejectPut(@Path("id") int id);

    @PUT("friend_alarms/{id}/accept")
    Call<FriendAlarm> friendAlarmsIdAcceptPut(@Path("id") int id, @Body RequestBody video);

    /**
     * The boolean is appended to the URL as accepted=true or accepted=false.
     */
    @GET("friend_alarms")
    Call<List<FriendAlarm>> friendAlarmsGet(@Query("accepted") boolean accepted);

    @FormUrlEncoded
    @POST("friend_alarms")
    Call<FriendAlarm> friendAlarmsPost(@Field("user_id") int userId, @Field("alarm_id") int alarmId);

    @DELETE("alarms/{id}")
    Call<Alarm> alarmsIdDelete(@Path("id") int id);

    /**
     * Retrofit omits a query parameter whose value is null; the service always supplies a value
     * here.
     */
    @GET("alarms")
    Call<List<Alarm>> alarmsGet(@Query("filter") String filter);

    /**
     * trigger_days[] repeats once per day string, following the same list rule as
     * contact_emails[].
     */
    @FormUrlEncoded
    @POST("alarms")
    Call<Alarm> alarmsPost(
        @Field("name") String name,
        @Field("trigger_at") String triggerAt,
        @Field("description") String description,
        @Field("trigger_days[]") List<String> daysOfWeek
    );

    /**
     * Same fields as alarmsPost, plus the id of the alarm to replace in the path.
     */
    @FormUrlEncoded
    @PUT("alarms/{id}")
    Call<Alarm> alarmsIdPut(
        @Path("id") int id,
        @Field("name") String name,
        @Field("trigger_at") String triggerAt,
        @Field("description") String description,
        @Field("trigger_days[]") List<String> daysOfWeek
    );
}
