/*
 * Confirmation screen after a purchase. onCreate shows the service name and experience code from
 * the ServiceOrderInfo extra. onClick logs a pay_sucess event with the tapped button's label, then
 * opens the code list, returns to the main tabs, or just closes.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.ServiceOrderInfo;

/**
 * 支付成功页面
 *
 */
public class PaySuccessActivity extends AbstractActivity implements OnClickListener{
	private TextView serviceNameView;
	private TextView codeView;
	private Button seeQuanButton;
	private Button continueBuyButton;
	private ImageView promoteImage;
	private TextView promoteNameView;
	private TextView originalPriceView;
	private TextView realPriceView;
	private TextView backView;
	private TextView headerView;
	private LinearLayout bottomLayout;
	private ServiceOrderInfo serviceOrderInfo;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		context=getApplicationContext();
		// The extra must be present, since its service name and experience code are read
		// unconditionally below.
		serviceOrderInfo=(ServiceOrderInfo) getIntent().getSerializableExtra("serviceOrderInfo");
		serviceNameView=(TextView) findViewById(R.id.tv_serviceName);
		codeView=(TextView) findViewById(R.id.tv_code);
		seeQuanButton=(Button) findViewById(R.id.btn_seeQuan);
		continueBuyButton=(Button) findViewById(R.id.btn_continueBuy);
		promoteImage=(ImageView) findViewById(R.id.iv_promote);
		promoteNameView=(TextView) findViewById(R.id.tv_promoteName);
		originalPriceView=(TextView) findViewById(R.id.tv_orignalPrice);
		realPriceView=(TextView) findViewById(R.id.tv_realPrice);
		backView = (TextView) findViewById(R.id.tv_back);
		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText("购买成功");
		bottomLayout=(LinearLayout) findViewById(R.id.ll_bottom);
		bottomLayout.setVisibility(View.GONE);
		seeQuanButton.setOnClickListener(this);
		continueBuyButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		serviceNameView.setText(serviceOrderInfo.getServiceName());
		// Inserts a space after each full group of four characters, e.g. "ABCD12345678" becomes
		// "ABCD 1234 5678 " with a trailing space; a shorter leftover group gets none, and a null
		// code throws.
		codeView.setText(serviceOrderInfo.getExperienceCode().replaceAll("(.{4})", "$1 "));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each branch sends its event before navigating, and the two forward branches finish this
		// screen so back does not return to it.
		case R.id.btn_seeQuan:{//查看百分券
			UMEventUtil.onEvent(context, "pay_sucess","查看百分券");
			Intent intent = new Intent(PaySuccessActivity.this, TiyanCodeListActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.btn_continueBuy:{//继续购买
			UMEventUtil.onEvent(context, "pay_sucess","继续购买");
			Intent intent = new Intent(PaySuccessActivity.this, MainTabActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.tv_back:{//返回
			UMEventUtil.onEvent(context, "pay_sucess","返回");
			finish();
			break;
		}
		}
	}
}
