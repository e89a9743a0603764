/*
 * Collects string key names for SDK parameters, covering results, login identity, payment product
 * fields, GM settings, ad tracking, adapter configuration and environment checks, plus a log tag.
 */
package com.pelriren.luagame;

/**
 * Each static final String field set to a literal is inlined into the classes that read it, so
 * changing a value needs those classes rebuilt.
 */
public class SDKParams {
	// 返回参数
	static final public String RESULT = "result";
	// 日志事件名
	static final public String LOGTAG = "FLSDK";
	// UNI
	static final public String UNI_UDID = "udid";
	/**
	 * The UNI_ values differ in case, some lowercase such as uid and productid, others camel case
	 * such as roleId and regionName; Java string comparison is case-sensitive, so each must be
	 * used exactly as written.
	 */
	static final public String UNI_UID = "uid";
	static final public String UNI_SESSION = "session";
	static final public String UNI_LOGINJSON = "unisdk_login_json";
	// 语言
	static final public String UNI_LANGUAGE_CODE = "languagecode";
	// 支付相关参数--------------
	static final public String UNI_AID = "aid";
	static final public String UNI_ROLEID = "roleId";
	static final public String UNI_ROLENAME = "roleName";
	static final public String UNI_REGIONID = "regionId";
	static final public String UNI_REGIONNAME = "regionName";
	static final public String UNI_CITYLV = "cityLv";
	static final public String UNI_EXTENDINFO = "extendInfo";
	static final public String UNI_PRODUCTID = "productid";
	static final public String UNI_PRODUCTNAME = "productname";
	static final public String UNI_PRODUCTDESC = "productdesc";
	static final public String UNI_PRODUCTRATIO = "productratio";
	static final public String UNI_PRODUCTCURRENCY = "productcurrency";
	static final public String UNI_PRODUCTPRICE = "productprice";
	static final public String UNI_PRODUCTCOUNT = "productcount";
	static final public String UNI_SAUTHJSON = "sauthjson";
	static final public String UNI_SERVERID = "serverid";
	static final public String UNI_PARAM = "param";
	// 产品池id,指广告中生成的productid
	static final public String UNI_PRODUCTPIDS = "sdkpids";
	// 产品池key,多个sdk时遇到相同产品id的情况
	static final public String UNI_PRODUCTPIDKEY = "pidkey";
	// 产品池val,多个sdk时遇到相同产品id的情况
	static final public String UNI_PRODUCTPIDVAL = "pidval";
	// gm平台相关参数
	static final public String UNI_GM_FLOAT = "gm_float";
	/**
	 * GM keys keep underscores in their values, as in gm_float, gm_web_addr and gm_token, unlike
	 * run-together lowercase keys such as productid.
	 */
	static final public String UNI_GM_ADDR = "gm_web_addr";
	// 登录点击按钮事件返回
	static final public String UNI_LOGINCODE = "logincode";
	// 登出点击按钮事件返回
	static final public String UNI_LOGOUTCODE = "logoutcode";
	// 点击管理界面按钮事件返回
	static final public String UNI_MANAGERCODE = "managercode";
	// gm token类型
	static final public String UNI_GM_TOKEN = "gm_token";
	// url返回值的key
	static final public String UNI_URL = "url";
	// web网页地址(主要用于交换礼包码)
	static final public String URL_WEB = "url_web";

	// 广告
	static final public String AD_EVENT_KEY = "ad_event_key";
	/**
	 * AD_EVENT_PARAMS and AD_EVENT_PLATFORM share the ad_event_ prefix in their values with
	 * AD_EVENT_KEY.
	 */
	static final public String AD_EVENT_PARAMS = "ad_event_params";
	static final public String AD_EVENT_PLATFORM = "ad_event_platform";

	/**
	 * The value ad_bury_xd carries the ad_ prefix, while the three constants below hold plain
	 * event words without it.
	 */
	static final public String AD_BURY_XD = "ad_bury_xd";
	// 巨款--首次攻破遗迹
	static final public String AD_BURY_XD_FAR = "fist_attack_relic";
	// 巨款--首次获得史诗宠物
	static final public String AD_BURY_XD_FGE = "first_get_epic";
	// 巨款--首次获取5级以上地块
	static final public String AD_BURY_XD_FGFL = "fist_get_five_land";

	// 适配器tag,用于配置文件读取
	static final public String ADAPTERTAG = "adaptername";

	/**
	 * Each value here is its constant name in lowercase, except INTATTR and STRATTR, which hold
	 * int and str.
	 */
	static final public String ATTRNAME = "attrname";
	static final public String ATTRTYPE = "attrtype";
	static final public String ATTRVALUE = "attrvalue";
	static final public String INTATTR = "int";
	static final public String STRATTR = "str";
	static final public String FUNCNAME = "funcname";
	static final public String FUNCARGS = "funcargs";

	// 包渠道信息
	static final public String ENV_CHANNEL = "env_channel";
	// 产品信息:用于计费计数
	static final public String PRODUCTINFO = "productinfo";
	// 角色信息
	static final public String ROLEINFO = "roleinfo";
	// 改评,用于指定渠道改评
	static final public String STORE_REVIEW = "storeReview";
	// 环境检测:配置关键名字类型
	static final public String ENV_NAME = "env_name";
	// 环境检测:配置关键名字等级
	static final public String ENV_LEVEL = "env_level";
	// 环境检测:配置关键字内容
	static final public String ENV_CONTENT = "env_content";
	// 改评/分享/社区/GM数据获取
	static final public String ADAPTERCLASS = "adapterClass";
}
