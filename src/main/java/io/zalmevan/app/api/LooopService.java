/*
 * Wraps LooopApi so that callers can start a request with a single method call. Most methods build
 * the Call, enqueue it with the caller's Callback so the response arrives asynchronously, and
 * return that same Call so the caller can cancel it. A few do more than forward their arguments:
 * the alarm methods turn a DaysOfWeek into the string list the API expects, getAlarms supplies a
 * default filter, and the upload methods assemble multipart bodies from files. The only state is
 * the LooopApi passed to the constructor.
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
import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.DaysOfWeekTypeAdapter;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class LooopService {

  /**
   * Set once in the constructor and never replaced; every request goes through it.
   */
  private final LooopApi mApi;

  public LooopService(LooopApi api) {
    mApi = api;
  }

  /**
   * The parameter order here (name, description, triggerAt) differs from alarmsPost's (name,
   * triggerAt, description); the call below reorders them, so keep the two in step when editing.
   */
  public Call<Alarm> createAlarm(final String name, String description, final String triggerAt, final DaysOfWeek triggerDays, final Callback<Alarm> callback) {
    // DaysOfWeek is flattened to a list of strings that is sent as repeated trigger_days[] fields.
    List<String> daysOfWeek = DaysOfWeekTypeAdapter.serialize(triggerDays);
    Call<Alarm> call = mApi.alarmsPost(name, triggerAt, description, daysOfWeek);
    // The returned Call is already enqueued, and a Retrofit Call runs only once, so callers may
    // cancel it or clone it but must not enqueue it again.
    call.enqueue(callback);
    return call;
  }

  /**
   * Same reordering as createAlarm: description and triggerAt swap places on the way to
   * alarmsIdPut.
   */
  public Call<Alarm> updateAlarm(final int alarmId, final String name, final String description, final String triggerAt, final DaysOfWeek triggerDays, final Callback<Alarm> callback) {
    List<String> daysOfWeek = DaysOfWeekTypeAdapter.serialize(triggerDays);
    Call<Alarm> call = mApi.alarmsIdPut(alarmId, name, triggerAt, description, daysOfWeek);
    call.enqueue(callback);
    return call;
  }

  public Call<List<Alarm>> getAlarms(Alarm.Filter filter, Callback<List<Alarm>> callback) {
    // A null filter falls back to Alarm.Filter.future, and name() sends the constant verbatim, so
    // the default request carries filter=future.
    Call<List<Alarm>> call = mApi.alarmsGet(
        (filter != null ? filter.name() : Alarm.Filter.future.name())
    );
    call.enqueue(callback);
    return call;
  }

  public Call<Alarm> deleteAlarm(int id, Callback<Alarm> callback) {
    Call<Alarm> call = mApi.alarmsIdDelete(id);
    call.enqueue(callback);
    return call;
  }

  public Call<FriendAlarm> createFriendAlarms(int userId, int alarmId, Callback<FriendAlarm> callback) {
    Call<FriendAlarm> call = mApi.friendAlarmsPost(
        userId,
        alarmId
    );
    call.enqueue(callback);
    return call;
  }

  /**
   * Unlike the overload above, this returns the Call without enqueueing it, leaving the caller to
   * enqueue or execute it.
   */
  public Call<FriendAlarm> createFriendAlarms(int userId, int alarmId) {
    return mApi.friendAlarmsPost(
        userId,
        alarmId
    );
  }

  /**
   * accepted is unboxed to the interface's boolean parameter, so it must not be null or the call
   * throws before any request is built.
   */
  public Call<List<FriendAlarm>> getFriendAlarms(final Boolean accepted, final Callback<List<FriendAlarm>> callback) {
    Call<List<FriendAlarm>> call = mApi.friendAlarmsGet(
        accepted
    );
    call.enqueue(callback);
    return call;
  }

  public Call<FriendAlarm> acceptFriendAlarm(int id, File video, final ProgressRequestBody.UploadCallbacks listener, Callback<FriendAlarm> callback) {
    // The video goes in one form part named "video" that carries the file's name as its filename;
    // its body is a ProgressRequestBody built from the file, the "video/mp4" type and the
    // listener.
    RequestBody videoBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart(
            "video",
            video.getName(),
            new ProgressRequestBody(
                video,
                "video/mp4",
                listener
            )
        )
        .build();
    // The multipart body is the entire payload of the PUT to friend_alarms/{id}/accept.
    Call<FriendAlarm> call = mApi.friendAlarmsIdAcceptPut(
        id,
        videoBody
    );

    call.enqueue(callback);
    return call;
  }

  public Call<FriendAlarm> declineFriendAlarm(int id, Callback<FriendAlarm> callback) {
    Call<FriendAlarm> call = mApi.friendAlarmsIdRejectPut(id);
    call.enqueue(callback);
    return call;
  }

  public Call<List<User>> getFriends(Callback<List<User>> callback) {
    Call<List<User>> call = mApi.friendsGet();
    call.enqueue(callback);
    return call;
  }

  public Call<Invite> createInvite(String email, Callback<Invite> callback) {
    Call<Invite> call = mApi.invitesPost(email);
    call.enqueue(callback);
    return call;
  }

  public Call<List<Invite>> getPendingInvites(Callback<List<Invite>> callback) {
    Call<List<Invite>> call = mApi.invitesPendingGet();
    call.enqueue(callback);
    return call;
  }

  public Call<Invite> acceptInvite(int id, Callback<Invite> callback) {
    Call<Invite> call = mApi.invitesIdAcceptPut(id);
    call.enqueue(callback);
    return call;
  }

  public Call<Invite> declineInvite(int id, Callback<Invite> callback) {
    Call<Invite> call = mApi.invitesIdDeclinePut(id);
    call.enqueue(callback);
    return call;
  }

  public Call<Following> createFollowing(int userId, Callback<Following> callback) {
    Call<Following> call = mApi.followingsPost(userId);
    call.enqueue(callback);
    return call;
  }

  public Call<Following> deleteFollowing(int id, Callback<Following> callback) {
    Call<Following> call = mApi.followingsDelete(id);
    call.enqueue(callback);
    return call;
  }

  public Call<List<User>> getFollowings(Callback<List<User>> callback) {
    Call<List<User>> call = mApi.followingsGet();
    call.enqueue(callback);
    return call;
  }


  public Call<Recommendations> getRecommendations(Callback<Recommendations> callback) {
    Call<Recommendations> call = mApi.recommendationsGet();
    call.enqueue(callback);
    return call;
  }

  public Call<Recommendations> uploadContacts(List<String> contactEmails, Callback<Recommendations> callback) {
    Call<Recommendations> call = mApi.recommendationsContactsPost(contactEmails);
    call.enqueue(callback);
    return call;
  }

  public Call<List<User>> search(String q, Callback<List<User>> callback) {
    Call<List<User>> call = mApi.searchPost(q);
    call.enqueue(callback);
    return call;
  }

  public Call<SNSCredentials> createSNSCredentials(String token, String platform, Callback<SNSCredentials> callback) {
    Call<SNSCredentials> call = mApi.snsCredentialsPost(token, platform);
    call.enqueue(callback);
    return call;
  }

  /**
   * The same token string that createSNSCredentials posted as a form field is placed in the URL
   * path here.
   */
  public Call<SNSCredentials> deleteSNSCredentialsToken(String token, Callback<SNSCredentials> callback) {
    Call<SNSCredentials> call = mApi.snsCredentialsTokenDelete(token);
    call.enqueue(callback);
    return call;
  }

  /**
   * Posts to user_sessions; the User returned on success is the signed-in account.
   */
  public Call<User> findByEmailAndPassword(String email, String password, Callback<User> callback) {
    Call<User> call = mApi.userSessionsPost(email, password);
    call.enqueue(callback);
    return call;
  }

  public Call<User> createUser(String email, String username, String password, Callback<User> callback) {
    Call<User> call = mApi.userRegistrationsPost(email, username, password);
    call.enqueue(callback);
    return call;
  }

  /**
   * description is sent under the form key "bio".
   */
  public Call<User> updateUser(int id, String firstName, String lastName, String description, Callback<User> callback) {
    Call<User> call = mApi.usersIdPut(id, firstName, lastName, description);
    call.enqueue(callback);
    return call;
  }

  /**
   * dailyDigest is passed unchanged as daily_digest_time, so it must already be in the format the
   * server accepts.
   */
  public Call<User> updateUserPreferences(int id, boolean isPublic, boolean backupAlarm, String dailyDigest, Callback<User> callback) {
    Call<User> call = mApi.usersIdPreferencesPut(id, isPublic, backupAlarm, dailyDigest);
    call.enqueue(callback);
    return call;
  }

  public Call<User> updateUserDeactivate(int id, boolean deactivated, Callback<User> callback) {
    Call<User> call = mApi.usersIdDeactivatePut(id, deactivated);
    call.enqueue(callback);
    return call;
  }


  /**
   * The caller's mediaType labels the avatar part; the file contents are read when the request
   * body is written, not when this method runs.
   */
  public Call<User> updateAvatar(int id, File media, MediaType mediaType, Callback<User> callback) {

    // The form part is named "avatar", and the file's own name becomes the filename.
    RequestBody avatarBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart(
            "avatar",
            media.getName(),
            RequestBody.create(
                mediaType,
                media
            )
        )
        .build();

    Call<User> call = mApi.usersIdPut(
        id,
        avatarBody
    );

    call.enqueue(callback);
    return call;

  }

  /**
   * With Void as the body type, the callback learns only whether the request succeeded, through
   * the response status.
   */
  public Call<Void> passwordReset(String email, Callback<Void> callback) {
    Call<Void> call = mApi.passwordResetsPost(email);
    call.enqueue(callback);
    return call;
  }

  public Call<List<User>> getFollowers(Callback<List<User>> callback) {
    Call<List<User>> call = mApi.followersGet();
    call.enqueue(callback);
    return call;
  }

  public Call<List<VideoRecord>> getVideoFeed(Callback<List<VideoRecord>> callback) {
    Call<List<VideoRecord>> call = mApi.videoFeedGet();
    call.enqueue(callback);
    return call;
  }

  /**
   * userId fills the {id} segment of users/{id}/video_feed.
   */
  public Call<List<VideoRecord>> getVideoFeedForUser(int userId, Callback<List<VideoRecord>> callback) {
    Call<List<VideoRecord>> call = mApi.userVideoFeedGet(userId);
    call.enqueue(callback);
    return call;
  }

  /**
   * Builds the same multipart shape as acceptFriendAlarm, a single "video" part with the progress
   * listener, but posts it to video_uploads.
   */
  public Call<VideoRecord> uploadPublicVideo(File video, final ProgressRequestBody.UploadCallbacks listener, Callback<VideoRecord> callback) {
    RequestBody videoBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart(
            "video",
            video.getName(),
            new ProgressRequestBody(
                video,
                "video/mp4",
                listener
            )
        )
        .build();
    Call<VideoRecord> call = mApi.videoUploadsPost(
        videoBody
    );

    call.enqueue(callback);
    return call;
  }


}
