/*
 * Hosts three tabs, friends, following and followers, each a child fragment created on demand by a
 * FragmentPagerAdapter and linked to a TabLayout. The fragment adds an options menu whose add
 * action opens AddFriendActivity. Each time it resumes, it resets the stored friend request count.
 */
package io.zalmevan.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.zalmevan.app.LooopComponent;
import io.zalmevan.app.R;
import io.zalmevan.app.activity.AddFriendActivity;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Inject;

/**
 * The drawer's People: tabs of friends, followings and followers, and an action to add friends.
 * Showing it clears the friend request count that the People badge counts.
 */
public class PeopleFragment extends BaseFragment {

    public static final String TAG = "TAG_PEOPLE";

    /**
     * The order of these titles must match the positions in getItem: index 0 is friends, 1 is
     * following and 2 is followers. The array's length is the page count.
     */
    private static final int[] TAB_TITLES = {R.string.tab_friends, R.string.tab_following, R.string.tab_followers};

    @Inject
    protected AppPreferences mPreferences;

    public static PeopleFragment newInstance() {
        return new PeopleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
        getComponent(LooopComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is used so the pages belong to this fragment rather than to
        // the activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FriendsFragment.newInstance();
                    case 1:
                        return FollowingFragment.newInstance();
                    // Every position from 2 upward falls here, but getCount limits positions to 0
                    // through 2.
                    default:
                        return FollowersFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(pager);
        getActivity().setTitle(R.string.title_people);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from AddFriendActivity resets
        // the count again.
        mPreferences.resetFriendRequestCount();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_people, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_add) {
            startActivity(AddFriendActivity.getStartIntent(getContext()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
