/*
 * Shows a month calendar of daily body records with a detail panel for the selected day, and lets
 * the user move between months by swipe or by the arrow buttons. Two flipper pages each hold a
 * week header and a 6×7 grid of day cells. Each month change refills the page about to appear
 * through refreshDaySelection and then loadMonthData. The server's answer reaches dataCallback,
 * which keys the records by formatDate and calls showDateInfo for selectedDate. displayCalendar,
 * displayMonth/displayYear, selectedDate and currentPageIndex are shared by these methods, so
 * their update order matters.
 */
package com.rd.motherbaby.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rd.motherbaby.R;
import com.rd.motherbaby.customView.CalendarDayView;
import com.rd.motherbaby.customView.WeekUtil;
import com.rd.motherbaby.customView.WeekdayView;
import com.rd.motherbaby.parser.JiyijiMonthParser;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.JiyijiDateInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class JiyijiActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * Which flipper page (1 or 2) refreshDaySelection fills; each month change toggles it before
	 * the refill, so the off-screen page is the one rebuilt.
	 */
	int currentPageIndex = 1;
	
	/**
	 * Records of the loaded month keyed by formatDate's "MM/dd/yyyy" string; replaced as a whole
	 * by dataCallback.refresh and read when a day is shown.
	 */
	HashMap<String, JiyijiDateInfo> dateInfoMap = new HashMap<String, JiyijiDateInfo>();
	
	Context context;
	
	Button homeButton, functionButton;
	
	/**
	 * Zero until initLayout loads them from color resources.
	 */
	public static int colorWeekBg = 0, colorDayBg = 0, colorHoliday = 0, 
			colorUnpresentMonthFont = 0, colorPresentMonthFont = 0,
			colorToday = 0, colorSpecialReminder = 0, colorCommonReminder = 0,
			colorWeekFont = 0;

	// 体重记录
	RelativeLayout weightLayout;
	TextView weightValue;
	
	// 血压记录
	RelativeLayout bloodPressureLayout;
	TextView bloodPressureValue;
	
	// 血糖记录
	RelativeLayout bloodSugarLayout;
	TextView bloodSugarValue;
	
	// 血红蛋白记录
	RelativeLayout hemoglobinLayout;
	TextView hemoglobinValue;
	
	// 水肿记录
	RelativeLayout edemaLayout;
	TextView edemaValue;
	
	// 宫高记录
	RelativeLayout fundalHeightLayout;
	TextView fundalHeightValue;
	
	// 腹围记录
	RelativeLayout abdominalGirthLayout;
	TextView abdominalGirthValue;
	
	// 胎动记录
	RelativeLayout babyMoveLayout;
	TextView babyMoveValue;
	
	// 心情记录
	RelativeLayout moodLayout;
	TextView moodValue;
	
	// 排便记录
	RelativeLayout constipationLayout;
	TextView constipationValue;
	
	// 运动记录
	RelativeLayout exerciseLayout;
	TextView exerciseValue;
	
	// 睡眠记录
	RelativeLayout sleepLayout;
	TextView sleepValue;
	
	/**
	 * After updateMonthTitle this holds the first grid cell (the week start on or before the 1st
	 * of the shown month), not the 1st itself; refreshDaySelection starts walking from it.
	 */
	public static Calendar displayCalendar = Calendar.getInstance();
	
	int screenWidth;

	// 滑动手势
	GestureDetector gestureDetector;
	
	ViewFlipper flipper = null;
	LinearLayout firstPage = null;
	ArrayList<CalendarDayView> firstPageDayViews = new ArrayList<CalendarDayView>();
	LinearLayout secondPage = null;
	ArrayList<CalendarDayView> secondPageDayViews = new ArrayList<CalendarDayView>();
	
	TextView noDataText;
	ScrollView dataScroll;
	
	/**
	 * Starts as the current moment; initLayout later replaces it with a calendar whose hour,
	 * minute and second are zeroed.
	 */
	Calendar today = Calendar.getInstance();
	/**
	 * Walked one day per cell by refreshDaySelection, starting from displayCalendar.
	 */
	private Calendar gridCursor = Calendar.getInstance();
	/**
	 * The day whose record is shown; loadMonthData also sends it to pick the month to fetch.
	 */
	Calendar selectedDate = Calendar.getInstance();
	/**
	 * Month is 0-based (0 = January), as Calendar.MONTH returns; both are read before
	 * updateMonthTitle moves displayCalendar into the previous month.
	 */
	private int displayMonth = 0, displayYear = 0;
	/**
	 * updateMonthTitle handles only MONDAY and SUNDAY here; the week header uses the same value so
	 * columns line up.
	 */
	private int firstDayOfWeek = Calendar.SUNDAY;
	private int gridWidth = 0, cellWidth = 0;
	private boolean isNotifier = false;
	
	// 顶部月份布局控件
	TextView monthTitle = null;
	ImageView prevMonthButton = null, nextMonthButton = null;
	TextView titleView = null;
	LinearLayout calendarContainer = null;
	
	LinearLayout contentLayout = null;
	
	ArrayList<String> dateKeys = null;
	Hashtable<Integer, Integer> dayMap = new Hashtable<Integer, Integer>();
	Boolean[] flags = null; 

	Calendar gridStart = null, gridEnd = null;
	int lastSelectedIndex = -1;
	
	String dateString = "";
	/**
	 * Day to select when the shown month does not contain selectedDate; initLayout sets it to
	 * today's day and refreshDaySelection clamps it to the shown month's length, keeping the
	 * clamped value.
	 */
	int dayOfMonth = 15;
	/**
	 * When true, onResume reloads the month and clears the flag.
	 */
	boolean needRefresh = false;

	// 数据返回监听回调函数
	Callback dataCallback = new Callback() {
		// Expects result to be a Map whose "data" entry maps "fyUserBodyList" to the month's
		// records; a null result yields an empty map, so the panel falls back to the no-data
		// message.
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object result) {
			// The month's records (data.fyUserBodyList) keyed by their day, as refresh reads them.
			HashMap<String, JiyijiDateInfo> days = new HashMap<String, JiyijiDateInfo>();
			Map<String, List<JiyijiDateInfo>> data = result == null ? null
					: (Map<String, List<JiyijiDateInfo>>) ((Map<String, Object>) result).get("data");
			// Records with the same day key overwrite each other, so the last one in the list
			// wins; a record time that formatDate cannot parse ends up under the empty-string key.
			if (data != null)
				for (JiyijiDateInfo day : data.get("fyUserBodyList"))
					days.put(formatDate(day.getRecordTime()), day);
			refresh(days);
		}

		// Ignores any call whose first argument is not a HashMap, leaving the previous month's
		// data in place.
		@SuppressWarnings("unchecked")
		public void refresh(Object... param) {
			if (param == null || param.length == 0 || !(param[0] instanceof HashMap)) {
				return;
			}
			dateInfoMap = (HashMap<String, JiyijiDateInfo>) param[0];
			// Re-renders the grid before the lookup; the selected day's detail is then drawn from
			// the newly stored map.
			refreshDaySelection();
			showDateInfo(dateInfoMap.get(formatDate(String.valueOf(selectedDate.getTimeInMillis()))));
		}
	};
	
	/**
	 * 刷新日期显示信息
	 * @param info
	 */
	void showDateInfo(JiyijiDateInfo info) {
		
		// Each row is shown only when its field is non-null and hidden otherwise, so rows from a
		// previously shown day never linger.
		if (info != null) {
			dataScroll.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			
			// 体重
			if (info.getWeight() != null) {
				weightLayout.setVisibility(View.VISIBLE);
				weightValue.setText(info.getWeight() + "(kg)");
			} else {
				weightLayout.setVisibility(View.GONE);
			}
			
			// 血压
			if (info.getBloodPressureLow() != null && info.getBloodPressureHigh() != null) {
				// Both blood pressure values must be present; the low value is written first, then
				// the high one.
				bloodPressureLayout.setVisibility(View.VISIBLE);
				bloodPressureValue.setText(info.getBloodPressureLow() + "-" + info.getBloodPressureHigh() + "(mmHg)");
			} else {
				bloodPressureLayout.setVisibility(View.GONE);
			}
			
			// 血糖
			if (info.getBloodSugerPregnant() != null) {
				bloodSugarLayout.setVisibility(View.VISIBLE);
				bloodSugarValue.setText(info.getBloodSugerPregnant() + "(mmol/L)");
			} else {
				bloodSugarLayout.setVisibility(View.GONE);
			}
			
			// 血红蛋白
			if (info.getHemoglobin() != null) {
				hemoglobinLayout.setVisibility(View.VISIBLE);
				hemoglobinValue.setText(info.getHemoglobin() + "(G/L)");
			} else {
				hemoglobinLayout.setVisibility(View.GONE);
			}
			
			// 水肿
			if (info.getEdema() != null) {
				// Known codes map to fixed labels; any other code leaves the row visible with
				// empty text.
				String edemaStr = info.getEdema();
				String str = "";
				if ("N".equals(edemaStr)) {
					str = "无";
				} else if ("L".equals(edemaStr)) {
					str = "下肢以下浮肿";
				} else if ("M".equals(edemaStr)) {
					str = "大腿以下浮肿";
				} else if ("H".equals(edemaStr)) {
					str = "上身以上浮肿";
				}
				
				edemaLayout.setVisibility(View.VISIBLE);
				edemaValue.setText(str);
			} else {
				edemaLayout.setVisibility(View.GONE);
			}
			
			// 宫高
			if (info.getFundalHeight() != null) {
				fundalHeightLayout.setVisibility(View.VISIBLE);
				fundalHeightValue.setText(info.getFundalHeight() + "(cm)");
			} else {
				fundalHeightLayout.setVisibility(View.GONE);
			}
			
			// 腹围
			if (info.getAbdominalGirth() != null) {
				abdominalGirthLayout.setVisibility(View.VISIBLE);
				abdominalGirthValue.setText(info.getAbdominalGirth() + "(cm)");
			} else {
				abdominalGirthLayout.setVisibility(View.GONE);
			}
			
			// 胎动
			if (info.getBabyMoveFrequency() != null) {
				babyMoveLayout.setVisibility(View.VISIBLE);
				babyMoveValue.setText(info.getBabyMoveFrequency() + "(次/小时)");
			} else {
				babyMoveLayout.setVisibility(View.GONE);
			}
			
			// 心情
			if (info.getMood() != null) {
				moodLayout.setVisibility(View.VISIBLE);
				// The row is made visible before the code is mapped, so an unknown mood code shows
				// an empty value.
				String moodStr = info.getMood();
				String str = "";
				if ("H".equals(moodStr)) {
					str = "愉快";
				} else if ("N".equals(moodStr)) {
					str = "正常";
				} else if ("D".equals(moodStr)) {
					str = "缺乏信心";
				} else if ("I".equals(moodStr)) {
					str = "淡漠";
				} else if ("M".equals(moodStr)) {
					str = "忧郁";
				} else if ("W".equals(moodStr)) {
					str = "担忧";
				} else if ("A".equals(moodStr)) {
					str = "焦虑";
				} else if ("T".equals(moodStr)) {
					str = "紧张";
				} else if ("F".equals(moodStr)) {
					str = "恐惧";
				} else if ("G".equals(moodStr)) {
					str = "暴躁";
				}
				moodValue.setText(str);
			} else {
				moodLayout.setVisibility(View.GONE);
			}
			
			// 排便
			if (info.getConstipation() != null) {
				String constipaStr = info.getConstipation();
				String str = "";
				if ("Y".equals(constipaStr)) {
					str = "正常";
				} else if ("N".equals(constipaStr)) {
					str = "不正常";
				}
				
				constipationLayout.setVisibility(View.VISIBLE);
				constipationValue.setText(str);
			} else {
				constipationLayout.setVisibility(View.GONE);
			}
			
			// 运动
			if (info.getExercise() != null) {
				String exerciseStr = info.getExercise();
				String str = "";
				if ("Y".equals(exerciseStr)) {
					str = "有";
				} else if ("N".equals(exerciseStr)) {
					str = "无";
				}
				exerciseLayout.setVisibility(View.VISIBLE);
				exerciseValue.setText(str);
			} else {
				exerciseLayout.setVisibility(View.GONE);
			}
			
			// 睡眠
			if (info.getSleep() != null) {
				sleepLayout.setVisibility(View.VISIBLE);
				sleepValue.setText(info.getSleep() + "(小时/每天)");
			} else {
				sleepLayout.setVisibility(View.GONE);
			}
			
		} else {
			// The message depends on whether selectedDate lies after today, compared by year, then
			// month, then day; for example day 12 of today's month while today is day 10 counts as
			// future.
			dataScroll.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
			
			if ((selectedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& selectedDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& selectedDate.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))
					|| (selectedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& selectedDate.get(Calendar.MONTH) > today.get(Calendar.MONTH))
					|| (selectedDate.get(Calendar.YEAR) > today.get(Calendar.YEAR))) {
				noDataText.setText("日期未发生，当日再记录自己的重要数据啊！");
			} else {
				noDataText.setText("你今日还没有记录！快进入功能->记一记页面,\n根据自己的需要记录下重要信息");
			}
			
		}
	}
	
	/**
	 * Treats str as epoch milliseconds and formats it as "MM/dd/yyyy" in the default time zone; a
	 * non-numeric input such as "abc" prints the stack trace and returns an empty string.
	 */
	static String formatDate(String str) {
		SimpleDateFormat sd = new SimpleDateFormat("MM/dd/yyyy");
		String date = null;
		try {
			long l = Long.parseLong(str);
			Date dd = new Date(l);
			date = sd.format(dd);
		} catch (Exception e) {
			e.printStackTrace();
			date = "";
		}

		return date;
	}

	@Override
	protected final void initLayout() {
		context = this;
		setContentView(R.layout.act_jiyiji);
		// The guide overlay appears only while the "Jiyijirili_guide" preference is true; the flag
		// is cleared at once below, so the overlay shows at most once even if never tapped.
		if(context.getSharedPreferences("configure", Context.MODE_PRIVATE).getBoolean("Jiyijirili_guide", false)){
			findViewById(R.id.im_rili_background).setVisibility(View.VISIBLE);
			findViewById(R.id.im_rili_background).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.im_rili_background).setVisibility(View.GONE);
					Editor editor=context.getSharedPreferences("configure", Context.MODE_PRIVATE).edit();
					editor.putBoolean("Jiyijirili_guide", false);
					editor.commit();
				}
			});
			Editor editor=context.getSharedPreferences("configure", Context.MODE_PRIVATE).edit();
			editor.putBoolean("Jiyijirili_guide", false);
			editor.commit();
		}
			
		
		// Grid width leaves a 1/20 margin and each cell gets a seventh plus one pixel; for a 720
		// px screen: 720 − 36 = 684, 684 / 7 = 97, cell = 98.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		gridWidth = screenWidth - (screenWidth / 20);
		cellWidth = (gridWidth / 7) + 1;

		// The activity is its own gesture listener; dispatchTouchEvent feeds it every touch so
		// onFling can change months.
		gestureDetector = new GestureDetector(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper_rili);
		
		dataScroll = (ScrollView) findViewById(R.id.sl_jiyijidata);
		noDataText = (TextView) findViewById(R.id.tv_jiyijinodata);
		
		// 顶部月份布局
		monthTitle = (TextView) findViewById(R.id.tv_jiyiji_time);
		prevMonthButton = (ImageView) findViewById(R.id.iv_jiyiji_premonth);
		nextMonthButton = (ImageView) findViewById(R.id.iv_jiyiji_nextmonth);
		
		// Both arrow listeners receive the activity itself; the previous-month arrow gets
		// JiyijiSecondClickListener and the next-month arrow JiyijiFirstClickListener.
		prevMonthButton.setOnClickListener(new JiyijiSecondClickListener(this));
		nextMonthButton.setOnClickListener(new JiyijiFirstClickListener(this));

		today.setTimeInMillis(System.currentTimeMillis());
		today.setFirstDayOfWeek(firstDayOfWeek);

		// Only a selectedDate at epoch zero makes the display start from the current time;
		// otherwise the shown month is taken from selectedDate.
		if (selectedDate.getTimeInMillis() == 0) {
			displayCalendar.setTimeInMillis(System.currentTimeMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			displayCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}

		// Must run after monthTitle is bound; it moves displayCalendar to the first grid cell used
		// by refreshDaySelection below.
		updateMonthTitle();
		
		// 日历控件
		calendarContainer = (LinearLayout) findViewById(R.id.ll_rili);
		
		firstPage = createLayout(LinearLayout.VERTICAL);
		secondPage = createLayout(LinearLayout.VERTICAL);

		flipper.addView(firstPage, 0);
		flipper.addView(secondPage, 1);
		
		// Headers go in before the grids because createWeekHeader clears firstPageDayViews; the
		// reverse order would empty the first page's cell list. Each page's child 0 is the header
		// and child 1 the grid, which refreshDaySelection relies on.
		firstPage.addView(createWeekHeader());
		secondPage.addView(createWeekHeader());
		
		firstPage.addView(createMonthGrid(1));
		secondPage.addView(createMonthGrid(2));
		
		CalendarDayView ddayView = refreshDaySelection();
		if (ddayView != null) {
			ddayView.requestFocus();
		}
		
		new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Builds a Monday-based grid start for the current month, unlike the Sunday-based
		// displayCalendar used for drawing.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		// DAY_OF_WEEK − 2 gives days back to Monday, with Sunday (1 − 2 = −1) mapped to 6; for
		// example a 1st on Wednesday (4) moves back 2 days.
		int startDay = c.get(Calendar.DAY_OF_WEEK) - 2;
		startDay = (startDay < 0) ? 6 : startDay;
		c.add(Calendar.DAY_OF_WEEK, -startDay);

		gridStart = c;

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
		currentCalendar.set(Calendar.MINUTE, 0);
		currentCalendar.set(Calendar.SECOND, 0);
		currentCalendar.setFirstDayOfWeek(Calendar.MONDAY);

		// From here on today has its time zeroed.
		today = currentCalendar;
		
		dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

		// The grid spans 42 cells, so its end is 41 days after gridStart.
		gridEnd = getGridEnd(gridStart);
		
		new Thread() {
			public void run() {
			}
		}.start();
		
		colorWeekBg = getResources().getColor(R.color.Calendar_WeekBgColor);
		colorDayBg = getResources().getColor(R.color.Calendar_DayBgColor);
		colorHoliday = getResources().getColor(R.color.isHoliday_BgColor);
		colorUnpresentMonthFont = getResources().getColor(R.color.unPresentMonth_FontColor);
		colorPresentMonthFont = getResources().getColor(R.color.isPresentMonth_FontColor);
		colorToday = getResources().getColor(R.color.isToday_BgColor);
		colorSpecialReminder = getResources().getColor(R.color.specialReminder);
		colorCommonReminder = getResources().getColor(R.color.commonReminder);
		colorWeekFont = getResources().getColor(R.color.Calendar_WeekFontColor);


		// Starts the first fetch; selectedDate still holds the current time here, so the current
		// month is requested.
		loadMonthData();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Refetches only when needRefresh was set while the activity was away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			loadMonthData();
			needRefresh = false;
		}
	}
	
	/**
	 * 加载记一个月数据
	 */
	final void loadMonthData() {
		// The request carries selectedDate's epoch milliseconds as "selectMonth", so callers must
		// have moved selectedDate into the wanted month first; showNextMonth and showPreviousMonth
		// do this through refreshDaySelection.
		showProgress();
		
		RequestVo vo = new RequestVo();
		vo.context = JiyijiActivity.this;
		Map<String, Object> maps = new HashMap<String, Object>();
		
		String selectMonthValue = selectedDate.getTimeInMillis() + "";
		maps.put("selectMonth", selectMonthValue);

		vo.jsonParser = new JiyijiMonthParser();
		vo.cacheFileName = "INTER00046";
		vo.isOnce = true;

		// The SOAP body is built by NetUtil.genRequestSoap from the service code and parameters;
		// the answer is parsed by JiyijiMonthParser and delivered to dataCallback.
		vo.requestSoap = NetUtil.genRequestSoap(JiyijiActivity.this,
				"INTER00050", maps);
		sendRequest(vo, dataCallback);
	}

	@Override
	protected final void initViews() {
		// These bindings must exist before showDateInfo first runs, since every row and value view
		// is written there without null checks.
		homeButton = (Button) findViewById(R.id.btn_jiyiji_shouye);
		functionButton = (Button) findViewById(R.id.btn_jiyiji_gongneng);
		
		// 体重
		weightValue = (TextView) findViewById(R.id.tv_tizhong_value);
		
		// 血压
		bloodPressureValue = (TextView) findViewById(R.id.tv_xieya_value);
		
		// 血糖
		bloodSugarValue = (TextView) findViewById(R.id.tv_xietang_value);
		
		// 血红蛋白
		hemoglobinValue = (TextView) findViewById(R.id.tv_xiedanbai_value);
		
		// 水肿
		edemaValue = (TextView) findViewById(R.id.tv_shuizhong_value);
		
		// 宫高
		fundalHeightValue = (TextView) findViewById(R.id.tv_gonggao_value);
		
		// 腹围
		abdominalGirthValue = (TextView) findViewById(R.id.tv_fuwei_value);
		
		// 胎动
		babyMoveValue = (TextView) findViewById(R.id.tv_taidong_value);
		
		// 心情
		moodValue = (TextView) findViewById(R.id.tv_xinqing_value);
		
		// 排便
		constipationValue = (TextView) findViewById(R.id.tv_paibian_value);
		
		// 运动
		exerciseValue = (TextView) findViewById(R.id.tv_yundong_value);
		
		// 睡眠
		sleepValue = (TextView) findViewById(R.id.tv_shuimian_value);
		
		
		// 各个布局
		weightLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_tizhong);
		bloodPressureLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_xieya);
		bloodSugarLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_xietang);
		hemoglobinLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_xiedanbai);
		edemaLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_shuizhong);
		fundalHeightLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_gonggao);
		abdominalGirthLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_fuwei);
		babyMoveLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_taidong);
		moodLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_xinqing);
		constipationLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_paibian);
		exerciseLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_yundong);
		sleepLayout = (RelativeLayout) findViewById(R.id.rl_jiyijidetail_shuimian);
		
	}

	@Override
	protected final void setListeners() {
		// Both buttons route to handleClick through the activity's click handling.
		homeButton.setOnClickListener(this);
		functionButton.setOnClickListener(this);
	}

	/**
	 * 弹出功能菜单布局控件
	 */
	@Override
	protected final void handleClick(View v) {
		// The home button simply finishes this screen; the function button opens a drop-down menu.
		switch (v.getId()) {
		case R.id.btn_jiyiji_shouye:
			finish();
			break;

		case R.id.btn_jiyiji_gongneng: {
			View vPopupWindow = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.pop_jiyijimenu, null);
			final PopupWindow popupWindow = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(vPopupWindow);
			// Returning false lets the popup handle touches as it normally would.
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			LinearLayout llPerson = (LinearLayout) vPopupWindow
					.findViewById(R.id.layout_menu_person);
			LinearLayout llSet = (LinearLayout) vPopupWindow.findViewById(R.id.layout_menu_set);

			llPerson.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					startActivity(new Intent(JiyijiActivity.this,
							PersonalActivity.class));
				}
			});
			
			// Opening settings also finishes this activity, unlike the personal-page item.
			llSet.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					startActivity(new Intent(JiyijiActivity.this, SettingActivity.class));
					finish();
				}
			});
			
			popupWindow.setFocusable(true);
			// 设置允许在外点击消失
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));

			popupWindow.update();

			// Drops the menu 16 px below the function button.
			popupWindow.showAsDropDown(
					findViewById(R.id.btn_jiyiji_gongneng), 0, 16);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final void initData() {
		// Defaults to false when the launching intent carries no "isNotifier" extra.
		isNotifier = getIntent().getBooleanExtra("isNotifier", false);
	}

	/**
	 * 两个日期相差的天数（忽略时分秒）
	 */
	static int daysBetween(Calendar first, Calendar second) {
		// Works on clones so callers' calendars are not changed; the result is positive when first
		// is later, for example a first 3 days after second, at any times of day, gives 3.
		Calendar firstCopy = (Calendar) first.clone();
		Calendar secondCopy = (Calendar) second.clone();
		clearTime(firstCopy);
		clearTime(secondCopy);
		return Math.round((firstCopy.getTimeInMillis() - secondCopy.getTimeInMillis()) / 86400000L);
	}
	
	/**
	 * Mutates the passed calendar to midnight of the same day.
	 */
	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Full width and content height, in the given orientation.
	 */
	private LinearLayout createLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		LayoutParams fillwrap = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(fillwrap);
		layout.setOrientation(orientation);
		return layout;
	}
	
	private View createWeekHeader() {
		LinearLayout layout = createLayout(LinearLayout.VERTICAL);
		layout.setPadding(0, 5, 0, 5);
		layout.setBackgroundColor(Color.WHITE);

		LinearLayout headerRow = createLayout(LinearLayout.HORIZONTAL);

		for (int i = 0; i < 7; i++) {
			WeekdayView dayOfWeekView = new WeekdayView(this, cellWidth);
			// Each of the 7 columns gets the weekday computed by WeekUtil.shiftWeekday from its
			// index and firstDayOfWeek.
			int dayOfWeek = WeekUtil.shiftWeekday(i, firstDayOfWeek);
			dayOfWeekView.setWeekday(dayOfWeek);
			headerRow.addView(dayOfWeekView);
		}

		layout.addView(headerRow);
		// Clearing here is why createWeekHeader must be called before createMonthGrid(1).
		firstPageDayViews.clear();
		return layout;
	}

	private View createMonthGrid(int index) {

		LinearLayout monthLayout = createLayout(LinearLayout.VERTICAL);
		monthLayout.setPadding(0, 0, 0, 0);
		monthLayout.setBackgroundColor(Color.parseColor("#f3f4f8"));

		// Creates 42 cells in row-major order, so list index i = row × 7 + col matches the
		// day-by-day walk in refreshDaySelection.
		for (int row = 0; row < 6; row++) {
			LinearLayout weekLayout = createLayout(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				CalendarDayView dayView = new CalendarDayView(this, cellWidth, cellWidth);
				dayView.setOnDayClickListener(dayClickListener);
				// Index 1 fills the first page's cell list; any other value fills the second
				// page's.
				if (index == 1) {
					firstPageDayViews.add(dayView);
				} else {
					secondPageDayViews.add(dayView);
				}
				weekLayout.addView(dayView);
			}
			if (weekLayout != null) {
				// 月份表格上下内边距
				if (row == 0) {
					weekLayout.setPadding(5, 5, 5, 0);
				} else if (row == 5) {
					weekLayout.setPadding(5, 0, 5, 5);
					// The sixth row starts hidden; refreshDaySelection shows it only when the
					// month reaches into it.
					weekLayout.setVisibility(View.GONE);
				} else {
					weekLayout.setPadding(5, 0, 5, 0);
				}

				monthLayout.addView(weekLayout);
			}
		}
		return monthLayout;
	}

	private void updateMonthTitle() {
		// Month and year are captured before the calendar is rewound, because the rewind may land
		// in the previous month.
		displayMonth = displayCalendar.get(Calendar.MONTH);
		displayYear = displayCalendar.get(Calendar.YEAR);
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		displayCalendar.set(Calendar.MINUTE, 0);
		displayCalendar.set(Calendar.SECOND, 0);
		// Title is the year, "年", the 1-based month and "月".
		String title = new StringBuilder()
					.append(displayCalendar.get(Calendar.YEAR)).append("年")
					.append(displayCalendar.get(Calendar.MONTH) + 1).append("月")
					.toString();
		monthTitle.setText(title);

		int startDayOfWeek = 0;
		if (firstDayOfWeek == Calendar.MONDAY) {
			startDayOfWeek = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (startDayOfWeek < 0) {
				startDayOfWeek = 6;
			}
		}
		// With a Sunday start, DAY_OF_WEEK − 1 is 0..6 and never negative; for example a 1st on
		// Wednesday (4) rewinds 3 days.
		if (firstDayOfWeek == Calendar.SUNDAY) {
			startDayOfWeek = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (startDayOfWeek < 0) {
				startDayOfWeek = 6;
			}
		}

		// Leaves displayCalendar on the first grid cell, which may belong to the previous month.
		displayCalendar.add(Calendar.DAY_OF_WEEK, -startDayOfWeek);

	}

	/**
	 * Renders the current page's 42 cells for the shown month and marks the selected day. When
	 * selectedDate is outside the shown month, the dayOfMonth cell is selected instead,
	 * selectedDate moves there and that cell is returned. Otherwise it returns null.
	 */
	final CalendarDayView refreshDaySelection() {
		CalendarDayView viewToSelect = null;
		// False only when selectedDate sits at epoch zero; then nothing is selected inside the
		// shown month.
		boolean newDaySelected = selectedDate.getTimeInMillis() != 0;

		int start_year = selectedDate.get(Calendar.YEAR);
		int start_month = selectedDate.get(Calendar.MONTH);
		int start_day = selectedDate.get(Calendar.DAY_OF_MONTH);

		gridCursor.setTimeInMillis(displayCalendar.getTimeInMillis());
		// True when selectedDate lies in the shown month, so that exact day is highlighted.
		boolean isCurrentMonth = (start_year == displayYear && start_month == displayMonth) ? true : false;

		if (!isCurrentMonth) {
			// February (index 1) caps the fallback day at 28.
			if (dayOfMonth > 28 && displayMonth == 1) {
				dayOfMonth = 28;
			}

			// 小月最多30天
			if (dayOfMonth == 31
					&& !"024679".contains(displayMonth + "")
					&& Calendar.DECEMBER != displayMonth) {
				// Months other than indices 0, 2, 4, 6, 7, 9 and December have 30 days, so a
				// fallback of 31 becomes 30; for example 31 on April (index 3) becomes 30.
				dayOfMonth = 30;
			}
		}
		
		ArrayList<CalendarDayView> dds;
		LinearLayout temp;
		// Fills the page chosen by currentPageIndex and hides the sixth row of the other page's
		// grid.
		if (currentPageIndex == 1) {
			dds = firstPageDayViews;
			temp = (LinearLayout) secondPage.getChildAt(1);
			temp.getChildAt(5).setVisibility(View.GONE);
		} else {
			dds = secondPageDayViews;
			temp = (LinearLayout) firstPage.getChildAt(1);
			temp.getChildAt(5).setVisibility(View.GONE);
		}

		// hasSelected lets only the first matching cell be selected; needHide decides whether the
		// sixth row is hidden.
		boolean hasSelected = true;
		boolean needHide = true;
		for (int i = 0; i < dds.size(); i++) {
			int grid_year = gridCursor.get(Calendar.YEAR);
			int grid_month = gridCursor.get(Calendar.MONTH);
			int grid_day = gridCursor.get(Calendar.DAY_OF_MONTH);
			int grid_week = gridCursor.get(Calendar.DAY_OF_WEEK);

			CalendarDayView dv = dds.get(i);
			boolean isToday = today.get(Calendar.YEAR) == grid_year
					&& today.get(Calendar.MONTH) == grid_month
					&& today.get(Calendar.DAY_OF_MONTH) == grid_day;
			// Saturdays, Sundays and January 1 are flagged as holidays.
			boolean isHoliday = grid_week == Calendar.SATURDAY || grid_week == Calendar.SUNDAY;
			isHoliday = ((grid_month == 0 && grid_day == 1)) ? true : isHoliday;

			boolean isSelected;
			if (isCurrentMonth) {
				if (newDaySelected) {
					isSelected = start_day == grid_day
							&& start_month == grid_month
							&& start_year == grid_year;
				} else {
					isSelected = false;
				}
			} else {
				// Only a cell of the shown month can match, so leading or trailing days of
				// neighbouring months are never chosen.
				if ((displayMonth == grid_month) && (dayOfMonth == grid_day)
						&& hasSelected) {
					isSelected = true;
					hasSelected = false;
				} else {
					isSelected = false;
				}
			}

			dv.setSelected(isSelected);

			// The sixth row is needed only if cell 35 still belongs to the shown month; with a
			// Sunday start, a 31-day month beginning on Saturday puts day 30 there, while a 30-day
			// month beginning on Friday does not.
			if (i == 35 && displayMonth == grid_month) {
				needHide = false;
			}
			
			// When the sixth row is not needed, the loop stops at cell 35, so its seven cells keep
			// their old data but stay hidden.
			if (i >= 35) {
				if (needHide) {
					((View) dv.getParent()).setVisibility(View.GONE);
					break;
				} else {
					dv.setVisibility(View.VISIBLE);
					((View) dv.getParent()).setVisibility(View.VISIBLE);
				}
			}

			dv.setData(grid_year, grid_month, grid_day, isToday, isHoliday, displayMonth);
			
			// Advances after setData so cell i shows the date i days after the grid start.
			gridCursor.add(Calendar.DAY_OF_MONTH, 1);

			// Moving selectedDate here is what makes the following loadMonthData request the newly
			// shown month.
			if (isSelected && !isCurrentMonth) {
				viewToSelect = dv;
				selectedDate.setTimeInMillis(viewToSelect.toCalendar()
						.getTimeInMillis());
			}
		}

		return viewToSelect;
	}

	/**
	 * Steps back one month (January wraps to December of the previous year), rebuilds the
	 * off-screen page and slides it in. Callers can rely on the fetch that follows using the new
	 * month.
	 */
	final void showPreviousMonth() {
		displayMonth = displayMonth - 1;
		if (displayMonth == -1) {
			displayMonth = 11;
			displayYear = displayYear - 1;
		}
		// Day is set to 1 so the target month and year always form a valid date.
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.MONTH, displayMonth);
		displayCalendar.set(Calendar.YEAR, displayYear);
		clearTime(displayCalendar);
		updateMonthTitle();
		
		// Clones displayCalendar after updateMonthTitle has moved it, so gridStart is the first
		// cell.
		gridStart = (Calendar) displayCalendar.clone();
		gridEnd = getGridEnd(gridStart);
		
		new Thread() {
			public void run() {
			}
		}.start();

		// Toggling before the refill makes refreshDaySelection draw into the hidden page, which
		// showPrevious then brings in.
		if (currentPageIndex == 1) {
			currentPageIndex = 2;
		} else {
			currentPageIndex = 1;
		}

		ArrayList<CalendarDayView> dds;
		if (currentPageIndex == 1) {
			dds = firstPageDayViews;
		} else {
			dds = secondPageDayViews;
		}
		// Clears old marks on the page about to be filled.
		for (CalendarDayView cc : dds) {
			cc.setHasMark(false);
		}
		// Must come before loadMonthData so selectedDate already lies in the new month when the
		// request is built.
		refreshDaySelection();
		loadMonthData();
		Animation inAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_right_in);
		flipper.setInAnimation(inAnim);
		
		inAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// While the slide-in runs, the page the flipper now shows also turns about the X
				// axis from 90 to 360 degrees over 2000 ms.
				PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("rotationX", 90f,360);
				ObjectAnimator.ofPropertyValuesHolder(flipper.getCurrentView(), holder).setDuration(2000).start();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		// With only two pages, showPrevious and showNext both bring in the other page, matching
		// the toggle above.
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
	}

	/**
	 * Mirror of showPreviousMonth one month forward (December wraps to January of the next year),
	 * sliding the new page in from the right.
	 */
	final void showNextMonth() {
		displayMonth = displayMonth + 1;
		if (displayMonth == 12) {
			displayMonth = 0;
			displayYear = displayYear + 1;
		}
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.MONTH, displayMonth);
		displayCalendar.set(Calendar.YEAR, displayYear);
		
		updateMonthTitle();
		
		// Logs the year and the 0-based month of the first grid cell.
		Log.v("av", "------av:"+displayCalendar.get(Calendar.YEAR)+"年"+displayCalendar.get(Calendar.MONTH)+"月");
		
		gridStart = (Calendar) displayCalendar.clone();
		gridEnd = getGridEnd(gridStart);
		
		new Thread() {
			public void run() {
			}
		}.start();

		if (currentPageIndex == 1) {
			currentPageIndex = 2;
		} else {
			currentPageIndex = 1;
		}

		ArrayList<CalendarDayView> dds;
		if (currentPageIndex == 1) {
			dds = firstPageDayViews;
		} else {
			dds = secondPageDayViews;
		}
		for (CalendarDayView cc : dds) {
			cc.setHasMark(false);
		}
		refreshDaySelection();
		loadMonthData();
		Animation inAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		inAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("rotationX", 90f,360);
				ObjectAnimator.ofPropertyValuesHolder(flipper.getCurrentView(), holder).setDuration(2000).start();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
	}

	/**
	 * Returns a new calendar 41 days after topCalendar, the last of the 42 grid cells; the
	 * argument is cloned and not changed.
	 */
	private static Calendar getGridEnd(Calendar topCalendar) {
		int DAYS_COUNT = 42;
		Calendar endCalendar = Calendar.getInstance();
		endCalendar = (Calendar) topCalendar.clone();
		endCalendar.add(Calendar.DAY_OF_MONTH, (DAYS_COUNT - 1));

		return endCalendar;
	}
	
	// 滑动监听函数
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch the detector reports as handled is not passed on to the views.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// Only swipes whose start and end both lie above the calendar's bottom edge plus 20 px
		// change the month.
		if (e1.getY() < calendarContainer.getBottom() + 20 && e2.getY() < calendarContainer.getBottom() + 20) {
			// 左滑动到下个月
			if (e1.getX() - e2.getX() > 50) {
				// A leftward move of more than 50 px goes forward and a rightward one goes back;
				// shorter moves do nothing.
				showNextMonth();
			} else if (e1.getX() - e2.getX() < -50) {
				showPreviousMonth();
			}
		}
		
		// Always false, so the fling never stops normal dispatch by itself.
		return false;
	}

	/**
	 * Moves selectedDate to the tapped cell, then re-renders and shows that day's record. For a
	 * tapped cell from a neighbouring month, refreshDaySelection moves the selection back to the
	 * shown month's dayOfMonth cell and shows that record.
	 */
	private com.rd.motherbaby.customView.OnDayClickListener dayClickListener = new com.rd.motherbaby.customView.OnDayClickListener() {
		@Override
		public void onDayClick(CalendarDayView view) {
			JiyijiActivity.this.selectedDate.setTimeInMillis(view.toCalendar().getTimeInMillis());
			// Must run before the lookup, since it may change selectedDate.
			refreshDaySelection();
			showDateInfo(dateInfoMap.get(formatDate(String.valueOf(selectedDate.getTimeInMillis()))));
		}
	};

	/**
	 * Back only finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
