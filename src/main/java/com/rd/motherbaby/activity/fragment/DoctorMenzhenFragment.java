package com.rd.motherbaby.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.StringUtils;

public class DoctorMenzhenFragment extends Fragment {
	
	/**
	 * Shows a doctor's clinic visiting times, taken from the "visitTimes" fragment argument. It
	 * falls back to the text 暂无信息 when that argument is null or empty.
	 */
	private TextView timeView;
	private String visitTimes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present here, or this call throws.
		visitTimes = getArguments().getString("visitTimes");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doc_menzhen_fragment, null);
		timeView= (TextView) view.findViewById(R.id.tv_hostTime);
		if (!StringUtils.isNullOrEmpty(visitTimes)) {
			timeView.setText(visitTimes);
		}else{
			timeView.setText("暂无信息");
		}
		return view;
	}

}
