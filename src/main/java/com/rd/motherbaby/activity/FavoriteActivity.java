/*
 * Shows the user's favourites as three swipeable tabs, each a FavoriteFragment built with index 0,
 * 1 or 2. onCreate builds the fragment list, wraps it in FavoritePagerAdapter, attaches that to
 * the ViewPager and then binds the tab strip to the pager, which reads its tabs from the adapter.
 */
package com.rd.motherbaby.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.FavoriteFragment;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面的Activity
 * */
public class FavoriteActivity extends FragmentActivity {

    ViewPager viewPager;
    TextView headerView;
    PagerSlidingTabStrip indicatorStrip;
    FragmentManager fragmentManager;
    List<Fragment> fragments;
    FavoriteFragment firstFragment, secondFragment, thirdFragment;
    FavoritePagerAdapter pagerAdapter;
    /**
     * Tab titles, one per fragment in the same order.
     */
    String[] tabTitles = new String[] { "", "", "" };
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favorite);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("");
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        firstFragment = new FavoriteFragment(0);
        secondFragment = new FavoriteFragment(1);
        thirdFragment = new FavoriteFragment(2);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        pagerAdapter = new FavoritePagerAdapter(this, fragmentManager,
                fragments);
        headerView = (TextView) findViewById(R.id.tv_header);
        indicatorStrip = (PagerSlidingTabStrip) findViewById(R.id.indicate);
        viewPager = (ViewPager) findViewById(R.id.pager_container);
        // A limit of 3 is above the two neighbours needed for three pages, so no favourites page
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the strip builds its tabs from the pager's adapter.
        indicatorStrip.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public and takes a View so it can serve as a click handler for the back control.
     */
    public void onBackClick(View v) {
        finish();
    }

}
