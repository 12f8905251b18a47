/*
 * Declares the dependency graph built from AppModule and ServiceModule, with the Singleton scope
 * making each scoped binding a single instance per component. Each inject method takes an
 * activity, fragment or service that already exists and sets its injected fields. The overloads
 * differ only by parameter type, chosen at compile time from the static type of the argument. So a
 * new injectable class needs its own overload here, and passing a subclass selects its parent's
 * overload, which fills only the parent's fields.
 */
package io.zalmevan.app;

import dagger.Component;

import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.activity.SettingsActivity;
import io.zalmevan.app.fragment.AddFriendFragment;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.fragment.CreateAccountFragment;
import io.zalmevan.app.fragment.EditAlarmFragment;
import io.zalmevan.app.fragment.EditProfileFragment;
import io.zalmevan.app.fragment.FollowersFragment;
import io.zalmevan.app.fragment.FollowingFragment;
import io.zalmevan.app.fragment.ForgotPasswordFragment;
import io.zalmevan.app.fragment.FriendsFragment;
import io.zalmevan.app.fragment.LoginFragment;
import io.zalmevan.app.fragment.PastAlarmsFragment;
import io.zalmevan.app.fragment.PeopleFragment;
import io.zalmevan.app.fragment.PlaybackFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.fragment.RequestDialogFragment;
import io.zalmevan.app.fragment.RequestsFragment;
import io.zalmevan.app.fragment.SelectFriendFragment;
import io.zalmevan.app.fragment.SettingsFragment;
import io.zalmevan.app.fragment.TourDialogFragment;
import io.zalmevan.app.module.AppModule;
import io.zalmevan.app.module.ServiceModule;
import io.zalmevan.app.service.AlarmInitService;
import io.zalmevan.app.service.AlarmReceiver;
import io.zalmevan.app.service.MessageListenerService;
import io.zalmevan.app.service.MessageRegistrationService;

import javax.inject.Singleton;

/**
 * Both modules are listed, and the implementation's builder refuses to build unless an instance of
 * each has been supplied.
 */
@Component(modules = {AppModule.class, ServiceModule.class})
@Singleton
public interface LooopComponent {

    void inject(AddFriendFragment fragment);

    void inject(AlarmsFragment fragment);

    void inject(CreateAccountFragment fragment);

    void inject(EditAlarmFragment fragment);

    void inject(EditProfileFragment fragment);

    void inject(FollowersFragment fragment);

    void inject(FollowingFragment fragment);

    void inject(ForgotPasswordFragment fragment);

    void inject(FriendsFragment fragment);

    void inject(LoginFragment fragment);

    void inject(MainActivity activity);

    void inject(PastAlarmsFragment fragment);

    void inject(PeopleFragment fragment);

    // Declared injectable, although the implementation's injector for PlaybackFragment sets
    // nothing.
    void inject(PlaybackFragment fragment);

    void inject(ProfileFragment fragment);

    void inject(RequestDialogFragment fragment);

    void inject(RequestsFragment fragment);

    void inject(SelectFriendFragment fragment);

    void inject(SettingsActivity activity);

    void inject(SettingsFragment fragment);

    void inject(TourDialogFragment fragment);

    void inject(PlaybackActivity activity);

    void inject(AlarmInitService service);

    void inject(MessageRegistrationService service);

    void inject(MessageListenerService service);

    void inject(AlarmReceiver service);
}
