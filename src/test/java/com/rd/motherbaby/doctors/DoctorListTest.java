/*
 * Tests the doctor list reached from the second tab: the all-doctors page with paging through a
 * footer, reopening, browsing by hospital and by department down to a doctor's page, and keyword
 * search. Expected names come from the server's doctors table in stored order, through
 * doctorNames. Lists are read from their adapters through listedDoctors, not from laid-out rows.
 * DoctorPageTest also uses the static helpers openDoctorList, tap and tapTab, so changing them
 * affects both classes. Doctors added for paging are removed in finally, so later tests see the
 * table as it was.
 */
package com.rd.motherbaby.doctors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.activity.DoctorDetailsActivity;
import com.rd.motherbaby.activity.DoctorSearchActivity;
import com.rd.motherbaby.activity.SearchDoctorListActivity;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.start.AppRun;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.DoctorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.TestServer;

/** The doctor list from the app's start: all doctors with paging, by hospital, by department, and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DoctorListTest {

	@Before
	public void notStarted() {
		// Set before each test's launch so that the app starts with this static field false.
		Constant.isSatrtApp = false;
	}

	/** The doctor list as a user opens it: the doctor tab's expert consultation entry. */
	static Activity openDoctorList() {
		Activity tabs = AppRun.follow(AppRun.launch());
		// Index 1 is the doctor tab. rl_doc_consution is polled for before the click, because
		// findViewById can return null until the tab's content is there.
		AppRun.tapTab(tabs, 1);
		AppRun.waitFor("the doctor tab", () -> tabs.findViewById(R.id.rl_doc_consution) != null);
		tabs.findViewById(R.id.rl_doc_consution).performClick();
		return AppRun.follow(tabs);
	}

	/** The names of the server's doctors whose field is value (all doctors for a null field), in table order. */
	static String[] doctorNames(String field, String value) {
		List<String> names = new ArrayList<String>();
		// A null field takes every row. With a field set, value.equals skips rows that lack the
		// field without throwing.
		for (Map<String, Object> row : TestServer.table("doctors"))
			if (field == null || value.equals(row.get(field)))
				names.add((String) row.get("doctorName"));
		return names.toArray(new String[0]);
	}

	/** Taps the view on screen that shows text, or the list row that holds it, as a user does. */
	static void tap(Activity activity, String text) {
		View view = AppRun.find(activity.getWindow().getDecorView(), text, true);
		// The failure message lists the visible texts, to show what the screen held instead.
		assertTrue("no view shows " + text + " on " + AppRun.visibleTexts(activity), view != null);
		// Climbs from the found view towards the root. The first ancestor whose parent is a
		// ListView is the row, and it is clicked through the list so that the list's item click
		// listener fires; performClick on the row would not fire it.
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent())
			if (row.getParent() instanceof ListView) {
				ListView list = (ListView) row.getParent();
				// getPositionForView gives the row's position in the adapter, and
				// getItemIdAtPosition gives the matching id.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		// Outside any list, the found view itself is clicked.
		view.performClick();
	}

	/**
	 * Taps the tab with title, as a user does, and lets the pager scroll to its page. Robolectric
	 * draws no frames, so the pager's scroll is advanced here as drawing would.
	 */
	static void tapTab(Activity activity, int pagerId, String title) {
		tap(activity, title);
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		AppRun.waitFor("the page of " + title, () -> {
			// Each call advances the pager's scroller one step, so repeated polling takes the
			// place of drawn frames.
			pager.computeScroll();
			// The scroll has settled when the offset equals current page × width. For example,
			// page 2 at a width of 1000 px needs scrollX 2000.
			return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		});
	}

	/** The doctors a list shows, in order. */
	private static List<String> listedDoctors(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, and items that are not DoctorInfo are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof DoctorInfo)
				names.add(((DoctorInfo) adapter.getItem(i)).getDoctorName());
		return names;
	}

	/** Adds doctors to the server's until it has count (the server pages them in table order). */
	private static void addDoctors(List<Map<String, Object>> added, int count) {
		List<Map<String, Object>> doctors = TestServer.table("doctors");
		// Names and ids use the size before each add, so a table of 3 rows gains 医生3 with userId
		// extra3, then 医生4, and so on up to count. Each new row is also recorded in added for
		// removal.
		while (doctors.size() < count) {
			Map<String, Object> row = TestServer.newRow();
			row.put("userId", "extra" + doctors.size());
			row.put("doctorName", "医生" + doctors.size());
			added.add(row);
			doctors.add(row);
		}
	}

	@Test
	public void allDoctorsPageByPageUntilAShortPage() {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		try {
			// Ten a page: two full pages and a short one.
			addDoctors(added, 25);
			Activity doctorList = openDoctorList();
			// Read after the additions, so all holds all 25 names in table order.
			List<String> all = Arrays.asList(doctorNames(null, null));
			AppRun.waitForTexts(doctorList, all.get(0));
			ViewPager pager = (ViewPager) doctorList.findViewById(R.id.pager_container);
			Fragment allDoctors = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
			ListView list = (ListView) allDoctors.getView().findViewById(R.id.lv_list);
			assertEquals(all.subList(0, 10), listedDoctors(list));
			// The footer asks for the next page, which is appended.
			View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			// Each footer click must append the next page: 20 names after the first click, 25
			// after the second.
			for (int shown : new int[] { 20, 25 }) {
				// performClick returns true only when a click listener ran.
				assertTrue(footer.performClick());
				AppRun.waitFor("the next page", () -> listedDoctors(list).size() >= shown);
				assertEquals(all.subList(0, shown), listedDoctors(list));
			}
			// After the short page the footer asks no more, and a pull at the end of the list asks
			// no further page (which would now hold the doctors added here).
			assertFalse(footer.performClick());
			// Growing the table to 35 means any further page request would bring in more names.
			addDoctors(added, 35);
			((FlowStateListener) allDoctors).onFlowEnd();
			// A fixed 1.5 s wait, because no event marks a request that is never made. A count
			// still at 25 afterwards shows that no page was fetched.
			long end = System.currentTimeMillis() + 1500;
			AppRun.waitFor("a while", () -> System.currentTimeMillis() > end);
			assertEquals(25, listedDoctors(list).size());
		} finally {
			// Removes only the rows added here, leaving the table as it was before the test.
			TestServer.table("doctors").removeAll(added);
		}
	}

	/** Opened again within five minutes, when the first page comes from the cache before the list is made. */
	@Test
	public void reopenedListShowsTheDoctorsAgain() {
		String first = doctorNames(null, null)[0];
		Activity doctorList = openDoctorList();
		AppRun.waitForTexts(doctorList, first);
		// The first list is finished before a second one is opened along the same path.
		doctorList.finish();
		AppRun.waitForTexts(openDoctorList(), first);
	}

	@Test
	public void byHospitalThenThatHospitalsDoctors() {
		Activity doctorList = openDoctorList();
		// The hospital tab is tapped by its title, and the test waits for its page to settle
		// before reading names.
		tapTab(doctorList, R.id.pager_container, "按医院");
		AppRun.waitForTexts(doctorList, "市妇幼保健院", "第一人民医院", "中心医院");
		tap(doctorList, "第一人民医院");
		Activity hospital = AppRun.follow(doctorList);
		assertEquals(SearchDoctorListActivity.class, hospital.getClass());
		// The hospital's doctors in table order; the screen must list exactly these, in this
		// order.
		String[] doctors = doctorNames("hosName", "第一人民医院");
		AppRun.waitForTexts(hospital, "第一人民医院", doctors[0]);
		assertArrayEquals(doctors, listedDoctors((ListView) hospital.findViewById(R.id.lv_list)).toArray());
	}

	@Test
	public void byDepartmentThenItsDoctorsThenADoctorsPage() {
		Activity doctorList = openDoctorList();
		tapTab(doctorList, R.id.pager_container, "按科室");
		String[] obstetrics = doctorNames("deptId", "1");
		AppRun.waitForTexts(doctorList, "产科", "妇科", "儿科", "生殖医学科",
				doctorList.getString(R.string.doctor_count, String.valueOf(obstetrics.length)));
		tap(doctorList, "产科");
		Activity department = AppRun.follow(doctorList);
		assertEquals(SearchDoctorListActivity.class, department.getClass());
		AppRun.waitForTexts(department, "产科", obstetrics[0]);
		assertArrayEquals(obstetrics, listedDoctors((ListView) department.findViewById(R.id.lv_list)).toArray());
		tap(department, obstetrics[0]);
		// The started activity is not run. Its intent is read from the department screen's shadow
		// instead.
		Intent page = shadowOf(department).getNextStartedActivity();
		assertEquals(DoctorDetailsActivity.class.getName(), page.getComponent().getClassName());
		// The first table row is expected to be obstetrics[0], so its userId is the expected
		// docUserId extra.
		assertEquals(TestServer.table("doctors").get(0).get("userId"), page.getStringExtra("docUserId"));
	}

	@Test
	public void searchByKeyword() {
		Activity doctorList = openDoctorList();
		tap(doctorList, "搜索");
		Activity search = AppRun.follow(doctorList);
		assertEquals(DoctorSearchActivity.class, search.getClass());
		((EditText) search.findViewById(R.id.edit_content)).setText("妇幼");
		// The search button is tapped by the text of R.string.doctors_search.
		tap(search, search.getString(R.string.doctors_search));
		String[] found = doctorNames("hosName", "市妇幼保健院");
		AppRun.waitForTexts(search, found[0]);
		// The keyword 妇幼 must list exactly the doctors of 市妇幼保健院, in table order.
		assertArrayEquals(found, listedDoctors((ListView) search.findViewById(R.id.doctor_listview)).toArray());
	}
}
