/*
 * Builds the GET URLs for the staff app's server calls and signs the shared HTTP client. Each
 * builder starts from a base in ApiUrls, which must already end with the query separator because
 * the first parameter is appended with no "?" or "&", then adds name=value pairs in a fixed order.
 * Apart from buildCarInfoUrl, values are appended as given, without encoding, so callers must pass
 * URL-safe text; free text travels in request parameters instead. Nothing here sends a request or
 * keeps state, though two builders read the current Session.token.
 */
package com.braneria.bluishwhite.util;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.braneria.bluishwhite.ui.Session;
import com.braneria.encrypt.NativeCalls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestUrls {

    /**
     * The parts list takes no parameters, so the base comes back unchanged.
     */
    public static String getPartsListUrl() {
        StringBuilder url = new StringBuilder(ApiUrls.partsListUrl);
        return url.toString();
    }

    public static String buildEmpInfoUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.empInfoUrl);
        // For tel "t" this yields the base followed by "tel=t"; every other builder opens the same
        // way.
        url.append("tel=").append(tel);
        return url.toString();
    }

    public static String buildValetOrderUrl(String tel, double latitude, double longitude) {
        StringBuilder url = new StringBuilder(ApiUrls.valetOrderUrl);
        url.append("tel=").append(tel);
        // Doubles are written by Double.toString, so 31.5 becomes "31.5", but values below 0.001
        // switch to exponent form such as "1.0E-4".
        url.append("&latitude=").append(latitude);
        url.append("&longitude=").append(longitude);
        return url.toString();
    }

    /**
     * Same endpoint as buildLeaveUrl; here type picks the attendance kind, while leave always
     * sends 3.
     */
    public static String buildAttendanceUrl(String tel, double latitude, double longitude, int type) {
        StringBuilder url = new StringBuilder(ApiUrls.attendanceUrl);
        url.append("tel=").append(tel);
        url.append("&latitude=").append(latitude);
        url.append("&longitude=").append(longitude);
        url.append("&attendanceType=").append(type);
        // Session.token is read when the URL is built, so the URL carries whatever value it held
        // at that moment.
        url.append("&token=").append(Session.token);
        return url.toString();
    }

    public static String buildNoticeListUrl(String tel, int page, int pageSize) {
        StringBuilder url = new StringBuilder(ApiUrls.noticeListUrl);
        url.append("tel=").append(tel);
        // startPos takes the caller's page as is; page 2 with pageSize 20 gives
        // "&startPos=2&step=20".
        url.append("&startPos=").append(page);
        url.append("&step=").append(pageSize);
        return url.toString();
    }

    // the password goes in the POST body (userPass), not in the URL
    public static String buildLoginUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.loginUrl);
        url.append("tel=").append(tel);
        // The millisecond time makes each login URL differ even for the same tel.
        url.append("&time=").append(System.currentTimeMillis());
        return url.toString();
    }

    /*
     * 上报车主位置信息
     */
    public static String buildOrderLocationUrl(String tel, String orderNo, double latitude, double longitude) {
        StringBuilder url = new StringBuilder(ApiUrls.modifyOrderPositionUrl);
        // Order is tel, orderNo, latitude, longitude, for example
        // "tel=t&orderNo=n&latitude=31.5&longitude=121.0".
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        url.append("&latitude=").append(latitude);
        url.append("&longitude=").append(longitude);
        return url.toString();
    }

    public static String buildOrderListUrl(String tel, String orderType, int page) {
        StringBuilder url = new StringBuilder(ApiUrls.orderListUrl);
        url.append("tel=").append(tel);
        url.append("&orderType=").append(orderType);
        url.append("&startPos=").append(page);
        // Page size is fixed at 10 here; callers cannot change it.
        url.append("&step=").append(10);
        return url.toString();
    }

    public static String buildCustomerCouponsUrl(String tel, String customertel, int page, int pageSize) {
        StringBuilder url = new StringBuilder(ApiUrls.customerCouponsUrl);
        url.append("tel=").append(tel);
        // customertel goes out as customer_tel, next to the caller's own tel.
        url.append("&customer_tel=").append(customertel);
        url.append("&startPos=").append(page);
        url.append("&step=").append(pageSize);
        return url.toString();
    }

    // the content goes in the request's parameters, which encode it
    public static String buildLogUploadUrl(String tel, String ver, int step) {
        StringBuilder url = new StringBuilder(ApiUrls.appLogUrl);
        url.append("tel=").append(tel);
        // Only tel, ver and step vary; app_type and app_os are constants.
        url.append("&app_ver=").append(ver);
        url.append("&log_from=").append(step);
        url.append("&app_type=2"); // android
        url.append("&app_os=").append("android"); // android
        return url.toString();
    }

    // the old and new passwords go in the POST body (userpass, newpass), not in the URL
    public static String buildChangePasswordUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.modifyPasswordUrl);
        url.append("tel=").append(tel);
        return url.toString();
    }

    public static String buildFixOrderListUrl(String tel, String status, String type, int pageNo) {
        StringBuilder url = new StringBuilder(ApiUrls.fixOrderListUrl);
        url.append("tel=").append(tel);
        // status and type pass through as strings; startPos takes pageNo and step is fixed, so
        // pageNo 3 gives "&startPos=3&step=10".
        url.append("&orderStatus=").append(status);
        url.append("&listType=").append(type);
        url.append("&startPos=").append(pageNo);
        url.append("&step=").append(10);
        return url.toString();
    }

    // the free-text reason goes in the request's parameters, which encode it
    public static String buildLeaveUrl(String tel, String startTime, String endTime) {
        // Leave reuses the attendance endpoint with attendanceType fixed at 3 and dates in place
        // of coordinates; the token is added as in buildAttendanceUrl.
        StringBuilder url = new StringBuilder(ApiUrls.attendanceUrl);
        url.append("tel=").append(tel);
        url.append("&startDate=").append(startTime);
        url.append("&endDate=").append(endTime);
        url.append("&attendanceType=").append(3);
        url.append("&token=").append(Session.token);
        return url.toString();
    }

    // the free-text reportInfo goes in the request's parameters, which encode it
    public static String buildRepairReportUrl(String tel, String repairType, String carNumber,
            String emdDeviceNo) {
        StringBuilder url = new StringBuilder(ApiUrls.devRepairApplyUrl);
        url.append("tel=").append(tel);
        // Argument names differ from the wire names: repairType is sent as repairTag, carNumber as
        // empCarSerial, emdDeviceNo as devSerial.
        url.append("&repairTag=").append(repairType);
        url.append("&empCarSerial=").append(carNumber);
        url.append("&devSerial=").append(emdDeviceNo);
        return url.toString();
    }

    public static void addAuthHeaders(AsyncHttpClient httpClient) {
        // Whole seconds, so 12345678 ms becomes 12345; the same value feeds both the timestamp
        // header and the token input, so both headers must come from one call.
        long timestamp = System.currentTimeMillis() / 1000;
        String signfix = "androidEmp";
        NativeCalls nc = new NativeCalls();
        // The token is NativeCalls.EncryptStr applied to the fixed prefix and the decimal seconds
        // string.
        String token = nc.EncryptStr(signfix, timestamp + "");
        // Headers set on the client go out with every later request it makes, so call this before
        // issuing a request; AppUpdater.checkUpdate does so just before its GET.
        httpClient.addHeader("timestamp", timestamp + "");
        httpClient.addHeader("token", token);
    }

    public static String getCarBrandUrl() {
        // Returned without parameters, like getPartsListUrl.
        return ApiUrls.carBrandUrl;
    }

    public static String buildBarrageUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.barrageUrl);
        url.append("tel=").append(tel);
        return url.toString();
    }

    /**
     * 获取创建报修订单
     */
    public static String buildReportRepairListUrl(String tel, int pageNo, int pageSize) {
        StringBuilder url = new StringBuilder(ApiUrls.reportRepairListUrl);
        url.append("tel=").append(tel);
        // startPos and step come from the caller here, unlike the fixed 10 of buildOrderListUrl.
        url.append("&startPos=").append(pageNo);
        url.append("&step=").append(pageSize);
        return url.toString();
    }

    /*
     * 获取订单详情
     */
    public static String buildOrderDetailUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.orderDetailUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        return url.toString();
    }

    /*
     * 获取每日订单
     */
    public static String buildDayFinishOrderListUrl(String tel, String selectDate, int pageNo) {
        StringBuilder url = new StringBuilder(ApiUrls.dayFinishOrderListUrl);
        url.append("tel=").append(tel);
        // The date parameter is left out when selectDate is null or empty; this endpoint pages
        // with page rather than startPos, 10 rows at a time.
        if (!TextUtils.isEmpty(selectDate)) {
        	url.append("&date=").append(selectDate);
		}
        url.append("&page=").append(pageNo);
        url.append("&step=").append(10);
        return url.toString();
    }
    /*
     * 维修：待处理订单列表
     */
    public static String buildReceiveRepairListUrl(String tel, String mode, int pageNo, int pageSize) {
        StringBuilder url = new StringBuilder(ApiUrls.receiveRepairListUrl);
        url.append("tel=").append(tel);
        url.append("&status=").append(mode);
        // Paging follows buildNoticeListUrl: startPos takes pageNo, step takes pageSize.
        url.append("&startPos=").append(pageNo);
        url.append("&step=").append(pageSize);
        return url.toString();
    }

    /**
     * 订单转移
     */
    public static String buildTransferUrl(String tel, String orderNo, String changeTo) {
        StringBuilder url = new StringBuilder(ApiUrls.changeOrderEmpUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        url.append("&targetTel=").append(changeTo);
        return url.toString();
    }

    public static String buildDeviceOpenUrl(String tel, String orderNo, String action, int step) {
        StringBuilder url = new StringBuilder(ApiUrls.orderStepUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        url.append("&act=").append(action);
        // openDevTimes carries step; without it this URL matches buildDeviceActionUrl, which
        // shares the orderStepUrl base.
        url.append("&openDevTimes=").append(step);
        return url.toString();
    }

    /*
     * 更换产品：新产品id信息
     */
    public static String buildPayInfoUrl(String tel, String orderNo, String productId, String ticketCode) {
        StringBuilder url = new StringBuilder(ApiUrls.payInfoUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        url.append("&newProductID=").append(productId);
        // The coupon is optional: a null or empty ticketCode leaves coupon_id out, so the URL ends
        // at newProductID.
        if (!TextUtils.isEmpty(ticketCode)) {
            url.append("&coupon_id=").append(ticketCode);
        }
        return url.toString();
    }

    /*
     * 确认更换产品
     */
    public static String buildProductPayUrl(String tel, String orderNo, String productId, String ticketCode,
            String payType) {
        StringBuilder url = new StringBuilder(ApiUrls.changeOrderUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        url.append("&newProductID=").append(productId);
        // Same optional coupon rule as buildPayInfoUrl; payType always follows.
        if (!TextUtils.isEmpty(ticketCode)) {
            url.append("&coupon_id=").append(ticketCode);
        }
        url.append("&payType=").append(payType);
        return url.toString();
    }

    public static String buildRepairApplyInfoUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.repairApplyInfoUrl);
        url.append("tel=").append(tel);
        return url.toString();
    }

    public static String buildAttendanceListUrl(String tel, String month) {
        StringBuilder url = new StringBuilder(ApiUrls.attendanceListUrl);
        url.append("tel=").append(tel);
        // month is optional; the millisecond time is always added, so repeated requests for the
        // same month still differ.
        if (!TextUtils.isEmpty(month)) {
            url.append("&month=").append(month);
        }
        url.append("&time=").append(System.currentTimeMillis());
        return url.toString();
    }

    public static String buildDeviceActionUrl(String tel, String orderNo, String action) {
        StringBuilder url = new StringBuilder(ApiUrls.orderStepUrl);
        url.append("tel=").append(tel);
        // Same base and first three parameters as buildDeviceOpenUrl, without openDevTimes.
        url.append("&orderNo=").append(orderNo);
        url.append("&act=").append(action);
        return url.toString();
    }

    /**
     * 维修师傅提交配件申请信息; the free-text comments go in the request's parameters
     */
    public static String buildRepairPartsUrl(String tel, String orderNo, String parts) {
        StringBuilder url = new StringBuilder(ApiUrls.devRepairFinishUrl);
        url.append("tel=").append(tel);
        // Repair endpoints key the order as fixOrderId, so the orderNo argument is sent under that
        // name.
        url.append("&fixOrderId=").append(orderNo);
        // parts is appended raw, so any list the caller joins must already be URL-safe.
        url.append("&partsList=").append(parts);
        return url.toString();
    }

    /**
     * 订单完成:评价接口; the free-text comments go in the request's parameters
     */
    public static String buildRepairFinishUrl(String tel, String orderNo, String score, String type) {
        StringBuilder url = new StringBuilder(ApiUrls.confirmFixedUrl);
        url.append("tel=").append(tel);
        url.append("&fixOrderId=").append(orderNo);
        // score and finishType are strings passed through unchanged.
        url.append("&score=").append(score);
        url.append("&finishType=").append(type);
        return url.toString();
    }

    public static String buildDevListUrl(String tel) {
        StringBuilder url = new StringBuilder(ApiUrls.devListUrl);
        url.append("tel=").append(tel);
        return url.toString();
    }

    public static String buildOrderRankingUrl(String tel, String month) {
        StringBuilder url = new StringBuilder(ApiUrls.orderRankingUrl);
        url.append("tel=").append(tel);
        // Same optional month and time rule as buildAttendanceListUrl.
        if (!TextUtils.isEmpty(month)) {
            url.append("&month=").append(month);
        }
        url.append("&time=").append(System.currentTimeMillis());
        return url.toString();
    }

    public static String buildRepairActionUrl(String tel, String orderNo, String action) {
        StringBuilder url = new StringBuilder(ApiUrls.changeFixOrderStatusUrl);
        url.append("tel=").append(tel);
        url.append("&fixOrderId=").append(orderNo);
        // This endpoint names the verb action, while the order-step endpoints call it act.
        url.append("&action=").append(action);
        return url.toString();
    }

    // the free-text comments go in the request's parameters, which encode them
    public static String buildRepairAssignUrl(String tel, String orderNo, String subtel, String reportor) {
        StringBuilder url = new StringBuilder(ApiUrls.changeFixOwnerUrl);
        url.append("tel=").append(tel);
        url.append("&fixOrderId=").append(orderNo);
        // Either id may be omitted; with both empty only tel and fixOrderId are sent.
        if (!TextUtils.isEmpty(subtel)) {
            url.append("&empId=").append(subtel);
        }
        if (!TextUtils.isEmpty(reportor)) {
            url.append("&subId=").append(reportor);
        }
        return url.toString();
    }

    private static String encodeValue(String body) {
        String value = null;
        try {
            // Form encoding in UTF-8 turns spaces into "+" and other reserved or non-ASCII
            // characters into %XX escapes, so "Blue Sky" becomes "Blue+Sky"; a null body makes
            // URLEncoder throw NullPointerException, which is not caught here.
            value = URLEncoder.encode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java always supports UTF-8, so this single encoded space is not reached in practice.
            value = "%20";
        }
        return value;
    }

    public static String buildCustomerUrl(String tel, String customertel) {
        StringBuilder url = new StringBuilder(ApiUrls.customerInfoUrl);
        url.append("tel=").append(tel);
        // Same pair of numbers as buildCustomerCouponsUrl, without paging.
        url.append("&customer_tel=").append(customertel);
        return url.toString();
    }

    // the free-text comments go in the request's parameters, which encode them
    public static String buildRepairCommentUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.fixFeedbackUrl);
        url.append("tel=").append(tel);
        url.append("&fixOrderId=").append(orderNo);
        return url.toString();
    }

    public static String buildCarInfoUrl(String tel, String orderNo, String carbrand, String carmodel, String carcolor) {
        StringBuilder url = new StringBuilder(ApiUrls.changeOrderCarInfoUrl);
        url.append("tel=").append(tel);
        url.append("&orderSn=").append(orderNo);
        // Only the three car fields are encoded, since brand, model and colour can hold spaces or
        // non-ASCII text.
        url.append("&carBrand=").append(encodeValue(carbrand));
        url.append("&carModel=").append(encodeValue(carmodel));
        url.append("&carColor=").append(encodeValue(carcolor));
        return url.toString();
    }

    public static String buildPartsDetailUrl(String tel, String partsNo) {
        StringBuilder url = new StringBuilder(ApiUrls.devRepairFinishUrl);
        url.append("tel=").append(tel);
        // Shares devRepairFinishUrl with buildRepairPartsUrl but sends id instead of fixOrderId
        // and partsList.
        url.append("&id=").append(partsNo);
        return url.toString();
    }

    public static String buildVersionCheckUrl(String tel, String ver) {
        StringBuilder url = new StringBuilder(ApiUrls.checkVersionUrl);
        // This base takes os as its first parameter; tel is optional and ver always follows.
        url.append("os=").append("empandroid");
        if (!TextUtils.isEmpty(tel)) {
            url.append("&tel=").append(tel);
        }
        url.append("&ver=").append(ver);
        return url.toString();
    }

    public static String buildProductListForChangeUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.productListForChangeUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        return url.toString();
    }

    /*
     * SN订单
     */
    public static String buildOrderScoreUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.orderScoreUrl);
        url.append("tel=").append(tel);
        // This endpoint names the order parameter orderSn rather than orderNo.
        url.append("&orderSn=").append(orderNo);
        return url.toString();
    }

    /*
     * SN订单详情
     */
    public static String buildCallUserUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.callUserUrl);
        url.append("tel=").append(tel);
        // Same parameter naming as buildOrderScoreUrl, on the callUserUrl base.
        url.append("&orderSn=").append(orderNo);
        return url.toString();
    }

    /*
     * fix订单
     */
    public static String buildChangeOwnerUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.changeOwnerUrl);
        url.append("tel=").append(tel);
        // Repair orders use fixOrderId as the key instead.
        url.append("&fixOrderId=").append(orderNo);
        return url.toString();
    }

    /**
     * fix订单详情
     */
    public static String buildFixOrderDetailUrl(String tel, String id) {
        StringBuilder url = new StringBuilder(ApiUrls.fixOrderDetailUrl);
        url.append("tel=").append(tel);
        // id is sent as fixOrderId.
        url.append("&fixOrderId=").append(id);
        return url.toString();
    }

    /**
     * 车型
     */
    public static String buildCarModelUrl(String tel, String brand) {
        StringBuilder url = new StringBuilder(ApiUrls.carModelUrl);
        url.append("tel=").append(tel);
        // brand is appended raw here, unlike carBrand in buildCarInfoUrl.
        url.append("&carBrand=").append(brand);
        return url.toString();
    }

    /**
     * 授发device权限
     */
    public static String buildGrantOpenDevUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.grantOpenDevUrl);
        url.append("tel=").append(tel);
        url.append("&fixOrderId=").append(orderNo);
        return url.toString();
    }

    /**
     * 是否拥有device权限
     */
    public static String buildCheckOpenDevRightUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.checkOpenDevRightUrl);
        url.append("tel=").append(tel);
        return url.toString();
    }

    public static String buildOrderPositionListUrl(String tel, String orderNo) {
        StringBuilder url = new StringBuilder(ApiUrls.orderPositionListUrl);
        url.append("tel=").append(tel);
        url.append("&orderNo=").append(orderNo);
        return url.toString();
    }
}
