/*
 * Confirms that an order was created and offers three exits, each of which finishes this screen.
 * One returns to the doctor list, one opens the order detail for the orderId passed in, and the
 * header back simply closes.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.motherbaby.R;

public class CreateOrderSuccActivity extends BaseActivity {

	private Button backDoctorButton;
	private Button checkOrderButton;
	private String orderId;
	private Context context;
	private TextView backView;
	private TextView headerView;
	

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_create_order_succ);
	}

	@Override
	protected final void initViews() {
		backDoctorButton = (Button) findViewById(R.id.btn_back_doctor);
		checkOrderButton = (Button) findViewById(R.id.btn_check_order);
		backView = (TextView) findViewById(R.id.tv_back);
		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText(R.string.yuyue_succ_title);
	}

	@Override
	protected final void initData() {
		// getStringExtra returns null when "orderId" is absent. The value is passed to
		// OrderDetailAct unchanged.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected final void setListeners() {
		backDoctorButton.setOnClickListener(this);
		checkOrderButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_doctor:
			// Finishing after starting the list keeps this confirmation screen off the back stack.
			startActivity(new Intent(this, NewDoctorListActivity.class));
			finish();
			break;
		case R.id.btn_check_order:
			Intent intent = new Intent();
			intent.setClass(context, OrderDetailAct.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
