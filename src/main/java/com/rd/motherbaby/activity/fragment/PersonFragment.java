package com.rd.motherbaby.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.PersonalActivity;

/**
 * The fourth main tab, "Mine". The personal centre is its own screen, PersonalActivity, which
 * messages and notifications open too: selecting the tab opens it, and the tab holds the entry
 * that opens it again.
 */
public class PersonFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.person_fragment, null);
		view.findViewById(R.id.person_center_entry).setOnClickListener(this);
		// Made when the tab is first selected.
		onClick(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onClick(getView());
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), PersonalActivity.class));
	}
}
