/*
 * Shows a purchased service from the TwoRCodeInfo passed in the "rcode" intent extra. It lets the
 * user pick one of two refund types and submit a refund. Submitting chains two requests:
 * INTER31020 fetches the order detail, and only if its status allows it does OrderDetailCallback
 * send INTER31021 with the chosen refundType. The static nested parsers and callbacks reach back
 * to the activity through the references they hold, sharing its codeInfo, selection flags, context
 * and loadingDialog. On success the submit button is disabled, and confirming the alert opens
 * BusinessOrderActivity.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.parser.BaseParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.ImageLoaderUtils;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.RequestVo;
import com.rd.motherbaby.vo.ServiceOrderInfo;
import com.rd.motherbaby.vo.TwoRCodeInfo;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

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
	/**
	 * Selection flags that handleClick keeps mutually exclusive, with exactly one set to 1. Type 1
	 * starts selected, so a submit without tapping either icon sends refundType "1".
	 */
	int refundType1Selected = 1, refundType2Selected = 0;
	/**
	 * Created on submit and cancelled later by OrderDetailCallback or RefundCallback, so it
	 * outlives the click that opened it.
	 */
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
		// Kept in a field because the nested static classes use activity.context for their dialogs
		// and requests.
		context = this;
	}

	@Override
	protected final void initData() {
		// The "rcode" extra is required: it is read straight away here, and its code is sent again
		// in both requests.
		codeInfo = (TwoRCodeInfo) getIntent().getSerializableExtra("rcode");
		serviceNameView.setText(codeInfo.getServiceName());
		originalPriceView.setText("￥" + codeInfo.getOriginalPrice());
		currentPriceView.setText(codeInfo.getCurrentPrice());
		
		// The banner height follows the screen width: display width minus 18dp converted to
		// pixels, scaled by a fixed ratio, so the image keeps its proportions on different
		// screens.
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
		// Tapping either refund-type icon swaps the checked and unchecked drawables and flips both
		// flags together, so the later request reads a single choice.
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
			// Submit only starts the order-detail lookup. The refund itself is requested from
			// OrderDetailCallback once that reply arrives.
			loadingDialog = CommonUtil.createDialog(this, true, "加载中...");
			final RequestVo cancelUserOrderRv = new RequestVo();
			cancelUserOrderRv.context = this;
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("clientType", "U");
			params1.put("code", codeInfo.getCode());
			// 解析
			cancelUserOrderRv.jsonParser = new OrderDetailParser(this);
			// 请求接口
			cancelUserOrderRv.requestSoap = NetUtil.genRequestSoap(this,"INTER31020", params1);
			// 转到万能的跑龙套吧
			super.sendRequest(cancelUserOrderRv, new OrderDetailCallback(this));
			break;
		}
	}

	/**
	 * Turns the INTER31020 reply into a ServiceOrderInfo by reading the "orderDetail" string and
	 * binding it with fastjson. A missing key or bad JSON is caught and logged, and null is
	 * returned, the same as for a null json.
	 */
	static final class OrderDetailParser extends BaseParser{
	    final RefundActivity activity;

	    OrderDetailParser(RefundActivity refundactivity)
	    {
	        super();
	        activity = refundactivity;
	    }

	    @Override
	    public final Object parserData(JSONObject json) throws JSONException{
	        // NOTE: json has orderDetail object;

	        ServiceOrderInfo serviceOrderInfo = null;
	        try {
	            if (json != null) {
	                String data = json.getString("orderDetail");//orderDetail
	                serviceOrderInfo = JSON.parseObject(data, ServiceOrderInfo.class);
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return serviceOrderInfo;
	    }
	}

	/**
	 * Decides whether a refund may be requested. The result map's "data" entry holds the parsed
	 * order, and a freshly constructed ServiceOrderInfo is used when it is absent. A status of "3"
	 * or null ends the flow with the already-applied message and cancels the loading dialog. Any
	 * other status builds the INTER31021 request with clientType "U", the code, and refundType "1"
	 * or "2" taken from the activity's flags.
	 */
	static final class OrderDetailCallback implements Callback{

	    final RefundActivity activity;


	    OrderDetailCallback(RefundActivity refundactivity)
	    {
	        super();
	        activity = refundactivity;
	    }

	    @Override
	    public final void onResult(Object resultCode) {
	        Map<String, Object> rsMap = (Map<String, Object>) resultCode;
	        ServiceOrderInfo serviceOrderInfo=new ServiceOrderInfo();
	        if(rsMap.get("data")!=null){
	         serviceOrderInfo = (ServiceOrderInfo) rsMap.get("data");
	        }
	        if("3".equals(serviceOrderInfo.getOrderStatus()) || serviceOrderInfo.getOrderStatus() ==null ){
	            CommonUtil.showInfoDialog(activity.context, "您已经申请过退款请不要重复申请，谢谢");
	            activity.loadingDialog.cancel();
	        }else{
	        final RequestVo cancelUserOrderRv = new RequestVo();
	        cancelUserOrderRv.context = activity.context;
	        Map<String, Object> params1 = new HashMap<String, Object>();
	        params1.put("clientType", "U");
	        params1.put("code", activity.codeInfo.getCode());
	        if (activity.refundType1Selected == 1) {
	            params1.put("refundType", "1");
	        } else if (activity.refundType2Selected == 1) {
	            params1.put("refundType", "2");
	        }
	        // 解析
	        cancelUserOrderRv.jsonParser = new RefundReplyParser(this);
	        // 请求接口
	        cancelUserOrderRv.requestSoap = NetUtil.genRequestSoap(activity.context,"INTER31021", params1);
	        // 转到万能的跑龙套吧
	        activity.sendRequest(cancelUserOrderRv, new RefundCallback(this));
	    }

	    }

	}

	/**
	 * Passes the reply JSON through unchanged. RefundCallback reads only "rspCode" from the
	 * result. Its field holds the OrderDetailCallback, not the activity.
	 */
	static final class RefundReplyParser extends BaseParser{
	    final OrderDetailCallback activity;


	    RefundReplyParser(OrderDetailCallback refundactivity)
	    {
	        super();
	        activity = refundactivity;
	    }
	   /**
	    * 解析
	    */
	   @Override
	   public final Object parserData(JSONObject json) throws JSONException{

	       return json;
	   }
	}

	/**
	 * Last step of the chain; it reaches the activity through parent.activity.
	 */
	static final class RefundCallback implements Callback{
	    final OrderDetailCallback parent;

	    RefundCallback(OrderDetailCallback refundactivity) {

	        super();
	        parent=refundactivity;
	    }

	    @Override
	    public final void onResult(Object resultCode) {
	        Map<String, Object> rscMap = (Map<String, Object>) resultCode;
	        // The dialog is cancelled before the code is checked, so any reply ends the loading
	        // state. Only "00000000" is treated as success here, and other codes show nothing.
	        parent.activity.loadingDialog.cancel();
	        if ("00000000".equals(rscMap.get("rspCode"))) {
	            // Disabling the button after success stops the same order from being submitted
	            // again from this screen.
	            parent.activity.submitButton.setBackgroundResource(R.drawable.bg_button_round_red_disabled);
	            parent.activity.submitButton.setClickable(false);
	            PublicAlertDialog publicAlrDlg = new PublicAlertDialog(parent.activity.context, 1);
	            publicAlrDlg.builder().setTitle("提示").setMsg("申请退款已经成功,请等待客服回复").setCancelable(true)
	            .setPositiveButton("确定", new RefundedOrdersClickListener(this)).show();

	        }

	    }

	}

	/**
	 * Opens BusinessOrderActivity with orderType 3 when the success alert is confirmed.
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and finishes the activities
	 * above it in the task. A failure to start it is caught and only logged.
	 */
	static final class RefundedOrdersClickListener implements View.OnClickListener{

	    final RefundCallback mdActivity;
	    RefundedOrdersClickListener(RefundCallback callback) {

	        super();

	        mdActivity=callback;
	    }

	    @Override
	    public final void onClick(View v) {

	        try{
	        Intent actIntent = new Intent(mdActivity.parent.activity,
	        BusinessOrderActivity.class);
	        actIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        actIntent.putExtra("orderType", 3);
	        mdActivity.parent.activity.startActivity(actIntent);
	        }catch(Exception e){
	            e.printStackTrace();
	        }

	    }

	}
}
