/*
 * Holds the server endpoint addresses as static strings, each built once at class load by joining
 * a base address with a request path. The base comes from the xinhe.server system property, or a
 * built-in default when the property is absent, so the property must be set before this class is
 * first used. Paths ending in ?jsonStr= expect the caller to append a JSON request string.
 */
package com.xh.util;

/**
 * Fields are public and not final; reassigning one changes only that field, because every derived
 * string was already built.
 */
public class Urls {

	/**
	 * Must stay declared above every field that uses it, because static fields initialize in
	 * textual order and a field built before Home is set would begin with the text null.
	 */
	private static String Home = System.getProperty("xinhe.server",
			"http://203.0.113.10:8081/lendAppServer/");

	// 登陆
	public static String loginUrl = Home + "lend/login?jsonStr=";

	// 注册
	public static String registUrl = Home + "lend/register?jsonStr=";

	// 设置密码
	public static String setPassword = Home + "lend/setPassword?jsonStr=";

	// 重置密码
	public static String resetPassword = Home + "lend/resetPassword?jsonStr=";

	// 获取固定收益产品列表
	public static String investmentModels = Home
			+ "lend/getLendInvestmentModels";

	// 获取图片名称
	public static String investmentModelsImage = Home;

	// 获取消息数量
	public static String messageCountUrl = Home + "lend/getMessageCount?jsonStr=";

	// 获取消息列表
	public static String MESSAGES = Home + "lend/getMessages?jsonStr=";

	// 获取消息详情
	public static String MESSAGEINFO = Home + "lend/getMessageDetail?jsonStr=";

	// 删除消息
	public static String MESSAGEDELETE = Home + "lend/deleteMessage?jsonStr=";

	// 获取我的固定收益列表
	public static String myCurrentInvestmentInfos = Home
			+ "lend/getCurrentInvestmentInfos?jsonStr=";

	// 获取我的固定收益详情
	public static String CurrentInvestmentInfo = Home
			+ "lend/getCurrentInvestmentInfo?jsonStr=";

	// 获取我的历史固定收益列表
	public static String HistoryInvestmentInfos = Home
			+ "lend/getHistoryInvestmentInfos?jsonStr=";

	// 获取我的历史固定收益详情
	public static String HistoryInvestmentInfo = Home
			+ "lend/getHistoryInvestmentInfo?jsonStr=";

	// 获取当月综合收益
	public static String CurrentMonthBills = Home
			+ "lend/getCurrentMonthBills?jsonStr=";

	// 获取我的用户信息
	public static String myCustomerInfo = Home
			+ "lend/getCustomerInfo?jsonStr=";

	// 修改我的头像
	public static String UserImage = Home
			+ "lend/modifyHeadPicture?jsonStr=";

	// 协议页面
	public static String PROTOCOL = Home + "pages/protocol.html";

	// 反馈
	public static String FEEDBACK = Home + "lend/feedback?jsonStr=";

	// 投资认购
	public static String APPLYINVESTMENT = Home
			+ "lend/applyInvestment?jsonStr=";

	// 首页轮播图片
	public static String CarouselPictures = Home
			+ "lend/getCarouselPictures";

	// 投资邀约
	public static String OPPOINTMENT = Home + "lend/makeOppointment?jsonStr=";

	// 获取验证码
	public static String COD = Home + "lend/getIdentifyingCode?jsonStr=";

	// 显示头像 url
	public static String HEADPICTURE = System.getProperty("xinhe.server",
			"http://203.0.113.10:8081/lendAppServer/");

	// 验证验证码
	public static String CHECKCOD = Home + "lend/checkIdentifyingCode?jsonStr=";

	// 修改密码
	public static String MODIFYPASSWORD = Home + "lend/modifyPassword?jsonStr=";

	// 获取最新版本号
	public static String VERSION = Home + "lend/getNewVersion";

}
