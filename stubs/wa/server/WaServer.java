/*
 * Stand-in for the app's server (its log-in, log-out and servlet entries at wa.android.config.ServletPaths):
 * a small HTTP server on 127.0.0.1 that decodes each posted WAComponentInstancesVO with XStream and answers
 * every (component, action) from the tables in the stubs/wa/server/*.txt files, computed from the request
 * (log-in checks user, password and account set and opens a session; other requests need its cookie).
 * Start: main(port), or WaServer.start(port) (0 = any free port) and stop().
 */
package wa.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nc.vo.wa.component.common.DataValue;
import nc.vo.wa.component.login.AccountVO;
import nc.vo.wa.component.login.AuthorFlagData;
import nc.vo.wa.component.login.LoginVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.AppAbilityFlagVO;
import nc.vo.wa.component.struct.AppAbilityResultVO;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.ServiceCodesRes;
import nc.vo.wa.component.struct.SessionVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

public class WaServer {
	public static final String DATA = "stubs/wa/server";
	static final String LOGIN = "/servlet/waloginservlet", LOGOUT = "/servlet/walogoutservlet", SERVLET = "/servlet/waservlet";

	/** A logged-in user: the user's row, the chosen account set's row and the product code sent on log-in. */
	record Session(String id, Map<String, String> user, Map<String, String> account, String productcode) {}

	/** One request in progress: its path, its exchange (for headers) and its session, if any. */
	static class Call {
		String path;
		HttpExchange exchange;
		Session session;
	}

	/** Answers one action from its params; returns the result VOs or throws Refusal. */
	interface Handler {
		List<Object> answer(Map<String, String> params, Call call) throws Refusal;
	}

	static class Refusal extends Exception {
		Refusal(String desc) { super(desc); }
	}

	final Map<String, List<Map<String, String>>> tables;
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, Handler> handlers = new HashMap<>();
	final XStream xstream = new XStream();
	final HttpServer http;

	WaServer(int port, Path data) throws IOException {
		tables = new HashMap<>();
		try (var files = Files.list(data)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".txt")).sorted().toList()) {
				tables.putAll(read(file));
			}
		}
		xstream.allowTypesByWildcard(new String[]{"nc.vo.wa.**"});
		handlers.put("WA00001/getAccount", this::getAccount);
		handlers.put("WA00001/login", this::login);
		handlers.put("WA00001/logout", this::logout);
		handlers.put("WA00012/getfuncauthor", (p, c) -> list(vo(AuthorFlagData.class, c.session.user())));
		handlers.put("WA00012/getAppAbility", (p, c) -> list(vo(AppAbilityResultVO.class, pairs(c.session.user().get("ability"), ","))));
		handlers.put("WA00012/getAppAbilityFlag", (p, c) -> list(vo(AppAbilityFlagVO.class, c.session.user())));
		DispatchActions.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		OrdersActions.register(this);
		http.start();
	}

	/** Starts the stand-in on the port (0 = any free port) with the data files (*.txt) of its folder under the working directory. */
	public static WaServer start(int port) throws IOException {
		return new WaServer(port, Path.of(DATA));
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WaServer server = start(Integer.parseInt(args[0]));
		System.out.println("Server stand-in at http://127.0.0.1:" + server.getPort());
	}

	void exchange(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.path = exchange.getRequestURI().getPath();
		call.exchange = exchange;
		if (!List.of(LOGIN, LOGOUT, SERVLET).contains(call.path)) {
			reply(exchange, 404, "No servlet at " + call.path);
			return;
		}
		WAComponentInstancesVO request;
		try {
			request = (WAComponentInstancesVO) xstream.fromXML(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		} catch (RuntimeException e) {
			reply(exchange, 400, "Unreadable request: " + e);
			return;
		}
		if (!LOGIN.equals(call.path)) {
			call.session = sessions.get(cookie(exchange, "JSESSIONID"));
		}
		WAComponentInstancesVO answer = new WAComponentInstancesVO();
		answer.setWaci(new ArrayList<WAComponentInstanceVO>());
		for (WAComponentInstanceVO component : request.getWaci()) {
			// the abilities of a log-in request are left out when its log-in failed (the app then shows only the log-in's desc)
			if (LOGIN.equals(call.path) && call.session == null && "WA00012".equals(component.getComponentid())) {
				continue;
			}
			WAComponentInstanceVO out = new WAComponentInstanceVO();
			out.setComponentid(component.getComponentid());
			for (Action action : component.getActions().getActions()) {
				out.appendAction(action.getActiontype()).setResresulttags(answer(component.getComponentid(), action, call));
			}
			answer.getWaci().add(out);
		}
		if (call.session != null) {
			answer.setSp(new SessionVO());
			answer.getSp().setSessionid(call.session.id());
		}
		exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
		reply(exchange, 200, xstream.toXML(answer));
	}

	ResResultVO answer(String component, Action action, Call call) {
		String key = component + "/" + action.getActiontype();
		Map<String, String> params = new HashMap<>();
		if (action.getParamstags() != null && action.getParamstags().getParamlist() != null) {
			for (ParamTagVO param : action.getParamstags().getParamlist()) {
				params.put(param.getName(), param.getValue());
			}
		}
		ResResultVO result = new ResResultVO();
		try {
			Handler handler = handlers.get(key);
			if (handler == null) {
				throw new Refusal("不支持的请求：" + key);
			}
			if (call.session == null && !key.equals("WA00001/getAccount") && !key.equals("WA00001/login")) {
				throw new Refusal(LOGIN.equals(call.path) ? "未登录" : "会话已失效，请重新登录");
			}
			ResDataVO data = new ResDataVO();
			data.setList(handler.answer(params, call));
			if (data.getList().size() == 1 && data.getList().get(0) instanceof DataValue) result.setResultObject(data.getList().get(0)); // answered in resultObject
			ServiceCodeRes code = new ServiceCodeRes();
			code.setServicecode(component);
			code.setSrcname(action.getActiontype());
			code.setProductid(call.session == null ? "" : call.session.productcode());
			code.setResdata(data);
			result.setServcieCodesRes(new ServiceCodesRes());
			result.getServcieCodesRes().setScres(list(code));
			result.setDesc("ok");
		} catch (Refusal e) {
			result.setFlag(1);
			result.setDesc(e.getMessage());
		}
		System.out.println(call.path + " " + key + " " + params + " -> " + result.getFlag() + " " + result.getDesc());
		return result;
	}

	List<Object> getAccount(Map<String, String> params, Call call) {
		List<Object> accounts = new ArrayList<>();
		for (Map<String, String> row : tables.get("accounts")) {
			accounts.add(vo(AccountVO.class, row));
		}
		return accounts;
	}

	List<Object> login(Map<String, String> params, Call call) throws Refusal {
		if (!LOGIN.equals(call.path)) {
			throw new Refusal("登录请求须发往 " + LOGIN);
		}
		Map<String, String> user = find("users", "usrcode", params.get("usrcode"));
		if (user == null || !user.get("password").equals(params.get("password"))) {
			throw new Refusal("用户名或密码错误");
		}
		Map<String, String> account = find("accounts", "groupid", params.get("groupid"));
		if (account == null) {
			account = find("accounts", "groupcode", params.get("groupcode"));
		}
		if (account == null) {
			throw new Refusal("账套不存在");
		}
		Map<String, String> headers = versionHeaders(params.get("appversion"));
		String newPassword = params.get("newpassword");
		if (newPassword != null && !newPassword.isEmpty()) {
			user.put("password", newPassword);
		}
		call.session = new Session(UUID.randomUUID().toString().replace("-", "").toUpperCase(),
				user, account, params.getOrDefault("productcode", ""));
		sessions.put(call.session.id(), call.session);
		call.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.session.id() + "; Path=/");
		headers.forEach(call.exchange.getResponseHeaders()::add);
		Map<String, String> values = new HashMap<>(user);
		values.putAll(account);
		return list(vo(LoginVO.class, values));
	}

	/** The version headers for the app's version against the served ones: too low, too high, an update, or none. */
	Map<String, String> versionHeaders(String appversion) throws Refusal {
		Map<String, String> served = tables.get("appversions").get(0), headers = new LinkedHashMap<>();
		if (appversion == null) {
			return headers;
		}
		if (!appversion.matches("\\d+(\\.\\d+)*")) {
			throw new Refusal("应用版本不明：" + appversion);
		}
		if (compareVersions(appversion, served.get("lowest")) < 0) {
			headers.put("appunuses", "appversiontolowers");
		} else if (compareVersions(appversion, served.get("newest")) > 0) {
			headers.put("appunuses", "appversiontohaigers");
		} else if (compareVersions(appversion, served.get("newest")) < 0) {
			headers.put("appupdateversion", served.get("newest"));
			headers.put("Updateurl", served.get("updateurl"));
		}
		return headers;
	}

	/** Compares dotted versions ("1.10" > "1.9"), a missing part counting as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	List<Object> logout(Map<String, String> params, Call call) {
		sessions.remove(call.session.id());
		call.session = null;
		return new ArrayList<>();
	}

	Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : tables.get(table)) {
			if (row.get(column).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** A VO of the class with each String field set from the value of the same name. */
	static Object vo(Class<?> type, Map<String, String> values) {
		try {
			Object vo = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == String.class && values.containsKey(field.getName())) {
					field.setAccessible(true);
					field.set(vo, values.get(field.getName()));
				}
			}
			return vo;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A VO of the class with the fields named in the pairs (name, value, ...) set; lists are copied as ArrayLists. */
	static <T> T vo(Class<T> type, Object... pairs) {
		try {
			T vo = type.getDeclaredConstructor().newInstance();
			for (int i = 0; i < pairs.length; i += 2)
				set(vo, (String) pairs[i], pairs[i + 1]);
			return vo;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object vo, String name, Object value) {
		try {
			Field field = vo.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(vo, value instanceof List<?> l ? new ArrayList<>(l) : value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SafeVarargs
	static <T> List<T> list(T... items) {
		return new ArrayList<>(List.of(items));
	}

	/** "a=1;b=2" split by the separator into a map. */
	static Map<String, String> pairs(String text, String separator) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : text.split(separator)) {
			if (pair.contains("=")) {
				map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		return map;
	}

	static String cookie(HttpExchange exchange, String name) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith(name + "=")) {
					return part.trim().substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The data file's tables: "[name]", a line of column names, then rows; fields split by '|'. */
	static Map<String, List<Map<String, String>>> read(Path file) throws IOException {
		Map<String, List<Map<String, String>>> tables = new HashMap<>();
		List<Map<String, String>> rows = null;
		String[] columns = null;
		for (String line : Files.readAllLines(file, UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				rows = new ArrayList<>();
				tables.put(line.substring(1, line.indexOf(']')), rows);
				columns = null;
			} else if (columns == null) {
				columns = line.split("\\|", -1);
			} else {
				String[] fields = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i], i < fields.length ? fields[i] : "");
				}
				rows.add(row);
			}
		}
		return tables;
	}
}
