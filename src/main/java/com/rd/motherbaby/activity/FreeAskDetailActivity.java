/*
 * Waiting screen shown after a free question is published: it plays a frame animation and links to
 * the question history and the doctor list. It uses no loader, so onCreateLoader returns null.
 * Each click opens its target on top of this screen, and only the back view finishes it.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;

/**
 * 免费提问
 */
@InjectLayout(id = R.layout.act_free_ask_detail)
public class FreeAskDetailActivity extends BaseLeviathanActivity implements OnClickListener {


	@InjectView(id = R.id.tv_back)
	private TextView backView;

	@InjectView(id = R.id.animation_wait)
	private ImageView animationWaitView;

	@InjectView(id = R.id.tv_header)
	private TextView headerView;

	@InjectView(id = R.id.tv_right)
	private TextView rightView;
	
	@InjectView(id = R.id.rl_doctory)
	private RelativeLayout doctorLayout;
	
	@InjectView(id = R.id.rl_history)
	private RelativeLayout historyLayout;
	
	/**
	 * Taken from the image view after the drawable resource is set; that resource must be a frame
	 * animation, or the cast fails.
	 */
	private AnimationDrawable waitAnimation;

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backView.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		doctorLayout.setOnClickListener(this);
		headerView.setText(R.string.free_consultation);
		rightView.setVisibility(View.GONE);
		animationWaitView.setImageResource(R.drawable.animation_wait_point);
		waitAnimation = (AnimationDrawable) animationWaitView.getDrawable();
		// Started in onCreate, and nothing in this class stops it.
		waitAnimation.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_history:
			startActivity(new Intent(this, QuestionRecordActivity.class));
			break;
		case R.id.rl_doctory:
			startActivity(new Intent(this, NewDoctorListActivity.class));
			break;
		default:
			break;
		}
	}

}
