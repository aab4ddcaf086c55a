/*
 * Stand-in for the server's orders and products services (components WA00013, WA00015, WA00016,
 * WASAORDER) and its order-entry page: every answer computed from the tables of orders.txt and the
 * request (time range relative to today, grouping, search condition, paging by startline and count,
 * details by id); attachments are the Base64 of files under stubs/wa/server/files.
 */
package wa.server;

import static wa.server.WaServer.vo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.common.AttachmentListVO;
import nc.vo.wa.component.common.AttachmentVO;
import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.common.DataValue;
import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.customer.CustomerDetail;
import nc.vo.wa.component.order.GroupInfoVO;
import nc.vo.wa.component.order.OrderDetailVO;
import nc.vo.wa.component.order.OrderGroupsVO;
import nc.vo.wa.component.order.OrderInfoVO;
import nc.vo.wa.component.order.OrderListVO;
import nc.vo.wa.component.order.OrderProductDetailVO;
import nc.vo.wa.component.order.OrderProductExecuteVO;
import nc.vo.wa.component.product.Attach;
import nc.vo.wa.component.product.AttachStructList;
import nc.vo.wa.component.product.ContentFreeTermVO;
import nc.vo.wa.component.product.ContentFreeTermValueVO;
import nc.vo.wa.component.product.FreeTermVO;
import nc.vo.wa.component.product.InventoryAvaQuantity;
import nc.vo.wa.component.product.ProductDetail;
import nc.vo.wa.component.product.ProductInfo;
import nc.vo.wa.component.product.ProductList;
import nc.vo.wa.component.product.SaleAvaQuantity;
import nc.vo.wa.component.product.WarehouseInfo;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;
import nc.vo.wa.component.u8contacts.PersonDetailVO;

class OrdersActions {
	final WaServer server;

	OrdersActions(WaServer server) {
		this.server = server;
	}

	static void register(WaServer server) {
		OrdersActions o = new OrdersActions(server);
		Map<String, WaServer.Handler> h = server.handlers;
		h.put("WA00016/getOrderGroups", (p, c) -> groupings());
		h.put("WA00016/getOrderCondition", (p, c) -> WaServer.list(vo(SearchConditionVO.class, "conditiondesc", "订单号/客户")));
		h.put("WA00016/getOrderList", o::orderList);
		h.put("WA00016/getProSaleOrder", o::orderList);
		h.put("WA00016/getOrderDetail", o::orderDetail);
		h.put("WA00016/getOrderAttachmentList", (p, c) -> o.attachments(o.order(p).get("orderid")));
		h.put("WASAORDER/getModifyAuthID", (p, c) -> WaServer.list(vo(DataValue.class, "value", o.order(p).get("modifyauth"))));
		h.put("WA00016/getOrderProductDetail", o::lineDetail);
		h.put("WA00016/getOrderProductAttachmentList", (p, c) -> o.attachments(o.line(p).get("lineid")));
		h.put("WA00016/getOrderProductExecute", o::lineExecute);
		h.put("WA00016/getAttachment", o::attachment);
		h.put("WA00015/getAttachment", o::attachment);
		h.put("WA00016/getSalesmanDetail", o::salesman);
		h.put("WA00013/getCustomerDetail", o::customer);
		h.put("WA00015/getProductCondition", (p, c) -> WaServer.list(vo(SearchConditionVO.class, "conditiondesc", "产品编码/名称/规格")));
		h.put("WA00015/getProductList", o::productList);
		h.put("WA00015/getProductDetail", o::productDetail);
		h.put("WA00015/getProAttachmentList", o::productAttachments);
		h.put("WA00015/getProPicture", (p, c) -> WaServer.list(vo(AttachmentDetailVO.class, "attachmentcontent",
				o.base64(o.row("products", "productid", p.get("fileid"), "产品不存在").get("picture")))));
		h.put("WA00015/getInvAvaQuantity", (p, c) -> WaServer.list(o.stock(p, false)));
		h.put("WA00015/getFreeTermSaleAvaQuantity", (p, c) -> WaServer.list(o.stock(p, true)));
		h.put("WA00015/getSaleAvaQuantity", o::saleQuantity);
		h.put("WA00015/getProFreeTerm", o::freeTerms);
		h.put("WA00015/getProFreeTermValue", o::freeTermValues);
		// the order-entry page is fetched with GET at the servlet's address; posts go on to the servlet
		server.http.createContext(WaServer.SERVLET, exchange -> {
			if ("GET".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
				try {
					WaServer.reply(exchange, 200, o.orderPage(exchange.getRequestURI().getQuery()));
				} catch (WaServer.Refusal e) {
					WaServer.reply(exchange, 404, e.getMessage());
				}
			} else {
				server.exchange(exchange);
			}
		});
	}

	/** A VO of the class with the named fields set: name, value, name, value... */
	static ItemVO item(String value, String mode, String referid, String refertype) {
		return vo(ItemVO.class, "value", new ArrayList<>(List.of(value)), "mode", mode, "referid", referid, "refertype", refertype);
	}

	static RowVO row(String style, ItemVO... items) {
		return vo(RowVO.class, "style", style, "item", new ArrayList<>(List.of(items)));
	}

	/** A name/value row ("text" mode unless given). */
	static RowVO pair(String style, String name, String value, String mode) {
		return row(style, item(name, null, null, null), item(value, mode, null, null));
	}

	static WAGroup group(String name, List<RowVO> rows) {
		return vo(WAGroup.class, "groupname", name, "name", name, "row", new ArrayList<>(rows));
	}

	List<Map<String, String>> rows(String table, Predicate<Map<String, String>> filter) {
		return server.tables.get(table).stream().filter(filter).toList();
	}

	Map<String, String> row(String table, String column, String value, String missing) throws WaServer.Refusal {
		Map<String, String> row = server.find(table, column, value == null ? "" : value);
		if (row == null) {
			throw new WaServer.Refusal(missing);
		}
		return row;
	}

	Map<String, String> order(Map<String, String> p) throws WaServer.Refusal {
		return row("orders", "orderid", p.get("orderid"), "订单不存在：" + p.get("orderid"));
	}

	Map<String, String> line(Map<String, String> p) throws WaServer.Refusal {
		Map<String, String> line = row("orderlines", "lineid", p.get("lineid"), "订单行不存在：" + p.get("lineid"));
		if (!line.get("orderid").equals(p.get("orderid"))) {
			throw new WaServer.Refusal("订单行不属于该订单");
		}
		return line;
	}

	LocalDate date(Map<String, String> order) {
		return LocalDate.now().plusDays(Integer.parseInt(order.get("days")));
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	/** A line's quantity times its price. */
	static double lineAmount(Map<String, String> l) {
		return Double.parseDouble(l.get("qty")) * Double.parseDouble(l.get("price"));
	}

	double amount(String orderid) {
		return rows("orderlines", l -> l.get("orderid").equals(orderid)).stream()
				.mapToDouble(OrdersActions::lineAmount).sum();
	}

	String name(String table, String column, String id) {
		Map<String, String> row = server.find(table, column, id);
		return row == null ? "" : row.get("name");
	}

	/** The groupings the order, dispatch and return lists offer: by date, customer or salesman. */
	static List<Object> groupings() {
		return WaServer.list(vo(OrderGroupsVO.class, "groupinfolist", List.of(
				vo(GroupInfoVO.class, "groupcode", "date", "groupname", "日期"), vo(GroupInfoVO.class, "groupcode", "customer", "groupname", "客户"),
				vo(GroupInfoVO.class, "groupcode", "salesman", "groupname", "业务员"))));
	}

	/** True when the date lies in the range: thisweek, lastweek, thismonth or all. */
	static boolean inRange(LocalDate date, String range) throws WaServer.Refusal {
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		switch (range == null ? "all" : range) {
		case "thisweek": return !date.isBefore(monday) && date.isBefore(monday.plusWeeks(1));
		case "lastweek": return !date.isBefore(monday.minusWeeks(1)) && date.isBefore(monday);
		case "thismonth": return date.getYear() == today.getYear() && date.getMonth() == today.getMonth();
		case "all": return true;
		default: throw new WaServer.Refusal("未知的时间范围：" + range);
		}
	}

	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int start = Math.max(1, Integer.parseInt(p.getOrDefault("startline", "1")));
		int count = Integer.parseInt(p.getOrDefault("count", "25"));
		return all.subList(Math.min(all.size(), start - 1), Math.min(all.size(), start - 1 + count));
	}

	/** getOrderList (range, condition, grouping) and getProSaleOrder (orders holding product "id"), paged. */
	List<Object> orderList(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		String condition = p.getOrDefault("condition", ""), grouping = p.getOrDefault("groupcode", "date");
		String product = p.get("id");
		List<Map<String, String>> orders = new ArrayList<>();
		for (Map<String, String> o : server.tables.get("orders")) {
			boolean match = product != null
					? !rows("orderlines", l -> l.get("orderid").equals(o.get("orderid")) && l.get("productid").equals(product)).isEmpty()
					: inRange(date(o), p.get("pubtimerange")) && (o.get("ordercode").contains(condition)
							|| name("customers", "customerid", o.get("customerid")).contains(condition));
			if (match) {
				orders.add(o);
			}
		}
		String key = "customer".equals(grouping) ? "customerid" : "salesman".equals(grouping) ? "salesmanid" : null;
		Comparator<Map<String, String>> byDate = Comparator.comparing(this::date, Comparator.reverseOrder());
		orders.sort(key == null ? byDate : Comparator.<Map<String, String>, String>comparing(o -> o.get(key)).thenComparing(byDate));
		Map<String, List<Object>> groups = new LinkedHashMap<>();
		for (Map<String, String> o : page(orders, p)) {
			String group = key == null ? date(o).toString()
					: key.equals("customerid") ? name("customers", "customerid", o.get(key)) : name("salesmen", "psnid", o.get(key));
			groups.computeIfAbsent(group, g -> new ArrayList<>()).add(vo(OrderInfoVO.class, "orderid", o.get("orderid"),
					"ordercode", o.get("ordercode"), "amount", money(amount(o.get("orderid"))),
					"customer", name("customers", "customerid", o.get("customerid")), "date", date(o).toString()));
		}
		List<WAGroup> list = new ArrayList<>();
		groups.forEach((name, items) -> list.add(vo(WAGroup.class, "name", name, "orderlist", items)));
		return WaServer.list(vo(OrderListVO.class, "orderlist", list));
	}

	List<Object> orderDetail(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> o = order(p);
		List<RowVO> lines = new ArrayList<>();
		// label, value, subtitle as the rows screen reads them: the value (the product) leads
		for (Map<String, String> l : rows("orderlines", l -> l.get("orderid").equals(o.get("orderid")))) {
			lines.add(vo(RowVO.class, "id", l.get("lineid"), "item", List.of(item(money(lineAmount(l)), null, null, null),
					item(server.find("products", "productid", l.get("productid")).get("productname"), null, null, null),
					item(l.get("qty") + " × " + l.get("price"), null, null, null))));
		}
		List<WAGroup> groups = new ArrayList<>(List.of(
				group("基本信息", List.of(pair("0", "订单号", o.get("ordercode"), "text"), pair("0", "日期", date(o).toString(), "text"),
						row("0", item("客户", null, null, null), item(name("customers", "customerid", o.get("customerid")), "refer", o.get("customerid"), "CustomerDetail")),
						row("0", item("业务员", null, null, null), item(name("salesmen", "psnid", o.get("salesmanid")), "refer", o.get("salesmanid"), "SalesmanDetail")),
						pair("0", "金额", money(amount(o.get("orderid"))), "text"))),
				group("备注", List.of(pair("0", "备注", o.get("memo"), "textarea")))));
		return WaServer.list(vo(OrderDetailVO.class, "orderid", o.get("orderid"), "ordercode", o.get("ordercode"),
				"linenum", String.valueOf(lines.size()), "contentlist", groups, "orderproductinfo", lines));
	}

	List<Object> lineDetail(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> l = line(p);
		Map<String, String> product = row("products", "productid", l.get("productid"), "产品不存在");
		ArrayList<WAGroup> groups = new ArrayList<>(List.of(group("产品", List.of(pair("0", "产品编码", product.get("productcode"), null),
				pair("0", "产品名称", product.get("productname"), null), pair("0", "规格", product.get("productspec"), null),
				pair("0", "数量", l.get("qty") + product.get("productunit"), null), pair("0", "单价", l.get("price"), null),
				pair("0", "金额", money(lineAmount(l)), null)))));
		List<RowVO> terms = new ArrayList<>();
		WaServer.pairs(l.get("freeterms"), ";").forEach((name, value) -> terms.add(pair("4", name, value, null)));
		if (!terms.isEmpty()) {
			groups.add(group("自由项", terms));
		}
		return WaServer.list(vo(OrderProductDetailVO.class, "contentlist", groups));
	}

	List<Object> lineExecute(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> l = line(p);
		double qty = Double.parseDouble(l.get("qty"));
		return WaServer.list(vo(OrderProductExecuteVO.class, "row", new ArrayList<>(List.of(pair("0", "订货数量", l.get("qty"), null),
				pair("0", "累计发货", l.get("shipped"), null), pair("0", "未发货", money(qty - Double.parseDouble(l.get("shipped"))), null),
				pair("0", "累计开票", l.get("invoiced"), null), pair("0", "累计签收", l.get("received"), null)))));
	}

	List<Map<String, String>> files(String owner) {
		return rows("attachments", a -> a.get("owner").equals(owner));
	}

	String base64(String file) throws WaServer.Refusal {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of(WaServer.DATA, "files", file)));
		} catch (IOException e) {
			throw new WaServer.Refusal("文件不存在：" + file);
		}
	}

	String kb(String file) {
		try {
			return String.valueOf((Files.size(Path.of(WaServer.DATA, "files", file)) + 1023) / 1024);
		} catch (IOException e) {
			return "0";
		}
	}

	List<Object> attachments(String owner) {
		List<AttachmentVO> list = new ArrayList<>();
		for (Map<String, String> a : files(owner)) {
			list.add(vo(AttachmentVO.class, "filename", a.get("filename"), "filesize", kb(a.get("file")), "filetype", a.get("filetype"),
					"downflag", a.get("downflag"), "fileid", a.get("fileid")));
		}
		return WaServer.list(vo(AttachmentListVO.class, "attachmentlist", list));
	}

	List<Object> productAttachments(Map<String, String> p, WaServer.Call c) {
		List<Attach> list = new ArrayList<>();
		for (Map<String, String> a : files(p.get("taskid"))) {
			list.add(vo(Attach.class, "fillename", a.get("filename"), "filesize", kb(a.get("file")), "filletype", a.get("filetype"),
					"downflag", a.get("downflag"), "fileid", a.get("fileid")));
		}
		return WaServer.list(vo(AttachStructList.class, "list", list));
	}

	List<Object> attachment(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> a = row("attachments", "fileid", p.get("fileid"), "附件不存在：" + p.get("fileid"));
		return WaServer.list(vo(AttachmentDetailVO.class, "attachmentcontent", base64(a.get("file"))));
	}

	List<Object> salesman(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> s = row("salesmen", "psnid", p.get("psnid"), "业务员不存在：" + p.get("psnid"));
		List<ContactInfoVO> contacts = new ArrayList<>(List.of(
				vo(ContactInfoVO.class, "propname", "手机", "propvalue", s.get("mobile"), "msgtype", "0"),
				vo(ContactInfoVO.class, "propname", "办公电话", "propvalue", s.get("tel"), "msgtype", "1"),
				vo(ContactInfoVO.class, "propname", "邮箱", "propvalue", s.get("email"), "msgtype", "3")));
		return WaServer.list(vo(PersonDetailVO.class, "sex", s.get("sex"), "name", s.get("name"), "position", s.get("position"),
				"dept", s.get("dept"), "contactinfolist", contacts));
	}

	List<Object> customer(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> k = row("customers", "customerid", p.get("customerid"), "客户不存在：" + p.get("customerid"));
		return WaServer.list(vo(CustomerDetail.class, "title", k.get("name"), "group", new ArrayList<>(List.of(
				group("基本信息", List.of(pair("0", "编码", k.get("code"), "text"), pair("0", "电话", k.get("tel"), "telphone"),
						pair("0", "手机", k.get("mobile"), "cellphone"), pair("0", "邮箱", k.get("email"), "email"),
						pair("0", "地址", k.get("address"), "location"), pair("0", "备注", k.get("memo"), "textarea"))),
				group("信用", List.of(row("0", check("信用额度", "Y"), check(k.get("credit"), "Y"),
						check("已超额", amountOf(k.get("customerid")) > Double.parseDouble(k.get("credit")) ? "Y" : "N"))))))));
	}

	static ItemVO check(String value, String status) {
		return vo(ItemVO.class, "value", new ArrayList<>(List.of(value)), "checkstatus", status);
	}

	double amountOf(String customerid) {
		return rows("orders", o -> o.get("customerid").equals(customerid)).stream().mapToDouble(o -> amount(o.get("orderid"))).sum();
	}

	List<Object> productList(Map<String, String> p, WaServer.Call c) {
		String condition = p.getOrDefault("condition", "");
		List<ProductInfo> list = new ArrayList<>();
		for (Map<String, String> r : page(rows("products", r -> (r.get("productcode") + r.get("productname") + r.get("productspec"))
				.contains(condition)), p)) {
			list.add(vo(ProductInfo.class, "productid", r.get("productid"), "productcode", r.get("productcode"),
					"productname", r.get("productname"), "productspec", r.get("productspec"), "productunit", r.get("productunit"),
					"fileid", r.get("productid"), "filesize", kb(r.get("picture")), "fillename", r.get("productname"),
					"filletype", "png", "downflag", "1"));
		}
		return WaServer.list(vo(ProductList.class, "list", list));
	}

	List<Object> productDetail(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> r = row("products", "productid", p.get("productid"), "产品不存在：" + p.get("productid"));
		WAGroup basic = group("基本信息", List.of(pair("0", "编码", r.get("productcode"), null), pair("0", "名称", r.get("productname"), null),
				pair("0", "规格", r.get("productspec"), null), pair("0", "单位", r.get("productunit"), null),
				pair("0", "品牌", r.get("brand"), null), pair("0", "售价", r.get("price"), null)));
		WAGroup flags = group("管理属性", List.of(row("1", check("启用", r.get("enabled"))), row("1", check("批次管理", r.get("batch")))));
		return WaServer.list(vo(ProductDetail.class, "name", "基本信息", "contentlist", new ArrayList<>(List.of(basic))),
				vo(ProductDetail.class, "name", "概要", "contentlist", new ArrayList<>(List.of(flags))));
	}

	/** Stock of the product per warehouse; with free terms only the variants matching the chosen values. */
	InventoryAvaQuantity stock(Map<String, String> p, boolean byFreeTerms) throws WaServer.Refusal {
		row("products", "productid", p.get("productid"), "产品不存在：" + p.get("productid"));
		Map<String, double[]> warehouses = new LinkedHashMap<>();
		Map<String, String> names = new LinkedHashMap<>();
		for (Map<String, String> s : rows("stock", s -> s.get("productid").equals(p.get("productid")))) {
			boolean match = true;
			for (Map.Entry<String, String> term : WaServer.pairs(s.get("freeterms"), ";").entrySet()) {
				match &= !byFreeTerms || !p.containsKey(term.getKey()) || p.get(term.getKey()).equals(term.getValue());
			}
			double[] q = warehouses.computeIfAbsent(s.get("warehouseid"), w -> new double[3]);
			names.put(s.get("warehouseid"), s.get("warehousename"));
			if (match) {
				q[0] += Double.parseDouble(s.get("have"));
				q[1] += Double.parseDouble(s.get("income"));
				q[2] += Double.parseDouble(s.get("outcome"));
			}
		}
		double[] total = new double[3];
		List<WarehouseInfo> list = new ArrayList<>();
		for (Map.Entry<String, double[]> w : warehouses.entrySet()) {
			double[] q = w.getValue();
			for (int i = 0; i < 3; i++) {
				total[i] += q[i];
			}
			list.add(vo(WarehouseInfo.class, "warehouseid", w.getKey(), "warehousename", names.get(w.getKey()),
					"warehouseavaquantity", money(q[0] + q[1] - q[2]), "warehousehavequantity", money(q[0]),
					"warehousemayincome", money(q[1]), "warehousemayoutcome", money(q[2])));
		}
		return vo(InventoryAvaQuantity.class, "avaquantity", money(total[0] + total[1] - total[2]), "nowhavequantity", money(total[0]),
				"mayincome", money(total[1]), "mayoutcome", money(total[2]), "warehousenum", String.valueOf(list.size()), "contentlist", list);
	}

	List<Object> saleQuantity(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> r = row("products", "productid", p.get("productid"), "产品不存在：" + p.get("productid"));
		InventoryAvaQuantity q = stock(p, false);
		return WaServer.list(vo(SaleAvaQuantity.class, "productcode", r.get("productcode"), "productname", r.get("productname"),
				"productspec", r.get("productspec"), "productunit", r.get("productunit"), "avaquantity", q.getAvaquantity(),
				"nowhavequantity", q.getNowhavequantity(), "mayincome", q.getMayincome(), "mayoutcome", q.getMayoutcome()));
	}

	List<Object> freeTerms(Map<String, String> p, WaServer.Call c) {
		List<FreeTermVO> terms = new ArrayList<>();
		for (Map<String, String> t : rows("freeterms", t -> t.get("productid").equals(p.get("productid")))) {
			terms.add(vo(FreeTermVO.class, "freetermid", t.get("freetermid"), "freetermname", t.get("freetermname")));
		}
		return terms.isEmpty() ? new ArrayList<>() : WaServer.list(vo(ContentFreeTermVO.class, "freeterm", terms));
	}

	List<Object> freeTermValues(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		for (Map<String, String> t : rows("freeterms", t -> t.get("productid").equals(p.get("productid")))) {
			if (t.get("freetermid").equals(p.get("freetermid"))) {
				return WaServer.list(vo(ContentFreeTermValueVO.class, "freetermvalue",
						new ArrayList<>(page(List.of(t.get("values").split(",")), p))));
			}
		}
		throw new WaServer.Refusal("自由项不存在：" + p.get("freetermid"));
	}

	/**
	 * The order-entry page: a product and quantity form over the followed products the app's bridge gives; for
	 * "editorder" it first shows the order, dispatch or return named by "orderid" (number, customer, lines).
	 */
	String orderPage(String query) throws WaServer.Refusal {
		Map<String, String> q = WaServer.pairs(query == null ? "" : query, "&");
		boolean edit = "editorder".equals(q.get("action"));
		String id = q.get("orderid");
		StringBuilder voucher = new StringBuilder();
		if (edit) {
			Map<String, String> order = server.find("orders", "orderid", id), dispatch = server.find("dispatches", "id", id);
			if (order == null && dispatch == null) {
				throw new WaServer.Refusal("单据不存在：" + id);
			}
			Map<String, String> v = order != null ? order : dispatch;
			voucher.append("<p>单号：").append(order != null ? v.get("ordercode") : v.get("code")).append("</p><p>客户：")
					.append(name("customers", "customerid", v.get("customerid"))).append("</p><ul>");
			for (Map<String, String> l : order != null ? rows("orderlines", l -> l.get("orderid").equals(id))
					: rows("dispatchlines", l -> l.get("dispatchid").equals(id))) {
				String product = order != null ? server.find("products", "productid", l.get("productid")).get("productname") : l.get("product");
				voucher.append("<li>").append(product).append(" × ").append(l.get("qty")).append("</li>");
			}
			voucher.append("</ul>");
		}
		StringBuilder options = new StringBuilder();
		for (Map<String, String> r : server.tables.get("products")) {
			options.append("<option value='").append(r.get("productid")).append("'>").append(r.get("productname")).append("</option>");
		}
		return "<html><head><meta charset='UTF-8'><title>订单</title></head><body><h3>"
				+ (edit ? "修改订单" : "新增订单") + "</h3>" + voucher
				+ "<p>关注的产品：<span id='cared'></span></p><select id='product'>" + options + "</select>"
				+ "<input id='qty' value='1'><button onclick='save()'>保存</button><script>"
				+ "var cared=JSON.parse(window.ProductCache?ProductCache.getProductCacheJson('product.cared'):'[]');"
				+ "document.getElementById('cared').textContent=cared.map(function(p){return p.name;}).join('，');"
				+ "function save(){var p=document.getElementById('product');"
				+ "if(window.ProductCache)ProductCache.saveProductsJson('product.cared',JSON.stringify([{id:p.value,"
				+ "name:p.options[p.selectedIndex].text,code:'',spec:'',unit:'',focus:'true'}]));}"
				+ "</script></body></html>";
	}
}
