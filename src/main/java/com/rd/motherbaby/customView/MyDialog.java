/*
 * Builds one of several dialogs from an integer type and reports the user's choice through three
 * abstract callbacks that a subclass supplies. onCreate picks a layout by type: -2, -1 and 0 show
 * text prompts, and 1 to 12 show one or two scroll wheels for a number or a text option. Wheel
 * listeners write the scrolled position into the shared fields value, subValue or selected, and
 * the OK button passes those fields to onValuesConfirmed or onTextConfirmed. Fields such as info,
 * title and content must be set before the dialog is first shown, because onCreate reads them only
 * once.
 */
package com.rd.motherbaby.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.jiyiji.ArrayWheelAdapter;
import com.rd.motherbaby.customView.jiyiji.NumericWheelAdapter;
import com.rd.motherbaby.customView.jiyiji.OnWheelChangedListener;
import com.rd.motherbaby.customView.jiyiji.WheelView;

/**
 * 各种对话框合集, 根据弹出对话框时设置的type显示不同内容: type为-2、-1、0时为提示对话框, type为1~12时为滚轮选择对话框
 */
public abstract class MyDialog extends Dialog {
	/**
	 * onCreate looks up both buttons for every type except 0 and -1; type -1 sets only okButton,
	 * so cancelButton stays null for that type.
	 */
	Button okButton, cancelButton;
	/**
	 * Several types hide one of these two wheels with View.GONE and work only with the other.
	 */
	WheelView integerWheel, decimalWheel;// 整数部分滚轮和小数部分滚轮
	TextView headerView, titleView, contentView;// 对话框头部，标题，内容
	Button knowButton;
	/**
	 * Selects the branch in onCreate, and stays 1 when the one-argument constructor is used, which
	 * gives the two-wheel weight picker. A value outside -2 to 12 matches no branch, so no layout
	 * is set.
	 */
	int type = 1;// 对话框类型
	/**
	 * Option lists for the text-wheel types (5, 9, 10, 11). A wheel index is used directly as an
	 * index into the matching array, so each adapter must list the same items in the same order.
	 */
	String[] bodyParts = { "无", "下肢以下浮肿", "大腿以下浮肿", "上身以上浮肿" };
	String[] moodOptions = { "愉快", "正常", "缺乏信心", "淡漠", "忧郁", "担心", "焦虑", "紧张",
			"恐惧", "暴躁" };
	String[] normalOptions = { "正常", "不正常" };
	String[] yesNoOptions = { "有", "无" };
	/**
	 * Only type 0 shows this, and it must be set through setInfo before the dialog is shown.
	 */
	String info = "";// 提示对话框内容
	/**
	 * Types -2 and -1 read these, but only the four-argument constructor fills them; with any
	 * other constructor they stay empty strings.
	 */
	String content = "", buttonText = "", title = "";// 自定义提示对话框内容，按钮文字，标题
	/**
	 * onCreate overwrites value and subValue with per-type defaults, and after that only wheel
	 * listeners change them. Each default must therefore equal the number the wheel shows at its
	 * starting index, or confirming without scrolling reports a number the user never saw.
	 */
	int value = 50;// 整数部分数值
	int subValue = 0;// 小数部分数值
	/**
	 * Stays null unless a text-wheel type (5, 9, 10, 11) runs, which seeds it with the option
	 * shown at the start.
	 */
	String selected = null;// 非数字类型的可选内容对话框选中的数据项
	Context context;

	/**
	 * Keeps type at its default of 1.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 指定类型的对话框
	 */
	public MyDialog(Context context, int type) {
		super(context);
		this.context = context;
		// Pass -1 for the single-button prompt, 0 for the info prompt, or 1 to 12 for a wheel
		// picker.
		this.type = type;// 0为提示对话框
	}

	/**
	 * 自定义（两个按钮）提示对话框
	 */
	public MyDialog(Context context, String title, String content,
			String buttonText) {
		super(context);
		this.context = context;
		// Fixes the type to the two-button prompt, whose OK callback receives -1 and -1.
		this.type = -2;
		this.content = content;
		this.buttonText = buttonText;
		this.title = title;
	}

	/**
	 * 设置提示对话框内容
	 * 
	 * @param info
	 */
	public final void setInfo(String info) {
		// Has effect only if called before onCreate runs, because the text is copied into the view
		// there.
		this.info = info;
	}

	/**
	 * Runs once, when the dialog is first shown, so every field a branch reads must be set before
	 * then. Only the single-button prompts (types -1 and 0) close the dialog themselves. For every
	 * other type, OK and cancel just call the abstract callbacks, so a subclass closes the dialog
	 * there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the default window background so that only the layout's own drawing is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		if (type == -2) {
			setContentView(R.layout.tishiinfo_mydialog);
			titleView = (TextView) findViewById(R.id.tv_tishiinfo_title);
			titleView.setText(title);
			contentView = (TextView) findViewById(R.id.tv_tishiinfo_content);
			contentView.setText(content);
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			// Type -1 shares this layout and leaves the cancel button untouched, so this type
			// makes it visible explicitly.
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					// This prompt has no wheel, so -1 and -1 mark a plain confirmation.
					onValuesConfirmed(-1, -1);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == -1) {
			// Single-button prompt: the OK button shows buttonText and only cancels the dialog,
			// without calling any abstract callback.
			setContentView(R.layout.tishiinfo_mydialog);
			titleView = (TextView) findViewById(R.id.tv_tishiinfo_title);
			titleView.setText(title);
			contentView = (TextView) findViewById(R.id.tv_tishiinfo_content);
			contentView.setText(content);
			okButton = (Button) findViewById(R.id.bt_ok);
			okButton.setText(buttonText);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					cancel();
				}
			});
		} else if (type == 0) {// 提示对话框
			// Info prompt with its own layout. titleView is looked up but its text is left as the
			// layout defines it, and the know button only cancels.
			setContentView(R.layout.tishi_mydialog);
			titleView = (TextView) findViewById(R.id.title);
			contentView = (TextView) findViewById(R.id.info);
			contentView.setText(info);
			knowButton = (Button) findViewById(R.id.know);
			knowButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					cancel();
				}
			});
		} else if (type == 1) {
			// These defaults match the starting positions below. Integer index 20 plus offset 30
			// gives 50 and decimal index 5 gives 5, so confirming without scrolling returns 50 and
			// 5.
			value = 50;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new NumericWheelAdapter(30, 150, "%03d"));
			decimalWheel.setAdapter(new NumericWheelAdapter(0, 9, "%2d"));
			integerWheel.setLabel(".");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(20);
			decimalWheel.setLabel("kg");
			decimalWheel.setBackgroundColor(Color.WHITE);
			decimalWheel.applyStyle();
			decimalWheel.setCurrentItem(5);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					// Converts the wheel index back to the number. The adapter starts at 30, so
					// index 0 is 30 and the last index, 120, is 150.
					value = index + 30;
				}
			});
			decimalWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					subValue = index + 0;
				}
			});
			// The buttons are looked up after setContentView because findViewById searches the
			// layout that is current.
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 2) {// 血压
			// The first wheel runs from 30 to 140 and the second from 60 to 180. Starting both at
			// index 30 gives 30+30=60 and 60+30=90, which matches these defaults.
			value = 60;
			subValue = 90;
			setContentView(R.layout.jiyiji_mydialog_xieyaa);
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			// Both wheels get this preparation before their adapters and labels are set, unlike
			// the other numeric types; keep that order if these lines move.
			integerWheel.prepareDualLabels();
			decimalWheel.prepareDualLabels();

			integerWheel.setAdapter(new NumericWheelAdapter(30, 140, "%03d"));
			decimalWheel.setAdapter(new NumericWheelAdapter(60, 180, "%03d"));
			integerWheel.setLabel("mmHg");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(30);
			decimalWheel.setLabel("mmHg");
			decimalWheel.setBackgroundColor(Color.WHITE);
			decimalWheel.applyStyle();
			decimalWheel.setCurrentItem(30);

			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 30;
				}
			});
			decimalWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					// The offset 60 is the second adapter's minimum, so index 120 maps to 180.
					subValue = index + 60;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 3) {
			// Both adapters start at 0, so each index equals its number, and starting at 4 and 5
			// reports 4 and 5.
			value = 4;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("血糖");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new NumericWheelAdapter(0, 20, "%02d"));
			decimalWheel.setAdapter(new NumericWheelAdapter(0, 9));
			integerWheel.setLabel(".");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(4);
			decimalWheel.setLabel("mmol/L");
			decimalWheel.setBackgroundColor(Color.WHITE);
			decimalWheel.applyStyle();
			decimalWheel.setCurrentItem(5);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 0;
				}
			});
			decimalWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					subValue = index + 0;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 4) {
			// One-wheel type: subValue is never changed here, so every confirmation passes it as
			// 5.
			value = 110;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("血红蛋白");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new NumericWheelAdapter(0, 180, "%03d"));
			// The hidden second wheel gets no adapter or listener, so only value can change.
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setLabel("G/L     ");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			// The adapter starts at 0, so index 110 shows 110, which matches value.
			integerWheel.setCurrentItem(110);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 0;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 5) {
			value = 110;
			subValue = 5;
			// Seeds selected with the first option, so confirming without scrolling reports that
			// option rather than null.
			selected = bodyParts[0];
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("水肿");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new ArrayWheelAdapter(bodyParts, 12));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(0);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					// The index goes straight into bodyParts; the adapter was built from the same
					// array, so the indexes line up.
					selected = bodyParts[index];
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onTextConfirmed(selected);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 6) {
			// The adapter starts at 10, so starting index 8 gives 18, and decimal index 5 gives 5.
			value = 18;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("宫高");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new NumericWheelAdapter(10, 50));
			decimalWheel.setAdapter(new NumericWheelAdapter(0, 9));
			integerWheel.setLabel(".");
			decimalWheel.setLabel("cm");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(8);
			decimalWheel.setCurrentItem(5);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 10;
				}
			});
			decimalWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					subValue = index + 0;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 7) {
			// Adapter from 60 to 125; starting index 20 gives 60+20=80.
			value = 80;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("腹围");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new NumericWheelAdapter(60, 125, "%03d"));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setLabel("cm      ");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(20);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 60;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 8) {
			// Only the second wheel is visible in this type, yet its listener writes value.
			// subValue stays 5 and reaches the callback unchanged.
			value = 4;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("胎动频率");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			decimalWheel.prepareTextLabel();
			decimalWheel.setAdapter(new NumericWheelAdapter(0, 12));
			integerWheel.setVisibility(View.GONE);
			decimalWheel.setLabel("次/小时");
			decimalWheel.setBackgroundColor(Color.WHITE);
			decimalWheel.applyStyle();
			decimalWheel.setCurrentItem(4);
			decimalWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 0;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 9) {
			value = 110;
			subValue = 5;
			// Starts on the second mood option, index 1, so that selected and the wheel's starting
			// position agree.
			selected = moodOptions[1];
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("心情");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter((new ArrayWheelAdapter(moodOptions, 8)));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(1);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					selected = moodOptions[index];
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onTextConfirmed(selected);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 10) {
			value = 110;
			subValue = 5;
			// selected starts as the first option, matching wheel index 0.
			selected = normalOptions[0];
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("排便");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new ArrayWheelAdapter(normalOptions, 6));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(0);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					selected = normalOptions[index];
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onTextConfirmed(selected);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 11) {
			value = 110;
			subValue = 5;
			// As in types 5 and 10, selected is seeded from index 0, so confirming at the starting
			// position needs no scroll.
			selected = yesNoOptions[0];
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("运动");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.setAdapter(new ArrayWheelAdapter(yesNoOptions));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(0);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					selected = yesNoOptions[index];
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onTextConfirmed(selected);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		} else if (type == 12) {
			// The adapter from 1 to 15 has an offset of 1, so starting index 7 gives 8, matching
			// value, and the last index, 14, gives 15.
			value = 8;
			subValue = 5;
			setContentView(R.layout.jiyiji_mydialog_tizhong);
			headerView = (TextView) findViewById(R.id.tv_title);
			headerView.setText("睡眠");
			integerWheel = (WheelView) findViewById(R.id.tizhong_zhengshu);
			decimalWheel = (WheelView) findViewById(R.id.tizhong_xiaoshu);
			integerWheel.prepareTextLabel();
			integerWheel.setAdapter(new NumericWheelAdapter(1, 15));
			decimalWheel.setVisibility(View.GONE);
			integerWheel.setLabel("小时/天");
			integerWheel.setBackgroundColor(Color.WHITE);
			integerWheel.applyStyle();
			integerWheel.setCurrentItem(7);
			integerWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public final void onChanged(int index) {
					value = index + 1;
				}
			});
			okButton = (Button) findViewById(R.id.bt_ok);
			cancelButton = (Button) findViewById(R.id.bt_cancle);
			okButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onValuesConfirmed(value, subValue);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					onCancelClicked();
				}
			});
		}
	}

	/**
	 * 点击确定后回调选中的数值
	 * 
	 * @param value
	 *            value
	 * @param sub
	 *            subValue
	 */
	public abstract void onValuesConfirmed(int value, int sub);

	/**
	 * 非数字类型的可选内容对话框点击确定后回调
	 * 
	 * @param value
	 *            选中项目text
	 */
	public abstract void onTextConfirmed(String value);

	/**
	 * 点击取消后回调
	 */
	public abstract void onCancelClicked();

}
