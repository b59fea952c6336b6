/*
 * Shows the doctor home screen, with a free-consult entry, an expert-consult entry and an error
 * view that retries loading. onCreateView binds the views, routes all three clicks to onClick and
 * starts a DoctorHomeLoadTask bound to this fragment. The consult clicks log an analytics event
 * and open another screen. The error click hides the error view and starts a new load. onResume
 * and onDestroy post and clear a delayed message on the inner handler.
 */
package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.FreeAskActivity;
import com.rd.motherbaby.activity.NewDoctorListActivity;
import com.rd.motherbaby.adapter.DoctorAdapter;
import com.rd.motherbaby.customView.ViewFlow;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.UMEventUtil;

/**
 * 
 * <p>
 * Title: DoctorHomeFragment.java
 * </p>
 * <p>
 * Description: 妈妈医生首页fragment
 * </p>
 * 
 */
public class DoctorHomeFragment extends Fragment implements View.OnClickListener {

	RelativeLayout freeConsultLayout, docConsultLayout;
	LinearLayout errorLayout;
	Context context;

	ViewFlow viewFlow;
	DoctorAdapter doctorAdapter;
	int stateFlag = 0;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application context is kept, not the activity, and is used for the analytics calls
		// and for building the Intents in onClick.
		context = getActivity().getApplicationContext();
		rootView = inflater.inflate(R.layout.doctor_home_fragment, null);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.pager);
		freeConsultLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_free_consution);
		docConsultLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_doc_consution);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);

		freeConsultLayout.setOnClickListener(this);
		docConsultLayout.setOnClickListener(this);
		errorLayout.setOnClickListener(this);

		// A new task object is made for each load: one here, and another on each error-view retry
		// in onClick.
		DoctorHomeLoadTask homeLoadTask = new DoctorHomeLoadTask(this);
		homeLoadTask.execute();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing in this class assigns doctorAdapter, so this delayed message is posted only if
		// the field has been set elsewhere in the package.
		if (doctorAdapter != null) {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@Override
	public void onDestroy() {
		// Clears any message with what 1 still queued from onResume before the fragment is torn
		// down.
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//免费咨询
		case R.id.rl_free_consution:
			// 友盟统计事件
			UMEventUtil.onEvent(context, "doc_home_consume", "免费咨询");
			Intent freeAsk = new Intent(context, FreeAskActivity.class);
			// Free consult starts through the CommonUtil helper, while the expert list below uses
			// the fragment's own startActivity.
			CommonUtil.startActivity(getActivity(), freeAsk,
					FreeAskActivity.class, false);
			break;
		//专家咨询
		case R.id.rl_doc_consution:
			UMEventUtil.onEvent(context, "doc_home_consume", "专家咨询");
			Intent doctorList = new Intent(context,
					NewDoctorListActivity.class);
			startActivity(doctorList);
			break;
		case R.id.ll_error:
			// The error view is hidden before the retry, and the retry uses the same load path as
			// onCreateView.
			errorLayout.setVisibility(View.GONE);
			DoctorHomeLoadTask loadTask = new DoctorHomeLoadTask(this);
			loadTask.execute();
			break;
		default:

			break;
		}
	}

	/**
	 * onResume中发送的消息在此不做处理
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

}
