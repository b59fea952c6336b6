/*
 * Holds the event id strings that fit the eventId parameter of UMEventUtil.onEvent, one public
 * static final String per tracked action, with no methods or state. The string value, not the
 * constant name, is what gets reported, and it is sent exactly as written, including capital
 * letters and spaces as in user_Top Up or Look knowledge. Renaming a constant leaves the reported
 * data unchanged, while editing a value makes the action count under a new id.
 */
package com.rd.motherbaby.util;

/**
 * Every member is a compile-time String constant, so Java inlines the values into the calling
 * classes, and a changed value takes effect only in callers that are recompiled.
 */
public class UMEventConstant {
	/*
	* 用户成功登陆通过第三方登陆
	* */
	public static final String LOGIN_THIRD="login_third";
	public static final String CANCLE_STORE = "cacle_store";
	public static final String ON_STORE = "on_store";
	/**
	 * Like the ids above it, this value is lowercase and ends in the same words as the constant
	 * name, so the constant can be found from the text seen in reports.
	 */
	public static final String RESETTING_CONFIG="resetting_config";
	/**
	 * 我的体验码
	 */
	public static final String TIYAN_CODE = "tiyan_code";
	/**
	 * 邮寄叶酸
	 */
	public static final String GET_FOLIC = "get_folic";
	public static final String BD_PUSH_CLICK="bd_push_click";
	public static final String SHARE = "share";
	/*
	 * 孕周配置
	 */
	public static final String YUNZHOU_CONFIG="Yunzhou_config";
	/*
	 * 预约时间点击
	 */
	public static final String YUYUE_TIME = "yuyue_time";
	/*
     * 立即购买
     */
	public static final String BUY_SERVICE_CLICK="buy_service";
	/*
     * 服务详情
     */
	public static final String SERVICE_DETAIL_CLICK="service_detail_click";
	/*
     * 生成专属体验码
     */
	public static final String GET_TIYAN_CODE="get_tiyan_code";
	/*
	 * 充值页
	 */
	public static final String CHARGE_MONEY_NEW = "charge_money_new";
	/*
    * 充值页
    */
	public static final String CHARGE_MONEY = "charge_money";
	/*
     * 记一记点击
     */
	public static final String JIYIJI_CLICK="Jiyiji_click";
	/**
	 * The ids from here down to USERINFO_CLICK have no description; USERINFO_CLICK reports as
	 * user_click rather than userinfo_click, so reports must be searched by the value.
	 */
	public static final String TAB_PERSON="tab_person";
	public static final String LOGOUT_CLICK="logout_click";
	public static final String SETTING_CLICK="setting_click";
	public static final String FEEDBACK_CLICK="feedback_click";
	public static final String JIFEN_CLICK="jifen_click";
	public static final String USERINFO_CLICK="user_click";


	/*
     * 检测更新
     */
	public static final String CHECK_UPDATE_CLICK="check_update_click";
	/*
     * 修改密码
     */

	public static final String UPDATE_PWD_CLICK="update_pwd_click";
	/**
	 * Both values repeat their constant names in lowercase, so each action is reported under a
	 * distinct id.
	 */
	public static final String PAY_ORDER_CLICK="pay_order_click";
	public static final String PAY_TYPE_CLICK="pay_type_click";

	/*
     * 充值成功页
     */
	public static final String PAY_SUCCESS_CLICK="pay_sucess";
	
	/*
     * 我的充值记录--返回主页
     */
	public static final String MY_ORDER_BACK="my_order_back";
	
	/*
     * 别方钱记录----第几个item
     */
	public static final String MY_BFQ_ITEM_CLICK="my_bfq_item";
	
	/*
     * 别方钱记录-----按刷新按钮
     */
	public static final String MY_BFQ_REFRESH="my_bfq_refresh";
	
	public static final String BFQ_REFUND="bfq_refund";
	
	/*
     * 别方钱记录-----返回按钮
     */
	public static final String BFQ_BACK="bfq_back";
	
	/**
	 * The value starts with a capital U, and ids are compared as exact strings, so it is a
	 * different id from a lowercase user_image.
	 */
	public static final String USER_IMAGE="User_image";
	
	/*
     * 我的充值记录
     */
	public static final String MY_ORDER="my_order";
	
	/*
     * 未支付
     */
	public static final String MYORDER_UNPAY="myorder_unpay";
	
	/*
     * 取消订单
     */
	public static final String CANCEL_MYORDER="cancel_myorder";
	
	/*
     * 用户充值页进入次数
     */
	public static final String USER_TOP_UP="user_Top Up";

	/*
     * 查看专家顾问
     */
	public static final String LOOK_KNOWLEDGE="Look knowledge";

	/*
	 * 查看胎教音乐
     */
	public static final String LOOK_KNOWLEDGE_SEARCH="Look knowledge search";

	/*
     * 用户浏览过的胎教音乐
     */
	public static final String USER_HISTORY_CLICK="User history_click";

	/**
	 * The space between User and collect_click is part of the id and must stay if earlier data is
	 * to keep matching.
	 */
	public static final String USER_COLLECT_CLICK="User collect_click";
	/*
     * 用户点击消息入口
     */
	public static final String USER_MASSAGE_CLICK="User massage_click";
	/*
     * Bake tab点击量
     */
	public static final String BAKE_TAB_CLICK="Bake tab_click";
	/*
  * Bake详情点击量
  */
	public static final String BAKE_DETAIL_CLICK="Bake detail_click";
	
	/*
	 * 咨询服务本地删除服务系列
	 */
	public static final String CONSUME_EVENT ="consume_event";
	/*
	 * 提交完咨询界面手机号点击量
	 */
	public static final String SUBMIT_TEL_CONSUME="submit_tel_consume";
	
	public static final String MUSICPLAY_HOMEPAGE="musicplay_homepage";
	/*
    * 首页查看胎教音乐
    */
	public static final String LOOK_KNOWLEDGE_HOMEPAGE="look_knowledge_homepage";
	/*
     * 业务介绍
     */
	public static final String HPAGE_BANNER_BUSINESS="hpage_banner_business";
	/**
	 * Each banner and stage has its own id, so taps on each one are counted separately rather than
	 * summed under one event.
	 */
	public static final String HPAGE_BANNER_TAOTAO="hpage_banner_taotao";
	public static final String HPAGE_BANNER_YESUAN="hpage_banner_yesuan";
	public static final String HPAGE_STAGE_A="hpage_stage_a";
	public static final String HPAGE_STAGE_B="hpage_stage_b";
	/*
     * 不知道胎儿阶段的有礼包
     */
	public static final String STAGE_TIP="stage_tip";
	public static final String JIFEN_RULE="jifen_rule";
	public static final String FREE_ASK_CLICK="free_ack_click";
	public static final String FREE_TAB="free_tab";
	/*
	 * 我的积分兑换
	 */
	public static final String JIFEN_EXCHANGE="jifen_exchange";
	/*
	 * 首页
	 */
	public static final String TAB_HOMEPAGE="tab_homepage";
	/*
	 * 专家团
	 */
	public static final String TAB_DOCTOR="tab_doctor";
	/*
	 * 留言咨询
	 */
	public static final String TAB_FREE="tab_free";
	/*
	 * 我的订单
	 */
	public static final String TAB_MYORDER="tab_myorder";
	/*
	 * 专家介绍----首页
	 */
	public static final String DOC_DETAIL_CLICK="doc_detail_click";
	/*
	 * 专家列表---首页
	 */
	public static final String DOC_LIST_TAB="doc_list_tab";
	/*
	 * 专家页tab
	 */
	public static final String DOC_INFO_TAB="doc_info_tab";

	/*
	 * 专家列表搜索---首页
	 */
	public static final String  DOC_LIST_SEARCH="doc_list_search";
	/*
	 * 专家主页消费----首页
	 */
	public static final String DOC_HOME_CONSUME="doc_home_consume";
	/**
	 * These two ids have no description; as with the rest, only the value string reaches the
	 * analytics service.
	 */
	public static final String DOC_INTRODUCE="doc_introduce";
	public static final String EVALUATE_EVENT="evaluate_event";
}
