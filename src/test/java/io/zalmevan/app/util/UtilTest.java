package io.zalmevan.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.zalmevan.app.model.Alarm;
import io.zalmevan.app.model.Alarm$$Parcelable;
import io.zalmevan.app.model.FriendAlarm;
import io.zalmevan.app.model.User;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.module.ServiceModule;

import java.util.Arrays;
import java.util.Calendar;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    @Before
    public void setUp() {
        JodaTimeAndroid.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void daysOfWeekCodesMondayFirstAndRepeatsWhenAnyDayIsSet() {
        DaysOfWeek days = new DaysOfWeek(0);
        assertFalse(days.isRepeatSet());
        days.set(0, true);
        days.set(2, true);
        days.set(6, true);
        days.set(6, false);
        assertEquals(5, days.getCoded());
        assertTrue(days.isRepeatSet());
        assertArrayEquals(new boolean[]{true, false, true, false, false, false, false}, days.getBooleanArray());
        assertEquals("Mon, Wed", days.toString(RuntimeEnvironment.getApplication(), true));
        assertEquals("Does not repeat", new DaysOfWeek(0).toString(RuntimeEnvironment.getApplication(), true));
        assertEquals(Calendar.MONDAY, (int) DaysOfWeek.CALENDAR_DAYSOFWEEK_MAP.get(0));
        assertEquals(Calendar.SUNDAY, (int) DaysOfWeek.CALENDAR_DAYSOFWEEK_MAP.get(6));
        assertEquals(Arrays.asList("monday", "wednesday"), DaysOfWeekTypeAdapter.serialize(days));
        assertNull(DaysOfWeekTypeAdapter.serialize(null));
    }

    @Test
    public void datesFormatForDisplayWithTodayAsAWord() {
        DateTime morning = DateTime.now().withTime(7, 5, 0, 0);
        assertEquals("7:05 AM", DateConverter.formatAsDisplayTime(morning));
        assertArrayEquals(new String[]{"7:05", "AM"}, DateConverter.formatAsDisplayTimeAndPeriod(morning));
        assertArrayEquals(new String[]{"7:05", "PM"}, DateConverter.formatAsDisplayTimeAndPeriod(morning.plusHours(12)));
        assertEquals("today", DateConverter.formatAsDisplayDate(morning, true));
        assertEquals("Mon, Dec 14", DateConverter.formatAsDisplayDate(new DateTime(2026, 12, 14, 7, 0), true));
        assertEquals("Mon, Dec 14", DateConverter.formatAsDisplayDate(new DateTime(2026, 12, 14, 7, 0), false));
    }

    @Test
    public void alarmSurvivesJsonAndParcelRoundTrips() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new JodaDateTimeTypeAdapter())
                .registerTypeAdapter(DaysOfWeek.class, new DaysOfWeekTypeAdapter())
                .create();
        Alarm alarm = gson.fromJson("{\"id\":4,\"description\":\"gym\",\"trigger_at\":\"2026-12-14T07:30:00.000+01:00\","
                + "\"next_trigger_at\":null,\"trigger_days\":[\"tuesday\",\"sunday\"]}", Alarm.class);
        DateTime expected = new DateTime(2026, 12, 14, 7, 30, DateTimeZone.forOffsetHours(1));
        assertEquals(expected.getMillis(), alarm.getTriggerAt().getMillis());
        assertEquals((1 << 1) | (1 << 6), alarm.getTriggerDays().getCoded());
        assertTrue(gson.toJson(alarm).contains("\"trigger_days\":[\"tuesday\",\"sunday\"]"));
        assertEquals(0, gson.fromJson("{\"trigger_days\":null}", Alarm.class).getTriggerDays().getCoded());

        Parcel parcel = Parcel.obtain();
        new Alarm$$Parcelable(alarm).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Alarm copy = Alarm$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        assertEquals(expected.getMillis(), copy.getTriggerAt().getMillis());
        assertNull(copy.getNextTriggerAt());
        assertEquals(alarm.getTriggerDays().getCoded(), copy.getTriggerDays().getCoded());
        assertEquals("gym", copy.getDescription());
    }

    @Test
    public void requestsAndVideosReadTheKeysTheOtherModelsUse() {
        Gson gson = new ServiceModule(null).provideGson();
        FriendAlarm request = gson.fromJson("{\"id\":5,\"updated_at\":\"2026-12-14T07:30:00.000+01:00\"}", FriendAlarm.class);
        assertEquals(new DateTime(2026, 12, 14, 7, 30, DateTimeZone.forOffsetHours(1)).getMillis(), request.getUpdatedAt().getMillis());
        VideoRecord video = gson.fromJson("{\"id\":9,\"user_id\":2,\"url\":\"http://127.0.0.1/video_uploads/9\","
                + "\"encoded_video_url\":\"http://127.0.0.1/media/9/clip.mp4\"}", VideoRecord.class);
        assertEquals(9, video.getId());
        assertEquals("http://127.0.0.1/media/9/clip.mp4", video.getEncodedVideoUrl());
    }

    @Test
    public void namesFallBackWhenTheirPartsAreEmptyAndFilteringDropsMe() {
        User user = new User();
        user.setId(3);
        user.setEmail("ada@example.com");
        assertEquals("ada@example.com", NameConverter.getDisplayName(user));
        user.setUsername("ada");
        assertEquals("ada", NameConverter.getDisplayFullName(user));
        user.setLastName(" Lovelace ");
        assertEquals("Lovelace", NameConverter.getDisplayName(user));
        user.setFirstName("Ada");
        assertEquals("Ada Lovelace", NameConverter.getDisplayFullName(user));
        assertEquals("ada", NameConverter.getDisplayUserName(user));

        User me = new User();
        me.setId(4);
        assertEquals(Arrays.asList(user), PredicateUtils.filterUsers(Arrays.asList(user, me), me));
        assertEquals(2, PredicateUtils.filterUsers(Arrays.asList(user, me), null).size());
    }

    @Test
    public void remoteUrlsMapToLocalFileNames() {
        assertEquals("media_3_video.mp4", MediaFileUtils.getLocalFilenameFromRemoteURL("http://127.0.0.1:8080/media/3/video.mp4"));
        assertNull(MediaFileUtils.getLocalFilenameFromRemoteURL(null));
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                MediaFileUtils.getLocalFileFromLocalFilename(RuntimeEnvironment.getApplication(), "a.mp4").getParentFile());
    }
}
