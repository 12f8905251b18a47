/*
 * Extends the navigation drawer with a header that shows the user's avatar and display name. Each
 * constructor inflates the header layout and binds its title, avatar and hero views through
 * ButterKnife, so setUser can fill them afterwards. A click on the hero view fires the profile
 * menu action as if that menu item had been chosen.
 */
package io.zalmevan.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.zalmevan.app.R;
import io.zalmevan.app.model.User;
import io.zalmevan.app.util.AspectTransformation;
import io.zalmevan.app.util.NameConverter;

public class MainNavigationView extends NavigationView {

    @BindView(R.id.main_header_title) protected TextView mTitle;
    @BindView(R.id.main_header_avatar) protected CircleImageView mAvatar;

    public MainNavigationView(final Context context) {
        super(context);
        init();
    }

    public MainNavigationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainNavigationView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Consumes every touch event that reaches this view.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return true;
    }

    private void init() {
        final View header = inflateHeaderView(R.layout.activity_main_header);
        // Binds against the inflated header rather than this view, because the title, avatar and
        // hero views live in the header layout.
        ButterKnife.bind(this, header);
    }

    /**
     * Dereferences user and its avatar, so a null user or a null avatar throws
     * NullPointerException.
     */
    public void setUser(final User user) {
        final Drawable defaultImage = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_person_white, null);

        // Until the image arrives, or if it fails, the avatar shows the vector person icon as its
        // placeholder.
        Picasso.with(getContext())
                .load(user.getAvatar().getUrl())
                .placeholder(defaultImage)
                .transform(new AspectTransformation(300, 300))
                .into(mAvatar);
        mTitle.setText(NameConverter.getDisplayUserName(user));
    }

    @OnClick(R.id.navigation_hero)
    public void onProfileClick() {
        // Flag 0 passes no extra options to the menu action.
        getMenu().performIdentifierAction(R.id.activity_main_my_profile, 0);
    }
}
