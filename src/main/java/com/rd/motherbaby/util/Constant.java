/*
 * Holds app-wide constants: int codes used as message and request identifiers, server response
 * codes kept as strings, parallel id/label tables for tabs, and server endpoints built from one
 * base address. The non-final statics further down act as process-wide shared state. Any class may
 * assign them, nothing synchronizes them, and they return to these initial values whenever the
 * class is loaded again in a new process.
 */
package com.rd.motherbaby.util;

import android.os.Environment;

public class Constant {
	
	/**
	 * REGTER, FINDPWD and PHONESET form their own numbering, and their values overlap SUCCESS,
	 * NET_FAILED and GET_CHECKCODE_RESPONSE below. The two groups can only be told apart by where
	 * they are used.
	 */
	public static final int REGTER =2 ;

	public static final int FINDPWD=1;

	public static final int PHONESET=3;

	/**
	 * Read once when the class loads, so CACHEPATH, which is built from it, is fixed for the life
	 * of the process.
	 */
	public final static String SDPATH = Environment.getExternalStorageDirectory()
			.getPath();
	
	/**
	 * Codes 1 to 20 are distinct within this block. A new message or request code that continues
	 * past 20 cannot clash with these in the same switch.
	 */
	public static final int SUCCESS = 1;
	public static final int NET_FAILED = 2;
	public static final int GET_CHECKCODE_RESPONSE = 3;
	public static final int REGISTER_RESPONSE = 4;
	public static final int GET_ADINFO_SUCCESS = 5;
	public static final int GET_CATINFO_SUCCESS = 6;
	public static final int NewsIndicateActivityToLogin = 7;
	public static final int MENU_LOCAL_PICS = 8;
	public static final int MENU_CAMERA = 9;
	public static final int REQUESTCODE_PICS = 10;
	public static final int REQUESTCODE_CAMERA = 11;
	public static final int REQUESTCODE_PHOTORESOULT = 12;
	public static final int GET_TOKEN_SUCCESS = 13;
	public static final int Timer_Tick = 14;
	public static final int REQUEST_UPDATE_PERSON_INFO_REQUEST_CODE = 15;
	public static final int REQUEST_UPDATE_PERSON_INFO_RESULE_CODE = 16;

	public static final int REQUEST_PAY_REQUEST_CODE = 17;
	public static final int MODIFY_RESPONSE = 18;
	public static final int REQUEST_PHONESET_CODE = 19;//用户手机号码修改处理
	
	public static final int REQUEST_MSG_REQUEST_CODE = 20;
	
	/**
	 * Server result codes are compared as strings. REQUEST_TOKEN_UNUSE has the same value as
	 * HttpUtil.UN_LOGIN_ERROR.
	 */
	public static final String REQUEST_UNLOGIN = "10100007";
	public static final String REQUEST_TOKEN_UNUSE = "10100005";
	/** 密码在其他设备上登录 */
	public static final String REQUEST_ISREPEATLOGIN = "10100016";
	/**
	 * 首页顶部按钮
	 */
	public static final int indicateIdOne = 0;
	public static final int indicateIdTwo = 109;

	/**
	 * 首页顶部五个按钮
	 */
	public static final int educationMusic = 373;
	public static final int indicateIdThree = 49;
	public static final int indicateIdFor = 50;
	public static final int indicateIdFive = 51;
	public static final int indicateIdSix = 52;
	public static final int indicateIdSiven = 54;
	public static final int indicateIdEight = 53;

	/**
	 * indicateIds and indicateItems are parallel arrays of nine entries each: index i of one
	 * belongs with index i of the other. For example, index 2 pairs educationMusic (373) with the
	 * third label. The order follows the field names, not numeric order, so 54 comes before 53.
	 * Any insertion or reordering has to be made in both arrays.
	 */
	public static final int[] indicateIds = new int[] { indicateIdOne,
			indicateIdTwo, educationMusic, indicateIdThree, indicateIdFor,
			indicateIdFive, indicateIdSix, indicateIdSiven, indicateIdEight };
	public static final String[] indicateItems = new String[] { "与我相关",
			"全部", "育教音乐", "备孕", "1-12周", "13-27周", "28-40周", "分娩", "产后42天" };

	/**
	 * 就医资讯按钮的ID
	 */
	public static final int[] docIds = new int[] { 1110, 1112, 1113, 1114 };
	/**
	 * Paired by index with docIds; both hold four entries.
	 */
	public static final String[] docItems = new String[] { "与我相关", "按医院",
			"按科室", "免费医生" };
	
	public static final String newsTypeForZHIXUN = "N";
	public static final String newsTypeForBaike = "K";

	public static final String SERVER_SHARE_URL = "http://www.babyclinic.example/weixin/share.action?";

	/**
	 * Every endpoint built below is this base plus a path, so changing it moves all of them. The
	 * ones ending in "?" are ready to have query parameters appended directly.
	 */
	public static final String baseUrl = "http://service.babyclinic.example:9528";
	/** post接口 */
	public static final String requsetUrl4Json = baseUrl.concat("/xhrd_fuyou/interface");
	
	public static final String payUrl = baseUrl
			.concat("/xhrd_fuyou/recharge/Recharge!gotoRechCenter.action?");
	
	public static final String avoidResClauseUrl = baseUrl
			.concat("/xhrd_fuyou/publicInfo/publicInfoAction!userRegistProtocol.action");
	
	public static final String mianzetiaokuan = baseUrl
			.concat("/xhrd_fuyou/publicInfo/publicInfoAction!disclaimer.action");
	
	public static final String INFORDETAIL_URL = baseUrl.concat("/xhrd_fuyou/news/FyTermNews!showDetail.action?");

	public static final String WEIXIN_URL = baseUrl.concat("/xhrd_fuyou/share/Share!showActivity.action?abc=abc");
		
	public static final String SCOREREGULATION_URL = baseUrl.concat("/xhrd_fuyou/integral/FyIntegralRule!queryRuleDetailList.action");
	
	//规则说明
	public static final String RULES_EXPLANATION_URL = baseUrl.concat("/xhrd_fuyou/help/SuccessHelp!showInstruction.action");
    
    /**
     * From here on the fields are mutable shared state rather than constants.
     */
    public static String personalTermId = "";
	
	public static String pregStage = "1";
	
	/**
	 * Starts as null, unlike pregStage, so readers have to handle null until something assigns it.
	 */
	public static String mainPregStage = null;

	public static String pregDesc = "";
	
	public static String tokenid = "";
	
	public static String stage = "P";//默认为P
	
	public static String lastTime = "";
	
	public static long INITTIME=0;
	
	public static boolean isRestStage = false;

	public static boolean isRestDocDetial = false;

	public static int client_type = 1;//手机客户端类型

	public static String channcelId = "";
	
	//微信帮助判断微信是否存在
	public static String WeiXinAppID = "YOUR_WEIXIN_APP_ID";

	public static boolean isHintWeixin = true;
	
	//图片缓存目录
	public static final String CACHEPATH = SDPATH+"/cache";
	
	/**
	 * Also starts as null until assigned.
	 */
	public static String pushStage; 
	public static boolean haveReadPushMsg = false;
	
	public static boolean weixinBug = false;
	
	/**分享的内容id*/
	public static String shareContentId = null;
	//资料类信息当前床位标签名
	public static String INDICATEIDINFO = "INFOR";
	// 首页床位标签名
	public static String INDICATEIDHOME = "HOME";

	public static boolean isSatrtApp = false;

	public static final String apkcode = "UNION_A_U_V3.2_20150722";

}
