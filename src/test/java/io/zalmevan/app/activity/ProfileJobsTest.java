/*
 * Tests profile screens against the app's server: the signed-in user's profile inside the main
 * screen, other users' profiles opened with a follow, unfollow or invite action, the edit form,
 * and the past-alarms video list. Before each test, camera and storage permissions are granted and
 * the first-run flag is cleared. Pictures and videos go through the photo context item, which
 * starts a camera intent that capture answers. The test then waits on a toast or on server state.
 * Some tests end by leaving an activity while its request is still in flight, with nothing checked
 * afterwards.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.EditProfileFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.DaysOfWeek;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles: one's own, other users', editing, and the past alarms' videos.
 */
public class ProfileJobsTest extends AppTestCase {

    @Before
    public void grantCamera() {
        // Camera and storage are granted so that the capture path passes its permission checks.
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new AppPreferences(context()).setFirstRun(false);
    }

    private static View summaryButton(Activity activity, int id) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        // The profile's action buttons sit in the list's first row, so the list must fill before
        // the button is looked up.
        await(() -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(id);
    }

    private static ProfileActivity openProfile(User user, int action) {
        // Passes false for both flags along with the given action; the edit tests pass true, true
        // and -1 instead.
        return launch(ProfileActivity.class, ProfileActivity.getStartIntent(context(), user, false, false, action));
    }

    @Test
    public void ownProfileEditsAndUploadsAPublicVideo() throws Exception {
        User me = register("public");
        // The profile is made public on the server, and the returned flag is copied into the local
        // user before signing in, so the signed-in copy matches the server.
        me.setIsPublic(ok(api(me.getAuthenticationToken()).usersIdPreferencesPut(me.getId(), true, false, "19:30")).getIsPublic());
        signIn(me);
        final MainActivity main = launch(MainActivity.class, MainActivity.getStartIntent(context(), false, null));
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.activity_main_my_profile, 0);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_record).getVisibility());
        // The record button is shown for this public profile; the test then calls
        // onContextItemSelected with a fake photo item in place of picking from the menu.
        click(main.findViewById(R.id.button_record));
        ((ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_PROFILE"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        // Answering the camera intent starts an upload; the success toast and one feed entry
        // confirm that it finished.
        capture(main);
        await(() -> main.getString(R.string.success_accept_alarm).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ok(api(me.getAuthenticationToken()).userVideoFeedGet(me.getId())).size());

        started(main);
        shadowOf(main).clickMenuItem(R.id.menu_action_edit);
        // Edit opens the profile with the editing extra set to true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("io.zalmevan.EXTRA_IS_EDITING", false));

        // A video recorded while the screen is recreated is uploaded by the restored profile.
        ((ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_PROFILE"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        // The intent is taken from the old instance and answered on the recreated one, so the
        // fragment's knowledge of the pending shot must survive recreation.
        Intent camera = shadowOf(main).getNextStartedActivity();
        MainActivity again = recreate(main);
        capture(camera, again);
        // The feed reaches two entries only if the restored screen uploaded the video.
        await(() -> ok(api(me.getAuthenticationToken()).userVideoFeedGet(me.getId())).size() == 2);

        // Left while the next one uploads, the profile stays quiet.
        ((ProfileFragment) again.getSupportFragmentManager().findFragmentByTag("TAG_PROFILE"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        capture(again);
        // Nothing is checked afterwards: the test only needs leaving during the upload to raise no
        // error.
        leave(again);
    }

    @Test
    public void otherUsersAreFollowedUnfollowedAndInvited() throws Exception {
        User me = signIn(register("viewer"));
        User other = register("viewed");

        ProfileActivity follow = openProfile(other, ProfileActivity.ACTION_FOLLOW);
        // A profile opened to follow hides the unfollow button.
        assertEquals(View.GONE, summaryButton(follow, R.id.button_profile_action_unfollow).getVisibility());
        click(summaryButton(follow, R.id.button_profile_action_follow));
        // A successful follow finishes the profile screen.
        await(follow::isFinishing);
        assertEquals(other.getId(), ok(api(me.getAuthenticationToken()).followingsGet()).get(0).getId());

        final ProfileActivity unfollow = openProfile(other, ProfileActivity.ACTION_UNFOLLOW);
        click(summaryButton(unfollow, R.id.button_profile_action_unfollow));
        // Unfollowing takes effect through the confirmation dialog's positive button.
        AlertDialog confirm = (AlertDialog) ((DialogFragment) unfollow.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM")).getDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(unfollow::isFinishing);
        assertTrue(ok(api(me.getAuthenticationToken()).followingsGet()).isEmpty());

        ProfileActivity invite = openProfile(other, ProfileActivity.ACTION_INVITE);
        // Inviting also finishes the screen on success; the other user then holds a pending
        // invitation from the signed-in user.
        click(summaryButton(invite, R.id.button_profile_action_invite));
        await(invite::isFinishing);
        assertEquals(me.getId(), ok(api(other.getAuthenticationToken()).invitesPendingGet()).get(0).getUser().getId());

        // The server refuses to let anyone follow themselves.
        final ProfileActivity self = openProfile(me, ProfileActivity.ACTION_FOLLOW);
        click(summaryButton(self, R.id.button_profile_action_follow));
        await(() -> self.getString(R.string.failure_follow).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and shows the failure toast.
        assertFalse(self.isFinishing());
    }

    @Test
    public void editProfileSavesNamesAndThePictureAndRefusesALongName() throws Exception {
        User me = signIn(register("editor"));
        final ProfileActivity edit = launch(ProfileActivity.class, ProfileActivity.getStartIntent(context(), me, true, true, -1));
        ((EditText) edit.findViewById(R.id.edit_first_name_layout).findViewById(R.id.edit_first_name)).setText("Augusta Ada King Noel");
        // Saving with the 21-character first name typed above should set an error on the
        // first-name layout.
        shadowOf(edit).clickMenuItem(R.id.menu_action_save);
        // Idling lets the save handler run before the error is read.
        idle();
        assertNotNull(((TextInputLayout) edit.findViewById(R.id.edit_first_name_layout)).getError());

        ((EditText) edit.findViewById(R.id.edit_first_name)).setText("Ada");
        ((EditText) edit.findViewById(R.id.edit_last_name)).setText("Lovelace");
        ((EditText) edit.findViewById(R.id.edit_description)).setText("Counts things.");
        // Tapping the picture opens its menu, which the test answers with the photo item as it did
        // for the record button.
        click(edit.findViewById(R.id.edit_picture));
        ((EditProfileFragment) edit.getSupportFragmentManager().findFragmentByTag("TAG_PROFILE"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        // The returned file is compared byte for byte with the uploaded avatar further on.
        File picture = capture(edit);
        shadowOf(edit).clickMenuItem(R.id.menu_action_save);
        await(edit::isFinishing);
        // A finished edit returns RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The user is found on the server by last name; the first name and bio must match what was
        // typed.
        User saved = ok(api(me.getAuthenticationToken()).searchPost("Lovelace")).get(0);
        assertEquals("Ada", saved.getFirstName());
        assertEquals("Counts things.", saved.getBio());
        // The signed-in user held by the auth manager carries the new avatar url as well.
        assertEquals(saved.getAvatar().getUrl(), LooopApplication.getAuthManager().getUser().getAvatar().getUrl());
        // Downloads the avatar with a plain OkHttp client and compares the bytes, which shows the
        // server stores exactly the picture that was taken.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(saved.getAvatar().getUrl()).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served);
    }

    @Test
    public void aCancelledShotSavesWithoutAPictureAndALeftSaveStaysQuiet() throws Exception {
        User me = signIn(register("shy"));
        final ProfileActivity edit = launch(ProfileActivity.class, ProfileActivity.getStartIntent(context(), me, true, true, -1));
        ((EditProfileFragment) edit.getSupportFragmentManager().findFragmentByTag("TAG_PROFILE"))
                .onContextItemSelected(new RoboMenuItem(R.id.menu_action_photo));
        // The camera intent is answered with RESULT_CANCELED, as if the user had backed out.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        ((EditText) edit.findViewById(R.id.edit_first_name)).setText("Grace");
        shadowOf(edit).clickMenuItem(R.id.menu_action_save);
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // After saving with a cancelled shot, the avatar url is unchanged.
        assertEquals(me.getAvatar().getUrl(), LooopApplication.getAuthManager().getUser().getAvatar().getUrl());

        ProfileActivity left = launch(ProfileActivity.class, ProfileActivity.getStartIntent(context(), me, true, true, -1));
        ((EditText) left.findViewById(R.id.edit_first_name)).setText("Hopper");
        shadowOf(left).clickMenuItem(R.id.menu_action_save);
        // Left with the save still in flight; nothing is checked, so the test only needs no error
        // to be raised.
        leave(left);
    }

    @Test
    public void pastAlarmsListTheRecordedVideosAndPlayOneOnTap() throws Exception {
        User me = signIn(register("rested"));
        Alarm alarm = createAlarm(me, "past", DateTime.now().plusHours(1), new DaysOfWeek(0));
        // One recording from a new user puts one video in the signed-in user's feed; its encoded
        // url is the one the row must play.
        recordFor(me, alarm, register("singer"));
        String clip = ok(api(me.getAuthenticationToken()).videoFeedGet()).get(0).getEncodedVideoUrl();

        PastAlarmsActivity past = launch(PastAlarmsActivity.class, PastAlarmsActivity.getStartIntent(context()));
        final RecyclerView list = (RecyclerView) past.findViewById(R.id.list_view);
        // Exactly one row, for the single recorded video.
        await(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        // Tapping the row sets that clip on the row's own video view.
        assertEquals(clip, shadowOf((VideoView) list.getChildAt(0).findViewById(R.id.video_view)).getVideoURIString());
    }
}
