/*
 * Plays an alarm's media full screen and keeps it going until the user acts or a timer takes over.
 * onCreateView unwraps the alarm from the arguments, wires the video view's callbacks and the two
 * buttons, starts a 30-second countdown and calls playNext. Each completed clip calls playNext
 * again, which walks mNowPlaying through the alarm's video and audio lists and wraps back to the
 * start. Once the countdown finishes, timerFired makes every later playNext replay the bundled
 * default tune. onAttach raises the music stream to maximum, onDestroyView restores the saved
 * level, and onPrepared sizes the view to each clip before starting it.
 */
package io.zalmevan.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.zalmevan.app.R;
import io.zalmevan.app.activity.PlaybackActivity;
import io.zalmevan.app.model.local.LocalAlarm;
import io.zalmevan.app.util.FullScreenVideoView;
import io.zalmevan.app.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Receives the prepared, completion and error events of the video view's player, registered on the
 * view in onCreateView.
 */
public class PlaybackFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener
{
    public static final String TAG = "TAG_PLAYBACK";

    private static final String ARGS_ALARM = "ARGS_ALARM";

    /**
     * Left and right gain passed to MediaPlayer.setVolume for each prepared clip; 1f is the
     * player's full gain.
     */
    private static final float DEFAULT_VOLUME = 1f;
    private static final int MAX_LOOPS = 8;
    /**
     * Length of the countdown started in onCreateView, multiplied by 1000 for the timer, so 30
     * gives 30000 ms.
     */
    private static final int SECONDS_UNTIL_VIDEO_STOPS = 30;

    /**
     * Shown by playNext and by the countdown's onFinish whenever the alarm lacks a non-empty video
     * list and a non-empty audio list.
     */
    private static final String LABEL_VIDEOS_EMPTY = "No videos were added to your alarm\n\n\nTip: You can easily share ZalmeVan\nwith your friends on the side bar\nmenu";
    private static final String LABEL_VIDEOS_FINISHED = "All videos have been finished. Wake up!";

    @BindView(R.id.video_view)
    protected FullScreenVideoView mVideoView;

    @BindView(R.id.playback_text)
    protected TextView mTextView;

    @BindView(R.id.playback_image)
    protected ImageView mImageView;

    @BindView(R.id.snooze_button)
    protected Button mSnoozeButton;

    @BindView(R.id.off_button)
    protected Button mOffButton;

    private Unbinder mUnbinder;

    private PlaybackListener mPlaybackListener;

    private MediaController mMediaController;

    private LocalAlarm mAlarm;

    /**
     * Kept so onPrepared can hand it each new player; it starts with no player, so layout changes
     * before the first prepare do nothing.
     */
    private VideoViewOnLayoutChangeListener mVideoViewOnLayoutChangeListener = null;

    /**
     * Index of the next entry playNext plays from both URL lists; it is reset to 0 once it reaches
     * the end of the shorter list.
     */
    private int mNowPlaying = 0;
    private int mNowLooping = 0;

    /**
     * Music stream level read in onAttach before it is raised, and written back by
     * setSystemVolume(false) in onDestroyView.
     */
    private int originalVolume = 0;

    /**
     * Set by the countdown's onFinish; after that playNext ignores the alarm's lists and only
     * replays the default tune.
     */
    private boolean timerFired = false;

    private CountDownTimer timer;

    /**
     * Wraps the alarm with Parceler into the argument bundle, which onCreateView unwraps again, so
     * the alarm is carried with the fragment's arguments.
     */
    public static PlaybackFragment newInstance(LocalAlarm alarm)
    {
        PlaybackFragment instance = new PlaybackFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALARM, Parcels.wrap(alarm));

        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The alarm must have been stored by newInstance; a null result stops view creation with
        // an exception.
        mAlarm = Parcels.unwrap(getArguments().getParcelable(ARGS_ALARM));
        if(mAlarm == null)
        {
            throw new IllegalArgumentException("PlaybackFragment should be initialized with a LocalAlarm.");
        }

        // Anchoring the controller to the video view places its playback controls over that view.
        mMediaController = new MediaController(getContext());
        mMediaController.setAnchorView(mVideoView);

        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.requestFocus();
        mVideoViewOnLayoutChangeListener = new VideoViewOnLayoutChangeListener(null);
        mVideoView.addOnLayoutChangeListener(mVideoViewOnLayoutChangeListener);

        // Both button handlers cast the host to PlaybackActivity, a stricter requirement than the
        // PlaybackListener check in onAttach.
        mOffButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PlaybackActivity activity = (PlaybackActivity) getActivity();
                activity.updateLocalAlarms();
            }
        });
        mSnoozeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PlaybackActivity activity = (PlaybackActivity) getActivity();
                activity.snoozeAlarm();
            }
        });


        // The sample alarm is recognised only by its description matching this string; its lists
        // are then replaced with one bundled sample clip used as both video and audio, and snooze
        // is hidden.
        String sampleDescription = getResources().getString(R.string.sample_alarm_description);

        if(mAlarm!=null && mAlarm.getDescription() != null && mAlarm.getDescription().equals(sampleDescription))
        {
            List<String> audio = new ArrayList<String>();
            List<String> video = new ArrayList<String>();

            audio.add("android.resource://" + getActivity().getPackageName() + "/" + R.raw.sample_alarm);
            video.add("android.resource://" + getActivity().getPackageName() + "/" + R.raw.sample_alarm);

            mAlarm.setAudioUrls(audio);
            mAlarm.setVideoUrls(video);

            mSnoozeButton.setVisibility(View.GONE);
        }


        // Counts down 30000 ms in 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        timer = new CountDownTimer(SECONDS_UNTIL_VIDEO_STOPS * 1000, 1000)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                // With both lists non-empty the finished message is shown; otherwise the
                // empty-alarm label is used.
                boolean hasVideosAndAudios = !mAlarm.getVideoUrls().isEmpty() && !mAlarm.getAudioUrls().isEmpty();

                // These null checks skip the view updates once unbind has cleared the bound
                // fields.
                if(mTextView!=null)
                {
                    mTextView.setVisibility(View.VISIBLE);
                    if(hasVideosAndAudios)
                        mTextView.setText(LABEL_VIDEOS_FINISHED);
                    else
                        mTextView.setText(LABEL_VIDEOS_EMPTY);
                }

                if(mImageView!=null)
                {
                    if(hasVideosAndAudios)
                    {
                        mImageView.setVisibility(View.VISIBLE);
                        // Clearing the bitmap and painting the background white leaves a blank
                        // white panel behind the finished message.
                        mImageView.setImageBitmap(null);
                        mImageView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    else
                        mImageView.setVisibility(View.VISIBLE);
                }
                // Setting the flag before playing means that when the tune completes,
                // onCompletion's playNext replays it instead of resuming the alarm's list.
                timerFired = true;
                playDefaultTune();
            }

        }.start();

        // Starts the first item at once; each later item is started from onCompletion.
        playNext();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Playback is stopped and the volume restored while mVideoView is still bound, because
        // unbind below sets it to null.
        mVideoView.stopPlayback();

        setSystemVolume(false);

        mVideoView.suspend();
        mVideoView.setVideoURI(null);

        mUnbinder.unbind();

        stopTimer();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Saving the level before raising it lets onDestroyView put it back; onAttach runs before
        // onCreateView, so the first clip already plays at maximum volume.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        setSystemVolume(true);

        Activity activity = getActivity();
        // The host must implement PlaybackListener, since onError reports through it.
        if(!(activity instanceof PlaybackListener))
        {
            throw new IllegalArgumentException("Activity must implements PlaybackListener");
        }

        mPlaybackListener = (PlaybackListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mPlaybackListener = null;

        stopTimer();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {

        playNext();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion and playNext; the host decides what follows.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        mPlaybackListener.onPlaybackError();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Each prepared clip gets full gain, the player is handed to the layout listener so later
        // layout changes re-fit it, and the view is sized for this clip before it starts.
        mp.setVolume(DEFAULT_VOLUME, DEFAULT_VOLUME);
        mVideoViewOnLayoutChangeListener.setMediaPlayer(mp);
        setFitToFillAspectRatio(mp, mp.getVideoWidth(), mp.getVideoHeight());
        mVideoView.start();
    }

    private void setSystemVolume(boolean toMax)
    {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        int streamType = AudioManager.STREAM_MUSIC;

        // true sets the stream to its maximum, false writes back originalVolume; flags 0 means no
        // volume UI or sound accompanies the change.
        audioManager.setStreamVolume(streamType, toMax ? audioManager.getStreamMaxVolume(streamType) : originalVolume, 0);
    }

    /**
     * Cancelling and clearing the field makes the second call harmless, since both onDestroyView
     * and onDetach call this.
     */
    private void stopTimer()
    {
        if(timer!=null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Example: with 3 videos and 2 audios, indexes 0 and 1 play; at index 2 the audio list is too
     * short, so the second branch resets to 0 and plays index 0, looping over the first two
     * entries.
     */
    private void playNext()
    {
        boolean hasVideosAndAudios = !mAlarm.getVideoUrls().isEmpty() && !mAlarm.getAudioUrls().isEmpty();

        if(timerFired)
        {
            playDefaultTune();
        }
        else if(hasVideosAndAudios && mAlarm.getVideoUrls().size() > mNowPlaying && mAlarm.getAudioUrls().size() > mNowPlaying)
        {
            playVideoAtPosition(mNowPlaying);
            mNowPlaying++;

            mTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);

        } else if(hasVideosAndAudios)
        {
            mNowPlaying = 0;
            playVideoAtPosition(mNowPlaying);
            mNowPlaying++;

            mTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
        else if(!hasVideosAndAudios && mAlarm.getVideoUrls().isEmpty() && mAlarm.getAudioUrls().isEmpty() && mNowPlaying == 0)
        {
            playDefaultTune();
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(LABEL_VIDEOS_EMPTY);
            mImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(LABEL_VIDEOS_EMPTY);
            mImageView.setVisibility(View.VISIBLE);

            playDefaultTune();
        }
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id; with no
     * attached activity nothing is played.
     */
    private void playDefaultTune()
    {
        if(getActivity()!=null)
        {
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.default_tune);
            mVideoView.setVideoURI(uri);
        }
    }

    /**
     * Tries, in order, a local copy of the video, a local audio file that is not a directory, the
     * remote video URL streamed directly, and the bundled fallback video. Both lists are indexed,
     * so position must be below both sizes, as playNext ensures.
     */
    private void playVideoAtPosition(int position)
    {
        String currentAlarmVideoRemoteURL = mAlarm.getVideoUrls().get(position);
        // A null local name skips the local video lookup and moves on to the audio entry.
        String currentAlarmVideoLocalFilename = MediaFileUtils.getLocalFilenameFromRemoteURL(currentAlarmVideoRemoteURL);

        if(currentAlarmVideoLocalFilename != null)
        {
            File currentAlarmVideoLocalFile = MediaFileUtils.getLocalFileFromLocalFilename(getContext(), currentAlarmVideoLocalFilename);
            if(currentAlarmVideoLocalFile.exists())
            {
                mVideoView.setVideoURI(Uri.fromFile(currentAlarmVideoLocalFile));
                return;
            }
        }

        String currentAlarmAudioRemoteURL = mAlarm.getAudioUrls().get(position);
        String currentAlarmAudioLocalFilename = MediaFileUtils.getLocalFilenameFromRemoteURL(currentAlarmAudioRemoteURL);

        if(currentAlarmAudioLocalFilename != null)
        {
            File currentAlarmAudioLocalFile = MediaFileUtils.getLocalFileFromLocalFilename(getContext(), currentAlarmAudioLocalFilename);
            if(currentAlarmAudioLocalFile.exists() && !currentAlarmAudioLocalFile.isDirectory())
            {
                mVideoView.setVideoURI(Uri.fromFile(currentAlarmAudioLocalFile));
                return;
            }
        }


        // Reached only when neither local file exists; the video's remote URL is then played
        // directly.
        if(currentAlarmVideoRemoteURL != null)
        {
            mVideoView.setVideoURI(Uri.parse(currentAlarmVideoRemoteURL));
        }
        else
        {
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.fallback_video);
            mVideoView.setVideoURI(uri);
        }
    }

    /**
     * Sizes the view to fit inside the screen while keeping the clip's aspect ratio, using the
     * display size of the hosting activity.
     */
    private void setFitToFillAspectRatio(MediaPlayer mp, int videoWidth, int videoHeight)
    {
        if (mp != null) {

            Log.d(TAG, String.valueOf(videoWidth));
            Log.d(TAG, String.valueOf(videoHeight));

            Point size = new Point();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;

            // Get the SurfaceView layout parameters
            android.view.ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            // A clip with no video track reports a 0x0 size, which collapses the view.
            if (videoWidth == 0 || videoHeight == 0) {
                lp.width = 0;
                lp.height = 0;
            } else {
                // Example on a 1080x1920 screen: a 1920x1080 clip has ratio 1.78 above 0.5625, so
                // width 1080 and height 1080*1080/1920 = 607 after integer division; a 640x1280
                // clip has ratio 0.5, so height 1920 and width 1920*640/1280 = 960.
                if ((float) videoWidth / videoHeight > (float) screenWidth / screenHeight) {
                    // h = (mVideoHeight/mVideoWidth) * w
                    lp.width = screenWidth;
                    lp.height = (screenWidth * videoHeight) / videoWidth;
                } else {
                    //  w = (mVideoWidth/mVideoHeight) * h;
                    lp.width = (screenHeight * videoWidth) / videoHeight;
                    lp.height = screenHeight;
                }
            }
            mVideoView.setLayoutParams(lp);
        }
    }


    /**
     * Re-fits the video after any layout change of the view, using the player most recently passed
     * in by onPrepared.
     */
    private class VideoViewOnLayoutChangeListener implements View.OnLayoutChangeListener
    {

        private MediaPlayer mp = null;

        public VideoViewOnLayoutChangeListener(MediaPlayer mp)
        {
            this.mp = mp;
        }

        public void setMediaPlayer(MediaPlayer mp)
        {
            this.mp = mp;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            if(mp != null)
            {
                try
                {
                    setFitToFillAspectRatio(mp, mp.getVideoWidth(), mp.getVideoHeight());
                } catch(Exception e)
                {
                    // the player may already be released
                }
            }
        }
    }

    /**
     * Host callbacks required by onAttach; onError calls onPlaybackError.
     */
    public interface PlaybackListener
    {
        void onPlaybackError();
        void onPlaybackComplete();
    }
}
