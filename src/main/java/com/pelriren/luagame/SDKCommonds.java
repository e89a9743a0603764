/*
 * Defines string constants naming SDK operations such as login, logout, payment and environment
 * checks, each value being its constant name with a lowercase first letter.
 */
package com.pelriren.luagame;

/**
 * Fields are static final strings set to literals, so they are compile-time constants copied into
 * each class that reads them; changing one means recompiling those classes.
 */
public class SDKCommonds {
	// 登录SDK接口
	static final public String Login = "login";
	// 注销SDK当前用户
	static final public String Logout = "logout";
	// 登录/注销成功回调
	static final public String LoginConfirm = "loginConfirm";

	// Sdk初始化
	static final public String SdkInit = "sdkInit";
	// 显示管理界面
	static final public String ShowManager = "showManager";
	// SDK内置的GM获取token
	static final public String GmGenToken = "gmGenToken";
	// 支付
	static final public String Pay = "pay";
	// 显示服务协议
	static final public String ShowAgreement = "showAgreement";
	// 显示问卷
	static final public String ShowSurvey = "showSurvey";
	// 运营设置游戏相关数据
	static final public String SubmitUserData = "submitUserData";
	// 注册支付产品
	static final public String RegProduct = "regProduct";
	// 监听返回键
	static final public String NativeBack = "nativeBack";
	// 获取适配器信息
	static final public String GetAdapterInfo = "getAdapterInfo";

	// 环境检测:检测关键名字
	static final public String envCheckName = "envCheckName";
	// 环境检测:包含关键字
	static final public String envCheckWords = "envCheckWords";
}
