/*
 * 借贷服务器的替身 —— a stand-in for the app's lending server (Urls.Home = ".../lendAppServer/"),
 * which cannot be had. It answers the same GET endpoints, lend/<name>?jsonStr=<Base64 of JSON>,
 * with the JSON shapes the app's VOs read, and keeps its state in memory, seeded from seed.json.
 * Totals, bills and periods are computed from the investments and today's date.
 * The SMS gateway is a stand-in too: a code is made at random, kept per mobile and logged.
 *
 * In a test: LendServer server = LendServer.start(0); ... server.port(); server.stop();
 * On its own: java com.xh.server.LendServer [port] (default 8081, on 127.0.0.1).
 */
package com.xh.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public class LendServer {

	private static final String BASE = "/lendAppServer/";
	// LoginActivity2 sends the certificate type as its position in spinner_country, counted from 1
	private static final String[] CERTIFICATE_TYPES = { "身份证", "军官证", "护照", "户口本", "港澳居民往来大陆通行证" };
	private static final String PAYING = "划扣进行中"; // 申请后，划扣尚未完成
	private static final String FAILED = "投资未成功";
	private static final String PROTOCOL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<title>用户服务协议</title></head><body><h3>用户服务协议</h3>"
			+ "<p>一、用户应提供真实、准确的身份信息，并妥善保管登录密码。</p>"
			+ "<p>二、出借有风险，预期年化收益率不代表实际收益。</p>"
			+ "<p>三、平台将依法保护用户的个人信息，不向无关第三方披露。</p>"
			+ "<p>四、点击“同意”即表示您已阅读并接受本协议的全部条款。</p></body></html>";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	// ---------------- 状态（seed.json 的结构） ----------------

	public static class Customer {
		public String customerId, certificateType, certificateNo, mobileNo, password;
		public String customerName, customerManager, customerManagerTelephone, customerManagerEmail;
		public String store, storeAddress, pictureUrl;
		public String bankCode, bankName, bankCard;
	}

	/** 产品: 字段名即 Model 的 JSON 名; months 为计息月数, days > 0 时按天计期限（月满盈） */
	public static class Product {
		public int investmentModelId;
		public String investmentModelType, annualisedReturn, introduction, pictureUrl, investmentTerm;
		public String description;
		public int months, days;
	}

	/** 投资: seed 里用 startDaysAgo（相对今天）, 申请来的用 startDate */
	public static class Investment {
		public String loanApplicationId, customerId, startDate, status;
		public int investmentModelId, startDaysAgo;
		public double amount;
	}

	/** 消息: readStatus "0" 未读, "1" 已读 */
	public static class Message {
		public long messageId;
		public String customerId, content, sendTime, readStatus;
	}

	public static class Version {
		public String version, introduction;
	}

	static class Seed {
		List<Customer> customers;
		List<Product> products;
		List<Investment> investments;
		List<Message> messages;
		List<String> carouselPictures;
		Version version;
	}

	/** 业务失败: memo 说明原因 */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String memo) {
			super(memo);
		}
	}

	private final HttpServer http;
	private final Seed data;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> appointments = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // 上传的头像、更新包
	private final Random random = new Random();
	private int nextUpload = 1;

	private LendServer(int port) throws IOException {
		data = loadSeed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(BASE, this::handle);
		files.put("download/xinhe.apk", updateFile());
	}

	/** 在 127.0.0.1 上启动; port 0 = 任一空闲端口 */
	public static LendServer start(int port) throws IOException {
		LendServer server = new LendServer(port);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		LendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("LendServer: " + server.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:8081/lendAppServer/ */
	public String baseUrl() {
		return "http://" + http.getAddress().getHostString() + ":" + port() + BASE;
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------- 测试读取的状态 ----------------

	/** 最近一次发给这个手机的验证码, 没有则为 null */
	public synchronized String lastCode(String mobileNo) {
		return codes.get(mobileNo);
	}

	public synchronized List<Customer> customers() {
		return new ArrayList<Customer>(data.customers);
	}

	public synchronized List<Investment> investments() {
		return new ArrayList<Investment>(data.investments);
	}

	public synchronized List<Message> messages() {
		return new ArrayList<Message>(data.messages);
	}

	public synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	public synchronized List<Map<String, String>> appointments() {
		return new ArrayList<Map<String, String>>(appointments);
	}

	/** getNewVersion 答复的版本号（与 app 的 versionName 相同则“已是最新版本”） */
	public synchronized void setVersion(String version) {
		data.version.version = version;
	}

	// ---------------- 请求分发 ----------------

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(BASE.length());
			if (path.startsWith("lend/")) {
				String name = path.substring("lend/".length());
				Map<String, Object> reply;
				try {
					reply = call(name, ex);
				} catch (RuntimeException e) {
					reply = reply(e instanceof Fail ? e.getMessage() : "服务异常!");
					// RegisterCertificate.result 是字符串, 其余 VO 的 result 是 boolean
					reply.put("result", name.equals("register") ? "" : (Object) false);
				}
				if (reply == null) {
					send(ex, 404, "text/plain;charset=utf-8", "no such endpoint".getBytes(UTF_8));
				} else {
					send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
				}
			} else if (path.equals("pages/protocol.html")) {
				send(ex, 200, "text/html;charset=utf-8", PROTOCOL.getBytes(UTF_8));
			} else if (path.startsWith("images/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", picture(path));
			} else if (files.containsKey(path)) {
				String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
				send(ex, 200, type, files.get(path));
			} else {
				send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> call(String name, HttpExchange ex) {
		switch (name) {
		case "login": return login(params(ex, false));
		case "register": return register(params(ex, false));
		case "setPassword": return setPassword(params(ex, false));
		case "resetPassword": return resetPassword(params(ex, false));
		case "modifyPassword": return modifyPassword(params(ex, false));
		case "getIdentifyingCode": return identifyingCode(params(ex, false));
		case "checkIdentifyingCode": return checkIdentifyingCode(params(ex, false));
		case "getLendInvestmentModels": return models();
		case "getCarouselPictures": return carouselPictures();
		case "getNewVersion": return newVersion(ex);
		case "getMessageCount": return messageCount(params(ex, false));
		case "getMessages": return messagesOf(params(ex, false));
		case "getMessageDetail": return messageDetail(params(ex, false));
		case "deleteMessage": return deleteMessage(params(ex, false));
		case "getCustomerInfo": return customerInfo(params(ex, false));
		case "modifyHeadPicture": return headPicture(params(ex, false));
		case "getCurrentInvestmentInfos": return currentInvestments(params(ex, false));
		case "getHistoryInvestmentInfos": return historyInvestments(params(ex, false));
		case "getCurrentInvestmentInfo": return currentInvestment(params(ex, false));
		case "getHistoryInvestmentInfo": return historyInvestment(params(ex, false));
		case "getCurrentMonthBills": return currentMonthBills(params(ex, false));
		case "feedback": return feedback(params(ex, true));
		case "applyInvestment": return applyInvestment(params(ex, true));
		case "makeOppointment": return appointment(params(ex, true));
		default: return null;
		}
	}

	/**
	 * 读出 jsonStr: 取自原始 query（不做表单解码, Base64 里的 '+' 就是 '+'）, 只还原 %XX 转义,
	 * 再按 MIME 规则 Base64 解码（容忍换行）; urlEncoded 的调用方在 Base64 前先做了 URLEncoder.
	 */
	private JsonObject params(HttpExchange ex, boolean urlEncoded) {
		try {
			String raw = null;
			for (String p : ex.getRequestURI().getRawQuery().split("&")) {
				if (p.startsWith("jsonStr=")) {
					raw = p.substring("jsonStr=".length());
				}
			}
			raw = URLDecoder.decode(raw.replace("+", "%2B"), UTF_8);
			String json = new String(Base64.getMimeDecoder().decode(raw), UTF_8);
			if (urlEncoded) {
				json = URLDecoder.decode(json, UTF_8);
			}
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail("服务异常!");
		}
	}

	// ---------------- 登录、注册、密码、验证码 ----------------

	private Map<String, Object> login(JsonObject o) {
		Customer c = customerByMobile(str(o, "mobileNo"));
		String password = str(o, "password");
		boolean ok = c != null && password.length() > 0 && password.equals(c.password);
		Map<String, Object> r = reply(ok ? "" : "用户名或密码错误");
		r.put("result", ok);
		if (ok) {
			r.put("customerId", c.customerId);
		}
		return r;
	}

	/** result: "0" 客户存在且有手机号, "1" 客户存在但没有手机号, "2" 客户不存在 */
	private Map<String, Object> register(JsonObject o) {
		String type = str(o, "certificateType");
		if (type.matches("[1-5]")) {
			type = CERTIFICATE_TYPES[Integer.parseInt(type) - 1];
		}
		String no = str(o, "certificateNo").trim();
		Customer found = null;
		for (Customer c : data.customers) {
			if (c.certificateType.equals(type) && c.certificateNo.equalsIgnoreCase(no)) {
				found = c;
			}
		}
		Map<String, Object> r = reply("");
		r.put("result", found == null ? "2" : found.mobileNo.isEmpty() ? "1" : "0");
		if (found != null) {
			r.put("customerId", found.customerId);
			r.put("mobileNo", found.mobileNo);
		}
		return r;
	}

	private Map<String, Object> setPassword(JsonObject o) {
		registered(str(o, "mobileNo")).password = sixDigits(str(o, "password"));
		return result(true);
	}

	private Map<String, Object> resetPassword(JsonObject o) {
		Customer c = registered(str(o, "mobileNo"));
		checkCode(c.mobileNo, str(o, "identifyingCode"));
		c.password = sixDigits(str(o, "password"));
		return result(true);
	}

	private Map<String, Object> modifyPassword(JsonObject o) {
		Customer c = customer(str(o, "customerId"));
		if (!str(o, "oldPassword").equals(c.password)) {
			throw new Fail("原密码错误");
		}
		c.password = sixDigits(str(o, "newPassword"));
		return result(true);
	}

	/** source: 1 注册, 2 找回密码（须是已登记的手机）, 3 预约 */
	private Map<String, Object> identifyingCode(JsonObject o) {
		String mobile = str(o, "mobileNo");
		if (mobile.isEmpty()) {
			throw new Fail("手机号不能为空");
		}
		if (str(o, "source").equals("2")) {
			registered(mobile);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[LendServer] SMS code for " + mobile + " (source " + str(o, "source") + "): " + code);
		return result(true);
	}

	private Map<String, Object> checkIdentifyingCode(JsonObject o) {
		checkCode(str(o, "mobileNo"), str(o, "identifyingCode"));
		return result(true);
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Fail("验证码错误");
		}
	}

	private static String sixDigits(String password) {
		if (!password.matches("\\d{6}")) {
			throw new Fail("密码须为6位数字");
		}
		return password;
	}

	// ---------------- 产品、轮播图、版本 ----------------

	private Map<String, Object> models() {
		Map<String, Object> r = reply(data.products.isEmpty() ? "没有数据!" : "");
		r.put("lendInvestmentModels", data.products);
		return r;
	}

	private Map<String, Object> carouselPictures() {
		List<Map<String, Object>> pictures = new ArrayList<Map<String, Object>>();
		for (String url : data.carouselPictures) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("pictureUrl", url);
			pictures.add(p);
		}
		Map<String, Object> r = reply(pictures.isEmpty() ? "没有数据!" : "");
		r.put("carouselPictures", pictures);
		return r;
	}

	/** downloadAddress 是完整的 URL: SettingsFragment 直接拿它下载 */
	private Map<String, Object> newVersion(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = host == null ? baseUrl() : "http://" + host + BASE;
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("version", data.version.version);
		v.put("downloadAddress", base + "download/xinhe.apk");
		v.put("introduction", data.version.introduction);
		Map<String, Object> r = reply("");
		r.put("lendAppVersion", v);
		return r;
	}

	// ---------------- 消息 ----------------

	private Map<String, Object> messageCount(JsonObject o) {
		int count = 0;
		for (Message m : data.messages) {
			if (m.customerId.equals(str(o, "customerId")) && m.readStatus.equals("0")) {
				count++;
			}
		}
		Map<String, Object> r = reply("");
		r.put("messageCount", count);
		return r;
	}

	private Map<String, Object> messagesOf(JsonObject o) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : data.messages) {
			if (m.customerId.equals(str(o, "customerId"))) {
				list.add(m);
			}
		}
		Map<String, Object> r = reply(list.isEmpty() ? "没有数据!" : "");
		r.put("messages", list);
		return r;
	}

	/** 读详情即标为已读 */
	private Map<String, Object> messageDetail(JsonObject o) {
		Message m = message(str(o, "messageId"));
		if (m == null) {
			throw new Fail("服务异常!");
		}
		m.readStatus = "1";
		Map<String, Object> r = reply("");
		r.put("message", m);
		return r;
	}

	/** messageIds: "3,7" 或单个数字 */
	private Map<String, Object> deleteMessage(JsonObject o) {
		for (String id : str(o, "messageIds").split(",")) {
			Message m = message(id);
			if (m == null) {
				throw new Fail("消息不存在");
			}
			data.messages.remove(m);
		}
		return result(true);
	}

	private Message message(String id) {
		try {
			long messageId = new BigDecimal(id.trim()).longValue();
			for (Message m : data.messages) {
				if (m.messageId == messageId) {
					return m;
				}
			}
		} catch (NumberFormatException e) {
			// 不是数字: 没有这条消息
		}
		return null;
	}

	// ---------------- 客户信息、头像 ----------------

	/** 调用方检查的是 "数据异常!", 所以这里的失败都这样答 */
	private Map<String, Object> customerInfo(JsonObject o) {
		Customer c = customer(str(o, "customerId"));
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("pictureUrl", c.pictureUrl);
		info.put("customerName", c.customerName);
		info.put("mobileNo", c.mobileNo);
		info.put("customerManager", c.customerManager);
		info.put("customerManagerTelephone", c.customerManagerTelephone);
		info.put("customerManagerEmail", c.customerManagerEmail);
		info.put("store", c.store);
		info.put("storeAddress", c.storeAddress);
		info.put("certificateType", c.certificateType);
		info.put("certificateNo", c.certificateNo);
		Map<String, Object> r = reply("");
		r.put("customerInfo", info);
		return r;
	}

	/** picture: Base64 的 PNG; 存成 upload/ 下的文件, 换掉客户的 pictureUrl */
	private Map<String, Object> headPicture(JsonObject o) {
		Customer c = customer(str(o, "customerId"));
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(str(o, "picture"));
		} catch (IllegalArgumentException e) {
			throw new Fail("数据异常!");
		}
		if (image.length == 0) {
			throw new Fail("数据异常!");
		}
		String url = "upload/head" + c.customerId + "_" + nextUpload++ + ".png";
		files.put(url, image);
		c.pictureUrl = url;
		return result(true);
	}

	// ---------------- 反馈、投资申请、预约 ----------------

	private Map<String, Object> feedback(JsonObject o) {
		if (str(o, "content").trim().isEmpty()) {
			throw new Fail("反馈内容为空");
		}
		feedbacks.add(strings(o));
		return result(true);
	}

	/** 新投资先是“划扣进行中”; 起息日取 startDate, 到期日按产品期限算 */
	private Map<String, Object> applyInvestment(JsonObject o) {
		Customer c = customer(str(o, "customerId"));
		Product p = product(str(o, "investmentModelId"));
		Investment i = new Investment();
		i.loanApplicationId = String.valueOf(nextInvestmentId());
		i.customerId = c.customerId;
		i.investmentModelId = p.investmentModelId;
		i.amount = amount(str(o, "amount"));
		i.startDate = date(str(o, "startDate")).toString();
		i.status = PAYING;
		data.investments.add(i);
		return result(true);
	}

	private Map<String, Object> appointment(JsonObject o) {
		checkCode(str(o, "mobileNo"), str(o, "identifyingCode"));
		product(str(o, "investmentModelId"));
		amount(str(o, "amount"));
		appointments.add(strings(o));
		return result(true);
	}

	private int nextInvestmentId() {
		int max = 1000;
		for (Investment i : data.investments) {
			max = Math.max(max, Integer.parseInt(i.loanApplicationId));
		}
		return max + 1;
	}

	// ---------------- 投资与账单（由投资和今天的日期算出） ----------------

	/** 当前投资 = 未到期且未失败 */
	private Map<String, Object> currentInvestments(JsonObject o) {
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		double total = 0;
		for (Investment i : investmentsOf(str(o, "customerId"))) {
			if (current(i)) {
				infos.add(listInfo(i));
				total += i.amount;
			}
		}
		Map<String, Object> r = reply(infos.isEmpty() ? "没有数据!" : "");
		r.put("totalAmount", round(total));
		r.put("investmentCount", infos.size());
		r.put("investmentInfos", infos);
		return r;
	}

	/** 历史投资 = 已到期或未成功; 总额与收益只算到期的 */
	private Map<String, Object> historyInvestments(JsonObject o) {
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		double total = 0, income = 0;
		for (Investment i : investmentsOf(str(o, "customerId"))) {
			if (!current(i)) {
				infos.add(listInfo(i));
				if (!FAILED.equals(i.status)) {
					total += i.amount;
					income += income(i);
				}
			}
		}
		Map<String, Object> r = reply(infos.isEmpty() ? "没有数据!" : "");
		r.put("totalAmount", round(total));
		r.put("investmentCount", infos.size());
		r.put("totalIncome", round(income));
		r.put("investmentInfos", infos);
		return r;
	}

	/** 当前投资详情及已出的各期账单（月满盈没有账单） */
	private Map<String, Object> currentInvestment(JsonObject o) {
		Investment i = investment(str(o, "loanApplicationId"));
		Product p = product(i);
		Map<String, Object> info = detailInfo(i);
		info.put("latelyDueDate", nextBill(i).toString());
		info.put("latelyDueDateIncome", p.days > 0 ? income(i) : monthly(i));
		List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
		LocalDate start = start(i);
		for (int k = 1; p.days == 0 && k <= billsSoFar(i); k++) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("billDate", start.plusMonths(k).toString());
			b.put("investmentTerm", String.valueOf(p.months));
			b.put("reportPeriodStart", start.plusMonths(k - 1).toString());
			b.put("reportPeriodEnd", start.plusMonths(k).minusDays(1).toString());
			b.put("asset", round(i.amount + monthly(i)));
			b.put("income", monthly(i));
			b.put("totalAsset", round(i.amount + k * monthly(i)));
			b.put("totalTerm", k);
			bills.add(b);
		}
		Map<String, Object> r = reply("");
		r.put("investmentInfo", info);
		r.put("billInfos", bills);
		return r;
	}

	private Map<String, Object> historyInvestment(JsonObject o) {
		Map<String, Object> r = reply("");
		r.put("investmentInfo", detailInfo(investment(str(o, "loanApplicationId"))));
		return r;
	}

	/** 本月账单: 每笔在投（已划扣）的投资一条, 账单日为下一个账单日（月满盈为到期日） */
	private Map<String, Object> currentMonthBills(JsonObject o) {
		List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
		double income = 0;
		LocalDate today = LocalDate.now();
		for (Investment i : investmentsOf(str(o, "customerId"))) {
			if (!current(i) || PAYING.equals(i.status)) {
				continue;
			}
			Product p = product(i);
			double billIncome = p.days > 0 ? income(i) : monthly(i);
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("billDate", nextBill(i).toString());
			b.put("days", (int) ChronoUnit.DAYS.between(today, nextBill(i)));
			b.put("investmentAmount", i.amount);
			b.put("income", billIncome);
			b.put("lendDate", i.startDate);
			b.put("investmentModelType", p.investmentModelType);
			b.put("pictureUrl", p.pictureUrl);
			b.put("investmentModelId", String.valueOf(p.investmentModelId));
			b.put("dueDate", due(i).toString());
			bills.add(b);
			income += billIncome;
		}
		Map<String, Object> r = reply(bills.isEmpty() ? "没有数据!" : "");
		r.put("income", round(income));
		r.put("billCount", bills.size());
		r.put("bills", bills);
		return r;
	}

	/** 列表行（vo.InvestmentInfo）; billDate 为每月的账单日（几号） */
	private Map<String, Object> listInfo(Investment i) {
		Product p = product(i);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("creditorInfoId", "C" + i.loanApplicationId);
		m.put("investmentModelType", p.investmentModelType);
		m.put("pictureUrl", p.pictureUrl);
		m.put("lendDate", i.startDate);
		m.put("investmentModelId", String.valueOf(p.investmentModelId));
		m.put("loanApplicationId", i.loanApplicationId);
		m.put("loanPhaseId", "P" + i.loanApplicationId);
		m.put("billDate", String.valueOf(start(i).getDayOfMonth()));
		m.put("dueDate", due(i).toString());
		m.put("investmentAmount", String.valueOf(i.amount));
		m.put("agreementCode", "XH" + i.startDate.replace("-", "") + i.loanApplicationId);
		m.put("investmentStatus", i.status != null ? i.status : current(i) ? "收益中" : "已到期");
		return m;
	}

	/** 详情（mymoneyinfo.InvestmentInfo）; billDate 为最近已出的账单日, 没有则为 "" */
	private Map<String, Object> detailInfo(Investment i) {
		Product p = product(i);
		Customer c = customer(i.customerId);
		boolean failed = FAILED.equals(i.status);
		int issued = billsSoFar(i);
		Map<String, Object> m = listInfo(i);
		m.put("billDate", issued == 0 ? "" : start(i).plusMonths(issued).toString());
		m.put("investmentModelDescription", p.description);
		m.put("annualisedReturn", p.annualisedReturn);
		m.put("investmentTerm", String.valueOf(p.days > 0 ? p.days : p.months));
		m.put("investmentTermCount", p.days > 0 ? 1 : p.months);
		m.put("latelyDueDate", due(i).toString());
		m.put("latelyDueDateIncome", 0.0);
		m.put("payBankCode", c.bankCode);
		m.put("payBankName", c.bankName);
		m.put("payBankCard", c.bankCard);
		m.put("payBankPictureUrl", "images/bank_" + c.bankCode + ".png");
		m.put("receiveBankCode", c.bankCode);
		m.put("receiveBankName", c.bankName);
		m.put("receiveBankCard", c.bankCard);
		m.put("receiveBankPictureUrl", "images/bank_" + c.bankCode + ".png");
		m.put("investmentAmount", i.amount);
		m.put("income", failed ? 0.0 : income(i));
		m.put("receiveAmount", failed ? 0.0 : round(i.amount + income(i)));
		return m;
	}

	private LocalDate start(Investment i) {
		return LocalDate.parse(i.startDate);
	}

	private LocalDate due(Investment i) {
		Product p = product(i);
		return p.days > 0 ? start(i).plusDays(p.days) : start(i).plusMonths(p.months);
	}

	private boolean current(Investment i) {
		return !FAILED.equals(i.status) && due(i).isAfter(LocalDate.now());
	}

	/** 到今天为止已出的账单期数（月满盈为 0） */
	private int billsSoFar(Investment i) {
		Product p = product(i);
		int k = 0;
		while (p.days == 0 && k < p.months && !start(i).plusMonths(k + 1).isAfter(LocalDate.now())) {
			k++;
		}
		return k;
	}

	/** 今天之后的下一个账单日; 月满盈为到期日 */
	private LocalDate nextBill(Investment i) {
		Product p = product(i);
		return p.days > 0 ? due(i) : start(i).plusMonths(Math.min(billsSoFar(i) + 1, p.months));
	}

	/** 每月收益 = 金额 × 年化 / 12 */
	private double monthly(Investment i) {
		return round(i.amount * Double.parseDouble(product(i).annualisedReturn) / 100 / 12);
	}

	/** 总收益 = 金额 × 年化 × 月数 / 12 */
	private double income(Investment i) {
		Product p = product(i);
		return round(i.amount * Double.parseDouble(p.annualisedReturn) / 100 * p.months / 12);
	}

	// ---------------- 查找 ----------------

	private Customer customerByMobile(String mobile) {
		for (Customer c : data.customers) {
			if (mobile.length() > 0 && c.mobileNo.equals(mobile)) {
				return c;
			}
		}
		return null;
	}

	private Customer registered(String mobile) {
		Customer c = customerByMobile(mobile);
		if (c == null) {
			throw new Fail("手机号未注册");
		}
		return c;
	}

	private Customer customer(String id) {
		for (Customer c : data.customers) {
			if (c.customerId.equals(id)) {
				return c;
			}
		}
		throw new Fail("数据异常!");
	}

	private Product product(Investment i) {
		return product(String.valueOf(i.investmentModelId));
	}

	/** 按 id 找 */
	private Product product(String id) {
		for (Product p : data.products) {
			if (String.valueOf(p.investmentModelId).equals(id)) {
				return p;
			}
		}
		throw new Fail("数据异常!");
	}

	private List<Investment> investmentsOf(String customerId) {
		List<Investment> list = new ArrayList<Investment>();
		for (Investment i : data.investments) {
			if (i.customerId.equals(customerId)) {
				list.add(i);
			}
		}
		return list;
	}

	private Investment investment(String id) {
		for (Investment i : data.investments) {
			if (i.loanApplicationId.equals(id)) {
				return i;
			}
		}
		throw new Fail("数据异常!");
	}

	// ---------------- 小工具 ----------------

	private static Map<String, Object> reply(String memo) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("memo", memo);
		return r;
	}

	private static Map<String, Object> result(boolean ok) {
		Map<String, Object> r = reply("");
		r.put("result", ok);
		return r;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String key : o.keySet()) {
			m.put(key, str(o, key));
		}
		return m;
	}

	private static double amount(String s) {
		try {
			double amount = Double.parseDouble(s.trim());
			if (amount > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// 落到下面
		}
		throw new Fail("金额有误");
	}

	/** "2015-6-3" 或 "2015-06-03" */
	private static LocalDate date(String s) {
		try {
			String[] p = s.trim().split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			throw new Fail("日期有误");
		}
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** 图片: 按名字取一种纯色的小 PNG */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = name.hashCode() & 0xFFFFFF;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** getNewVersion 指向的更新包: 一段生成的字节 */
	private static byte[] updateFile() {
		byte[] b = new byte[64 * 1024];
		for (int k = 0; k < b.length; k++) {
			b[k] = (byte) k;
		}
		return b;
	}

	/** seed.json: 先从类路径找, 再从 stubs/com/xh/server/seed.json */
	private static Seed loadSeed() throws IOException {
		InputStream in = LendServer.class.getClassLoader().getResourceAsStream("com/xh/server/seed.json");
		if (in == null) {
			in = new FileInputStream("stubs/com/xh/server/seed.json");
		}
		Seed seed;
		try (Reader reader = new InputStreamReader(in, UTF_8)) {
			seed = GSON.fromJson(reader, Seed.class);
		}
		for (Customer c : seed.customers) {
			c.mobileNo = c.mobileNo == null ? "" : c.mobileNo;
			c.password = c.password == null ? "" : c.password;
			c.pictureUrl = c.pictureUrl == null ? "" : c.pictureUrl;
		}
		for (Investment i : seed.investments) {
			if (i.startDate == null) {
				i.startDate = LocalDate.now().minusDays(i.startDaysAgo).toString();
			}
		}
		return seed;
	}
}
