package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.TwoRCodeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity {

	private TextView serviceNameView, originalPriceView, currentPriceView;
	private ImageView refundType1Icon;
	private ImageView refundType2Icon;
	private ImageView mainImageView;
	TwoRCodeInfo codeInfo;
	Context context;
	int refundType1Selected = 1, refundType2Selected = 0;
	Dialog loadingDialog;
	Button submitButton;//提交按钮

	@Override
	protected final void initLayout() {
		setContentView(R.layout.act_refund);

	}

	@Override
	protected final void initViews() {
		serviceNameView = (TextView)findViewById(R.id.tv_serviceName);
		originalPriceView = (TextView)findViewById(R.id.tv_originalPrice);
		currentPriceView = (TextView)findViewById(R.id.tv_currentPrice);
		refundType1Icon = (ImageView) findViewById(R.id.iv_refundtype_1);
		refundType2Icon = (ImageView) findViewById(R.id.iv_refundtype_2);
		mainImageView = (ImageView) findViewById(R.id.iv_mainImage);
		submitButton = (Button) findViewById(R.id.btn_submit);
		((TextView) findViewById(R.id.top_title)).setText("申请退款");
		context = this;
	}

	@Override
	protected final void initData() {
		codeInfo = (TwoRCodeInfo) getIntent().getSerializableExtra("rcode");
		serviceNameView.setText(codeInfo.getServiceName());
		originalPriceView.setText("￥" + codeInfo.getOriginalPrice());
		currentPriceView.setText(codeInfo.getCurrentPrice());
		
		int mainImageHeigth =(int)((CommonUtil.getDisplayWidth(context)-CommonUtil.dip2px(context, 18f))*0.3665008291873964f);
		mainImageView.getLayoutParams().height = mainImageHeigth ;
		ImageLoaderUtils.getInstance().displayImage(codeInfo.getMainImage(), mainImageView);
	
	}

	@Override
	protected final void setListeners() {
		refundType1Icon.setOnClickListener(this);
		refundType2Icon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refundtype_1:
			refundType1Icon.setImageResource(R.drawable.dot_checked);
			refundType2Icon.setImageResource(R.drawable.dot_uncheck);
			refundType1Selected = 1;
			refundType2Selected = 0;

			break;
		case R.id.iv_refundtype_2:
			refundType2Icon.setImageResource(R.drawable.dot_checked);
			refundType1Icon.setImageResource(R.drawable.dot_uncheck);
			refundType2Selected = 1;
			refundType1Selected = 0;
			break;
		case R.id.btn_submit:
			loadingDialog = CommonUtil.createDialog(this, true, "加载中...");
			final RequestVo cancelUserOrderRv = new RequestVo();
			cancelUserOrderRv.context = this;
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("clientType", "U");
			params1.put("code", codeInfo.getCode());
			// 解析
			cancelUserOrderRv.jsonParser = new RefundActivity$1(this);
			// 请求接口
			cancelUserOrderRv.requestSoap = NetUtil.genRequestSoap(this,"INTER31020", params1);
			// 转到万能的跑龙套吧
			super.sendRequest(cancelUserOrderRv, new RefundActivity$2(this));
			break;
		}
	}

}
