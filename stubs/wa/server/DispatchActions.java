/*
 * Stand-in for the server's dispatch (shipment) and return services: components WASADISPATCHVIEW,
 * WASADISPATCHRETURNVIEW (lists, details, lines, execution, attachments), WASADISPATCH /
 * WASADISPATCHRETURN (modify auth) and WA00016 getSalesmanDetail, answered from the tables of
 * dispatch.txt and the request (time range relative to today, grouping, search, paging, ids); customers,
 * salesmen and attachments are the orders stand-in's (orders.txt, files/).
 */
package wa.server;

import static wa.server.WaServer.set;
import static wa.server.WaServer.vo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.DataValue;
import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.dispatch.DispatchDetailVO;
import nc.vo.wa.component.dispatch.DispatchProductDetailVO;
import nc.vo.wa.component.order.OrderInfoVO;
import nc.vo.wa.component.order.OrderListVO;
import nc.vo.wa.component.order.OrderProductExecuteVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

public class DispatchActions {
	final WaServer server;
	final String kind;
	final OrdersActions orders;

	DispatchActions(WaServer server, String kind) {
		this.server = server;
		this.kind = kind;
		this.orders = new OrdersActions(server);
	}

	public static void register(WaServer server) {
		add(server, new DispatchActions(server, "D"), "WASADISPATCH", "Dispatch");
		add(server, new DispatchActions(server, "R"), "WASADISPATCHRETURN", "DispatchReturn");
	}

	static void add(WaServer server, DispatchActions a, String auth, String name) {
		String view = auth + "VIEW/get" + name;
		server.handlers.put(view + "Groups", (p, c) -> OrdersActions.groupings());
		server.handlers.put(view + "Condition", (p, c) -> WaServer.list(vo(SearchConditionVO.class, "conditiondesc", "单号/客户/业务员")));
		server.handlers.put(view + "List", a::list);
		server.handlers.put(view + "Detail", a::detail);
		server.handlers.put(view + "AttachmentList", (p, c) -> a.orders.attachments(a.voucher(p).get("id")));
		server.handlers.put(view + "ProductDetail", a::line);
		server.handlers.put(view + "ProductAttachmentList", (p, c) -> a.orders.attachments(a.lineRow(p).get("lineid")));
		server.handlers.put(view + "ProductExecute", a::execute);
		server.handlers.put(auth + "VIEW/getAttachment", a.orders::attachment);
		server.handlers.put(auth + "/getModifyAuthID", (p, c) -> WaServer.list(vo(DataValue.class, "value", a.find(p.get("orderid")).get("modifyauth"))));
	}

	List<Object> list(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		LocalDate today = LocalDate.now();
		String range = p.getOrDefault("pubtimerange", "all"), cond = p.getOrDefault("condition", "");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : server.tables.get("dispatches")) {
			LocalDate date = today.minusDays(Long.parseLong(row.get("daysago")));
			if (kind.equals(row.get("kind")) && OrdersActions.inRange(date, range) && (row.get("code").contains(cond)
					|| customerName(row).contains(cond) || salesmanName(row).contains(cond))) {
				Map<String, String> r = new LinkedHashMap<>(row);
				r.put("date", date.toString());
				r.put("customer", customerName(row));
				r.put("salesman", salesmanName(row));
				rows.add(r);
			}
		}
		String key = p.getOrDefault("groupcode", "date");
		if (!List.of("date", "customer", "salesman").contains(key))
			throw new WaServer.Refusal("未知的分组：" + key);
		rows.sort(Comparator.comparing((Map<String, String> r) -> key.equals("date") ? "" : r.get(key))
				.thenComparing(r -> r.get("date"), Comparator.reverseOrder()).thenComparing(r -> r.get("code")));
		Map<String, List<Object>> groups = new LinkedHashMap<>();
		for (Map<String, String> r : OrdersActions.page(rows, p))
			groups.computeIfAbsent(r.get(key), k -> new ArrayList<>()).add(vo(OrderInfoVO.class, "orderid", r.get("id"),
					"ordercode", r.get("code"), "amount", r.get("amount"), "customer", r.get("customer"), "date", r.get("date")));
		List<Object> list = new ArrayList<>();
		groups.forEach((name, entries) -> list.add(vo(WAGroup.class, "name", name, "orderlist", entries)));
		return WaServer.list(vo(OrderListVO.class, "orderlist", list));
	}

	List<Object> detail(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> v = voucher(p);
		List<Object> lines = new ArrayList<>();
		// label, value, subtitle as the rows screens read them: the value (the product) leads
		for (Map<String, String> l : lines(v.get("id")))
			lines.add(row(l.get("lineid"), null, l.get("lineid"), l.get("product"), l.get("qty")));
		RowVO customer = row(null, null, "客户", customerName(v)), salesman = row(null, null, "业务员", salesmanName(v));
		refer(customer, v.get("customerid"), "CustomerDetail");
		refer(salesman, v.get("psnid"), "SalesmanDetail");
		RowVO memo = row(null, null, "备注", v.get("memo"));
		set(memo.getItem().get(1), "mode", "textarea");
		String date = LocalDate.now().minusDays(Long.parseLong(v.get("daysago"))).toString();
		return WaServer.list(vo(DispatchDetailVO.class, "dispatchid", v.get("id"), "linenum", String.valueOf(lines.size()),
				"dispatchproductinfo", lines, "contentlist", List.of(
						vo(WAGroup.class, "groupname", "基本信息", "row", List.of(row(null, null, "单号", v.get("code")),
								row(null, null, "日期", date), customer, salesman, row(null, null, "金额", v.get("amount")))),
						vo(WAGroup.class, "groupname", "备注", "row", List.of(memo)))));
	}

	List<Object> line(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> l = lineRow(p);
		BigDecimal amount = new BigDecimal(l.get("price")).multiply(new BigDecimal(l.get("qty")));
		return WaServer.list(vo(DispatchProductDetailVO.class, "contentlist", List.of(vo(WAGroup.class, "groupname", "存货信息",
				"row", List.of(row(null, "0", "存货", l.get("product")), row(null, "0", "数量", l.get("qty")),
						row(null, "0", "单价", l.get("price")), row(null, "0", "金额", amount.toPlainString()))))));
	}

	List<Object> execute(Map<String, String> p, WaServer.Call c) throws WaServer.Refusal {
		Map<String, String> l = lineRow(p);
		int qty = Integer.parseInt(l.get("qty")), out = Integer.parseInt(l.get("outqty"));
		String done = kind.equals("D") ? "出库" : "入库";
		return WaServer.list(vo(OrderProductExecuteVO.class, "row", List.of(row(null, null, "数量", l.get("qty")),
				row(null, null, "已" + done + "数量", l.get("outqty")), row(null, null, "未" + done + "数量", String.valueOf(qty - out)),
				row(null, null, "已开票数量", l.get("invqty")))));
	}

	Map<String, String> voucher(Map<String, String> p) throws WaServer.Refusal {
		return find(p.get("dispatchid"));
	}

	Map<String, String> find(String id) throws WaServer.Refusal {
		Map<String, String> v = id == null ? null : server.find("dispatches", "id", id);
		if (v == null || !kind.equals(v.get("kind")))
			throw new WaServer.Refusal((kind.equals("D") ? "发货单" : "退货单") + "不存在：" + id);
		return v;
	}

	/** The line named by lineid of the voucher named by dispatchid, refused unless both exist. */
	Map<String, String> lineRow(Map<String, String> p) throws WaServer.Refusal {
		voucher(p);
		for (Map<String, String> l : lines(p.get("dispatchid")))
			if (l.get("lineid").equals(p.get("lineid")))
				return l;
		throw new WaServer.Refusal("单据行不存在：" + p.get("lineid"));
	}

	List<Map<String, String>> lines(String id) {
		return server.tables.get("dispatchlines").stream().filter(l -> l.get("dispatchid").equals(id)).toList();
	}

	String salesmanName(Map<String, String> v) {
		return orders.name("salesmen", "psnid", v.get("psnid"));
	}

	String customerName(Map<String, String> v) {
		return orders.name("customers", "customerid", v.get("customerid"));
	}

	static RowVO row(String id, String style, String... values) {
		List<Object> items = new ArrayList<>();
		for (String value : values)
			items.add(vo(ItemVO.class, "value", List.of(value), "mode", ""));
		return (RowVO) vo(RowVO.class, "id", id, "style", style, "item", items);
	}

	static void refer(RowVO row, String id, String type) {
		ItemVO item = row.getItem().get(1);
		set(item, "mode", "refer");
		set(item, "referid", id);
		set(item, "refertype", type);
	}
}
