/*
 * Holds order-list data parsed from component responses and keeps it in step with a local table of
 * orders and their attention flags. loadOrders reads the first component instance and, for each
 * action, stores group choices, the search-condition text or a page of order groups. For order
 * pages it rebuilds the uid-to-row index map from the table, inserts unseen orders, updates known
 * ones while reading back their stored flag, and appends the groups to those already cached. A
 * static Context, set through setContext before loading, is shared by every instance for table
 * access.
 */
package wa.android.ordersandproducts.index;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.order.GroupInfoVO;
import nc.vo.wa.component.order.OrderGroupsVO;
import nc.vo.wa.component.order.OrderInfoVO;
import nc.vo.wa.component.order.OrderListVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;
import nc.vo.wa.component.struct.WAGroup;

import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.OrderAttentionTable;

public class OrderListCache {
	private static Context context;
	private static OrderListCache instance = new OrderListCache();
	private String conditionDesc;
	private int orderCount = 0;
	private String sortKey = "date";
	private List<OPListItemViewData> items = new ArrayList<OPListItemViewData>();
	private List<String> groupNames = new ArrayList<String>();
	private List<List<OPListItemViewData>> orderGroups = new ArrayList<List<OPListItemViewData>>();
	/**
	 * Maps each order uid to its 1-based position in the table, which loadOrders passes as the id
	 * to findById and updateOrder.
	 */
	private Map<String, Integer> orderIndexMap = new HashMap<String, Integer>();
	private String componentId = "WA00016";
	private String conditionMethod = ApiMethodNames.orderConditionMethod;
	private String listMethod = ApiMethodNames.orderListMethod;

	private OrderListCache() {

	}

	// The dispatch and return caches: the same lists for their own component, actions and table.
	protected OrderListCache(String componentId, String conditionMethod, String listMethod) {
		this.componentId = componentId;
		this.conditionMethod = conditionMethod;
		this.listMethod = listMethod;
	}

	protected OrderAttentionTable newTable(Context context) {
		return new OrderAttentionTable(context);
	}

	public static OrderListCache getInstance() {
		return instance;
	}

	public static void setContext(Context context) {
		OrderListCache.context = context;
	}

	public static void loadOrders(WAComponentInstancesVO waComInsVO,
			BaseActivity act) {
		loadOrders(instance, waComInsVO, act);
	}

	// Parses into the given cache; act, which shows a non-zero flag's desc, may be null.
	protected static void loadOrders(OrderListCache instance, WAComponentInstancesVO waComInsVO,
			BaseActivity act) {
		if (waComInsVO != null) {
			// The count is reset for every response, so it reflects only the latest order page,
			// while group names and groups keep piling up until clear.
			instance.setOrderCount(0);
			List<WAComponentInstanceVO> list = waComInsVO.getWaci();

			if (null != list && list.size() > 0) {

				WAComponentInstanceVO vo = list.get(0);
				// Only the first instance is read, and only when its component id matches this
				// cache's.
				if (null != vo && instance.componentId.equals(vo.getComponentid())) {

					for (Action action : vo.getActions().getActions()) {

						String catchActionType = action.getActiontype();

						// An action without result tags stops the whole parse, so later actions in
						// the same response are skipped.
						if (null != action.getResresulttags()) {

							int flag = action.getResresulttags().getFlag();
							String desc = action.getResresulttags().getDesc();

							switch (flag) {
							case 0:
								@SuppressWarnings("rawtypes")
								List screslist = action.getResresulttags()
								.getServcieCodesRes().getScres();
								ServiceCodeRes res = (ServiceCodeRes) screslist.get(0);
								List<?> orderList;
								List<GroupInfoVO> groupInfoVOs;
								OrderListVO ov;
								ResDataVO resData = res.getResdata();
								Log.d("OrdersListDetail-ResDataVO:", ""+resData);
								// Only the first service-code result is read; an empty data list
								// returns at once and also skips the remaining actions.
								if (!resData.getList().isEmpty()) {
									if (ApiMethodNames.orderGroupsMethod.equals(catchActionType)) {
										OrderGroupsVO ogvo = (OrderGroupsVO) resData
										.getList().get(0);
										groupInfoVOs = ogvo.getGroupinfolist();
										List<OPListItemViewData> newItems = new ArrayList<OPListItemViewData>();

										// Each group becomes an item built from its group code and
										// group name, replacing the previous item list.
										for (GroupInfoVO groupInfo : groupInfoVOs) {
											OPListItemViewData dt = new OPListItemViewData();
											dt.setLabelAndValue(groupInfo.getGroupcode(),
													groupInfo.getGroupname());
											newItems.add(dt);
										}
										instance.setItems(newItems);
									} else if (instance.conditionMethod
											.equals(catchActionType)) {
										String conditionDesc = ((SearchConditionVO) resData
												.getList().get(0))
												.getConditiondesc();
										instance.setConditionDesc(conditionDesc);
									}  else if (instance.listMethod.equals(catchActionType)
											|| ApiMethodNames.proSaleOrderMethod.equals(catchActionType)) {
										// Example: with rows A and B in the table the map is {A=1,
										// B=2}; a page with A and C updates row 1, keeping A's
										// stored flag, then gives C index 3 and inserts it
										// unflagged.
										instance.loadIndexMapFromDb();
										// The index map as rebuilt from the table. Size zero means the
										// table is empty, so every order is inserted as new.
										Map<String, Integer> oldMap = instance.getOrderIndexMap();
										int oldSize = oldMap.size();
										OrderAttentionTable table = instance.newTable(context);
										table.open();
										int orderCount = 0;
										ov = (OrderListVO) resData.getList().get(0);
										List<String> groupNames = new ArrayList<String>();
										List<List<OPListItemViewData>> orderGroups = new ArrayList<List<OPListItemViewData>>();
										Map<String, Integer> newMap = new HashMap<String, Integer>();

										for (WAGroup managedGroup : ov.getOrderlist()) {
											groupNames.add(managedGroup.getName());
											orderList = managedGroup.getOrderlist();
											List<OPListItemViewData> newItems = new ArrayList<OPListItemViewData>();
											orderCount += orderList.size();
											for (OrderInfoVO orderInfo : (List<OrderInfoVO>) orderList) {
												OPListItemViewData dt = new OPListItemViewData();

												String uid = orderInfo.getOrderid();
												String ordercode = orderInfo.getOrdercode();
												String amount = orderInfo.getAmount();
												String customer = orderInfo.getCustomer();
												String date = orderInfo.getDate();

												ordercode = ordercode != null ? ordercode : "";
												amount = amount != null ? amount : "";
												customer = customer != null ? customer : "";
												date = date != null ? date : "";

												dt.setAllTexts(ordercode, amount, customer, date, uid);

												Integer index = -1;
												// With an empty table nothing can match, so each
												// order gets the next index of newMap, counting from
												// 1, and is inserted with its flag "false".
												if (0 == oldSize) {
													dt.setSelected(false);
													index = newMap.size() + 1;
													newMap.put(uid, index);
													table.insertOrder(uid, ordercode, amount, customer, date,
															"false");
												} else {
													index = instance.getOrderIndex(uid);
													if (null == index || index == -1) {
														dt.setSelected(false);
														index = oldMap.size() + 1;
														oldMap.put(uid, index);
														table.insertOrder(uid, ordercode, amount, customer,
																date, "false");
													} else {
														// Column 6 of the row holds the flag as the text
														// "true" or "false"; if no row comes back the flag
														// stays "false" and the update writes it that way.
														Cursor cursor = table.findById(index);
														String isCared = "false";
														if (cursor != null) {
															isCared = cursor.getString(6);
															if ("true".equals(isCared)) {
																dt.setSelected(true);
															} else {
																dt.setSelected(false);
															}
															cursor.close();
														}
														table.updateOrder(index, uid, ordercode, amount,
																customer, date, isCared);
													}
												}
												newItems.add(dt);
											}
											orderGroups.add(newItems);
										}

										// Group names must be appended before the groups, since
										// addOrderGroups compares the last cached name with the
										// first new one.
										instance.setOrderCount(orderCount);
										instance.addGroupNames(groupNames);
										instance.addOrderGroups(orderGroups);
										// A failure while closing the table is only printed, and
										// the index map below is still replaced.
										try {
											table.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
										// After an empty table the index map is exactly this
										// page's orders; otherwise it is the reloaded map plus the
										// orders just appended.
										if (0 == oldSize) {
											instance.setOrderIndexMap(newMap);
										} else {
											instance.setOrderIndexMap(oldMap);
										}

									}
								} else {
									return;
								}
							default:
								break;
							}
							// A flag of zero falls through to default and never reaches the
							// dialog.
							if (flag != 0 && act != null) {
								act.showMsgDialog(desc != null ? desc : "", false);
							}

						} else {
							return;
						}

					}
				}
			}
		}
	}

	public void setOrderCount(int count) {
		this.orderCount = count;
	}

	public void setConditionDesc(String desc) {
		this.conditionDesc = desc;
	}

	public void setItems(List<OPListItemViewData> items) {
		this.items = items;
	}

	public void setOrderIndexMap(Map<String, Integer> map) {
		this.orderIndexMap = map;
	}

	/**
	 * Scans the entries in turn and returns -1, not null, for a null or unknown uid.
	 */
	public Integer getOrderIndex(String uid) {
		Integer index = -1;
		if (uid != null) {
			for (Map.Entry<String, Integer> entry : orderIndexMap.entrySet()) {
				if (uid.equals(entry.getKey())) {
					index = entry.getValue();
					break;
				}
			}
		}
		return index;
	}

	public String getConditionDesc() {
		return this.conditionDesc;
	}

	public void addGroupNames(List<String> groups) {
		groupNames.addAll(groups);
	}

	public List<String> getGroupNames() {
		return groupNames;
	}
	
	// A new first group with the same name as the last cached group is merged into it
	@SuppressWarnings("unchecked")
	public void addOrderGroups(List<List<OPListItemViewData>> items) {
		// Example: with one cached group "Mon" and incoming names "Mon" and "Tue", groupNames is
		// already "Mon", "Mon", "Tue"; size is 1 and names 0 and 1 match, so the first new list
		// joins group 0, the repeated name is dropped and only the "Tue" list is added. The first
		// entry is removed from the caller's list.
		int size = orderGroups.size();
		if (size != 0 && groupNames.size() > size) {
			if (groupNames.get(size-1).equals(groupNames.get(size))) {
				List<OPListItemViewData> list = items.get(0);
				orderGroups.get(size-1).addAll(list);
				items.remove(0);
				groupNames.remove(size);
			}
		}
		orderGroups.addAll(items);
	}

	public List<List<OPListItemViewData>> getOrderGroups() {
		return orderGroups;
	}

	public Map<String, Integer> getOrderIndexMap() {
		return orderIndexMap;
	}

	public int getOrderCount() {
		return orderCount;
	}

	/**
	 * orderCount and conditionDesc are left as they are.
	 */
	public void clear() {
		items.clear();
		groupNames.clear();
		orderGroups.clear();
		orderIndexMap.clear();
	}

	/**
	 * Rebuilds the map from every table row in cursor order, keyed by column 1 with positions
	 * counted from 1; if the query returns no cursor the previous map is kept.
	 */
	public void loadIndexMapFromDb() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Uses the static context, so setContext must have been called first.
		OrderAttentionTable table = newTable(OrderListCache.context);
		table.open();
		Cursor cursor = table.queryAll();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				int num = map.size();
				map.put(cursor.getString(1), num + 1);
			}
			setOrderIndexMap(map);
			cursor.close();
		}
		table.close();
	}
}
