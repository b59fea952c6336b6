/*
 * Lists the user's messages in a pull-to-refresh list and sends a tapped message to the screen its
 * type names. loadMessages sends request INTER00031 with the device id and a page window.
 * dataCallback then either replaces the list (refresh) or appends to it (load more), updates the
 * adapter and stops the list's loading indicators. isRefreshing, startIndex and endIndex, and
 * lastCount are shared by these paths and decide how each response is merged. Tapping an unread
 * message also reports it as read and, when that succeeds, updates the unread marker.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.MsgClickListener;
import com.rd.motherbaby.adapter.MsgInfoAdapter;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.im.MotherIMChatActivity;
import com.rd.motherbaby.parser.MsgInfoParser;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.vo.MsgInfo;
import com.rd.motherbaby.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements FlowStateListener {

	Context context;

	MyListView listView;

	MsgInfoAdapter adapter;

	/**
	 * 是否下拉刷新
	 */
	boolean isRefreshing;

	/**
	 * Message count after the previous response, used to tell whether a load-more added anything.
	 */
	int lastCount;

	/**
	 * The window only grows on load-more, and a refresh asks for 1 up to the current endIndex.
	 * After two load-mores (endIndex 30), a refresh fetches items 1 to 30 and replaces the list.
	 */
	private int startIndex = 1;// 分页开始位置

	private int endIndex = 10;// 分页结束位置

	private Callback<Object> dataCallback = new Callback<Object>() {

		@Override
		public void onResult(Object result) {
			Map array = (Map) result;
			if (array != null && !array.isEmpty()) {
				// Only this response code counts as success; any other code adds nothing, and the
				// current list is shown as it stands.
				if ("00000000".equals(array.get("rspCode"))) {
					List<MsgInfo> list = (List<MsgInfo>) array.get("data");
					if (list != null && list.size() > 0) {
						// A refresh replaces the list and a load-more appends to it; an empty or
						// missing data list leaves msgList unchanged either way.
						if (isRefreshing) {
							msgList.clear();
							msgList.addAll(list);
						} else {
							msgList.addAll(list);
						}
					}

				} else {
					array.get("rspDesc");
				}

				// An empty list after merging shows a notice and stops both indicators without
				// creating the adapter.
				if (msgList.isEmpty()) {

					Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
					listView.stopRefresh();
					listView.stopLoadMore();
					isRefreshing = false;
				} else {
					// The adapter is created on the first non-empty result and reused afterwards
					// with the same list.
					if (adapter == null) {
						adapter = new MsgInfoAdapter(MessageCenterActivity.this, msgList,
								itemClickListener);
						listView.setAdapter(adapter);
					} else {
						adapter.setMsgInfos(msgList);
						adapter.notifyDataSetChanged();
					}

					listView.stopRefresh();
					listView.stopLoadMore();
					// A load-more that leaves the count unchanged brought no new messages, for
					// example 20 before and 20 after, so the footer hint is reset.
					if (msgList.size() == lastCount && !isRefreshing) {
						listView.resetFooterHint();
					}
					if (msgList.size() == 0) {
						listView.hideFooterHint();
					}

					lastCount = msgList.size();

					isRefreshing = false;

					// The scroll listener is replaced on every successful response. It resets the
					// footer hint when the visible row count is exactly two more than the message
					// count, for example 12 visible rows for 10 messages.
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {

							if ((visibleItemCount - 2) == msgList.size()) {
								listView.resetFooterHint();
							}
						}
					});
				}

			} else {
				// A null or empty map counts as a network failure: an error dialog is shown and
				// both indicators stop, leaving the list as it was.
				CommonUtil.showInfoDialog(context, getResources().getString(R.string.net_error));
				listView.stopRefresh();
				listView.stopLoadMore();
				isRefreshing = false;
			}
		}
	};

	/**
	 * 消息列表
	 */
	List<MsgInfo> msgList = new ArrayList<MsgInfo>();

	/**
	 * 读取读取消息后回调
	 */
	CommonUtil.NotifyHaveReadMsgCallBack readMsgCallback2 = new CommonUtil.NotifyHaveReadMsgCallBack() {

		@Override
		public void notifyMsgResult(boolean success) {
			if (success) {
				CommonUtil.readOneMsg();// 改变顶部消息按钮上的提示小红点
			}
		}
	};

	MsgClickListener itemClickListener = new MsgClickListener() {

		@Override
		public void onMsgClicked(MsgInfo info) {
			// Only messages whose read type is N are reported, and the marker changes only after
			// readMsgCallback2 gets a success.
			String msgId = info.getMsgId();
			// 通知服务端此消息已读，并改变顶部消息按钮上的提示小红点
			if ("N".equals(info.getReadType())) {
				CommonUtil.notifyHaveReadMsg(context, msgId, readMsgCallback2);
			}

			String msgType = info.getMsgType();// 消息数据的数据类型，按不同类型跳转到不同页面

			String msgLinkId = info.getMsgLinkId();// 链接ID信息，根据不同的消息数据类型，显示链接ID
			// Types L, J, G and F open a screen without using the link id; because msgType is
			// non-empty here, endsWith on a one-letter string matches only that exact letter. The
			// later group needs msgLinkId and passes it on.
			if (!TextUtils.isEmpty(msgType)) {

				if ("L".endsWith(msgType)) {// 名医推荐

					Intent intent = new Intent(MessageCenterActivity.this,
							NewDoctorListActivity.class);
					startActivity(intent);

				} else if ("J".endsWith(msgType)) {// 记忆积

					Intent intent = new Intent(MessageCenterActivity.this, JiyijiActivity.class);
					startActivity(intent);

				} else if ("G".endsWith(msgType)) {// 个人中心

					Intent intent = new Intent(MessageCenterActivity.this,
							PersonalActivity.class);
					startActivity(intent);
				} else if ("F".endsWith(msgType)) {// 积分

					Intent intent = new Intent(MessageCenterActivity.this, JifenActFra.class);
					startActivity(intent);
				}
				if (!TextUtils.isEmpty(msgLinkId)) {

					// N and K both open InforDetailActivity with the link id as newsId; only N
					// adds the fromN flag.
					if ("N".equals(msgType)) {// 然分享
						Intent intent = new Intent(MessageCenterActivity.this,
								InforDetailActivity.class);
						intent.putExtra("newsId", msgLinkId);
						intent.putExtra("fromN", true);
						startActivity(intent);
					} else if ("K".equals(msgType)) {// 微课堂
						Intent intent = new Intent(MessageCenterActivity.this,
								InforDetailActivity.class);
						intent.putExtra("newsId", msgLinkId);
						startActivity(intent);
					} else if ("D".equals(msgType)) {// 医生

						Intent intent = new Intent(MessageCenterActivity.this,
								DoctorDetailsActivity.class);
						intent.putExtra("docUserId", msgLinkId);
						startActivity(intent);
					} else if ("O".equals(msgType)) {// 识别链接

						// 只有确实包含网址时才打开网页
						if (!TextUtils.isEmpty(msgLinkId)) {

							// Linkify serves only as a test here: the page opens in
							// LoginYinSiActivity only when the id contains something it recognizes
							// as a web URL.
							SpannableString ss = new SpannableString(msgLinkId);
							boolean hasMatch = Linkify.addLinks(ss, Linkify.WEB_URLS);

							if (hasMatch) {

								Intent intent = new Intent(MessageCenterActivity.this,
										LoginYinSiActivity.class);
								intent.putExtra("out_url", msgLinkId);
								startActivity(intent);
							}
						}
					} else if ("R".endsWith(msgType)) {// 在线预约
						Intent intent = new Intent(MessageCenterActivity.this,
								MotherIMChatActivity.class);
						intent.putExtra("orderId", msgLinkId);
						startActivity(intent);
					} else if ("T".endsWith(msgType)) {// 优惠券

					} else if ("M".endsWith(msgType)) {// 音乐
						// Music messages pass the link id as newsId, together with inputType 4.
						Intent intent = new Intent(MessageCenterActivity.this,
								MusicInfoActivity.class);
						intent.putExtra("newsId", msgLinkId);
						intent.putExtra("inputType", 4);
						startActivity(intent);
					}

				}

			}
		}
	};

	@Override
	protected void initLayout() {
		context = this;

		setContentView(R.layout.act_message);
	}

	@Override
	protected void initViews() {
		listView = (MyListView) findViewById(R.id.mylistview);
	}

	@Override
	protected void initData() {

		showProgress(); // show progress

		// If an instance of this screen is already in the shared activities collection, the first
		// load is treated as a refresh, which starts at index 1 and replaces the list.
		boolean activityIsExist = false;

		Iterator<Activity> iterator = activities.iterator();

		while (iterator.hasNext()) {

			if (iterator.next().getClass() == MessageCenterActivity.class) {
				activityIsExist = true;

				break;
			}
		}

		// 界面已经存在就是刷新
		if (activityIsExist) {
			isRefreshing = true;
		} else {
			isRefreshing = false;
		}

		loadMessages();

	}

	@Override
	protected void setListeners() {
		// Both pull directions are enabled, and this activity receives them through onFlowStart
		// (refresh) and onFlowEnd (load more).
		listView.setPullLoadEnable(true);

		listView.setPullRefreshEnable(true);

		listView.setVerticalScrollBarEnabled(false);

		listView.setListener(this);

	}

	@Override
	protected void handleClick(View v) {

	}

	@Override
	public void onFlowStart() {
		// 下拉刷新
		isRefreshing = true;
		loadMessages();
	}

	@Override
	public void onFlowEnd() {

		// Moves the window forward by one page of 10, so 1 to 10 becomes 11 to 20, before
		// requesting; the indexes stay advanced even if the request fails.
		startIndex += 10;

		endIndex += 10;

		loadMessages();

	}

	private void loadMessages() {

		// set refresh time
		String refreshTime = CommonUtil.getLastRefreshTime("MessageCenterActivity");
		// The label shows the previously stored time, and only afterwards is the current time
		// stored for the next load.
		listView.setRefreshTime(refreshTime);
		CommonUtil.setLastRefreshTime(context, "MessageCenterActivity");

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("deviceSn", CommonUtil.getIMEI());

		Map<String, Object> pageInfo = new HashMap<String, Object>();
		pageInfo.put("startIndex", isRefreshing ? 1 : startIndex);
		pageInfo.put("endIndex", endIndex);

		paramsMap.put("pageInfo", pageInfo);

		requestVo.jsonParser = new MsgInfoParser();

		// dataCallback expects the parsed result as a map carrying rspCode and data keys.
		requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00031", paramsMap);

		super.sendRequest(requestVo, dataCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
