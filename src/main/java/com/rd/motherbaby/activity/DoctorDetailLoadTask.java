/*
 * Loads a doctor's details for DoctorDetailsActivity. On success it stores them on the activity,
 * fills the header through showDetailInfo and builds a three-page pager. The fragments are added
 * in the order that matches the adapter's titles 简介, 评论 and 门诊时间 by position. A failed check
 * switches the progress manager to its error state.
 */
package com.rd.motherbaby.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rd.motherbaby.activity.fragment.DoctorJianjieFragment;
import com.rd.motherbaby.activity.fragment.DoctorMenzhenFragment;
import com.rd.motherbaby.activity.fragment.DoctoryReviewFragment;
import com.rd.motherbaby.entity.DoctoryDetailInfo;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DoctorDetailLoadTask extends AsyncTask<Object, Integer, Object> {
	final DoctorDetailsActivity activity;

	DoctorDetailLoadTask(DoctorDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request uses activity.docUserId, while the fragment arguments below use
		// activity.doctor.getUserId().
		params.put("docUserId", activity.docUserId);
		return HttpApi.getPostResult("INTER00012", params, new DoctoryDetailTypeReference(this));
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		RspResult<DoctoryDetailInfo> result = (RspResult<DoctoryDetailInfo>) arg0;
		if (CheckRspResultUtils.checkRspResult(activity, result)) {
			activity.progressManager.loadSuccess();
			activity.detailInfo = result.getData();
			DoctorDetailsActivity.showDetailInfo(activity, result.getData());
			List<Fragment> fragments = new ArrayList<Fragment>();
			DoctorJianjieFragment jianjieFragment = new DoctorJianjieFragment();
			Bundle bundle = new Bundle();
			bundle.putCharSequence("docUserId", activity.doctor.getUserId());
			jianjieFragment.setArguments(bundle);

			DoctoryReviewFragment docReviewFragment = new DoctoryReviewFragment();
			// The review fragment shares the first fragment's Bundle, so both get the same
			// docUserId argument.
			docReviewFragment.setArguments(bundle);

			DoctorMenzhenFragment docMenzhenFragment = new DoctorMenzhenFragment();
			Bundle bundle2 = new Bundle();
			// The clinic-hours fragment gets its own Bundle holding only the visit-time string.
			bundle2.putCharSequence("visitTimes", activity.doctor.getVisitTimeStr());
			docMenzhenFragment.setArguments(bundle2);

			fragments.add(jianjieFragment);
			fragments.add(docReviewFragment);
			fragments.add(docMenzhenFragment);

			// The adapter also serves as the strip's page listener, so tab selections reach its
			// onPageSelected. setViewPager is called after setAdapter, so the strip sees the three
			// pages.
			activity.detailHelper = new DoctorDetailsPagerAdapter(activity, activity.getSupportFragmentManager(), fragments);
			activity.viewPager.setAdapter(activity.detailHelper);
			activity.indicatorStrip.setOnPageChangeListener(activity.detailHelper);
			activity.indicatorStrip.setViewPager(activity.viewPager);
		} else {
			activity.progressManager.loadError();
		}

	}
}
