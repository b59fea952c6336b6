package com.rd.motherbaby.activity.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments shown in android.R.id.tabcontent: a(context, manager) sets it
 * up, a(spec, class) adds a tab. A tab's fragment is made when the tab is first selected; on a
 * switch the old one is hidden and the new one shown, so each keeps its views (support-v4 r7 has no
 * child fragment managers, so the offer tab's pages live in the activity's manager and need their
 * tab's view to stay).
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private TabInfo lastTab;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(Context context, FragmentManager manager) {
		setup();
		this.context = context;
		this.manager = manager;
		setOnTabChangedListener(this);
	}

	public void a(TabSpec spec, Class<?> clazz) {
		// The tab's own content is an empty view; the fragment goes into tabcontent beside it.
		spec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		TabInfo tab = new TabInfo(spec.getTag(), clazz);
		// A rebuilt screen (after a rotation, say) has the tab's fragment back already; it shows
		// again when its tab is selected.
		tab.fragment = manager.findFragmentByTag(tab.name);
		if (tab.fragment != null) {
			manager.beginTransaction().hide(tab.fragment).commit();
		}
		tabs.add(tab);
		addTab(spec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.name.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == lastTab) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			ft.hide(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(context, newTab.clazz.getName(), newTab.args);
			ft.add(android.R.id.tabcontent, newTab.fragment, newTab.name);
		} else {
			ft.show(newTab.fragment);
		}
		lastTab = newTab;
		ft.commit();
	}
}
