/*
 * Tests the people screen and the add-friend screen against the app's server. A test
 * ContentProvider registered under the contacts authority answers every query with the emails in a
 * static list. Before each test that list is cleared, the provider is installed and READ_CONTACTS
 * is granted, so each test decides who counts as a contact by adding emails. Rows are found by
 * matching the start of each laid-out list child's text against a username. The current ViewPager
 * tab's view is fetched through the pager adapter. Tests set up server state with api calls, drive
 * the UI with clicks and waits, and then check the outcome on the server.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.R;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends, followings and followers, and adding friends.
 */
public class PeopleJobsTest extends AppTestCase {

    /**
     * The phone's contacts, as the contacts provider answers for their emails.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself from its class; setUpContacts
         * clears it, so emails added in one test do not carry into the next.
         */
        static final List<String> EMAILS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state other than the
            // static list.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the email address column, whatever projection, selection or sort
            // order the caller asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS});
            // One row per stored email, in insertion order; an empty list gives an empty cursor.
            for (String email : EMAILS) {
                cursor.addRow(new Object[]{email});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes report that nothing was done: null for the type and the
            // inserted uri, and zero rows for delete and update.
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

    @Before
    public void setUpContacts() {
        Contacts.EMAILS.clear();
        // Registers the provider under the contacts authority so that the app's contact queries
        // reach Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted so that reading contacts passes the permission check.
        shadowOf(context()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static MainActivity openPeople(User me) {
        signIn(me);
        // The first-run flag is cleared before launch, and the start intent opens the main screen
        // on its TAG_PEOPLE screen.
        new AppPreferences(context()).setFirstRun(false);
        return launch(MainActivity.class, MainActivity.getStartIntent(context(), false, "TAG_PEOPLE"));
    }

    /**
     * The list's first row whose text starts with the user's name.
     */
    private static View row(View root, User user) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list_view);
        // Only children that are currently laid out are searched, so a row scrolled out of view
        // gives null just as a missing row does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).startsWith(user.getUsername())) {
                return list.getChildAt(i);
            }
        }
        // Null lets callers keep waiting, or confirm that the user is not listed.
        return null;
    }

    /**
     * The view of the people screen's current tab.
     */
    private static View page(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // For a fragment pager adapter, instantiateItem on a tab that was already built returns
        // its existing fragment, so this reads the live tab's view rather than a new one.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void invitationsAreAnsweredContactsRecommendedAndAFriendRemoved() throws Exception {
        User me = register("host");
        User inviter = register("inviter");
        User declined = register("declined");
        User contact = register("contact");
        User friend = register("friend");
        // Two pending invitations are sent, one to accept and one to decline, and friend is a
        // friend from the start, so accepting moves the friend count from 1 to 2.
        ok(api(inviter.getAuthenticationToken()).invitesPost(me.getEmail()));
        ok(api(declined.getAuthenticationToken()).invitesPost(me.getEmail()));
        befriend(me, friend);
        // One contact email belongs to a registered user and one does not, so only contact can
        // appear as a recommendation.
        Contacts.EMAILS.add(contact.getEmail());
        Contacts.EMAILS.add("stranger@example.com");

        final MainActivity main = openPeople(me);
        final View root = page(main);
        // The list loads asynchronously; waiting for both rows makes sure the invitation section
        // and the friends are on screen before the header is checked.
        await(() -> row(root, inviter) != null && row(root, friend) != null);
        // The list must begin with the Invitations section header.
        assertTrue(screenText(root.findViewById(R.id.list_view)).startsWith("Invitations\n"));
        click(row(root, inviter).findViewById(R.id.button_row_accept));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.success_accept_invite), ShadowToast.getTextOfLatestToast());
        click(row(root, declined).findViewById(R.id.button_row_decline));
        // Once both invitations have been answered, the section is gone.
        await(() -> !screenText(root).contains("Invitations"));
        // On the server: the original friend plus the accepted inviter makes 2, and no invitations
        // are left pending.
        assertEquals(2, ok(api(me.getAuthenticationToken()).friendsGet()).size());
        assertTrue(ok(api(me.getAuthenticationToken()).invitesPendingGet()).isEmpty());

        // The contacts' recommendations take the place of the others.
        click(main.findViewById(R.id.button_contacts));
        // The contacts button replaces the list, so the declined user's row leaves and the
        // contact's row appears.
        await(() -> row(root, declined) == null);
        assertTrue(row(root, contact) != null);
        click(row(root, contact).findViewById(R.id.button_row_action));
        await(() -> main.getString(R.string.success_invite_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The invitation that the contact now holds comes from the signed-in user.
        assertEquals(me.getId(), ok(api(contact.getAuthenticationToken()).invitesPendingGet()).get(0).getUser().getId());

        started(main);
        click(row(root, friend));
        Intent open = shadowOf(main).getNextStartedActivity();
        // A friend opened from this list starts the profile with the unfriend action.
        assertEquals(ProfileActivity.ACTION_UNFRIEND, open.getIntExtra("io.zalmevan.EXTRA_ACTION", -1));
        // Robolectric only records started activities, so the captured intent is launched here by
        // hand.
        final ProfileActivity profile = launch(ProfileActivity.class, open);
        final RecyclerView summary = (RecyclerView) profile.findViewById(R.id.list_view);
        await(() -> summary.getChildCount() > 0);
        click(summary.getChildAt(0).findViewById(R.id.button_profile_action_unfriend));
        // Unfriending goes through a confirmation dialog fragment tagged TAG_CONFIRM, and its
        // positive button confirms the unfriend.
        AlertDialog confirm = (AlertDialog) ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM")).getDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> profile.isFinishing());
        // Back to 1 friend: the accepted inviter remains after friend is removed.
        assertEquals(1, ok(api(me.getAuthenticationToken()).friendsGet()).size());
    }

    @Test
    public void followingsAndFollowersOpenProfilesWithTheirActions() throws Exception {
        User me = register("star");
        User followed = register("followed");
        User follower = register("follower");
        // The signed-in user follows followed, and follower follows the signed-in user, which
        // gives one entry on each of the followings and followers tabs.
        ok(api(me.getAuthenticationToken()).followingsPost(followed.getId()));
        ok(api(follower.getAuthenticationToken()).followingsPost(me.getId()));

        final MainActivity main = openPeople(me);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Tab 1 is expected to list followings; the pager is idled so that the tab's fragment
        // exists before page reads it.
        pager.setCurrentItem(1);
        idle();
        final View following = page(main);
        await(() -> row(following, followed) != null);
        // A follower must not appear on the followings tab.
        assertTrue(row(following, follower) == null);
        started(main);
        click(row(following, followed));
        // A followed user opens with the unfollow action; on tab 2, a follower opens with the
        // follow action.
        assertEquals(ProfileActivity.ACTION_UNFOLLOW, shadowOf(main).getNextStartedActivity().getIntExtra("io.zalmevan.EXTRA_ACTION", -1));

        pager.setCurrentItem(2);
        idle();
        final View followers = page(main);
        await(() -> row(followers, follower) != null);
        click(row(followers, follower));
        assertEquals(ProfileActivity.ACTION_FOLLOW, shadowOf(main).getNextStartedActivity().getIntExtra("io.zalmevan.EXTRA_ACTION", -1));

        // The add menu item opens AddFriendActivity.
        shadowOf(main).clickMenuItem(R.id.menu_action_add);
        assertEquals(AddFriendActivity.class.getName(), started(main).get(0));
    }

    @Test
    public void addFriendSearchesUsersAndFindsContacts() throws Exception {
        // Three other users: one that search should match, one known only as a contact, and one
        // that neither path should return.
        User me = signIn(register("seeker"));
        User found = register("findable");
        User contact = register("known");
        register("unrelated");
        Contacts.EMAILS.add(contact.getEmail());

        final AddFriendActivity add = launch(AddFriendActivity.class, AddFriendActivity.getStartIntent(context()));
        final View root = add.getWindow().getDecorView();
        ((SearchView) add.findViewById(R.id.search_view)).setQuery("findable", true);
        // Passing true to setQuery submits the query, which starts the search that fills the list.
        await(() -> row(root, found) != null);
        // A single row means the search matched only the findable user.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.list_view)).getChildCount());
        click(row(root, found).findViewById(R.id.button_row_action));
        await(() -> add.getString(R.string.success_invite_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ok(api(found.getAuthenticationToken()).invitesPendingGet()).size());

        ((SearchView) add.findViewById(R.id.search_view)).setQuery("nobody-like-this", true);
        // A query with no match must show the empty view.
        await(() -> add.findViewById(R.id.list_view_empty).isShown());

        click(add.findViewById(R.id.button_contacts));
        await(() -> row(root, contact) != null);
        // Only the contact is listed, not the searched user or the unrelated one.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.list_view)).getChildCount());
        assertFalse(me.getId() == contact.getId());
    }
}
