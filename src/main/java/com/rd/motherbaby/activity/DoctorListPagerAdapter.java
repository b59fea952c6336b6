/*
 * Supplies the doctor-list screen's three tab fragments and, as the page-change listener, tells
 * the selected fragment to load its data and records the chosen tab as an analytics event. Titles,
 * first-load flags and fragments share the same position index, so the list must hold three
 * fragments, each implementing DataLoadListener.
 */
package com.rd.motherbaby.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rd.motherbaby.listener.DataLoadListener;
import com.rd.motherbaby.util.UMEventUtil;

import java.util.List;

/**
 * 首页ViewPager适配器(查找医生首页)
 *
 */
final class DoctorListPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * @param activity activity
     * @param fm       FragmentManager
     * @param fragment list
     */
    public DoctorListPagerAdapter(NewDoctorListActivity activity, FragmentManager fm,
                                  List<Fragment> fragment) {
        super(fm);
        this.activity = activity;
        this.fragments = fragment;
    }

    @Override
    public Fragment getItem(int arg0) {
        return this.fragments.get(arg0);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    private String[] tabTitles = new String[]{"全部", "按医院", "按科室"};

    /**
     * True means the tab has not been selected yet; onPageSelected clears it after the first load.
     */
    private boolean[] tabLoaded = new boolean[]{true, true, true};

    private List<Fragment> fragments;

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The cast throws ClassCastException if the fragment at this position does not implement
        // DataLoadListener.
        DataLoadListener listener = (DataLoadListener) getItem(i);
        boolean firstSelected = tabLoaded[i];
        // For example, the first selection of tab 1 calls loadData(true) and sets tabLoaded[1] to
        // false, so every later selection of that tab calls loadData(false).
        if (firstSelected) {
            listener.loadData(true);
            tabLoaded[i] = false;
        } else {
            listener.loadData(false);
        }
        switch (i) {
            case 0:
                UMEventUtil.onEvent(activity.context, "doc_list_tab", "全部");
                break;
            case 1:
                UMEventUtil.onEvent(activity.context, "doc_list_tab", "按医院");
                break;
            case 2:
                UMEventUtil.onEvent(activity.context, "doc_list_tab", "按科室");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    final NewDoctorListActivity activity;
}
