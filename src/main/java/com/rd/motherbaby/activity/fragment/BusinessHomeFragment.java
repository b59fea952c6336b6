/*
 * Hosts three ServiceListFragment tabs for the stages "P", "B" and "A", which match the titles in
 * order. onCreate builds the pages and the adapter once. onCreateView wires the pager and tab
 * strip and restores the saved tab, or defaults to the middle tab. onResume reads
 * Constant.pushStage, jumps to the matching tab and clears the value.
 */
package com.rd.motherbaby.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PagerSlidingTabStrip;
import com.rd.motherbaby.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class BusinessHomeFragment extends Fragment {
    ViewPager viewPager;
    ServiceListFragment prepareFragment;
    ServiceListFragment pregnancyFragment;
    ServiceListFragment postpartumFragment;
    PagerSlidingTabStrip tabStrip;
    FragmentManager childFragmentManager;
    List<Fragment> pages;
    BusinessPagerAdapter pagerAdapter;
    String[] titles = {"备孕", "孕中", "产后"};
    private View rootView;
    Context appContext;
    TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        // The manager from getFragmentManager, not a child manager, is the one handed to the pager
        // adapter.
        childFragmentManager = getFragmentManager();
        pages = new ArrayList<Fragment>();
        // Each stage code goes both to the constructor and into the "stage" argument.
        prepareFragment = new ServiceListFragment("P");
        Bundle args = new Bundle();
        args.putString("stage", "P");
        prepareFragment.setArguments(args);
        // The postpartum page is created before the pregnancy page, but page order comes only from
        // the pages.add calls below.
        postpartumFragment = new ServiceListFragment("A");
        args = new Bundle();
        args.putString("stage", "A");
        postpartumFragment.setArguments(args);
        pregnancyFragment = new ServiceListFragment("B");
        args = new Bundle();
        args.putString("stage", "B");
        pregnancyFragment.setArguments(args);
        // Added in the order P, B, A to line up with titles. Indices 0, 1 and 2 are relied on by
        // onResume.
        pages.add(prepareFragment);
        pages.add(pregnancyFragment);
        pages.add(postpartumFragment);

        pagerAdapter = new BusinessPagerAdapter(this, childFragmentManager, pages);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads viewPager, so the view must exist whenever state is saved.
        outState.putInt("tab_index", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no saved state the pager opens on index 1, the "孕中" tab.
        int currentIndex = 1;
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("tab_index");
        }
        rootView = inflater.inflate(R.layout.business_home_fragment, null);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.indicate);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_container);
        // A limit of 3 covers every page on either side of any of the 3 tabs, so none of the pages
        // is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // pagerAdapter gets page-change callbacks through the tab strip, which is bound to the
        // pager.
        tabStrip.setOnPageChangeListener(pagerAdapter);
        // Set after the adapter and strip are attached, so the strip shows the restored tab.
        viewPager.setCurrentItem(currentIndex);
        tabStrip.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pushStage is static and is cleared only when it matches a known stage. Any other value
        // stays set and is checked again on every resume.
        if (Constant.pushStage != null) {
            if ("P".equals(Constant.pushStage)) {
                viewPager.setCurrentItem(0);
                Constant.pushStage = null;
            } else if ("B".equals(Constant.pushStage)) {
                viewPager.setCurrentItem(1);
                Constant.pushStage = null;
            } else if ("A".equals(Constant.pushStage)) {
                viewPager.setCurrentItem(2);
                Constant.pushStage = null;
            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
