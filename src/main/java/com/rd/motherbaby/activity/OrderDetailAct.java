/*
 * Shows the details of one order. initData reads an order id from the launching intent and sends a
 * query. The callback then fills the text views found in initViews from the first order in the
 * parsed list. handleClick uses the doctor id, order id and end flag that the callback saved to
 * open the doctor page, the chat history or the evaluation screen. Until a successful response
 * arrives, those fields stay null or false, so the doctor and chat buttons pass null or false
 * extras if tapped earlier.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.parser.OrderInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.OrderInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class OrderDetailAct extends BaseActivity{
	TextView backTv,headerTv,orderNoTv,doctorTv,orderDateTv,consumeTypeTv,adviceTimeTv,priceTv,consumeStatusTv,orderStatusTv,evaluateTv;
	private Button doctorDetailBtn,questionHistoryBtn;
	OrderInfo orderInfo;
	/**
	 * Copied from the loaded order by the callback and read by handleClick when it builds intents.
	 * consultStatus also sets isEnd.
	 */
	String docUserId,orderId,consultStatus;
	/**
	 * Set from the consult status by the callback and passed to the chat screen so it knows
	 * whether the consult is over.
	 */
	boolean isEnd;
	LinearLayout questionHistoryLayout,adviceTimeLayout;
	List<OrderInfo> orderInfoList;
	Context context;
	
	@Override
	protected void initLayout() {
		context=this;
		setContentView(R.layout.act_orderdetail);
		
	
		// Mode 0 is private mode for the "configure" preferences file.
		SharedPreferences sp = context.getSharedPreferences("configure",0);
		boolean pingjia_guide = sp.getBoolean("pingjia_guide", false);
		Editor edit = sp.edit();
		// The overlay appears only while the stored flag is true, and the flag is written back as
		// false right away, so it shows at most once until something sets it again. Tapping the
		// overlay hides it.
		if(pingjia_guide){
			findViewById(R.id.im_pingjia_background).setVisibility(View.VISIBLE);
			findViewById(R.id.im_pingjia_background).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.im_pingjia_background).setVisibility(View.GONE);
				}
			});
			
			edit.putBoolean("pingjia_guide", false);
			edit.commit();
		}
		
	}
	
	
	@Override
	protected void initViews() {
		backTv = (TextView) findViewById(R.id.tv_back);
		headerTv = (TextView) findViewById(R.id.tv_header);
		headerTv.setText("订单详情");
		
		adviceTimeLayout = (LinearLayout) findViewById(R.id.advice_time_ll);
		
		 
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		 
		 doctorTv = (TextView) findViewById(R.id.advice_doctor_tv);
		 orderDateTv = (TextView) findViewById(R.id.order_date_tv);
		 consumeTypeTv = (TextView) findViewById(R.id.consumetype_tv);
		 adviceTimeTv = (TextView) findViewById(R.id.advice_time_tv);
		 priceTv = (TextView) findViewById(R.id.price_tv);
		 consumeStatusTv = (TextView) findViewById(R.id.consume_status_tv);
		 orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
		 
		 doctorDetailBtn=(Button) findViewById(R.id.query_docotor_detail_bt);
		 questionHistoryBtn=(Button) findViewById(R.id.query_question_history_bt);
		 questionHistoryLayout=(LinearLayout) findViewById(R.id.query_question_history_ll);
		 evaluateTv=(TextView) findViewById(R.id.order_ispingjia_tv);
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		String orderIdExtra=intent.getStringExtra("orderId");
		
		// A missing or empty order id sends no request, so the views keep their layout defaults
		// and no progress indicator is shown.
		if(!TextUtils.isEmpty(orderIdExtra)){
			showProgress();
			
			RequestVo requestVo = new RequestVo();
			requestVo.context = this;
			requestVo.cacheFileName = "";
			

			Map<String, Object> map = new HashMap<String, Object>();
			// The filter values and the page window 1 to 10 go into the request together with the
			// order id. Even if several orders come back, the callback uses only the first.
			map.put("consumeType", "00");
			map.put("orderStatus", "00");
			map.put("orderId",orderIdExtra);
			
			Map<String,Object>pageInfoMap = new HashMap<String, Object>();
			pageInfoMap.put("startIndex", 1);
			pageInfoMap.put("endIndex", 10);
			
			map.put("pageInfo", pageInfoMap);
	
			requestVo.jsonParser = new OrderInfoParser();
			// The parser is expected to produce a map with rspCode, rspDesc and a "data" list of
			// OrderInfo, which is what the callback reads.
			requestVo.requestSoap = NetUtil.genRequestSoap((Context) this,"INTER00023", map);
			super.sendRequest(requestVo, callback);
		}
	}

	@Override
	protected void setListeners() {
		// The activity itself is the click listener for these four views, and handleClick tells
		// them apart by view id.
		doctorDetailBtn.setOnClickListener(this);
		questionHistoryBtn.setOnClickListener(this);
		evaluateTv.setOnClickListener(this);
		backTv.setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.query_docotor_detail_bt://查看医生详情
			Intent intent=new Intent(OrderDetailAct.this,DoctorDetailsActivity.class);
			intent.putExtra("docUserId", docUserId);
			startActivity(intent);			
			break;
		case R.id.query_question_history_bt://查看与医生的聊天记录
			// The chat screen gets the order id and the end flag so it can show this order's
			// conversation.
			Intent i=new Intent(OrderDetailAct.this,MotherIMChatActivity.class);
			i.putExtra("orderId", orderId);
			i.putExtra("isEnd", isEnd);
			startActivity(i);
			break;
		case R.id.order_ispingjia_tv://评价
			// Evaluation opens only after an order has loaded and is not marked "Y". It passes the
			// order id and type "P", and this screen closes once the evaluation screen is started.
			if(orderInfo!=null && !"Y".equals(orderInfo.getIsEvaluate())){
				Intent intent1 = new Intent();
				intent1.putExtra("orderId", orderId);
				intent1.putExtra("evaluateTpe", "P");
				intent1.setClass(this, EvaluateActivity.class);
				startActivityForResult(intent1,0);
				finish();
			}
			break;
		}
		
		
	}
	
	/**
	 * 订单详情查询的回调对象
	 */
	ResultCallback<Map<String, Object>> callback = new ResultCallback<Map<String, Object>>() {
		public void onResult(Map<String, Object> data) {
			hideProgress();
			// A null or empty result map is treated as a network failure and shows the net_error
			// string.
			if (data == null || data.isEmpty()) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
				dialogBuilder.setTitle("提示");
				dialogBuilder.setMessage(getResources().getString(R.string.net_error));
				dialogBuilder.setPositiveButton("确定",null);
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				alertDialog.show();
			} else {
				// Only this response code counts as success. Any other code shows the server's
				// rspDesc text instead.
				if("00000000".equals(data.get("rspCode"))){
					orderInfoList = (List<OrderInfo>) data.get("data");
					if(orderInfoList!=null && !orderInfoList.isEmpty()){
						orderInfo=orderInfoList.get(0);
						if(orderInfo!=null){
							docUserId=orderInfo.getDocUserId();
							orderId=orderInfo.getOrderId();
							orderNoTv.setText(orderInfo.getOrderStreamNum());
							doctorTv.setText(orderInfo.getDocName());
							String orderData=orderInfo.getOrderDate();
							// The raw orderDate is converted by CommonUtil.formtDateForLong into
							// the pattern yyyy.MM.dd.
							orderDateTv.setText(CommonUtil.formtDateForLong(orderData,"yyyy.MM.dd"));
							String consume=orderInfo.getConsumeType();
							String consumeType="";
							// Maps the consume code to a label, and an unknown code leaves the
							// label empty. Only code "04" changes the layout: it hides the
							// advice-time row and shows the chat history row.
							if("00".equals(consume)){
								consumeType="全部";
								
								
							}else if("01".equals(consume)){
								consumeType="预约咨询";
							}else if("02".equals(consume)){
								consumeType="在线咨询";
							}else if("03".equals(consume)){
								consumeType="视频";
							}else if("04".equals(consume)){
								consumeType="图文咨询";
								adviceTimeLayout.setVisibility(View.GONE);;
								questionHistoryLayout.setVisibility(View.VISIBLE);
							}
							consumeTypeTv.setText(consumeType);
							adviceTimeTv.setText(orderInfo.getCostTime());
							priceTv.setText(orderInfo.getPrice()+"元");
							consultStatus=orderInfo.getConsultStatus();
							consumeStatusTv.setText(consultStatus);
							//状态以"已"开头表示咨询已结束
							isEnd=consultStatus.startsWith("已");
							orderStatusTv.setText(orderInfo.getOrderStatus());
							//判断是否可以评价
							if("Y".equals(orderInfo.getIsEvaluate())){//判断是否评价
								evaluateTv.setText("已评价");
								evaluateTv.setBackgroundColor(Color.parseColor("#c9c9c9"));
							}else{
								evaluateTv.setText("未评价");
								// Only an unevaluated order whose consult status is exactly 已关闭
								// becomes clickable and pink. Every other status is grey and not
								// clickable.
								if("已关闭".equals(orderInfo.getConsultStatus())){
									evaluateTv.setClickable(true);
									evaluateTv.setBackgroundColor(Color.parseColor("#ff88a1"));
								}else{
									evaluateTv.setClickable(false);
									evaluateTv.setBackgroundColor(Color.parseColor("#c9c9c9"));
								}
								
							}
						}
						
					}else{
						// A successful response with a null or empty list shows a no-data notice
						// and leaves the views unfilled.
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
						dialogBuilder.setTitle("提示");
						dialogBuilder.setMessage("暂无数据");
						dialogBuilder.setPositiveButton("确定",null);
						AlertDialog alertDialog = dialogBuilder.create();
						alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						alertDialog.show();
					}
				}else{
					String rspDesc = (String)data.get("rspDesc");
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
					dialogBuilder.setTitle("提示");
					dialogBuilder.setMessage(rspDesc);
					dialogBuilder.setPositiveButton("确定",null);
					AlertDialog alertDialog = dialogBuilder.create();
					alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					alertDialog.show();
				}
			}
		}
	};

}
