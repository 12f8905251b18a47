/*
 * Mutable bean for one alarm kept on the device: its id, description, repeat days, two trigger
 * times and the video and audio urls attached to it. LocalAlarmDataSource fills it from a database
 * cursor, and Parceler in bean mode moves it between components through its getters and setters.
 */
package io.zalmevan.app.model.local;

import io.zalmevan.app.util.DaysOfWeek;
import io.zalmevan.app.util.DaysOfWeekConverter;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.BEAN)
public class LocalAlarm {
    private int mAlarmId;
    private String mDescription;
    private DaysOfWeek mDaysOfWeek;
    /**
     * Both trigger times are kept as longs and copied into the parcel as longs, with their unit
     * set by whoever stores them.
     */
    private long mTriggerAt;
    private long mNextTriggerAt;
    /**
     * Either list may be null, and the parcel code writes a null list as a count of -1 and
     * restores it as null.
     */
    private List<String> mVideoUrls;
    private List<String> mAudioUrls;

    public int getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(int alarmId) {
        mAlarmId = alarmId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public long getTriggerAt() {
        return mTriggerAt;
    }

    public void setTriggerAt(long triggerAt) {
        mTriggerAt = triggerAt;
    }

    public long getNextTriggerAt() {
        return mNextTriggerAt;
    }

    public void setNextTriggerAt(long nextTriggerAt) {
        mNextTriggerAt = nextTriggerAt;
    }

    /**
     * The converter annotation on this getter routes parcelling of the days through
     * DaysOfWeekConverter.
     */
    @ParcelPropertyConverter(DaysOfWeekConverter.class)
    public DaysOfWeek getDaysOfWeek() {
        return mDaysOfWeek;
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        mDaysOfWeek = daysOfWeek;
    }

    public List<String> getVideoUrls() {
        return mVideoUrls;
    }

    public void setVideoUrls(List<String> videoUrls) {
        mVideoUrls = videoUrls;
    }

    public List<String> getAudioUrls() {
        return mAudioUrls;
    }

    public void setAudioUrls(List<String> audioUrls) {
        mAudioUrls = audioUrls;
    }

}
