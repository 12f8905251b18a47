/*
 * Drives the account screens through Robolectric against the server that AppTestCase starts for
 * each test. Every test enters through openLogin, fills forms with type and reads each
 * TextInputLayout's error. await idles the main looper until a server answer has changed the
 * screen. Accounts made with register share the password "secret1", and the sign-in test relies on
 * it.
 */
package io.zalmevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import io.zalmevan.app.AppTestCase;
import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.R;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.fragment.TourDialogFragment;
import io.zalmevan.app.fragment.WelcomeFragment;
import io.zalmevan.app.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, sign up, sign in and password reset, as a user goes through them.
 */
public class AccountJobsTest extends AppTestCase {

    /**
     * With nobody signed in, MainActivity finishes in onCreate and starts LoginActivity. The
     * asserts check that hand-off, then the login screen is launched from the very intent it was
     * given.
     */
    private static LoginActivity openLogin() {
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(LoginActivity.class, next);
    }

    /**
     * Sets the text directly; the form is judged only when a button is clicked afterwards.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null while the layout shows no error; the tests compare only against null, not the wording.
     */
    private static CharSequence error(LoginActivity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /**
     * The fragment now in content_frame tells which step of the flow the login screen is on.
     */
    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Without an account the launch ends on the welcome step. Once a registered user is signed in,
     * a new MainActivity does not finish and holds the alarms fragment.
     */
    @Test
    public void launcherShowsWelcomeWithoutAccountAndAlarmsWithOne() throws Exception {
        LoginActivity login = openLogin();
        assertTrue(shown(login) instanceof WelcomeFragment);
        assertTrue(screenText(login).contains("Get started"));

        signIn(register("ada"));
        MainActivity main = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_ALARMS") instanceof AlarmsFragment);
    }

    @Test
    public void signUpCreatesTheAccountAndOpensAlarmsWithTheTour() throws Exception {
        final LoginActivity login = openLogin();
        click(login.findViewById(R.id.button_get_started));
        // All four fields start wrong, and each later round fixes one field and clicks again. The
        // errors therefore surface in order: email, then password ("short" is refused, "secret1"
        // accepted), then the confirmation, which must match.
        type(login, R.id.edit_email, "not-an-email");
        type(login, R.id.edit_username, "grace");
        type(login, R.id.edit_password, "short");
        type(login, R.id.edit_confirm_password, "other");
        click(login.findViewById(R.id.button_create_account));
        assertTrue(error(login, R.id.edit_email_layout) != null);

        type(login, R.id.edit_email, "grace@example.com");
        click(login.findViewById(R.id.button_create_account));
        // The email error is gone after this click, so errors are worked out afresh on each click
        // rather than kept.
        assertNull(error(login, R.id.edit_email_layout));
        assertTrue(error(login, R.id.edit_password_layout) != null);

        type(login, R.id.edit_password, "secret1");
        click(login.findViewById(R.id.button_create_account));
        assertTrue(error(login, R.id.edit_confirm_password_layout) != null);

        type(login, R.id.edit_confirm_password, "secret1");
        click(login.findViewById(R.id.button_create_account));
        // The account is made on the server, so the login screen finishes only after the answer
        // arrives. The signed-in user then has the chosen name and a non-empty token.
        await(() -> login.isFinishing());
        User me = LooopApplication.getAuthManager().getUser();
        assertEquals("grace", me.getUsername());
        assertTrue(me.getAuthenticationToken().length() > 0);

        // The first MainActivity after sign-up shows the tour and starts OnboardingActivity. A
        // second launch starts no onboarding.
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = launch(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_TOUR") instanceof TourDialogFragment);
        assertTrue(started(main).contains(OnboardingActivity.class.getName()));
        MainActivity again = launch(MainActivity.class, new Intent(context(), MainActivity.class));
        assertFalse(started(again).contains(OnboardingActivity.class.getName()));
    }

    @Test
    public void signInOpensAlarmsAndAWrongPasswordShowsOnTheForm() throws Exception {
        User user = register("alan");
        final LoginActivity login = openLogin();
        click(login.findViewById(R.id.button_existing_user));
        type(login, R.id.edit_email, user.getEmail());
        type(login, R.id.edit_password, "wrong-password");
        click(login.findViewById(R.id.button_login));
        // The server judges the password, so the error appears only after its answer, and the user
        // stays signed out until the right password finishes the login.
        await(() -> error(login, R.id.edit_password_layout) != null);
        assertFalse(LooopApplication.getAuthManager().isLoggedIn());

        type(login, R.id.edit_password, "secret1");
        click(login.findViewById(R.id.button_login));
        await(() -> login.isFinishing());
        assertEquals(user.getId(), LooopApplication.getAuthManager().getUser().getId());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAsksTheResetAndReturnsToWelcome() throws Exception {
        User user = register("edsger");
        final LoginActivity login = openLogin();
        click(login.findViewById(R.id.button_existing_user));
        type(login, R.id.edit_email, "nobody@example.com");
        // The first click on the sign-in form only switches to the reset step, carrying the typed
        // address over. The second click sends the request, and an address with no account comes
        // back as an error on the email field.
        click(login.findViewById(R.id.button_forgot_password));
        assertEquals("nobody@example.com", ((EditText) shown(login).getView().findViewById(R.id.edit_email)).getText().toString());
        click(login.findViewById(R.id.button_forgot_password));
        await(() -> error(login, R.id.edit_email_layout) != null);

        // With a registered address the reset is accepted: the screen returns to the welcome step
        // and toasts the reset text.
        type(login, R.id.edit_email, user.getEmail());
        click(login.findViewById(R.id.button_forgot_password));
        await(() -> shown(login) instanceof WelcomeFragment);
        assertEquals(login.getString(R.string.password_reset_text), ShadowToast.getTextOfLatestToast());
    }
}
