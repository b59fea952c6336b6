/*
 * Hosts the app's four bottom tabs, each backed by a fragment class, and starts background
 * services at launch. onCreate builds one tab per entry of three parallel arrays. It then replaces
 * each tab's click handling so that an analytics event is recorded before the switch. When the
 * shared Constant.isSatrtApp flag is set, it also starts IMService and logs in to the chat server,
 * and it always starts the push service. onNewIntent lets callers choose a tab and pass a push
 * stage, and two back presses within two seconds end the process.
 */
package com.rd.motherbaby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.fragment.BusinessHomeFragment;
import com.rd.motherbaby.activity.fragment.DoctorHomeFragment;
import com.rd.motherbaby.activity.fragment.FragmentTabHost;
import com.rd.motherbaby.activity.fragment.HomePageFragment;
import com.rd.motherbaby.activity.fragment.PersonFragment;
import com.rd.motherbaby.service.IMService;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.push.BdPushUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 主Activity
 */
@SuppressLint("NewApi")
public class MainTabActivity extends FragmentActivity {
    // 声明结构、变量
    private LayoutInflater inflater; // Activity 加载器
    FragmentTabHost tabHost; // TabHost

    /**
     * fragmentClasses, tabIcons and tabTitles are read by the same index, so all three must keep
     * the same length and order; entry i of each makes up tab i.
     */
    private Class[] fragmentClasses = { // 选项卡对应的Fragment Class 数组
            HomePageFragment.class,//首页
            DoctorHomeFragment.class,//医生
            BusinessHomeFragment.class, // 优惠
            PersonFragment.class };// 个人中心

    private int[] tabIcons = { // 选项卡对应的图标数组
            R.drawable.img_ask_doctor_selector,
            R.drawable.img_remember_selector,
            R.drawable.img_check_wikipedia_selector,
            R.drawable.img_listen_music_selector
    };
    private String[] tabTitles = { // 选项卡对应的标题数组
            "首页",
            "医生",
            "优惠",
            "我的"
    };

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) { // Override Activity
                                                      // onCreate()
        super.onCreate(savedInstanceState);
        //友盟统计 开关
        MobclickAgent.setDebugMode(false);
        setContentView(R.layout.act_main_tab_layout);// 设置Activity 布局
        inflater = LayoutInflater.from(this);// 初始化Activity 加载器
        // The layout must hold a FragmentTabHost under the platform tabhost id, or this cast
        // fails.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        tabHost.a(this, getSupportFragmentManager());// TabHost设置

        for (int i = 0, length = fragmentClasses.length; i < length; i++) { // 遍历初始化TabHost选项卡
            // The title also serves as the tab's tag.
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]);
            // Each indicator is inflated from the same item layout and filled with the icon and
            // title for index i.
            View view = inflater.inflate(R.layout.act_tab_item_view, null);
            ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabIcons[i]);
            ((TextView) view.findViewById(R.id.textview)).setText(tabTitles[i]);

            spec = spec.setIndicator(view);
            tabHost.a(spec, fragmentClasses[i]);


        }
        // The listeners below index indicator views 0 to 3 directly, so the loop must have built
        // at least four tabs. Setting a click listener on an indicator replaces the tab widget's
        // own switching, which is why each listener calls setCurrentTab itself after logging.
        final TabWidget tabWidget = tabHost.getTabWidget();
        // The home tab's label is read at click time, so a title changed through setHomeTabTitle
        // is what gets logged.
        final TextView view=(TextView)  tabWidget.getChildAt(0).findViewById(R.id.textview);
        
        tabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//首页
            	UMEventUtil.onEvent(getApplicationContext(), "tab_homepage", view.getText().toString());
                tabHost.setCurrentTab(0);
            }
        });
        tabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// All four tabs log under the same event id and differ only in the label; the
            	// labels for tabs 1 to 3 are fixed strings.
            	UMEventUtil.onEvent(getApplicationContext(), "tab_homepage", "医生");
                tabHost.setCurrentTab(1);
            }
        });
        tabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	UMEventUtil.onEvent(getApplicationContext(), "tab_homepage", "免费");
                tabHost.setCurrentTab(2);
            }
        });
        tabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	UMEventUtil.onEvent(getApplicationContext(), "tab_homepage", "我的");
                tabHost.setCurrentTab(3);
            }
        });

        //如果是 启动 app 登录聊天服务器
    	if(Constant.isSatrtApp){
    		
    		// This runs only while Constant.isSatrtApp is set; the exit path in onKeyDown clears
    		// that flag.
    		startService(new Intent(this,IMService.class));
    		//调用请求登录 聊天服务器接口
    		CommonUtil.loginToImServer();
    		
    	}
    	
        // 启动百度 push 服务
		PushManager.startWork(getApplicationContext(), 0,
				BdPushUtils.getMetaValue(this, "api_key"));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with extras switch tab. A missing currentTab key selects tab 0, and
        // pushStage is written to the shared Constant field, as null when absent.
        if(intent.getExtras()!=null){
            tabHost.setCurrentTab(intent.getExtras().getInt("currentTab",0));
            Constant.pushStage=intent.getExtras().getString("pushStage");
        }
    }

    //设置标题
    public final void setHomeTabTitle(String str){
        // Assumes the first tab's indicator is a LinearLayout whose second child is the title
        // TextView; a differently structured item layout makes these casts fail.
        TextView tv=(TextView)((LinearLayout)tabHost.getTabWidget().getChildAt(0)).getChildAt(1);
        tv.setText(str);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; the starting 0 means
     * the first press always shows the hint.
     */
    private long lastBackPressTime=0;
    public boolean onKeyDown(int keyCode,KeyEvent event){
        boolean handle=true;
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            // Two presses only count as a double press within 2000 ms: a press at 5000 followed by
            // one at 6500 exits, while one at 7500 shows the hint again and restarts the window.
            if(System.currentTimeMillis()-lastBackPressTime>2000){
                CommonUtil.showInfoDialog(this,"再按一次退出程序");
                lastBackPressTime=System.currentTimeMillis();
            }else {
            	// Clears the launch flag, finishes the activity and then ends the whole process.
            	Constant.isSatrtApp=false;
                this.finish();

                System.exit(0);
            }

        }else{
            handle=super.onKeyDown(keyCode,event);
        }
        return handle;
         
    }

}
