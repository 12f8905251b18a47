/*
 * Fills three fields of MainActivity from the root view: the drawer, the MainNavigationView and
 * the toolbar, each required and each checked against its class. Unbind nulls all three and then
 * the target, so it may run only once.
 */
package io.zalmevan.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zalmevan.app.R;
import io.zalmevan.app.ui.MainNavigationView;

/**
 * Binds the drawer, its navigation view and the toolbar.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", MainNavigationView.class);
    // This toolbar has the id main_toolbar, not toolbar as on the other screens;
    // BaseFragment.useTheme looks for main_toolbar first.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mToolbar = null;

    this.target = null;
  }
}
