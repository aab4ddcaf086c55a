/*
 * Holds the operation names the client uses for server calls, grouped into core order and product
 * calls, dispatch calls and dispatch return calls. Every field is public static and not final, so
 * any code may reassign a name at runtime, and every later reader sees the replacement.
 */
package wa.android.config;

public class ApiMethodNames {
    // 核心模块
    public static String accountMethod = "getAccount";
    /**
     * The string values, not the field names, name the operations, so renaming a field changes no
     * request while editing a value changes which operation is named.
     */
    public static String loginMethod = "login";//登录
    public static String logoutMethod = "logout";//注销
    public static String salaryMethod = "getSalary";//工资条
    public static String salaryPasswordFlagMethod = "getSalaryPswdFlag";//获取是否启用工资条密码
    /**
     * Carries the same value as salaryMethod, so both fields name one operation until either is
     * reassigned.
     */
    public static String salaryMethodAlias = "getSalary";//工资条
    public static String modifySalaryPasswordMethod = "modifySalaryPswd";//修改工资条的登录密码
    /**
     * The order names follow a pattern: groups, query condition, list, detail, header attachments,
     * product detail, product execute rows and product attachments. The dispatch and return groups
     * below repeat this pattern.
     */
    public static String orderGroupsMethod = "getOrderGroups";//获取订单状态分组列表
    public static String orderConditionMethod = "getOrderCondition";//通过条件查询订单
    public static String orderListMethod = "getOrderList";//获取订单列表
    public static String orderDetailMethod = "getOrderDetail";//查看订单详情
    public static String salesmanDetailMethod = "getSalesmanDetail";//查看客户业务员详细信息
    public static String orderAttachmentListMethod = "getOrderAttachmentList";//直接获取订单附件列表
    public static String orderProductDetailMethod = "getOrderProductDetail";//查看订单产品顶层数据
    public static String orderProductExecuteMethod = "getOrderProductExecute";//拆分展开后一行一行数据
    public static String orderProductAttachmentListMethod = "getOrderProductAttachmentList";//直接获取订单产品附件列表
    public static String attachmentMethod = "getAttachment";//获取附件
    public static String proSaleOrderMethod = "getProSaleOrder";//获取产品相关的销售订单列表
    /**
     * The value reads getOpportunitDetail, which is spelled differently from the field name; copy
     * the value exactly as written when reusing it.
     */
    public static String opportunityDetailMethod = "getOpportunitDetail";//查看商机详情
    public static String customerDetailMethod = "getCustomerDetail";//查看客户详情
    public static String modifyAuthIdMethod = "getModifyAuthID";//查询自己可操作的数据id的封装值
    public static String productConditionMethod = "getProductCondition";//产品查询设置条件
    public static String proAttachmentListMethod = "getProAttachmentList";//获取产品附件列表
    public static String proRelatedFileMethod = "getProRelateFile";//获取产品相关文件
    public static String proPictureMethod = "getProPicture";//获取产品图片（原图）
    public static String productListMethod = "getProductList";//获取产品的查询返回结果
    public static String productDetailMethod = "getProductDetail";//查看产品详情
    public static String invAvaQuantityMethod = "getInvAvaQuantity";//获取可库存量
    public static String saleAvaQuantityMethod = "getSaleAvaQuantity";//获取可销量
    public static String freeSaleAvaQuantityMethod = "getFreeSaleAvaQuantity";//获取未审核可销量
    public static String proFreeTermMethod = "getProFreeTerm";//获取设置在分组中自定义字段权限信息
    public static String proFreeTermValueMethod = "getProFreeTermValue";//获取设置在分组中自定义字段信息
    public static String freeTermSaleAvaQuantityMethod = "getFreeTermSaleAvaQuantity";//获取自由项可销量
    /**
     * Unlike its neighbours, the value is lower case after get, so it must be matched exactly as
     * written.
     */
    public static String funcAuthorMethod = "getfuncauthor";//getfuncauthor获取分配单权限
    public static String appAbilityMethod = "getAppAbility";//获取版本是否支持某模块
    public static String appAbilityFlagMethod = "getAppAbilityFlag";//查询APP的权限（只查询一个）

    // 分配单模块
    public static String dispatchGroupsMethod = "getDispatchGroups";//获取分配单状态分组列表
    /**
     * Each of the thirteen dispatch names has a return counterpart in the next group, except
     * getProductClassListByGrade, which has no return form.
     */
    public static String dispatchConditionMethod = "getDispatchCondition";//通过条件查询分配单
    public static String dispatchListMethod = "getDispatchList";//获取分配单列表
    public static String dispatchDetailMethod = "getDispatchDetail";//查看分配详情
    public static String dispatchAttachmentListMethod = "getDispatchAttachmentList";//获取分配单头附件列表
    public static String dispatchProductDetailMethod = "getDispatchProductDetail";//根据产品编号、客户编号获取分配单产品明细顶层数据
    public static String dispatchProductExecuteMethod = "getDispatchProductExecute";//根据产品编号、客户编号获取分配单产品明细执行数据
    public static String dispatchProductAttachmentListMethod = "getDispatchProductAttachmentList";//根据产品编号、客户编号获取分配单产品明细附件数据
    /**
     * This value and the customer list value spell Ralated, while the sale chance detail name at
     * the end of the group spells Related; each must be copied as written.
     */
    public static String saleChanceDispatchListMethod = "getSaleChanceRalatedDispatchList";//通过商机id获取相关分配单列表
    public static String productClassListByGradeMethod = "getProductClassListByGrade";//通过分级获取产品分组
    public static String proSaleDispatchMethod = "getProSaleDispatch";//根据商机编号和产品编号获取分配单列表
    public static String customerDispatchListMethod = "getCustomerRalatedDispatchList";//通过客户id获取对应客户的有相关发货单的分配单列表
    public static String dispatchSaleChanceDetailMethod = "getDispatchRelatedSaleChanceDetail";//通过分配单编号获取对应分配单关联的商机详细信息

    // 退货单模块
    public static String dispatchReturnGroupsMethod = "getDispatchReturnGroups";//获取分配退货单的分组
    /**
     * Each return name inserts Return after Dispatch in the matching dispatch name; for example,
     * getDispatchList becomes getDispatchReturnList and getProSaleDispatch becomes
     * getProSaleDispatchReturn.
     */
    public static String dispatchReturnConditionMethod = "getDispatchReturnCondition";//查询分配退货单的查询条件
    public static String dispatchReturnListMethod = "getDispatchReturnList";//通过查询条件获取分配退货单列表
    public static String dispatchReturnDetailMethod = "getDispatchReturnDetail";//获取分配退货单详细信息
    public static String dispatchReturnAttachmentListMethod = "getDispatchReturnAttachmentList";//获取分配退货单头附件列表
    public static String dispatchReturnProductDetailMethod = "getDispatchReturnProductDetail";//根据产品编号、客户编号获取分配退货单产品明细顶层数据
    public static String dispatchReturnProductExecuteMethod = "getDispatchReturnProductExecute";//根据产品编号、客户编号获取分配退货单产品明细执行数据
    public static String dispatchReturnProductAttachmentListMethod = "getDispatchReturnProductAttachmentList";//根据产品编号、客户编号获取分配退货单产品明细附件列表
    public static String saleChanceDispatchReturnListMethod = "getSaleChanceRalatedDispatchReturnList";//通过商机id获取相关分配退货单
    public static String proSaleDispatchReturnMethod = "getProSaleDispatchReturn";//根据商机到编号和产品编号获取其有关联的分配退货单
    public static String customerDispatchReturnListMethod = "getCustomerRalatedDispatchReturnList";//通过客户编号获取分配退货单列表
    public static String dispatchReturnSaleChanceDetailMethod = "getDispatchReturnRelatedSaleChanceDetail";//通过分配退货单编号获取有关相关商机
}
