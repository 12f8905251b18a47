/*
 * Builds the settings screen from a preference XML and links its items to the server through
 * LooopService. The backup-alarm checkbox is filled from the logged-in user. The other items open
 * the FAQ page, request a password reset, confirm and then deactivate the account, or open a time
 * picker for the daily digest. The save menu item sends the preferences, copies the server's
 * answer into the cached user and re-authenticates it. onDigestChange counts pending friend
 * alarms, schedules a daily repeating notification through AlarmManager and stores the new digest
 * time. Each network callback returns early once mSettingsListener is null, which marks the
 * fragment as detached.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.MainActivity;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.HasComponent;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.service.DailyDigestPublisher;
import io.zalmevan.app.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for Editing Settings
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements ConfirmDialogFragment.ConfirmDialogListener {

    public static final String TAG = "TAG_SETTINGS";

    /**
     * This action code goes to the confirm dialog and comes back in onYesSelected, which does not
     * branch on it.
     */
    private static final int CONFIRM_DEACTIVATE = 1;

    /**
     * Filled by the inject calls at the start of onCreatePreferences, before any click handler can
     * use it.
     */
    @Inject protected LooopService mLooopService;

    /**
     * Set in onAttach and cleared in onDetach, and the callbacks use it as the attached-or-not
     * check.
     */
    @Nullable private SettingsListener mSettingsListener;


    /**
     * Factory method for SettingsFragment
     * @return SettingsFragment instance
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Both this call and the activity component below inject into this fragment, and whichever
        // runs last decides the field's value.
        LooopApplication.getLoopComponent().inject(this);
        addPreferencesFromResource(R.xml.preferences);
        getActivity().setTitle(R.string.title_settings);
        setHasOptionsMenu(true);

        // getComponent casts the activity to HasComponent, so the host activity must provide a
        // LooopComponent.
        final LooopComponent component = getComponent(LooopComponent.class);
        component.inject(this);

        // This user is read once, and only the deactivate handler below uses this captured value;
        // the other handlers read the user again when clicked.
        User me = LooopApplication.getAuthManager().getUser();

        CheckBoxPreference backupAlarmCheckbox = (CheckBoxPreference) findPreference("backup_alarm");
        // Overrides whatever value the preference had stored, so the screen shows the cached
        // user's server-side setting.
        backupAlarmCheckbox.setChecked(me.getPreferences().getBackupAlarms());

        Preference faq = findPreference("faq");
        faq.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://clockapp.example/faq/"));
                startActivity(browserIntent);
                return true;
            }
        });
        // CHANGE PASWORD ACTION
        Preference changePassword = findPreference("change_password");
        changePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                User me = LooopApplication.getAuthManager().getUser();
                // The progress dialog is shown before the request and is dismissed in both
                // callbacks while the fragment is attached.
                final ProgressFragment progressDialog = showProgressDialog();
                // An answer shows the message and reports success; a network failure shows the
                // network error and keeps the screen. After detach the screen and its dialog are
                // gone, so nothing is left to tell.
                mLooopService.passwordReset(me.getEmail(), new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        ToastUtils.show(getContext(), R.string.change_password_msg);
                        progressDialog.dismiss();
                        mSettingsListener.onSettingsSuccess();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        ToastUtils.show(getContext(), R.string.error_network);
                        progressDialog.dismiss();
                    }
                });
                return true;
            }
        });

        // DEACTIVATE ACTION
        Preference deactivateAccount = findPreference("deactivate_account");
        deactivateAccount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the user captured when the screen was created, so the id sent for
                // deactivation is that user's id.
                ConfirmDialogFragment confirmFragment =
                        ConfirmDialogFragment.newInstance(R.string.confirm_deactivate,
                                CONFIRM_DEACTIVATE,
                                me.getId());
                // Sets this fragment as the receiver of onYesSelected, where the deactivation
                // request is actually made.
                confirmFragment.setConfirmDialogListener(SettingsFragment.this);
                confirmFragment.show(getFragmentManager(), "TAG_CONFIRM");
                return true;
            }
        });

        Preference digest = findPreference("daily_digest_clock");
        digest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                User me = LooopApplication.getAuthManager().getUser();
                // With no stored digest time, the picker opens five minutes from now; for example,
                // at 21:58 it shows 22:03.
                DateTime date = me.getPreferences().getDailyDigestTime();
                if(date == null) {
                    date = new DateTime().plusMinutes(5);
                }

                // SelectTimeFragment throws on attach unless the host activity implements
                // OnTimeSetListener, so the chosen time goes to the activity and not to this
                // fragment.
                DialogFragment fragment = SelectTimeFragment.newInstance(date.getHourOfDay(), date.getMinuteOfHour());
                fragment.show(getFragmentManager(), SelectTimeFragment.TAG);
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here, and any other item goes to the superclass, whose
        // answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                final User me = LooopApplication.getAuthManager().getUser();
                final ProgressFragment progressDialog = showProgressDialog();


                // The public flag is not set on this screen, so the current value is sent back.
                boolean isPublic = me.getIsPublic();
                CheckBoxPreference backupAlarmCheckbox = (CheckBoxPreference) findPreference("backup_alarm");
                boolean backupAlarms = backupAlarmCheckbox.isChecked();
                // The stored digest time is sent with ":00" appended as seconds, so "21:30" goes
                // out as "21:30:00".
                String dailyDigest = me.getPreferences().getDailyDigest();

                mLooopService.updateUserPreferences(me.getId(), isPublic, backupAlarms, dailyDigest + ":00", new Callback<User>() {

                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            User user = response.body();
                            // The three returned values are copied onto the cached user, which is
                            // then re-authenticated, and onSettingsSuccess fires only when
                            // authenticate returns true.
                            me.setIsPublic(user.getIsPublic());
                            me.getPreferences().setBackupAlarms(user.getPreferences().getBackupAlarms());
                            me.getPreferences().setDailyDigest(user.getPreferences().getDailyDigest());

                            boolean authResponse = LooopApplication.getAuthManager().authenticate(me);

                            if (authResponse) {
                                mSettingsListener.onSettingsSuccess();
                            }
                        } else {
                            // An unsuccessful HTTP status and a network failure produce the same
                            // message.
                            progressDialog.dismiss();
                            ToastUtils.show(getContext(), R.string.failure_settings);
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        progressDialog.dismiss();
                        ToastUtils.show(getContext(), R.string.failure_settings);
                    }

                });
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // The host activity must implement SettingsListener, or attaching the fragment throws.
        if (!(activity instanceof SettingsListener)) {
            throw new IllegalArgumentException("Activity must implements SettingsListener");
        }
        mSettingsListener = (SettingsListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSettingsListener = null;
    }

    // CONFIRM DEACTIVATE
    @Override
    public void onYesSelected(int action, int objectId) {
        // Only a deactivation the server took is reported; otherwise the screen tells it failed.
        mLooopService.updateUserDeactivate(objectId, true, new Callback<User>() {
            // objectId is the user id given to the confirm dialog, and the request asks the server
            // to deactivate that user.
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (mSettingsListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    mSettingsListener.onAccountDeactivated();
                } else {
                    ToastUtils.show(getContext(), R.string.failure_deactivate);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (mSettingsListener != null) {
                    ToastUtils.show(getContext(), R.string.failure_deactivate);
                }
            }
        });
    }

    /**
     * Builds the digest notification that scheduleNotification delivers later, and tapping it
     * opens MainActivity.
     */
    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this.getContext());
        builder.setContentTitle("Daily Digest");
        builder.setContentText(content);

        // Tries the alarm sound first, then the ringtone, then the notification sound, and uses
        // the first one the device provides.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (alarmSound == null) {
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        builder.setSound(alarmSound);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity each
        // time a notification is built.
        builder.setContentIntent(PendingIntent.getActivity(this.getContext(), 0, new Intent(this.getContext
                (), MainActivity.class), PendingIntent
                .FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    /**
     * Fetches the friend alarms first, then schedules the notification with text based on how many
     * there are, then saves the new digest time. The progress dialog stays up until the preference
     * save answers or one of the requests fails.
     */
    public void onDigestChange(final int hour, final int minute) {
        final ProgressFragment progressDialog = showProgressDialog();
        mLooopService.getFriendAlarms(false, new Callback<List<FriendAlarm>>() {
            @Override
            public void onResponse(Call<List<FriendAlarm>> call, Response<List<FriendAlarm>> response) {
                if (mSettingsListener == null) {
                    return;
                }
                int requestsNumber = 0;
                Notification notification;
                // A failed response or an empty body counts as zero requests and gives the generic
                // reminder text.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    List<FriendAlarm> friendAlarms = response.body();
                    requestsNumber = friendAlarms.size();
                }

                if (requestsNumber == 0) {
                    notification = getNotification("Don't forget to set your alarm tonight");
                    scheduleNotification(notification, hour, minute);
                } else {
                    // One request gives "You have 1 pending request from your friends", and three
                    // give "You have 3 pending requests from your friends".
                    String content = "You have " + String.valueOf(requestsNumber) + " pending request" + ((requestsNumber > 1) ? "s" : "") + " from your friends";
                    notification = getNotification(content);
                    scheduleNotification(notification, hour, minute);
                }
                // The parts are not zero-padded, so hour 7 and minute 5 give "7:5", and unlike the
                // save menu no seconds are appended.
                String time = String.valueOf(hour) + ":" + String.valueOf(minute);
                final User me = LooopApplication.getAuthManager().getUser();
                // The cached user gets the new time before the server answers, so it is kept
                // locally even if the save below fails.
                me.getPreferences().setDailyDigest(time);
                // The notification is already scheduled at this point, so a failed save does not
                // undo the alarm.
                mLooopService.updateUserPreferences(me.getId(), me.getIsPublic(),me.getPreferences().getBackupAlarms(), time, new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        Log.d("qwe", response.message());
                        Log.d("qwe", response.toString());
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            User user = response.body();
                            me.setIsPublic(user.getIsPublic());
                            me.getPreferences().setBackupAlarms(user.getPreferences().getBackupAlarms());
                            me.getPreferences().setDailyDigest(user.getPreferences().getDailyDigest());

                            // As in the save menu, success is reported only when authenticate
                            // accepts the updated user.
                            boolean authResponse = LooopApplication.getAuthManager().authenticate(me);

                            if (authResponse) {
                                mSettingsListener.onSettingsSuccess();
                            }
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.show(getContext(), R.string.failure_settings);
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        if (mSettingsListener == null) {
                            return;
                        }
                        progressDialog.dismiss();
                        ToastUtils.show(getContext(), R.string.failure_settings);
                    }

                });
            }

            @Override
            public void onFailure(Call<List<FriendAlarm>> call, Throwable t) {
                if (mSettingsListener == null) {
                    return;
                }
                progressDialog.dismiss();
                // If the friend-alarm request fails, no notification is scheduled and no digest
                // time is saved.
                ToastUtils.show(getContext(), R.string.failure_settings);

            }
        });
    }

    /**
     * Hands the notification to DailyDigestPublisher through a broadcast PendingIntent that
     * AlarmManager fires every day at hour:minute.
     */
    private void scheduleNotification(Notification notification, int hour, int minute) {
        Intent notificationIntent = new Intent(getContext(), DailyDigestPublisher.class);
        notificationIntent.putExtra(DailyDigestPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(DailyDigestPublisher.NOTIFICATION, notification);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on every call, and
        // AlarmManager replaces an earlier alarm for an equal PendingIntent, so only the latest
        // digest time stays scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();

        // Uses today's date, or tomorrow's when the time is already past today, so the first
        // reminder does not fire right away.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // The seconds are zeroed, so choosing 22:10 at 22:10:30 gives 22:10:00, which is already
        // past, and the alarm moves to tomorrow at 22:10.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // AlarmManager.INTERVAL_DAY = 24 * 60 * 60 * 1000
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and setRepeating may deliver
        // inexactly on newer platform versions.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException if the activity is not a HasComponent or its component is not
        // of the requested type.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

    /**
     * progress dialog
     */
    protected ProgressFragment showProgressDialog() {
        // Shown without a tag, so the caller must keep the returned fragment to dismiss it.
        final ProgressFragment progressFragment = ProgressFragment.newInstance();
        progressFragment.show(getFragmentManager(), null);
        return progressFragment;
    }

    public interface SettingsListener {

        /**
         * Sent after settings were saved or a password reset was requested
         */
        void onSettingsSuccess();

        /**
         * Sent after the account deactivation request completed
         */
        void onAccountDeactivated();
    }
}
