/*
 * Lists past video records in a RecyclerView, fetched from LooopService. onCreate injects the
 * service. onCreateView inflates and binds the layout, installs a divider and an adapter with one
 * video feed section, and sets the title. Each onResume starts the fetch again. Results go to the
 * adapter through setVideoFeedData, and network failures show an error dialog unless the call was
 * cancelled.
 */
package io.zalmevan.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.model.VideoRecord;
import io.zalmevan.app.ui.DividerDecoration;
import io.zalmevan.app.ui.recyclerview.SectionedEnumAdapter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PastAlarmsFragment extends BaseFragment {

    public static final String TAG = "TAG_PASTALARMS";

    private AlarmsAdapter mAdapter;

    @Inject
    protected LooopService mLooopService;

    @BindView(R.id.list_view)
    protected RecyclerView mListView;

    private Unbinder mUnbinder;

    public static PastAlarmsFragment newInstance() {

        return new PastAlarmsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting here sets mLooopService before onResume, which uses it through refreshData.
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_alarms, container, false);
        // Binding must come before initializeUIElements, which reads mListView. The Unbinder is
        // kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        initializeUIElements();
        getActivity().setTitle(R.string.title_past_alarms);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here mListView is null until the next onCreateView, while mAdapter stays on the
        // fragment.
        mUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        usePrimary2Theme();
        // Every resume fetches the feed again, so coming back to this screen reloads the list.
        refreshData();
    }

    private void initializeUIElements() {
        // A new adapter is made each time the view is created, so earlier feed data does not carry
        // over until the next fetch.
        mAdapter = new AlarmsAdapter();
        mListView.addItemDecoration(new DividerDecoration(getContext()));
        mListView.setAdapter(mAdapter);
    }

    public void refreshData() {
        refreshPastAlarms();
    }

    /**
     * Refresh one set of data in the adapter (clearing out any previous results).
     */
    private void refreshPastAlarms() {
        Call<List<VideoRecord>> call = mLooopService.getVideoFeed(new Callback<List<VideoRecord>>() {
            @Override
            public void onResponse(Call<List<VideoRecord>> call, Response<List<VideoRecord>> response) {
                // Three outcomes reach the adapter. A non-empty body is shown as is. A null or
                // empty body and an unsuccessful status both become an empty list, so the section
                // never receives null and an HTTP error shows no dialog.
                if (response.isSuccessful()) {
                    List<VideoRecord> videoRecords = response.body();
                    if (videoRecords == null || videoRecords.isEmpty()) {
                        mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                    } else {
                        mAdapter.setVideoFeedData(videoRecords);
                    }
                } else {
                    mAdapter.setVideoFeedData(Collections.<VideoRecord>emptyList());
                }
            }

            @Override
            public void onFailure(Call<List<VideoRecord>> call, Throwable t) {
                // Calls cancelled when the view goes, as addCall arranges, are only logged, so
                // leaving the screen shows no error dialog.
                if (call.isCanceled()) {
                    Timber.d("Network request was cancelled.");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });
        addCall(call);
    }

    /**
     * Adapter with a single section for ViewType.VIDEO_FEED_DATA, reusing ProfileFragment's video
     * feed section.
     */
    public static class AlarmsAdapter extends SectionedEnumAdapter<AlarmsAdapter.ViewType> {

        enum ViewType {VIDEO_FEED_DATA}

        public AlarmsAdapter() {
            // The section gets a single-player video manager. Its item-change listener is empty,
            // so player changes trigger nothing in this adapter.
            VideoPlayerManager<MetaData> videoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {

                }
            });

            addSection(new ProfileFragment.VideoFeedSection(this, videoPlayerManager));
        }

        /**
         * The cast assumes that the section returned for VIDEO_FEED_DATA is the VideoFeedSection
         * added in the constructor.
         */
        public void setVideoFeedData(List<VideoRecord> videoFeedData) {
            ((ProfileFragment.VideoFeedSection) getSection(ViewType.VIDEO_FEED_DATA)).setItems(videoFeedData);
        }

    }

}
