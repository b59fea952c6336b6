/*
 * Shows one coupon's details from the serialized object passed under "rcode": validity, name, a
 * grouped code, status, prices and a QR image of the code number. The refund button appears only
 * for status "1" with a positive current price and a non-null code. Tapping the content opens the
 * service detail page, refund opens the refund screen with the same object, and back finishes.
 * Refund and back also log analytics events.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.EncodingHandler;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.TwoRCodeInfo;

public class BFQDetailActivity extends AbstractActivity implements
		View.OnClickListener {

	private TextView originalPriceTv;
	private TextView serviceNameTv;
	private TextView payMoneyTv;
	private TextView endTimeTv;
	private RelativeLayout contentLayout;
	private TextView tiyanCodeTv;
	private ImageView qrCodeImage;
	private TwoRCodeInfo rcodeInfo;
	private Context appContext;
	private TextView statusTv;
	private TextView backTv;

	private TextView headerTv;

	private Button refundBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bfqdetail);
		appContext = getApplicationContext();
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		originalPriceTv = (TextView) findViewById(R.id.tv_originalPrice);
		serviceNameTv = (TextView) findViewById(R.id.tv_serviceName);
		payMoneyTv = (TextView) findViewById(R.id.tv_payMoney);
		endTimeTv = (TextView) findViewById(R.id.tv_endTime);
		tiyanCodeTv = (TextView) findViewById(R.id.tv_tiyancode);
		qrCodeImage = (ImageView) findViewById(R.id.iv_rcode);
		refundBtn = (Button) findViewById(R.id.btn_refund);
		statusTv = (TextView) findViewById(R.id.tv_status);
		backTv = (TextView) findViewById(R.id.tv_back);
	    //初始化头部标题部分
		headerTv = (TextView) findViewById(R.id.tv_header);
		headerTv.setText("百分券详情");

		backTv.setOnClickListener(this);
		
		backTv.setOnClickListener(this);
		refundBtn.setOnClickListener(this);
		contentLayout.setOnClickListener(this);

		// Everything shown below depends on this extra; the screen fills itself once in onCreate
		// and does not refresh later.
		rcodeInfo = (TwoRCodeInfo) getIntent().getSerializableExtra("rcode");
		endTimeTv.setText("有效期至：" + rcodeInfo.getEndDate());
		serviceNameTv.setText(rcodeInfo.getServiceName());
		// Inserts a space after every four characters, e.g. "12345678" becomes "1234 5678 " with a
		// trailing space. A leftover group shorter than four gets no space.
		tiyanCodeTv.setText(rcodeInfo.getQrcodeNum().replaceAll("(.{4})", "$1 "));

		// Status "1" is shown as not yet used, "2" as expired, "3" as used, and any other value as
		// refund in progress. Only status "1" can show the refund button.
		if ("1".equals(rcodeInfo.getStatus())) {
			statusTv.setText("未消费");
			// The current price string is parsed as a float, so "0.00" hides the button while
			// "9.9" with a code shows it.
			if (Float.valueOf(rcodeInfo.getCurrentPrice()) > 0&&rcodeInfo.getCode()!=null) {
				refundBtn.setVisibility(View.VISIBLE);
			} else {
				refundBtn.setVisibility(View.GONE);
			}
		} else if ("2".equals(rcodeInfo.getStatus())) {
			statusTv.setText("已过期");
			refundBtn.setVisibility(View.GONE);
		} else if ("3".equals(rcodeInfo.getStatus())) {
			refundBtn.setVisibility(View.GONE);
			statusTv.setText("已使用");
		} else {
			statusTv.setText("退款中");
			refundBtn.setVisibility(View.GONE);
		}


		originalPriceTv.setText("￥" + rcodeInfo.getOriginalPrice());
		originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线(删除线)
		payMoneyTv.setText("订单金额：￥" + rcodeInfo.getCurrentPrice());

		// The QR side is 200 dp converted to pixels. If encoding fails, the image view is left
		// empty and only a stack trace is printed.
		try {
			qrCodeImage.setImageBitmap(EncodingHandler.createQRCode(
					rcodeInfo.getQrcodeNum(),
					CommonUtil.dip2px(appContext, 200f)));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_content:
			Intent intent = new Intent(this, ServiceDetailActivity.class);
			intent.putExtra("serviceId", rcodeInfo.getServiceId());
			startActivity(intent);
			break;
		case R.id.btn_refund:
			UMEventUtil.onEvent(appContext, "bfq_refund");
			intent = new Intent(this, RefundActivity.class);
			intent.putExtra("rcode", rcodeInfo);
			startActivity(intent);
			break;
		case R.id.tv_back:
			UMEventUtil.onEvent(appContext, "bfq_back");
			finish();
			break;
		default:
			break;
		}
	}
}
