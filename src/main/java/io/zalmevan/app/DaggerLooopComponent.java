/*
 * Builds the dependency graph declared by LooopComponent and fills the injected fields of
 * activities, fragments and services on request. initialize wires module factories into providers
 * in dependency order: Gson and OkHttpClient feed Retrofit, Retrofit feeds LooopApi, and LooopApi
 * feeds LooopService, while AppPreferences comes from AppModule. Each of these providers is
 * wrapped in DoubleCheck, so each value is created once per component on first use and is then
 * shared by every target. Per-type members injectors hold those shared providers, and each inject
 * method hands its argument to the matching injector. Instances come only from Builder, which
 * requires both modules before build.
 */
package io.zalmevan.app;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.activity.MainActivity_MembersInjector;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.activity.PlaybackActivity_MembersInjector;
import io.zalmevan.app.activity.SettingsActivity;
import io.zalmevan.app.activity.SettingsActivity_MembersInjector;
import io.zalmevan.app.api.LooopApi;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.fragment.AddFriendFragment;
import io.zalmevan.app.fragment.AddFriendFragment_MembersInjector;
import io.zalmevan.app.fragment.AlarmsFragment;
import io.zalmevan.app.fragment.AlarmsFragment_MembersInjector;
import io.zalmevan.app.fragment.CreateAccountFragment;
import io.zalmevan.app.fragment.CreateAccountFragment_MembersInjector;
import io.zalmevan.app.fragment.EditAlarmFragment;
import io.zalmevan.app.fragment.EditAlarmFragment_MembersInjector;
import io.zalmevan.app.fragment.EditProfileFragment;
import io.zalmevan.app.fragment.EditProfileFragment_MembersInjector;
import io.zalmevan.app.fragment.FollowersFragment;
import io.zalmevan.app.fragment.FollowersFragment_MembersInjector;
import io.zalmevan.app.fragment.FollowingFragment;
import io.zalmevan.app.fragment.FollowingFragment_MembersInjector;
import io.zalmevan.app.fragment.ForgotPasswordFragment;
import io.zalmevan.app.fragment.ForgotPasswordFragment_MembersInjector;
import io.zalmevan.app.fragment.FriendsFragment;
import io.zalmevan.app.fragment.FriendsFragment_MembersInjector;
import io.zalmevan.app.fragment.LoginFragment;
import io.zalmevan.app.fragment.LoginFragment_MembersInjector;
import io.zalmevan.app.fragment.PastAlarmsFragment;
import io.zalmevan.app.fragment.PastAlarmsFragment_MembersInjector;
import io.zalmevan.app.fragment.PeopleFragment;
import io.zalmevan.app.fragment.PeopleFragment_MembersInjector;
import io.zalmevan.app.fragment.PlaybackFragment;
import io.zalmevan.app.fragment.ProfileFragment;
import io.zalmevan.app.fragment.ProfileFragment_MembersInjector;
import io.zalmevan.app.fragment.RequestDialogFragment;
import io.zalmevan.app.fragment.RequestDialogFragment_MembersInjector;
import io.zalmevan.app.fragment.RequestsFragment;
import io.zalmevan.app.fragment.RequestsFragment_MembersInjector;
import io.zalmevan.app.fragment.SelectFriendFragment;
import io.zalmevan.app.fragment.SelectFriendFragment_MembersInjector;
import io.zalmevan.app.fragment.SettingsFragment;
import io.zalmevan.app.fragment.SettingsFragment_MembersInjector;
import io.zalmevan.app.fragment.TourDialogFragment;
import io.zalmevan.app.fragment.TourDialogFragment_MembersInjector;
import io.zalmevan.app.infrastructure.AppPreferences;
import io.zalmevan.app.module.AppModule;
import io.zalmevan.app.module.AppModule_ProvidesAppPreferencesFactory;
import io.zalmevan.app.module.ServiceModule;
import io.zalmevan.app.module.ServiceModule_ProvideAlarmsApiFactory;
import io.zalmevan.app.module.ServiceModule_ProvideGsonFactory;
import io.zalmevan.app.module.ServiceModule_ProvideLooopServiceFactory;
import io.zalmevan.app.module.ServiceModule_ProvideOkHttpClientFactory;
import io.zalmevan.app.module.ServiceModule_ProvideRetrofitFactory;
import io.zalmevan.app.service.AlarmInitService;
import io.zalmevan.app.service.AlarmInitService_MembersInjector;
import io.zalmevan.app.service.AlarmReceiver;
import io.zalmevan.app.service.AlarmReceiver_MembersInjector;
import io.zalmevan.app.service.MessageListenerService;
import io.zalmevan.app.service.MessageListenerService_MembersInjector;
import io.zalmevan.app.service.MessageRegistrationService;
import io.zalmevan.app.service.MessageRegistrationService_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Singleton scope here is per component instance: building a second component would give a second
 * Gson, Retrofit, LooopService and AppPreferences, not share the first ones. Every field is
 * assigned once in initialize and not reassigned afterwards.
 */
public final class DaggerLooopComponent implements LooopComponent {
  /**
   * Shared by the Retrofit factory and by the MessageListenerService injector, so both receive the
   * same Gson once it has been created.
   */
  private Provider<Gson> provideGsonProvider;
  
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  
  private Provider<Retrofit> provideRetrofitProvider;
  
  /**
   * Supplies the LooopApi built from the shared Retrofit; its only consumer in this class is the
   * LooopService factory.
   */
  private Provider<LooopApi> provideAlarmsApiProvider;
  
  /**
   * Handed to every members injector except PeopleFragment's, so all those targets end up holding
   * the same memoized LooopService.
   */
  private Provider<LooopService> provideLooopServiceProvider;
  
  private MembersInjector<AddFriendFragment> addFriendFragmentMembersInjector;
  
  /**
   * Memoized AppPreferences from AppModule, passed to seven injectors: AlarmsFragment,
   * MainActivity, PeopleFragment, RequestsFragment, SettingsActivity, MessageRegistrationService
   * and MessageListenerService.
   */
  private Provider<AppPreferences> providesAppPreferencesProvider;
  
  private MembersInjector<AlarmsFragment> alarmsFragmentMembersInjector;
  
  private MembersInjector<CreateAccountFragment> createAccountFragmentMembersInjector;
  
  private MembersInjector<EditAlarmFragment> editAlarmFragmentMembersInjector;
  
  private MembersInjector<EditProfileFragment> editProfileFragmentMembersInjector;
  
  private MembersInjector<FollowersFragment> followersFragmentMembersInjector;
  
  private MembersInjector<FollowingFragment> followingFragmentMembersInjector;
  
  private MembersInjector<ForgotPasswordFragment> forgotPasswordFragmentMembersInjector;
  
  private MembersInjector<FriendsFragment> friendsFragmentMembersInjector;
  
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  
  private MembersInjector<PastAlarmsFragment> pastAlarmsFragmentMembersInjector;
  
  private MembersInjector<PeopleFragment> peopleFragmentMembersInjector;
  
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  
  private MembersInjector<RequestDialogFragment> requestDialogFragmentMembersInjector;
  
  private MembersInjector<RequestsFragment> requestsFragmentMembersInjector;
  
  private MembersInjector<SelectFriendFragment> selectFriendFragmentMembersInjector;
  
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  
  private MembersInjector<TourDialogFragment> tourDialogFragmentMembersInjector;
  
  private MembersInjector<PlaybackActivity> playbackActivityMembersInjector;
  
  private MembersInjector<AlarmInitService> alarmInitServiceMembersInjector;
  
  private MembersInjector<MessageRegistrationService> messageRegistrationServiceMembersInjector;
  
  private MembersInjector<MessageListenerService> messageListenerServiceMembersInjector;
  
  private MembersInjector<AlarmReceiver> alarmReceiverMembersInjector;
  
  /**
   * Private, so the only way to get an instance is Builder.build, which has already rejected
   * missing modules; the assert runs only when assertions are enabled.
   */
  private DaggerLooopComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }
  
  /**
   * Returns a new, empty Builder; appModule and serviceModule must both be called on it before
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Assignment order matters: each create call receives the current value of the provider fields
   * passed to it, so a provider must be assigned before any factory or injector that takes it.
   * Moving the Retrofit line above the Gson line, for example, would hand the Retrofit factory a
   * null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck defers the module method until the first get() and returns that same Gson on
    // every later call.
    this.provideGsonProvider =
        DoubleCheck.provider(ServiceModule_ProvideGsonFactory.create(builder.serviceModule));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideOkHttpClientFactory.create(builder.serviceModule));

    // Takes the ServiceModule plus the Gson and OkHttpClient providers assigned just above, which
    // is why those two lines come first.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideRetrofitFactory.create(
                builder.serviceModule, provideGsonProvider, provideOkHttpClientProvider));

    this.provideAlarmsApiProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideAlarmsApiFactory.create(
                builder.serviceModule, provideRetrofitProvider));

    // Last link of the chain Gson and OkHttpClient to Retrofit to LooopApi to LooopService. The
    // injectors below receive this provider rather than a service instance, so nothing in the
    // chain has to exist yet when initialize returns.
    this.provideLooopServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideLooopServiceFactory.create(
                builder.serviceModule, provideAlarmsApiProvider));

    // Members injectors are not wrapped in DoubleCheck; they hold only the providers, so sharing
    // between targets comes from the memoized providers, not from the injectors.
    this.addFriendFragmentMembersInjector =
        AddFriendFragment_MembersInjector.create(provideLooopServiceProvider);

    // Assigned after the first injector but before the first one that takes it, AlarmsFragment's;
    // any injector using AppPreferences must stay below this line.
    this.providesAppPreferencesProvider =
        DoubleCheck.provider(AppModule_ProvidesAppPreferencesFactory.create(builder.appModule));

    this.alarmsFragmentMembersInjector =
        AlarmsFragment_MembersInjector.create(
            provideLooopServiceProvider, providesAppPreferencesProvider);

    this.createAccountFragmentMembersInjector =
        CreateAccountFragment_MembersInjector.create(provideLooopServiceProvider);

    this.editAlarmFragmentMembersInjector =
        EditAlarmFragment_MembersInjector.create(provideLooopServiceProvider);

    this.editProfileFragmentMembersInjector =
        EditProfileFragment_MembersInjector.create(provideLooopServiceProvider);

    this.followersFragmentMembersInjector =
        FollowersFragment_MembersInjector.create(provideLooopServiceProvider);

    this.followingFragmentMembersInjector =
        FollowingFragment_MembersInjector.create(provideLooopServiceProvider);

    this.forgotPasswordFragmentMembersInjector =
        ForgotPasswordFragment_MembersInjector.create(provideLooopServiceProvider);

    this.friendsFragmentMembersInjector =
        FriendsFragment_MembersInjector.create(provideLooopServiceProvider);

    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(provideLooopServiceProvider);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideLooopServiceProvider, providesAppPreferencesProvider);

    this.pastAlarmsFragmentMembersInjector =
        PastAlarmsFragment_MembersInjector.create(provideLooopServiceProvider);

    // The only injector that receives AppPreferences without LooopService.
    this.peopleFragmentMembersInjector =
        PeopleFragment_MembersInjector.create(providesAppPreferencesProvider);

    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(provideLooopServiceProvider);

    this.requestDialogFragmentMembersInjector =
        RequestDialogFragment_MembersInjector.create(provideLooopServiceProvider);

    // Arguments come in the order AppPreferences then LooopService, the reverse of
    // AlarmsFragment's; the generic provider types must match the create signature, so a swap
    // fails to compile.
    this.requestsFragmentMembersInjector =
        RequestsFragment_MembersInjector.create(
            providesAppPreferencesProvider, provideLooopServiceProvider);

    this.selectFriendFragmentMembersInjector =
        SelectFriendFragment_MembersInjector.create(provideLooopServiceProvider);

    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            provideLooopServiceProvider, providesAppPreferencesProvider);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(provideLooopServiceProvider);

    this.tourDialogFragmentMembersInjector =
        TourDialogFragment_MembersInjector.create(provideLooopServiceProvider);

    this.playbackActivityMembersInjector =
        PlaybackActivity_MembersInjector.create(provideLooopServiceProvider);

    this.alarmInitServiceMembersInjector =
        AlarmInitService_MembersInjector.create(provideLooopServiceProvider);

    this.messageRegistrationServiceMembersInjector =
        MessageRegistrationService_MembersInjector.create(
            provideLooopServiceProvider, providesAppPreferencesProvider);

    // The only injector that receives Gson, the same memoized instance Retrofit is built with,
    // along with AppPreferences and LooopService.
    this.messageListenerServiceMembersInjector =
        MessageListenerService_MembersInjector.create(
            provideGsonProvider, providesAppPreferencesProvider, provideLooopServiceProvider);

    this.alarmReceiverMembersInjector =
        AlarmReceiver_MembersInjector.create(provideLooopServiceProvider);
  }

  /**
   * Each inject method only sets fields on an object that already exists; it constructs nothing,
   * so the caller passes in its own activity, fragment or service.
   */
  @Override
  public void inject(AddFriendFragment fragment) {
    addFriendFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AlarmsFragment fragment) {
    alarmsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CreateAccountFragment fragment) {
    createAccountFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditAlarmFragment fragment) {
    editAlarmFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditProfileFragment fragment) {
    editProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FollowersFragment fragment) {
    followersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FollowingFragment fragment) {
    followingFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragment fragment) {
    forgotPasswordFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FriendsFragment fragment) {
    friendsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LoginFragment fragment) {
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PastAlarmsFragment fragment) {
    pastAlarmsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PeopleFragment fragment) {
    peopleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PlaybackFragment fragment) {
    // No injector field is kept for PlaybackFragment; the no-op injector leaves the fragment
    // unchanged, so this call is allowed but sets nothing.
    MembersInjectors.<PlaybackFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RequestDialogFragment fragment) {
    requestDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RequestsFragment fragment) {
    requestsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SelectFriendFragment fragment) {
    selectFriendFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TourDialogFragment fragment) {
    tourDialogFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PlaybackActivity activity) {
    playbackActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AlarmInitService service) {
    alarmInitServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(MessageRegistrationService service) {
    messageRegistrationServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(MessageListenerService service) {
    messageListenerServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(AlarmReceiver service) {
    alarmReceiverMembersInjector.injectMembers(service);
  }

  /**
   * Holds the two modules with no defaults; build fails at once if either setter was skipped.
   */
  public static final class Builder {
    private ServiceModule serviceModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * ServiceModule is checked first, so when both are missing the exception message names
     * ServiceModule. The return type is the interface, which keeps the concrete component out of
     * callers' hands.
     */
    public LooopComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLooopComponent(this);
    }

    /**
     * A null module throws a NullPointerException here rather than later at build; calling the
     * setter again replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same rule as appModule: null is rejected immediately, and the last value set is the one
     * build uses.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }
}
