/*
 * Pager adapter with a fixed set of six fragments, created once in the constructor and handed back
 * by position. List order sets page order, and getCount is always six.
 */
package hr.lanreren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hr.lanreren.fragments.BlogFragment;
import hr.lanreren.fragments.GamesFragment;
import hr.lanreren.fragments.LandingPageFragment;
import hr.lanreren.fragments.MediaFragment;
import hr.lanreren.fragments.ShopFragment;
import hr.lanreren.fragments.SkinsFragment;

import java.util.ArrayList;
import java.util.List;

public class KeyboardPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();

    public KeyboardPagerAdapter(final FragmentManager fm) {
        super(fm);
        // Position 0 is the landing page, followed by skins, blog, shop, games and media;
        // reordering these calls moves the pages.
        mFragmentList.add(new LandingPageFragment());
        mFragmentList.add(new SkinsFragment());
        mFragmentList.add(new BlogFragment());
        mFragmentList.add(new ShopFragment());
        mFragmentList.add(new GamesFragment());
        mFragmentList.add(new MediaFragment());
    }



    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

}
