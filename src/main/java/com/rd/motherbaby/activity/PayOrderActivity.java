/*
 * Shows a service order for payment and lets the user split its total between account balance and
 * Alipay. onCreate reads the ServiceOrderInfo extra and fills the views. If the order already has
 * a frozen amount, that amount is fixed as the balance part and the remainder is computed;
 * otherwise onCreate starts PayAmountTask. The two checkbox listeners and onClick share
 * balanceApplied, thirdPayAmount, balanceAmount and totalAmount, and onClick turns them into the
 * request map for PayOrderTask. payHandler parses the payment result and then runs
 * PayOrderDetailTask for the order code.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.PublicAlertDialog;
import com.rd.motherbaby.util.PayResult;
import com.rd.motherbaby.util.StringUtils;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.AmountInfo;
import com.rd.motherbaby.vo.ServiceOrderInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PayOrderActivity extends AbstractActivity implements OnClickListener
{
	private TextView serviceNameView;
	private TextView totalPriceView;
	
	TextView balanceInfoView;
	TextView needPayView;
	CheckBox balanceCheck;
	CheckBox alipayCheck;
	private Button payButton;
	
	Context context;
	ServiceOrderInfo serviceOrderInfo;
	/**
	 * True when the balance is part of the payment; set by the balance checkbox, cleared by the
	 * Alipay checkbox when balance alone covered the total, and forced on in onCreate when a
	 * frozen amount exists.
	 */
	boolean balanceApplied=false;
	
	/**
	 * Amount left for Alipay after the balance part, rounded to two decimals in onCreate.
	 */
	float thirdPayAmount=0;
	/**
	 * Part paid from balance, taken from the order's freeze amount; 0 when that string is null or
	 * empty.
	 */
	float balanceAmount=0;
	float totalAmount=0;
	
	/**
	 * While this is null the balance checkbox refuses to stay checked.
	 */
	AmountInfo amountInfo;
	
	private TextView backView;
	private TextView headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		serviceOrderInfo = (ServiceOrderInfo) getIntent().getSerializableExtra(
				"serviceOrderInfo");
		// Float.valueOf throws on a null or non-numeric total, so the order must carry a numeric
		// amount.
		totalAmount=Float.valueOf(serviceOrderInfo.getTotalAmount());
		context = getApplicationContext();
		backView = (TextView) findViewById(R.id.tv_back);

		headerView = (TextView) findViewById(R.id.tv_header);
		headerView.setText("支付订单");
		
		serviceNameView = (TextView) findViewById(R.id.tv_serviceName);
		totalPriceView = (TextView) findViewById(R.id.tv_totalPrice);
		balanceInfoView=(TextView)findViewById(R.id.tv_balanceInfo);
		needPayView = (TextView) findViewById(R.id.tv_needPayPrice);
		balanceCheck = (CheckBox) findViewById(R.id.cb_balance);
		alipayCheck = (CheckBox) findViewById(R.id.alipay_pay);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		
		balanceCheck
		.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					UMEventUtil.onEvent(context, "pay_type_click", "余额");

					// Unchecking here re-enters this listener with isChecked false, which clears
					// balanceApplied and restores the full price before this call returns.
					if(amountInfo==null)
					{
						balanceCheck.setChecked(false);
						return;
					}
					float ableAmount=Float.valueOf(amountInfo.getAbleAmount());//用户可用余额
					// A negative usable balance blocks the balance only while something is left
					// for Alipay; with thirdPayAmount 0 the box may still be checked.
					if(ableAmount<0&&thirdPayAmount>0)
					{
						balanceCheck.setChecked(false);
						balanceInfoView.setVisibility(View.VISIBLE);
						Toast.makeText(context, "用户账户不足，无法使用余额", Toast.LENGTH_LONG).show();
						return;
					}
				}
				balanceApplied=isChecked;
				if (balanceApplied)
				{
					needPayView.setText("￥"+thirdPayAmount);
					balanceInfoView.setVisibility(View.VISIBLE);
					// Balance covers everything, so Alipay is turned off; the Alipay listener does
					// the reverse, so the two stay exclusive when nothing remains for Alipay.
					if(thirdPayAmount==0)
					{//余额完整足够
						alipayCheck.setChecked(false);
					}
				} 
				else
				{
					needPayView.setText("￥"+serviceOrderInfo.getTotalAmount());
					balanceInfoView.setVisibility(View.GONE);
				}
			}
		});
		
		alipayCheck.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					UMEventUtil.onEvent(context, "pay_type_click", "支付宝");
					// setChecked(false) fires the balance listener, which resets the shown amount
					// to the full total and hides the balance info.
					if(thirdPayAmount==0&&balanceApplied)
					{
						balanceApplied=false;
						balanceCheck.setChecked(false);
					}
				}
			}
		});
		
		serviceNameView.setText(serviceOrderInfo.getServiceName());
		totalPriceView.setText("￥" + serviceOrderInfo.getCurrentPrice());
		// A free order disables both choices; onClick then sends payType 3 with thirdAmount
		// "0.00".
		if(totalAmount==0)
		{
			balanceCheck.setEnabled(false);
			alipayCheck.setEnabled(false);
			needPayView.setText("￥0"); 
		}
		else
		{
			balanceAmount=StringUtils.isNullOrEmpty(serviceOrderInfo.getFreezeAmount())?0:Float.valueOf(serviceOrderInfo.getFreezeAmount());
			if(balanceAmount>0)
			{
				// Example: total 100.00 and frozen 30.50 give 69.5; BigDecimal rounds half-up to
				// two decimals to trim float subtraction noise.
				thirdPayAmount=new BigDecimal(totalAmount-balanceAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				needPayView.setText("￥"+thirdPayAmount);
				balanceInfoView.setTextColor(getResources().getColor(R.color.light_red));
				String info=getResources().getString(R.string.balance_payed_info, balanceAmount,thirdPayAmount);
				balanceInfoView.setText(info);
				balanceInfoView.setVisibility(View.VISIBLE);
				balanceApplied=true;
				
				balanceCheck.setVisibility(View.GONE);//如果有余额付过的，则强行启用帐号余额
				alipayCheck.setChecked(true);
			}
			else
			{
				// Without a frozen amount, Alipay is preselected and the whole total is shown as
				// due.
				alipayCheck.setChecked(true);
				needPayView.setText("￥"+totalAmount);
				
				new PayAmountTask(PayOrderActivity.this, (byte) 0).execute();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_pay:
				// Without balance, a positive total needs Alipay chosen; the toast path breaks out
				// before any request is built.
				if(Float.valueOf(serviceOrderInfo.getTotalAmount())>0&&(!balanceApplied))
				{
					if(!alipayCheck.isChecked())
					{
						Toast.makeText(context, "请选择支付方式", Toast.LENGTH_LONG).show();
						break;
					}
				}
				
				// With balance but an amount still left, Alipay must cover the rest.
				if(balanceApplied)
				{
					if(!alipayCheck.isChecked()&&thirdPayAmount>0)
					{
						Toast.makeText(context, "余额不足，请充值或选择第三方支付方式", Toast.LENGTH_LONG).show();
						break;
					}
				}
				
				// Amounts are sent as two-decimal strings, e.g. 69.5 becomes "69.50".
				DecimalFormat df = new DecimalFormat("0.00");
				Map<String, String> map=new HashMap<String,String>();
				map.put("code", serviceOrderInfo.getCode());
				// payType 1 is balance only, 2 balance plus Alipay, 3 Alipay only; e.g. balance
				// 30.50 with remainder 69.5 sends payType 2, remainAmount "30.50", thirdAmount
				// "69.50".
				if(balanceApplied)
				{
					map.put("remainAmount", df.format(balanceAmount));
					if(thirdPayAmount>0)
					{//需要走第三方支付
						map.put("payType", "2");
						map.put("thirdAmount", df.format(thirdPayAmount));
					}
					else
					{
						map.put("payType", "1");
						map.put("thirdAmount", "0.00");
					}
				}
				else
				{
					map.put("payType", "3");
					map.put("thirdAmount", df.format(totalAmount));
					map.put("remainAmount", "0.00");
				}

				map.put("thirdPayType", "A");//支付宝
				map.put("clientType", "U");

				new PayOrderTask(PayOrderActivity.this, (byte) 0).execute(map);
				UMEventUtil.onEvent(context, "pay_order_click");
				break;
			case R.id.tv_back:
				finish();
				break;
		}
	}
	/**
	 * Built as a field, so it uses the looper of the thread constructing the activity; msg.what 1
	 * carries the raw result string for PayResult, 2 a check result shown as a toast.
	 */
	Handler payHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) 
					{// 支付成功
						Toast.makeText(PayOrderActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
						Map<String,String> map=new HashMap<String,String>();
						map.put("code", serviceOrderInfo.getCode());
						map.put("clientType", "U");
						PayOrderDetailTask payDetailTask = new PayOrderDetailTask(PayOrderActivity.this, (byte) 0);
						payDetailTask.execute(map);
					} 
					else
					{
						// Final because the dialog button's listener reads it later.
						final Map<String,String> map=new HashMap<String,String>();
						map.put("code", serviceOrderInfo.getCode());
						map.put("clientType", "U");

						final PublicAlertDialog alertDialog = new PublicAlertDialog(PayOrderActivity.this).builder();
					    // Not cancelable, so the confirm button is the only way out, and it
					    // queries the order detail whether the result was pending or failed.
					    alertDialog.setCancelable(false);

						if (TextUtils.equals(resultStatus, "8000"))
					    {
					    	alertDialog.setMsg("支付结果确认中");
						} 
					    else
					    {
					    	alertDialog.setMsg("支付失败");
						}
					    
					    alertDialog.setPositiveButton("确定", new View.OnClickListener()
					    {
							@Override
							public void onClick(View v)
							{
								PayOrderDetailTask payDetailTask = new PayOrderDetailTask(PayOrderActivity.this, (byte) 0);
								payDetailTask.execute(map);
							}
					    });
					    
					    alertDialog.show();
					}
					break;

				case 2:
					// 其他结果判定
					Toast.makeText(PayOrderActivity.this,"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

}
