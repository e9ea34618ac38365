/*
 * Holds the absolute addresses of every server endpoint the app calls, as public static strings
 * that callers read directly before appending their own query parameters. Each field starts with a
 * built-in default and is overwritten in place by setBaseUrls, so code that reads a field before
 * that call gets the default host, and code that reads it afterwards gets the new one. Two general
 * endpoints hang directly off one base. All the others share a second base that already carries
 * its own path, which is why setBaseUrls takes two arguments.
 */
package com.braneria.bluishwhite.util;

/**
 * Only static members are used, so nothing here needs an instance; every address ends in '?' so a
 * caller can append "key=value" pairs straight after it.
 */
public class ApiUrls {

    /**
     * These two general endpoints sit directly under the host rather than under the employee path,
     * and setBaseUrls rebuilds them from its first argument, baseUrls.
     */
    public static String checkVersionUrl = "https://api.backend.example/checkVersion?";
    public static String reportErrorUrl = "https://api.backend.example//reportError?";


    /**
     * From here on every default shares the same employee path prefix, and setBaseUrls rebuilds
     * each one from its second argument, restUrls, followed by the endpoint name seen at the end
     * of the default.
     */
    public static String loginUrl = "https://api.backend.example/emp_v4.2/empLogin?";
    public static String orderListUrl = "https://api.backend.example/emp_v4.2/empOrderList?";
    public static String orderDetailUrl = "https://api.backend.example/emp_v4.2/empOrderDetail?";
    public static String empInfoUrl = "https://api.backend.example/emp_v4.2/empInfo?";
    public static String orderStepUrl = "https://api.backend.example/emp_v4.2/empOrderStep?";
    public static String uploadOrderImgUrl = "https://api.backend.example/emp_v4.2/empUploadOrderImg?";
    public static String changeOrderEmpUrl = "https://api.backend.example/emp_v4.2/empChangeOrderEmp?";
    public static String attendanceUrl = "https://api.backend.example/emp_v4.2/empAttendance?";
    public static String attendanceListUrl = "https://api.backend.example/emp_v4.2/empAttendanceList?";
    public static String orderRankingUrl = "https://api.backend.example/emp_v4.2/empOrderRanking?";
    public static String dayFinishOrderListUrl = "https://api.backend.example/emp_v4.2/empDayFinishOrderList?";
    public static String modifyPasswordUrl = "https://api.backend.example/emp_v4.2/empModifyPassword?";
    public static String noticeListUrl = "https://api.backend.example/emp_v4.2/empNoticeList?";
    public static String customerInfoUrl = "https://api.backend.example/emp_v4.2/empCustomerInfo?";
    public static String customerCouponsUrl = "https://api.backend.example/emp_v4.2/empCustomerCoupons?";
    public static String devRepairApplyUrl = "https://api.backend.example/emp_v4.2/empDevRepairApply?";
    public static String reportRepairListUrl = "https://api.backend.example/emp_v4.2/empReportRepairList?";
    public static String repairTypeListUrl = "https://api.backend.example/emp_v4.2/empRepairTypeList?";
    /**
     * Repair reporting, repair types and received repairs form one group; the finish call for a
     * device repair follows below and is rebuilt the same way.
     */
    public static String receiveRepairListUrl = "https://api.backend.example/emp_v4.2/empReceiveRepairList?";


    public static String devRepairFinishUrl = "https://api.backend.example/emp_v4.2/empDevRepairFinish?";
    /**
     * The app-log endpoint lives under the same employee prefix as the business calls, so
     * switching restUrls also moves where logs are sent.
     */
    public static String appLogUrl = "https://api.backend.example/emp_v4.2/arrownock_app_log?";

    /**
     * Several field names drop the "Get" in the endpoint name (productListForChangeUrl maps to
     * empGetProductListForChange), so match fields to endpoints by the string, not by the field
     * name.
     */
    public static String productListForChangeUrl = "https://api.backend.example/emp_v4.2/empGetProductListForChange?";
    public static String payInfoUrl = "https://api.backend.example/emp_v4.2/empGetPayInfo?";
    public static String changeOrderUrl = "https://api.backend.example/emp_v4.2/empChangeOrder?";
    public static String orderScoreUrl = "https://api.backend.example/emp_v4.2/empGetOrderScore?";
    public static String callUserUrl = "https://api.backend.example/emp_v4.2/empCallUser?";
    //修车订单
    public static String fixOrderListUrl = "https://api.backend.example/emp_v4.2/empFixOrderList?";
    /**
     * The repair-order group uses the same prefix as the regular order calls; only the endpoint
     * names differ.
     */
    public static String fixOrderDetailUrl = "https://api.backend.example/emp_v4.2/empFixOrderDetail?";
    public static String confirmFixedUrl = "https://api.backend.example/emp_v4.2/empConfirmFixed?";
    public static String fixFeedbackUrl = "https://api.backend.example/emp_v4.2/empFixFeedback?";
    public static String partsListUrl = "https://api.backend.example/emp_v4.2/empGetPartsList?";
    /**
     * changeOwnerUrl addresses the "GetChangeOwner" endpoint, while changeFixOwnerUrl below
     * addresses the one that performs the change.
     */
    public static String changeOwnerUrl = "https://api.backend.example/emp_v4.2/empGetChangeOwner?";
    public static String changeFixOwnerUrl = "https://api.backend.example/emp_v4.2/empChangeFixOwner?";
    public static String changeFixOrderStatusUrl = "https://api.backend.example/emp_v4.2/empChangeFixOrderStatus?";
    /**
     * The barrage endpoint supplies the items that are buffered in BarrageQueue.
     */
    public static String barrageUrl = "https://api.backend.example/emp_v4.2/empBarrage?";
    //代客下单
    public static String valetOrderUrl = "https://api.backend.example/emp_v4.2/H5/ValetOrder.html?";
    //代客下单 车品牌型号
    public static String carBrandUrl = "https://api.backend.example/emp_v4.2/empGetCarBrand?";
    /**
     * The car brand and model lookups serve the valet-order flow together with valetOrderUrl,
     * which is an HTML page under an H5 folder on the same prefix rather than a plain endpoint.
     */
    public static String carModelUrl = "https://api.backend.example/emp_v4.2/empGetCarModel?";
    public static String changeOrderCarInfoUrl = "https://api.backend.example/emp_v4.2/empChangeOrderCarInfo?";
    /**
     * Device-opening rights: one call grants them and the next one checks them.
     */
    public static String grantOpenDevUrl = "https://api.backend.example/emp_v4.2/empGrantOpenDev?";
    public static String checkOpenDevRightUrl = "https://api.backend.example/emp_v4.2/empCheckOpenDevRight?";
    public static String repairApplyInfoUrl = "https://api.backend.example/emp_v4.2/empRepairApplyInfo?";
    //获取设备
    public static String devListUrl = "https://api.backend.example/emp_v4.2/empGetDevList?";
    /**
     * The order-position pair reads and updates position data per order; devListUrl just above
     * supplies the device list.
     */
    public static String modifyOrderPositionUrl = "https://api.backend.example/emp_v4.2/empModifyOrderPosition?";
    public static String orderPositionListUrl = "https://api.backend.example/emp_v4.2/empGetOrderPositionList?";



    public static void setBaseUrls(String baseUrls, String restUrls) {
        // Only these two use baseUrls; reportError brings its own leading slash, while
        // checkVersion relies on baseUrls ending in one.
        checkVersionUrl = new StringBuilder().append("https://").append(baseUrls).append("checkVersion?").toString();
        reportErrorUrl = new StringBuilder().append("https://").append(baseUrls).append("/reportError?").toString();

        // Every remaining field is derived from restUrls, in the same order as the field
        // declarations above.
        loginUrl = new StringBuilder().append("https://").append(restUrls).append("empLogin?").toString();
        orderListUrl = new StringBuilder().append("https://").append(restUrls).append("empOrderList?").toString();
        orderDetailUrl = new StringBuilder().append("https://").append(restUrls).append("empOrderDetail?").toString();
        empInfoUrl = new StringBuilder().append("https://").append(restUrls).append("empInfo?").toString();
        orderStepUrl = new StringBuilder().append("https://").append(restUrls).append("empOrderStep?").toString();
        uploadOrderImgUrl = new StringBuilder().append("https://").append(restUrls).append("empUploadOrderImg?").toString();
        changeOrderEmpUrl = new StringBuilder().append("https://").append(restUrls).append("empChangeOrderEmp?").toString();
        attendanceUrl = new StringBuilder().append("https://").append(restUrls).append("empAttendance?").toString();
        attendanceListUrl = new StringBuilder().append("https://").append(restUrls).append("empAttendanceList?").toString();
        orderRankingUrl = new StringBuilder().append("https://").append(restUrls).append("empOrderRanking?").toString();
        dayFinishOrderListUrl = new StringBuilder().append("https://").append(restUrls).append("empDayFinishOrderList?").toString();
        modifyPasswordUrl = new StringBuilder().append("https://").append(restUrls).append("empModifyPassword?").toString();
        noticeListUrl = new StringBuilder().append("https://").append(restUrls).append("empNoticeList?").toString();
        customerInfoUrl = new StringBuilder().append("https://").append(restUrls).append("empCustomerInfo?").toString();
        customerCouponsUrl = new StringBuilder().append("https://").append(restUrls).append("empCustomerCoupons?").toString();
        devRepairApplyUrl = new StringBuilder().append("https://").append(restUrls).append("empDevRepairApply?").toString();
        reportRepairListUrl = new StringBuilder().append("https://").append(restUrls).append("empReportRepairList?").toString();
        repairTypeListUrl = new StringBuilder().append("https://").append(restUrls).append("empRepairTypeList?").toString();
        receiveRepairListUrl = new StringBuilder().append("https://").append(restUrls).append("empReceiveRepairList?").toString();
        devRepairFinishUrl = new StringBuilder().append("https://").append(restUrls).append("empDevRepairFinish?").toString();
        appLogUrl = new StringBuilder().append("https://").append(restUrls).append("arrownock_app_log?").toString();

        productListForChangeUrl = new StringBuilder().append("https://").append(restUrls).append("empGetProductListForChange?").toString();
        payInfoUrl = new StringBuilder().append("https://").append(restUrls).append("empGetPayInfo?").toString();
        changeOrderUrl = new StringBuilder().append("https://").append(restUrls).append("empChangeOrder?").toString();
        orderScoreUrl = new StringBuilder().append("https://").append(restUrls).append("empGetOrderScore?").toString();
        callUserUrl = new StringBuilder().append("https://").append(restUrls).append("empCallUser?").toString();

        fixOrderListUrl = new StringBuilder().append("https://").append(restUrls).append("empFixOrderList?").toString();
        fixOrderDetailUrl = new StringBuilder().append("https://").append(restUrls).append("empFixOrderDetail?").toString();
        confirmFixedUrl = new StringBuilder().append("https://").append(restUrls).append("empConfirmFixed?").toString();
        fixFeedbackUrl = new StringBuilder().append("https://").append(restUrls).append("empFixFeedback?").toString();
        partsListUrl = new StringBuilder().append("https://").append(restUrls).append("empGetPartsList?").toString();
        changeOwnerUrl = new StringBuilder().append("https://").append(restUrls).append("empGetChangeOwner?").toString();
        changeFixOwnerUrl = new StringBuilder().append("https://").append(restUrls).append("empChangeFixOwner?").toString();
        changeFixOrderStatusUrl = new StringBuilder().append("https://").append(restUrls).append("empChangeFixOrderStatus?").toString();

        barrageUrl = new StringBuilder().append("https://").append(restUrls).append("empBarrage?").toString();

        // The valet-order page path includes the H5 subfolder relative to restUrls, unlike the
        // flat endpoint names around it.
        valetOrderUrl = new StringBuilder().append("https://").append(restUrls).append("H5/ValetOrder.html?").toString();
        carBrandUrl = new StringBuilder().append("https://").append(restUrls).append("empGetCarBrand?").toString();
        carModelUrl = new StringBuilder().append("https://").append(restUrls).append("empGetCarModel?").toString();
        changeOrderCarInfoUrl = new StringBuilder().append("https://").append(restUrls).append("empChangeOrderCarInfo?").toString();
        grantOpenDevUrl = new StringBuilder().append("https://").append(restUrls).append("empGrantOpenDev?").toString();
        checkOpenDevRightUrl = new StringBuilder().append("https://").append(restUrls).append("empCheckOpenDevRight?").toString();
        repairApplyInfoUrl = new StringBuilder().append("https://").append(restUrls).append("empRepairApplyInfo?").toString();
        devListUrl = new StringBuilder().append("https://").append(restUrls).append("empGetDevList?").toString();

        // These last two complete the set; after this call, no field still holds its compiled-in
        // default unless the arguments reproduce it.
        modifyOrderPositionUrl =new StringBuilder().append("https://").append(restUrls).append("empModifyOrderPosition?").toString();
        orderPositionListUrl = new StringBuilder().append("https://").append(restUrls).append("empGetOrderPositionList?").toString();


    }
}
