// Stand-in for the infinite view pager library's pager (not served here), written for this
// project: over an InfinitePagerAdapter the pages wrap around. It starts in the middle of the
// virtual positions; setCurrentItem(n) with n below the real count goes to the nearest virtual
// position showing real page n (larger values are virtual positions, as ViewPager itself passes);
// getCurrentItem() returns the real page index. Page change listeners get virtual positions.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : 0;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        int realCount = getRealCount();
        if (realCount > 0) {
            super.setCurrentItem(realCount * (InfinitePagerAdapter.CYCLES / 2), false);
        }
    }

    private int toVirtual(int item) {
        int realCount = getRealCount();
        if (realCount == 0 || item < 0 || item >= realCount) {
            return item;
        }
        int current = super.getCurrentItem();
        int target = current - current % realCount + item;
        if (target - current > realCount / 2) {
            target -= realCount;
        } else if (current - target > realCount / 2) {
            target += realCount;
        }
        return target;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toVirtual(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toVirtual(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        int realCount = getRealCount();
        return realCount == 0 ? super.getCurrentItem() : super.getCurrentItem() % realCount;
    }
}
