/*
 * Looks up the activity's pager, page indicator, drawer button and drawer layout in a source view
 * and writes them into the target's fields. Taps on the drawer button go to the target's
 * onOpenNavDrawerBtnClick. The constructor does all the binding, and unbind undoes it once by
 * clearing the fields and the button's listener.
 */
package hr.lanreren.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antonyt.infiniteviewpager.InfiniteViewPager;

import hr.lanreren.R;
import hr.lanreren.adapter.CirclePageIndicator;

/**
 * Binds the pager, its indicator, the drawer and the drawer button onto LandingPageActivity.
 */
public class LandingPageActivity_ViewBinding<T extends LandingPageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, which captures target.
   */
  private View view2131689604;

  @UiThread
  public LandingPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", InfiniteViewPager.class);
    target.mViewpagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'mViewpagerIndicator'", CirclePageIndicator.class);
    // One lookup serves both the field and the click handler. A missing view or one of the wrong
    // type makes the ButterKnife helpers throw with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_open_nav_drawer, "field 'mMenuIcon' and method 'onOpenNavDrawerBtnClick'");
    target.mMenuIcon = Utils.castView(view, R.id.btn_open_nav_drawer, "field 'mMenuIcon'", ImageView.class);
    view2131689604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenNavDrawerBtnClick();
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than dereferencing the already cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mViewpagerIndicator = null;
    target.mMenuIcon = null;
    target.mDrawerLayout = null;

    view2131689604.setOnClickListener(null);
    view2131689604 = null;

    this.target = null;
  }
}
