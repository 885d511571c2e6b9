/*
 * Holds app-wide settings as mutable static fields: server result codes and the substrings matched
 * against raw JSON, the channel-selected encryption key, IV and enterprise number, request codes,
 * input length limits, captcha type codes, and parallel label/icon arrays for the UI. KEY, IV and
 * ENTERNO are computed once, when the class is first loaded, by indexing their tables with
 * CHANNEL, so all three always belong to the same channel. LOAN_DURATION and LOAN_METHOD keep an
 * empty string at index 0, so a month count or a method number can index them directly, e.g.
 * LOAN_DURATION[12] is "一年".
 */
package com.lorsabex.silvereasyloan.ui.common;

import com.lorsabex.silvereasyloan.ui.R;

/**
 * 该类记录app运行时常量
 */
public class Constant {

	//网络请求服务返回错误码
	public static String RESULT_OK = "0000";
	//请求失败返回信息
	public static String SERVICE_ERROR = "请求失败";
	//信用分申请
	public static String[] CREDIT_LOGIN_STATE = {"处理中", "未申请", "已生成"};
	//网络请求成功标记
	public static String JSONSTRING_OK = "\"retCode\":\"0000\"";
	//密码错误
	public static String PASSWORD_ERROR = "\"retCode\":\"5001\"";
	/**
	 * Like JSONSTRING_OK, this is written as the exact quoted key-value text so it can be found
	 * with a substring search on the raw response; whitespace around the colon in a response would
	 * stop a match.
	 */
	public static String TIME_OUT_ERROR = "\"retCode\":\"6001\"";
	//服务器请求成功返回错误码
	public static String HTTP_REQUEST_OK = "retCode";
	//信息加密秘钥
	public static int CHANNEL = 3;
	/**
	 * KEYS, IVS and ENTERNOS each hold 31 entries, indexed 0 to 30 by CHANNEL; a CHANNEL outside
	 * that range makes class initialization fail with an ArrayIndexOutOfBoundsException.
	 */
	public static String[] KEYS = {
			"PLACEHOLDER_DES_KEY_360",
			"PLACEHOLDER_DES_KEY_361",
			"PLACEHOLDER_DES_KEY_362",
			"PLACEHOLDER_DES_KEY_363",
			"PLACEHOLDER_DES_KEY_364",
			"PLACEHOLDER_DES_KEY_365",
			"PLACEHOLDER_DES_KEY_366",
			"PLACEHOLDER_DES_KEY_367",
			"PLACEHOLDER_DES_KEY_368",
			"PLACEHOLDER_DES_KEY_369",
			"PLACEHOLDER_DES_KEY_370",
			"PLACEHOLDER_DES_KEY_371",
			"PLACEHOLDER_DES_KEY_372",
			"PLACEHOLDER_DES_KEY_373",
			"PLACEHOLDER_DES_KEY_374",
			"PLACEHOLDER_DES_KEY_375",
			"PLACEHOLDER_DES_KEY_376",
			"PLACEHOLDER_DES_KEY_377",
			"PLACEHOLDER_DES_KEY_378",
			"PLACEHOLDER_DES_KEY_379",
			"PLACEHOLDER_DES_KEY_380",
			"PLACEHOLDER_DES_KEY_381",
			"PLACEHOLDER_DES_KEY_382",
			"PLACEHOLDER_DES_KEY_383",
			"PLACEHOLDER_DES_KEY_384",
			"PLACEHOLDER_DES_KEY_385",
			"PLACEHOLDER_DES_KEY_386",
			"PLACEHOLDER_DES_KEY_387",
			"PLACEHOLDER_DES_KEY_388",
			"PLACEHOLDER_DES_KEY_389",
			"PLACEHOLDER_DES_KEY_390"
	};
	/**
	 * With CHANNEL = 3 this is the fourth KEYS entry with "0" appended. Static fields initialize
	 * top to bottom, so this line must stay below KEYS and CHANNEL. Changing CHANNEL later at
	 * runtime does not update KEY, IV or ENTERNO.
	 */
	public static String KEY = KEYS[CHANNEL] + "0";
	public static String[] IVS = {
			"59156350",
			"59156351",
			"59156352",
			"59156353",
			"59156354",
			"59156355",
			"59156356",
			"59156357",
			"59156358",
			"59156359",
			"59156360",
			"59156361",
			"59156362",
			"59156363",
			"59156364",
			"59156365",
			"59156366",
			"59156367",
			"59156368",
			"59156369",
			"59156370",
			"59156371",
			"59156372",
			"59156373",
			"59156374",
			"59156375",
			"59156376",
			"59156377",
			"59156378",
			"59156379",
			"59156380"
	};
	/**
	 * Index 3 here picks the fourth IV, which matches the key chosen above; SubmitTask passes KEY
	 * and IV together to DESUtil.encryptDES.
	 */
	public static String IV = IVS[CHANNEL];
	// 企业编号
	public static String[] ENTERNOS = {
			"enter00000",
			"enter00001",
			"enter00002",
			"enter00003",
			"enter00004",
			"enter00005",
			"enter00006",
			"enter00007",
			"enter00008",
			"enter00009",
			"enter00010",
			"enter00011",
			"enter00012",
			"enter00013",
			"enter00014",
			"enter00015",
			"enter00016",
			"enter00017",
			"enter00018",
			"enter00019",
			"enter00020",
			"enter00021",
			"enter00022",
			"enter00023",
			"enter00024",
			"enter00025",
			"enter00026",
			"enter00027",
			"enter00028",
			"enter00029",
			"enter00030"
	};
	/**
	 * Sent in clear as the enterno parameter next to the encrypted params, and taken from the same
	 * CHANNEL as KEY and IV.
	 */
	public static String ENTERNO = ENTERNOS[CHANNEL];
	//进入主界面，账单界面，我的界面标记
	public static int FRAGMENT_MAIN_FLAG = 0;
	public static int FRAGMENT_BILL_FLAG = 1;
	public static int FRAGMENT_USER_FLAG = 2;
	//申请状态 1 表示已申请待审核 2 表示审核失败 3 表示成功
	public static int POS_STATUS_1 = 1;
	public static int POS_STATUS_2 = 2;
	public static int POS_STATUS_3 = 3;
	//获取通讯录请求码
	public static int REQUEST_CONTACT = 200;
	//人脸图片拍照请求码
	public static int REQUEST_FACE_IMG = 201;
	//国徽面照片拍照请求码
	public static int REQUEST_BACK_IMG = 202;
	//家庭收入信息
	public static int REQUEST_FAMILY = 203;
	//其他渠道（淘宝，京东，...)
	public static int REQUEST_SHOP = 204;
	//登录界面进入做图片验证时，可以用来作为注册和忘记密码的标志位
	public static int REGISTER = 0;
	public static int FORGET_PASSWORD = 1;

	//手机号码长度为11
	public static int PHONE_NUMBER = 11;
	/**
	 * Two more than PHONE_NUMBER.
	 */
	public static int PHONE_NUMBER_HAS_SPACE = 13;
	//密码长度为6
	public static int PASSWORD_SIZE = 6;
	public static int ACCOUNT_MIN_SIZE = 6;
	public static int LOGIN_PASSWORD_MIN_SIZE = 6;
	public static int LOGIN_PASSWORD_MAX_SIZE = 20;
	// 答案： A, B, C, D, E
	public static int ANSWER_A = 0;
	public static int ANSWER_B = 1;
	public static int ANSWER_C = 2;
	public static int ANSWER_D = 3;
	public static int ANSWER_E = 4;
	// 信用分登录获取验证码
	public static String CREDIT_CAPTCHA_LOGIN = "0";// 登录自动获取验证码
	// 信用分注册获取验证码
	public static String CREDIT_CAPTCHA_REGISTER = "1";
	// 获取验证码
	public static String FETCH_CAPTCHA_REGISTER = "1";//注册获取验证码
	/**
	 * Type codes for captcha requests; FETCH_CAPTCHA_REGISTER and CREDIT_CAPTCHA_REGISTER share
	 * the value "1", so they cannot be told apart by value.
	 */
	public static String FETCH_CAPTCHA_MODIFY_PHONE = "2";//修改手机号
	public static String FETCH_CAPTCHA_MODIFY_REFUND_CARD = "3";//修改还款卡
	public static String FETCH_CAPTCHA_MODIFY_RECEIVE_CARD = "4";//修改收款卡
	public static String FETCH_CAPTCHA_FORGET_PWD = "5";//忘记密码获取验证码
	// 逻辑参数 1-强制更新,0-普通升级
	public static String MUST_UPDATE = "1";
	public static int MAIN_TYPE_1 = 1;
	public static int MAIN_TYPE_2 = 2;
	public static int MAIN_TYPE_3 = 3;
	public static int MAIN_TYPE_4 = 4;
	public static int MAIN_TYPE_5 = 5;

	//通过：1 不通过：0
	public static int THROUGH_FALSE = 0;
	public static int THROUGH_TRUE = 1;
	//状态：0 未赠送的 1 未注册的 2 有效的 3 过期的
	public static int STATUS_0 = 0;
	public static int STATUS_1 = 1;
	public static int STATUS_2 = 2;
	public static int STATUS_3 = 3;
	//产品库图片
	public static int PRODUCT_IMG[] = {
			R.drawable.loan_big_data_img,
			R.drawable.loan_china_merchants_bank_img,
	};
	//产品名字
	public static String PRODUCT_NAME[] = {
			"大数据信用贷",
			"招行闪电贷",
	};
	// 推广信息用户信息授权(A~G)
	public static String[] PROMOTE_USERINFO = {
			"访问位置",
			"访问通讯录",
			"个人情况",
			"家庭情况",
			"营业情况",
			"紧急联系人",
			"学历认证",
	};
	/**
	 * Parallel to PROMOTE_USERINFO: both have seven entries, and index i of one pairs with index i
	 * of the other, so they must grow or shrink together.
	 */
	public static int[] PROMOTE_USERINFO_IMG = {
			R.drawable.promote_location_img,
			R.drawable.promote_phone_img,
			R.drawable.promote_user_info_img,
			R.drawable.promote_family_info_img,
			R.drawable.promote_operating_info_img,
			R.drawable.promote_friend_img,
			R.drawable.promote_education_img,
	};
	// 推广信息用户信息授权(H~N)
	public static String[] PROMOTE_INCOME = {
			"手机号认证",
			"信用卡账单",
			"淘宝账单",
			"电费账单",
			"车辆认证",
			"公积金认证",
			"收入账单",
	};
	/**
	 * Parallel to PROMOTE_INCOME; the two seven-entry groups cover options A–G and H–N, which
	 * together are the fourteen letters in PROMOTE_OPTION.
	 */
	public static int[] PROMOTE_INCOME_IMG = {
			R.drawable.promote_mobile_img,
			R.drawable.promote_card_img,
			R.drawable.promote_taobao_img,
			R.drawable.promote_electric_img,
			R.drawable.promote_car_img,
			R.drawable.promote_fund_img,
			R.drawable.promote_bill_img
	};

	// 推广信息
	public static String[] PROMOTE_OPTION = {
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"
	};
	//贷款时长
	public static String[] LOAN_DURATION = {
			"", "一个月", "二个月", "三个月", "四个月", "五个月", "六个月",
			"七个月", "八个月", "九个月", "十个月", "十一个月", "一年", "十三个月",
			"十四个月", "十五个月", "十六个月", "十七个月",
			"十八个月", "十九个月", "二十个月", "二十一个月", "二十二个月",
			"二十三个月", "两年"
	};
	//还款方式
	public static String[] LOAN_METHOD = {"", "按月付息到期还本 ", "按月还款等额本息",
			"到期一次还本付息"};
	//推广紧急联系人
	public static String[] PROMOTE_EMERGENCY_LINKMEN = {"夫妻", "父母", "亲属", "朋友同事"};
	//运营商
	public static int PROMOTE_MOBILE = 1;
	public static int PROMOTE_UNICOM = 2;
	public static int PROMOTE_TELECOM = 3;
}
