// Replacement server: stand-in for the app's backend, the state and one method per endpoint.
// Loads the seed (seed.json; "@N HH:mm:ss" / "@N" mean N days from today), keeps everything in memory, and
// answers with the JSON field names of the app's data/data.bean classes. Keys starting with "_" are internal.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** One request: its query (or form) values, uploaded files, and the https://host the app used. */
    static class Req {
        /**
         * Query or form values by name; param() trims them and turns a missing key into "", so
         * handlers can use equals/isEmpty without null checks.
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * Uploaded file bytes by form field name, e.g. "beforeimg[0]"; uploadOrderImg looks pairs
         * up by these names.
         */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        /**
         * The prefix that url() puts in front of stored paths that begin with "/".
         */
        String base = "";

        /**
         * Never null: a missing value becomes "", so e.g. toInt(r.param("step"), 10) falls back to
         * 10 and find() never matches it.
         */
        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /**
     * Every stored timestamp uses this fixed-width format, so string comparison matches time
     * order, and startsWith with a yyyy-MM-dd or yyyy-MM prefix selects a day or a month.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Group 1 is the day offset and may be negative; group 2 is an optional " HH:mm" with optional
     * seconds. resolveDates requires the whole string to match, e.g. "@-1 08:30".
     */
    static final Pattern REL_DATE = Pattern.compile("@(-?\\d+)( \\d\\d:\\d\\d(:\\d\\d)?)?");
    /**
     * Endpoints answered even when tel matches no staff member; call() rejects every other
     * endpoint for an unknown caller.
     */
    static final Set<String> OPEN = Set.of("checkVersion", "empLogin", "empModifyPassword", "empGetPartsList",
            "empGetCarBrand");

    final JsonObject version;
    final String workStart;
    final JsonArray barrage, repairTypes;
    /**
     * The seed's JsonObjects themselves, so handlers change them in place and later requests see
     * the change. Only tracks and logs start empty here; the rest are filled from the seed.
     */
    final List<JsonObject> stations, staff, orders, customers, products, brands, notices, repairs, devices, parts,
            records, attendance, leaves, tracks = new ArrayList<>(), logs = new ArrayList<>();
    /**
     * Uploaded photo bytes by file name, written by uploadOrderImg and read by upload().
     */
    final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Set at the start of each call() and read by the handlers and url(); they describe only the
     * request currently being answered.
     */
    String base = "";
    String tel = "";
    /**
     * The caller's staff record, or null for an unknown phone; only OPEN endpoints can run with it
     * null.
     */
    JsonObject me;

    Backend(String seedText) {
        // Dates are resolved before the lists are built, so every handler sees real timestamps.
        // getAsJsonObject throws if the seed is not a JSON object.
        JsonObject seed = resolveDates(JsonParser.parseString(seedText)).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        workStart = str(seed, "workStart");
        barrage = arr(seed, "barrage");
        repairTypes = arr(seed, "repairTypes");
        // list() adds an empty array to the seed for a missing key, so each of these lists exists
        // even when the seed leaves it out.
        stations = list(seed, "stations");
        staff = list(seed, "staff");
        orders = list(seed, "orders");
        customers = list(seed, "customers");
        products = list(seed, "products");
        brands = list(seed, "carBrands");
        notices = list(seed, "notices");
        repairs = list(seed, "repairs");
        devices = list(seed, "devices");
        parts = list(seed, "parts");
        records = list(seed, "repairRecords");
        attendance = list(seed, "attendance");
        leaves = list(seed, "leaves");
    }

    /**
     * Order matters: base, tel and me must be set before dispatch, because every handler reads
     * them instead of the request. E.g. "empInfo" with a phone that is not in staff gives "Unknown
     * staff member: <tel>".
     */
    synchronized JsonObject call(String name, Req r) {
        base = r.base;
        tel = r.param("tel");
        // find() never matches an empty value, so a request without tel always leaves me null.
        me = find(staff, "tel", tel);
        if (me == null && !OPEN.contains(name)) {
            return fail("Unknown staff member: " + tel);
        }
        switch (name) {
            case "checkVersion": return checkVersion(r);
            case "empLogin": return login(r);
            case "empModifyPassword": return modifyPassword(r);
            case "empInfo": return info();
            case "empBarrage": return barrage();
            case "arrownock_app_log": return appLog(r);
            case "empNoticeList": return noticeList(r);
            case "empOrderList": return orderList(r);
            case "empOrderDetail": return orderDetail(r);
            case "empOrderStep": return orderStep(r);
            case "empChangeOrderEmp": return changeOrderEmp(r);
            case "empModifyOrderPosition": return modifyOrderPosition(r);
            case "empGetOrderPositionList": return orderPositionList(r);
            case "empCallUser": return callUser(r);
            case "empGetOrderScore": return orderScore(r);
            case "empCustomerInfo": return customerInfo(r);
            case "empCustomerCoupons": return customerCoupons(r);
            case "empGetProductListForChange": return productList(r);
            case "empGetPayInfo": return changeOrder(r, false);
            case "empChangeOrder": return changeOrder(r, true);
            case "empGetCarBrand": return carBrands();
            case "empGetCarModel": return carModels(r);
            case "empChangeOrderCarInfo": return changeCarInfo(r);
            case "empUploadOrderImg": return uploadOrderImg(r);
            case "empAttendance": return attendance(r);
            case "empAttendanceList": return attendanceList(r);
            case "empOrderRanking": return orderRanking(r);
            case "empDayFinishOrderList": return dayFinishOrders(r);
            case "empFixOrderList": return fixOrderList(r);
            case "empFixOrderDetail": return fixOrderDetail(r);
            case "empChangeFixOrderStatus": return changeFixStatus(r);
            case "empFixFeedback": return fixFeedback(r);
            case "empGrantOpenDev": return grantOpenDev(r);
            case "empCheckOpenDevRight": return checkOpenDevRight();
            case "empGetChangeOwner": return changeOwnerInfo(r);
            case "empChangeFixOwner": return changeFixOwner(r);
            // The whole parts catalogue without "_" keys; it is an open endpoint, so no caller is
            // needed.
            case "empGetPartsList": return obj(ok(), "partsList", pubAll(parts));
            // One endpoint with two meanings: with an "id" it closes a repair record from the
            // records list; without one it finishes the repair order named by fixOrderId.
            case "empDevRepairFinish": return r.param("id").isEmpty() ? repairFinish(r) : recordFinish(r);
            case "empConfirmFixed": return confirmFixed(r);
            case "empRepairApplyInfo": return repairApplyInfo();
            case "empDevRepairApply": return repairApply(r);
            case "empGetDevList": return devList();
            // Records whose repair_phone is the caller's and whose status equals the status
            // parameter; the report list below matches emp_tel and has no status filter.
            case "empReceiveRepairList": return repairRecords(r, "repair_phone", r.param("status"));
            case "empReportRepairList": return repairRecords(r, "emp_tel", null);
            default: return fail("Unknown request: " + name);
        }
    }

    // ---------------------------------------------------------------- version, account, notices, log

    JsonObject checkVersion(Req r) {
        // Positive when the served version is above the app's version, e.g. server "1.2.10"
        // against app "1.2.9".
        boolean newer = compareVersions(str(version, "ver"), r.param("ver")) > 0;
        // forced for every older version, or only for those below the oldest version still served ("minVer")
        boolean forced = newer && ("true".equals(str(version, "forced"))
                || compareVersions(str(version, "minVer"), r.param("ver")) > 0);
        // The client reads enable "false" as a forced update; the description and link go out only
        // when a newer version exists.
        return obj(ok(), "enable", forced ? "false" : "true", "desc", newer ? str(version, "desc") : "",
                "url", newer ? url(str(version, "url")) : "");
    }

    JsonObject login(Req r) {
        // An unknown phone and a wrong password get the same message.
        if (me == null || !str(me, "password").equals(r.param("userPass"))) {
            return fail("Wrong phone number or password");
        }
        // A random 32-character hex token stored on the staff record; a new login replaces the old
        // token, and only attendance() checks it.
        String token = UUID.randomUUID().toString().replace("-", "");
        me.addProperty("_session", token);
        return obj(ok("Logged in"), "empType", str(me, "empType"), "name", str(me, "name"), "stationId", str(me, "station"),
                "firstlogin", intOf(me, "firstlogin"), "token", token, "takeOrder", str(me, "takeOrder"),
                "entity", obj(new JsonObject(), "user_id", str(me, "id"), "name", str(me, "name"), "tel", tel));
    }

    JsonObject modifyPassword(Req r) {
        // The unknown-staff case shares err_code 202 with the too-short password below; a wrong
        // old password is 201.
        if (me == null) {
            return obj(fail("Unknown staff member: " + tel), "err_code", 202);
        }
        if (!str(me, "password").equals(r.param("userpass"))) {
            return obj(fail("The old password is wrong"), "err_code", 201);
        }
        // The length is counted after param() trims, so surrounding spaces do not count towards
        // the six characters.
        if (r.param("newpass").length() < 6) {
            return obj(fail("The new password is too short"), "err_code", 202);
        }
        me.addProperty("password", r.param("newpass"));
        // Clears the first-login flag that login() reports, once the password has been changed.
        me.addProperty("firstlogin", 0);
        return obj(ok("Password changed"), "err_code", 0);
    }

    JsonObject info() {
        // str() of a station that is not found gives "", so a caller without a known station gets
        // an empty stationName and no error.
        return obj(ok(), "empName", str(me, "name"), "avatar", url(str(me, "avatar")), "streetName", str(me, "street"),
                "stationName", str(find(stations, "id", str(me, "station")), "name"),
                "positionMinuteCell", intOf(me, "positionMinuteCell"), "empType", str(me, "empType"),
                "takeOrder", str(me, "takeOrder"));
    }

    JsonObject barrage() {
        // The copy keeps the added line from changing the seed's barrage list between requests.
        JsonArray lines = barrage.deepCopy();
        String today = LocalDate.now().toString();
        // Counts orders finished today at the caller's station: stepstatus 10 and a _finish time
        // that starts with today's yyyy-MM-dd.
        long done = orders.stream().filter(o -> intOf(o, "stepstatus") == 10 && str(o, "_finish").startsWith(today)
                && str(o, "_station").equals(str(me, "station"))).count();
        if (done > 0) {
            lines.add(str(find(stations, "id", str(me, "station")), "name") + " has finished " + done + " orders today");
        }
        return obj(ok(), "barrageList", lines);
    }

    JsonObject appLog(Req r) {
        // Appended to logs with the server time; nothing in this class reads logs back.
        logs.add(obj(new JsonObject(), "tel", tel, "app_ver", r.param("app_ver"), "log_from", r.param("log_from"),
                "app_type", r.param("app_type"), "app_os", r.param("app_os"), "content", r.param("content"), "time", now()));
        return ok("Logged");
    }

    JsonObject noticeList(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : notices) {
            // A notice with an empty _station is shown to every station.
            if (str(o, "_station").isEmpty() || str(o, "_station").equals(str(me, "station"))) {
                mine.add(obj(pub(o), "noticeimg", url(str(o, "noticeimg")), "noticelink", url(str(o, "noticelink"))));
            }
        }
        // Sorted newest first before paging, so startPos 0 always begins with the latest notice.
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).reversed());
        return obj(ok(), "noticeList", page(mine, r));
    }

    // ---------------------------------------------------------------- orders

    JsonObject orderJson(JsonObject o) {
        // Builds the client view of one order: the public fields plus derived prices, status text,
        // the taker, contacts, the transfer list and image URLs.
        int step = intOf(o, "stepstatus");
        JsonObject cust = find(customers, "tel", str(o, "_customer"));
        JsonObject emp = find(staff, "tel", str(o, "_emp"));
        // Prices use the order's current product and coupon; an empty _coupon gives a null coupon,
        // because find() skips empty values.
        double[] pr = prices(o, find(products, "productId", str(o, "_product")), coupon(o, str(o, "_coupon")));
        // coupon_price and free_price both carry the discount. supportTransfer is "1" only for an
        // unfinished, assigned order with at least one colleague to hand it to. isScored is "2"
        // for a rated order and "1" otherwise.
        JsonObject j = obj(pub(o), "productName", str(find(products, "productId", str(o, "_product")), "name"),
                "normal_price", money(pr[0]), "urgent_price", money(pr[1]), "coupon_price", money(pr[2]),
                "free_price", money(pr[2]), "order_price", money(pr[3]), "pay_from", str(o, "_payFrom"),
                "urgent_status", str(o, "urgent"), "statusCn", statusText(step), "taker", str(emp, "name"),
                "tel", str(cust, "tel"), "customer_tel", contact(o), "customerTel", contact(o),
                "ShowCustomerInfo", cust == null ? "false" : "true", "supportTransfer",
                step < 10 && !str(o, "_emp").isEmpty() && transferList(o).size() > 0 ? "1" : "0", "empList", transferList(o),
                "changeProduct", step < 10 && "true".equals(str(o, "changeProduct")),
                "parkingPhotoUrl", url(str(o, "parkingPhotoUrl")), "beforeimg", arr(o, "_before").deepCopy(),
                "afterimg", arr(o, "_after").deepCopy(), "isScored", o.has("_score") ? "2" : "1");
        // Only untaken orders with a date get waiting_minute; a date in the future gives 0. E.g.
        // date 10:00 and now 10:25 give 25.
        if (step == 2 && !str(o, "date").isEmpty()) {
            j.addProperty("waiting_minute", Math.max(0, java.time.Duration.between(
                    LocalDateTime.parse(str(o, "date"), TIME), LocalDateTime.now()).toMinutes()));
        }
        if (o.has("_score")) {
            JsonObject sc = o.getAsJsonObject("_score");
            // score and customer_score are both the rounded average of the three ratings.
            obj(j, "score", String.valueOf(orderScore(o)), "customer_score", String.valueOf(orderScore(o)),
                    "customer_score_date", str(sc, "date"), "customer_discuss", str(sc, "discuss"),
                    "customerDiscuss", str(sc, "discuss"));
        }
        // The copied image entries get absolute URLs. The stored entries keep their "/files/..."
        // paths, so a different host on a later request still works.
        for (JsonElement e : j.getAsJsonArray("beforeimg")) {
            obj(e.getAsJsonObject(), "url", url(str(e.getAsJsonObject(), "url")));
        }
        for (JsonElement e : j.getAsJsonArray("afterimg")) {
            obj(e.getAsJsonObject(), "url", url(str(e.getAsJsonObject(), "url")));
        }
        return j;
    }

    /**
     * Any step other than 2, 3, 4 or 10 reads "Cancelled"; that includes 0, which is what a
     * missing stepstatus gives.
     */
    static String statusText(int step) {
        return step == 2 ? "Waiting to be taken" : step == 3 ? "Taken" : step == 4 ? "Washing"
                : step == 10 ? "Done" : "Cancelled";
    }

    String contact(JsonObject o) {
        // An order-level contact number, when set, replaces the customer's own phone.
        return str(o, "_contact").isEmpty() ? str(o, "_customer") : str(o, "_contact");
    }

    /**
     * Colleagues listed in _transfer who still exist in staff, without the current taker.
     * changeOrderEmp adds the previous taker to _transfer, so the new taker can hand the order
     * back.
     */
    JsonArray transferList(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(o, "_transfer")) {
            JsonObject st = find(staff, "tel", e.getAsString());
            if (st != null && !e.getAsString().equals(str(o, "_emp"))) {
                out.add(obj(new JsonObject(), "name", str(st, "name"), "tel", str(st, "tel")));
            }
        }
        return out;
    }

    /** normal price, urgent fee, coupon discount, total. */
    double[] prices(JsonObject o, JsonObject product, JsonObject coupon) {
        double normal = toDouble(str(product, "price"));
        // The urgent fee is the order's own urgent_price, and it counts only when urgent is "1".
        double urgent = "1".equals(str(o, "urgent")) ? toDouble(str(o, "urgent_price")) : 0;
        // The discount is capped at the gross amount, so the total never goes below zero. E.g.
        // normal 30, urgent 10 and a coupon of 50 give a discount of 40 and a total of 0.
        double discount = coupon == null ? 0 : Math.min(normal + urgent, toDouble(str(coupon, "discount")));
        return new double[] {normal, urgent, discount, normal + urgent - discount};
    }

    JsonObject coupon(JsonObject o, String couponId) {
        JsonObject cust = find(customers, "tel", str(o, "_customer"));
        // Looks only among the coupons of the order's own customer. An empty id, or no such
        // customer, gives null.
        return cust == null ? null : find(list(cust, "coupons"), "coupon_id", couponId);
    }

    /** The customer's unused coupons, those for productId only unless it is null. */
    List<JsonObject> usableCoupons(JsonObject cust, String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cust == null ? new ArrayList<JsonObject>() : list(cust, "coupons")) {
            // Only coupons with status "1" and mark_type "1". An empty _products list means any
            // product, and a null productId skips the product check.
            if ("1".equals(str(c, "status")) && "1".equals(str(c, "mark_type")) && (productId == null
                    || arr(c, "_products").size() == 0 || arr(c, "_products").contains(new JsonPrimitive(productId)))) {
                out.add(c);
            }
        }
        return out;
    }

    int orderScore(JsonObject o) {
        JsonObject sc = o.getAsJsonObject("_score");
        // The rounded mean of the three ratings, e.g. 5, 4 and 4 give 13/3 = 4.33, which rounds to
        // 4; an order without _score gives 0.
        return sc == null ? 0 : Math.round((intOf(sc, "quality") + intOf(sc, "speed") + intOf(sc, "attitude")) / 3f);
    }

    /** The order named by key, if the caller may see it: its own, or an untaken one of the caller's station. */
    JsonObject visibleOrder(Req r, String key) {
        JsonObject o = find(orders, "orderNo", r.param(key));
        // Allowed are the caller's own orders at any step, or an unassigned order that is still
        // waiting (step 2) at the caller's station; && binds tighter than ||.
        if (o == null || !(str(o, "_emp").equals(tel)
                || str(o, "_emp").isEmpty() && intOf(o, "stepstatus") == 2 && str(o, "_station").equals(str(me, "station")))) {
            return null;
        }
        return o;
    }

    JsonObject ownOrder(Req r, String key) {
        JsonObject o = find(orders, "orderNo", r.param(key));
        // Stricter than visibleOrder: only orders already assigned to the caller.
        return o != null && str(o, "_emp").equals(tel) ? o : null;
    }

    JsonObject orderList(Req r) {
        String type = r.param("orderType");
        if (!Set.of("untaking", "waiting", "finished").contains(type)) {
            return fail("Unknown order type: " + type);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            int step = intOf(o, "stepstatus");
            String emp = str(o, "_emp");
            // untaking is step 2, taken by the caller or unassigned at the caller's station.
            // waiting is steps 3 and 4 of the caller. finished is step 10 and above of the caller.
            boolean in = type.equals("untaking") ? step == 2 && (emp.equals(tel)
                    || emp.isEmpty() && str(o, "_station").equals(str(me, "station")))
                    : type.equals("waiting") ? (step == 3 || step == 4) && emp.equals(tel)
                    : step >= 10 && emp.equals(tel);
            if (in) {
                mine.add(o);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject o) -> str(o, "date"));
        // Finished orders are listed newest first, open ones oldest first, by the order date
        // string.
        mine.sort(type.equals("finished") ? byDate.reversed() : byDate);
        JsonArray list = new JsonArray();
        for (JsonElement e : page(mine, r)) {
            list.add(orderJson(e.getAsJsonObject()));
        }
        // btMac is the caller's own bleMac, sent along with every list page.
        return obj(ok(), "orderList", list, "btMac", str(me, "bleMac"));
    }

    JsonObject orderDetail(Req r) {
        JsonObject o = visibleOrder(r, "orderNo");
        if (o == null) {
            return fail("No such order for you: " + r.param("orderNo"));
        }
        // result and msg are set last, so they replace any fields of the same name that came from
        // the order.
        return obj(orderJson(o), "result", "true", "msg", "");
    }

    JsonObject orderStep(Req r) {
        String act = r.param("act");
        // Only "take" accepts an unassigned station order; every other action needs an order
        // already assigned to the caller.
        JsonObject o = act.equals("take") ? visibleOrder(r, "orderNo") : ownOrder(r, "orderNo");
        if (o == null) {
            return fail("No such order for you: " + r.param("orderNo"));
        }
        int step = intOf(o, "stepstatus");
        // The order moves through the steps 2 (waiting) → 3 (taken) → 4 (washing) → 10 (done);
        // each action checks the step it expects first.
        switch (act) {
            case "take":
                if (step != 2) {
                    return fail("This order has already been taken");
                }
                // Taking assigns the caller, so the order then leaves the station's untaken list
                // for everyone else.
                obj(o, "_emp", tel, "stepstatus", 3, "_taken", now());
                return ok("Order taken");
            case "startwash":
                if (step != 3) {
                    return fail("The wash can only start on a taken order");
                }
                obj(o, "stepstatus", 4, "_washStart", now());
                return ok("Wash started");
            case "restartwash":
                if (step != 4) {
                    return fail("Only a washing order can be extended");
                }
                // An extension keeps step 4; it sets GPSBtnStatus to "2" and counts extensions in
                // _delays.
                obj(o, "GPSBtnStatus", "2", "_delays", intOf(o, "_delays") + 1);
                return ok("Wash extended");
            case "complete":
                if (step != 4) {
                    return fail("Only a washing order can be finished");
                }
                // openDevTimes is stored exactly as sent, without a check.
                obj(o, "stepstatus", 10, "_finish", now(), "_openDevTimes", r.param("openDevTimes"));
                return ok("Order finished");
            default:
                return fail("Unknown action: " + act);
        }
    }

    JsonObject changeOrderEmp(Req r) {
        JsonObject o = ownOrder(r, "orderNo");
        // Finished orders (step 10 and above) cannot be transferred.
        if (o == null || intOf(o, "stepstatus") >= 10) {
            return fail("This order cannot be transferred");
        }
        String target = r.param("targetTel");
        boolean allowed = false;
        // The target must appear in transferList(o); the loop checks every entry.
        for (JsonElement e : transferList(o)) {
            allowed |= target.equals(str(e.getAsJsonObject(), "tel"));
        }
        if (!allowed) {
            return fail("This colleague cannot take the order");
        }
        // Recording the previous taker makes them eligible for a transfer back.
        arr(o, "_transfer").add(tel);
        o.addProperty("_emp", target);
        return ok("Order transferred to " + str(find(staff, "tel", target), "name"));
    }

    JsonObject modifyOrderPosition(Req r) {
        JsonObject o = ownOrder(r, "orderNo");
        // Only the caller's orders from step 3 on, so an untaken order has no position history.
        if (o == null || intOf(o, "stepstatus") < 3) {
            return fail("No such order for you: " + r.param("orderNo"));
        }
        double lat = toDouble(r.param("latitude")), lng = toDouble(r.param("longitude"));
        // Both values are 0 when the parameters are missing or not numbers, so 0,0 is treated as
        // no position.
        if (lat == 0 && lng == 0) {
            return fail("No position");
        }
        // History entries keep the coordinates as strings with positionType "3"; the order's own
        // latitude and longitude are stored as numbers.
        arr(o, "_positions").add(obj(new JsonObject(), "latitude", String.valueOf(lat),
                "longitude", String.valueOf(lng), "positionType", "3", "time", now()));
        obj(o, "latitude", lat, "longitude", lng);
        return ok("Car position updated");
    }

    JsonObject orderPositionList(Req r) {
        JsonObject o = visibleOrder(r, "orderNo");
        // The copy keeps the client view from sharing the stored history array.
        return o == null ? fail("No such order for you: " + r.param("orderNo"))
                : obj(ok(), "positionList", arr(o, "_positions").deepCopy());
    }

    JsonObject callUser(Req r) {
        JsonObject o = visibleOrder(r, "orderSn");
        // This endpoint takes the order number as "orderSn", not "orderNo".
        return o == null ? fail("No such order for you: " + r.param("orderSn")) : obj(ok(), "tel", contact(o));
    }

    JsonObject orderScore(Req r) {
        JsonObject o = ownOrder(r, "orderSn");
        // Only the caller's own rated orders; an unrated one fails with the same message as an
        // unknown one.
        if (o == null || !o.has("_score")) {
            return fail("The customer has not rated this order");
        }
        JsonObject sc = o.getAsJsonObject("_score");
        return obj(ok(), "qualityScore", intOf(sc, "quality"), "speedScore", intOf(sc, "speed"),
                "attitudeScore", intOf(sc, "attitude"), "qualityTag", arr(sc, "qualityTag").deepCopy(),
                "speedTag", arr(sc, "speedTag").deepCopy(), "attitudeTag", arr(sc, "attitudeTag").deepCopy(),
                "discuss", str(sc, "discuss"));
    }

    /** The customer, if one of the caller's orders (or untaken station orders) is theirs. */
    JsonObject myCustomer(Req r) {
        String ct = r.param("customer_tel");
        for (JsonObject o : orders) {
            // The customer is visible only through an order of the caller, or through an
            // unassigned order of the caller's station. It also returns null when the phone is not
            // in customers.
            if (ct.equals(str(o, "_customer")) && (str(o, "_emp").equals(tel)
                    || str(o, "_emp").isEmpty() && str(o, "_station").equals(str(me, "station")))) {
                return find(customers, "tel", ct);
            }
        }
        return null;
    }

    JsonObject customerInfo(Req r) {
        JsonObject c = myCustomer(r);
        if (c == null) {
            return fail("No such customer for you: " + r.param("customer_tel"));
        }
        List<String> dates = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(c, "tel").equals(str(o, "_customer"))) {
                dates.add(str(o, "date"));
            }
        }
        // Natural string order is time order for the TIME format.
        dates.sort(null);
        String avg = "-";
        // The average gap is the span from the first to the last order divided by the number of
        // gaps. E.g. three orders six days apart end to end give 144 h / 24 / 2 = "3.0 days". With
        // one order or none the value stays "-".
        if (dates.size() > 1) {
            long hours = java.time.Duration.between(LocalDateTime.parse(dates.get(0), TIME),
                    LocalDateTime.parse(dates.get(dates.size() - 1), TIME)).toHours();
            avg = String.format(Locale.US, "%.1f days", hours / 24.0 / (dates.size() - 1));
        }
        JsonArray recharges = arr(c, "_recharges");
        // The latest recharge is taken to be the last array entry.
        JsonObject last = recharges.size() == 0 ? null : recharges.get(recharges.size() - 1).getAsJsonObject();
        // usable counts coupons with status "1" and mark_type "1" for any product; all counts
        // every coupon, used ones too.
        int usable = usableCoupons(c, null).size(), all = arr(c, "coupons").size();
        return obj(ok(), "balance", str(c, "balance"), "LastRecharge", last == null ? "-" : str(last, "amount"),
                "RechargeDate", last == null ? "-" : str(last, "date"), "EmpName", str(c, "EmpName"),
                "LastOrderTime", dates.isEmpty() ? "-" : dates.get(dates.size() - 1), "AvgOrderInterval", avg,
                "CouponInfo", usable + " usable of " + all, "CouponExpend", all > 0 ? "true" : "false",
                "vipInfo", str(c, "vipInfo"), "vipExpDate", str(c, "vipExpDate"), "vipEmpName", str(c, "vipEmpName"),
                "suggestion", str(c, "suggestion"));
    }

    JsonObject customerCoupons(Req r) {
        JsonObject c = myCustomer(r);
        if (c == null) {
            return fail("No such customer for you: " + r.param("customer_tel"));
        }
        List<JsonObject> all = new ArrayList<>();
        // Lists every coupon, used ones included, each with an absolute url, before paging.
        couponsJson(list(c, "coupons")).forEach(e -> all.add(e.getAsJsonObject()));
        return obj(ok(), "coupons", page(all, r));
    }

    JsonArray couponsJson(List<JsonObject> coupons) {
        JsonArray a = new JsonArray();
        coupons.forEach(k -> a.add(obj(pub(k), "url", url(str(k, "url")))));
        return a;
    }

    JsonObject productList(Req r) {
        JsonObject o = ownOrder(r, "orderNo");
        // Same gate as changeOrder: the caller's own unfinished order whose changeProduct is
        // "true".
        if (o == null || intOf(o, "stepstatus") >= 10 || !"true".equals(str(o, "changeProduct"))) {
            return fail("The product of this order cannot be changed");
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : products) {
            // coupon_index is always 0. Each product lists only the customer's coupons that can be
            // used for that product.
            list.add(obj(pub(p), "imgurl", url(str(p, "imgurl")), "coupon_index", 0,
                    "coupons", couponsJson(usableCoupons(find(customers, "tel", str(o, "_customer")), str(p, "productId")))));
        }
        return obj(ok(), "productList", list);
    }

    /** empGetPayInfo (commit false) computes the price lines; empChangeOrder (commit true) also applies them. */
    JsonObject changeOrder(Req r, boolean commit) {
        JsonObject o = ownOrder(r, "orderNo");
        JsonObject product = find(products, "productId", r.param("newProductID"));
        if (o == null || intOf(o, "stepstatus") >= 10 || !"true".equals(str(o, "changeProduct")) || product == null) {
            return fail("The product of this order cannot be changed");
        }
        JsonObject cust = find(customers, "tel", str(o, "_customer"));
        JsonObject coupon = null;
        if (!r.param("coupon_id").isEmpty()) {
            coupon = coupon(o, r.param("coupon_id"));
            // The coupon must belong to the order's customer. It must also be usable for the new
            // product or already be on this order, so keeping the current coupon passes even
            // though it is marked used.
            if (coupon == null || !usableCoupons(cust, str(product, "productId")).contains(coupon)
                    && !r.param("coupon_id").equals(str(o, "_coupon"))) {
                return fail("This coupon cannot be used for " + str(product, "name"));
            }
        }
        double[] pr = prices(o, product, coupon);
        // toPay is the new total less what was already paid; a negative value is a refund. E.g.
        // paid 40 and a new total of 25 give -15, shown as "Refund to balance" 15.00.
        double paid = toDouble(str(o, "_paid")), toPay = pr[3] - paid, balance = toDouble(str(cust, "balance"));
        if (!commit) {
            JsonArray lines = new JsonArray();
            lines.add(obj(new JsonObject(), "label", "Product", "content", str(product, "name") + " " + money(pr[0])));
            if (pr[1] > 0) {
                lines.add(obj(new JsonObject(), "label", "Urgent fee", "content", money(pr[1])));
            }
            if (coupon != null) {
                lines.add(obj(new JsonObject(), "label", "Coupon", "content", "-" + money(pr[2])));
            }
            lines.add(obj(new JsonObject(), "label", "Already paid", "content", "-" + money(paid)));
            // support_balance is "1" when the balance covers toPay, which always holds for a
            // refund.
            return obj(ok(), "pay_info", lines, "actual_pay_label", toPay < 0 ? "Refund to balance" : "To pay", "actual_pay_content", money(Math.abs(toPay)),
                    "support_balance", balance >= toPay ? "1" : "0", "desc", "Customer balance: " + money(balance));
        }
        if (toPay > 0 && "2".equals(r.param("payType")) && balance < toPay) {
            return fail("The customer's balance is not enough");
        }
        // Refunds always go back to the balance. payType "2" takes the amount from it, e.g.
        // balance 100 and toPay 20 leave 80.00. Any other payType leaves the balance as it was.
        if (toPay < 0 || "2".equals(r.param("payType"))) {
            cust.addProperty("balance", money(balance - toPay)); // pays from, or refunds to, the balance
        }
        // coupon() and list() hand back the stored coupon objects themselves, so identity
        // comparison tells whether the coupon changed. A replaced coupon is released (status 1,
        // one more available_times); a new one is marked used (status 2, mark_type 3, one fewer,
        // not below 0).
        JsonObject old = coupon(o, str(o, "_coupon"));
        if (old != null && old != coupon) {
            obj(old, "status", "1", "mark_type", "1", "available_times", String.valueOf(intOf(old, "available_times") + 1));
        }
        if (coupon != null && coupon != old) {
            obj(coupon, "status", "2", "mark_type", "3",
                    "available_times", String.valueOf(Math.max(0, intOf(coupon, "available_times") - 1)));
        }
        // _paid becomes the new total, so a later price check starts from a fully paid order.
        obj(o, "_product", str(product, "productId"), "_coupon", r.param("coupon_id"), "_paid", money(pr[3]),
                "_payFrom", "2".equals(r.param("payType")) ? "Balance" : "Cash");
        return ok("Product changed");
    }

    JsonObject carBrands() {
        Map<String, JsonArray> groups = new java.util.TreeMap<>(); // "#" (the favourites) sorts before the letters
        for (JsonObject b : brands) {
            JsonObject j = obj(pub(b), "brandImg", url(str(b, "brandImg")));
            // Models are left out here and served by carModels.
            j.remove("model");
            groups.computeIfAbsent(str(b, "wordIndex"), k -> new JsonArray()).add(j);
            if ("1".equals(str(b, "always"))) {
                // A favourite brand appears twice, under its letter and under "#"; the copy keeps
                // the two entries separate JSON elements.
                groups.computeIfAbsent("#", k -> new JsonArray()).add(j.deepCopy());
            }
        }
        JsonArray list = new JsonArray();
        groups.forEach((k, v) -> list.add(obj(new JsonObject(), "wordIndex", k, "brand", v)));
        return obj(ok(), "brandList", list);
    }

    JsonObject carModels(Req r) {
        for (JsonObject b : brands) {
            // The brand name is matched ignoring case; the first matching brand answers.
            if (str(b, "carBrand").equalsIgnoreCase(r.param("carBrand"))) {
                JsonArray models = new JsonArray();
                for (JsonElement m : arr(b, "model")) {
                    models.add(obj(new JsonObject(), "carBrand", m.getAsString()));
                }
                return obj(ok(), "modelList", models);
            }
        }
        return fail("Unknown car brand: " + r.param("carBrand"));
    }

    JsonObject changeCarInfo(Req r) {
        JsonObject o = ownOrder(r, "orderSn");
        if (o == null || intOf(o, "stepstatus") >= 10) {
            return fail("No such order for you: " + r.param("orderSn"));
        }
        // Colour is required; brand and model may be empty and are stored as given.
        if (r.param("carColor").isEmpty()) {
            return fail("Choose the car colour");
        }
        obj(o, "brandName", r.param("carBrand"), "modelName", r.param("carModel"), "color", r.param("carColor"));
        return ok("Car info saved");
    }

    JsonObject uploadOrderImg(Req r) {
        JsonObject o = ownOrder(r, "orderNo");
        // Only the caller's orders that are taken or washing; any other case, a missing order
        // included, gives step 0 and fails.
        int step = o == null ? 0 : intOf(o, "stepstatus");
        if (step != 3 && step != 4) {
            return fail("No such order for you: " + r.param("orderNo"));
        }
        // The number of photo pairs required is the number of emp_pic_title entries, but at least
        // one.
        int rows = Math.max(1, arr(o, "emp_pic_title").size());
        for (int i = 0; i < rows; i++) {
            if (!r.files.containsKey("beforeimg[" + i + "]") || !r.files.containsKey("afterimg[" + i + "]")) {
                return fail("Photo " + (i + 1) + " needs a before and an after image");
            }
        }
        JsonArray before = new JsonArray(), after = new JsonArray();
        // After the check it keeps every consecutive pair until the first gap, so extra pairs are
        // kept too. E.g. two titles and files 0 to 2 store three pairs.
        for (int i = 0; r.files.containsKey("beforeimg[" + i + "]") && r.files.containsKey("afterimg[" + i + "]"); i++) {
            for (String side : new String[] {"before", "after"}) {
                String name = r.param("orderNo") + "_" + side + i + ".jpg";
                uploads.put(name, r.files.get(side + "img[" + i + "]"));
                (side.equals("before") ? before : after).add(obj(new JsonObject(), "url", "/files/upload/" + name));
            }
        }
        // Replaces any earlier photos and finishes the order at once (step 10), without the
        // "complete" action.
        obj(o, "_before", before, "_after", after, "stepstatus", 10, "_finish", now());
        return ok("Photos uploaded, order finished");
    }

    /**
     * Synchronized because uploads is shared with the request handlers; an unknown name gives
     * null.
     */
    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- attendance and achievements

    JsonObject attendance(Req r) {
        // Needs the token from the caller's latest login; a caller who never logged in has an
        // empty _session and always fails.
        if (str(me, "_session").isEmpty() || !str(me, "_session").equals(r.param("token"))) {
            return fail("Your session has expired, please log in again");
        }
        switch (r.param("attendanceType")) {
            case "1": {
                double lat = toDouble(r.param("latitude")), lng = toDouble(r.param("longitude"));
                if (lat == 0 && lng == 0) {
                    return fail("No position for the clock-in");
                }
                String time = now();
                // substring(11) is the "HH:mm:ss" part of now(); a string later than workStart
                // counts as late, e.g. workStart "09:00:00" and a clock-in at 09:00:01.
                boolean late = time.substring(11).compareTo(workStart) > 0;
                // Ids are "AT" plus the new list size, so they only count upwards as long as
                // nothing is removed from the list.
                attendance.add(obj(new JsonObject(), "_tel", tel, "id", "AT" + (attendance.size() + 1),
                        "attendance_type", "1", "createtime", time, "status", late ? "2" : "1", "emp_id", str(me, "id"),
                        "latitude", String.valueOf(lat), "longitude", String.valueOf(lng),
                        "desc", String.format(Locale.US, "%s (%.5f, %.5f)",
                                str(find(stations, "id", str(me, "station")), "name"), lat, lng)));
                return ok("Clocked in at " + time.substring(11) + (late ? " (late)" : ""));
            }
            case "2":
                // Type 2 stores the reported position as raw strings, without the zero check that
                // clock-in applies.
                tracks.add(obj(new JsonObject(), "_tel", tel, "latitude", r.param("latitude"),
                        "longitude", r.param("longitude"), "time", now()));
                return ok("Position reported");
            case "3": {
                LocalDate from, to;
                try {
                    // Both dates must be ISO yyyy-MM-dd; a parse failure is answered as bad dates.
                    from = LocalDate.parse(r.param("startDate"));
                    to = LocalDate.parse(r.param("endDate"));
                } catch (RuntimeException e) {
                    return fail("Bad leave dates");
                }
                if (to.isBefore(from)) {
                    return fail("The leave ends before it starts");
                }
                if (r.param("reason").isEmpty()) {
                    return fail("Give a reason for the leave");
                }
                leaves.add(obj(new JsonObject(), "_tel", tel, "startDate", from.toString(), "endDate", to.toString(),
                        "reason", r.param("reason"), "createtime", now()));
                return ok("Leave request submitted");
            }
            default:
                return fail("Unknown attendance type: " + r.param("attendanceType"));
        }
    }

    /** The day's record: leave (3), else the first clock-in, else Sunday rest (4), absent (5) when past, or none (""). */
    JsonObject dayRecord(LocalDate day) {
        String status = null, desc = "";
        // Leave days are matched by ISO string comparison, ends included; when several leaves
        // cover the day, the last one in the list supplies the reason.
        for (JsonObject l : leaves) {
            if (tel.equals(str(l, "_tel")) && str(l, "startDate").compareTo(day.toString()) <= 0
                    && str(l, "endDate").compareTo(day.toString()) >= 0) {
                status = "3";
                desc = str(l, "reason");
            }
        }
        JsonObject first = null;
        for (JsonObject a : attendance) {
            // Clock-ins do not count on a leave day; otherwise the earliest one of that day is
            // kept.
            if (status == null && tel.equals(str(a, "_tel")) && str(a, "createtime").startsWith(day.toString())
                    && (first == null || str(a, "createtime").compareTo(str(first, "createtime")) < 0)) {
                first = a;
            }
        }
        if (first != null) {
            // The real record goes out without its _tel key.
            return pub(first);
        }
        // Checked in this order: a future day without leave has status ""; a Sunday, today
        // included, is rest (4); a past weekday is absent (5); today without a clock-in keeps null
        // and goes out as "".
        if (status == null && day.isAfter(LocalDate.now())) {
            status = "";
        } else if (status == null && day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            status = "4";
            desc = "Rest day";
        } else if (status == null && day.isBefore(LocalDate.now())) {
            status = "5";
            desc = "No clock-in";
        }
        // A made-up record at midnight of the day; attendance_type is "3" only for leave.
        return obj(new JsonObject(), "id", "", "attendance_type", "3".equals(status) ? "3" : "",
                "createtime", day + " 00:00:00", "desc", desc, "latitude", "", "longitude", "",
                "status", status == null ? "" : status, "emp_id", str(me, "id"));
    }

    /** Days 1 .. end of the asked month (.. today when upToToday), or null for a bad month. */
    static List<LocalDate> monthDays(String month, boolean upToToday) {
        YearMonth ym;
        try {
            // An empty month means the current month; any other value must be yyyy-MM.
            ym = month.isEmpty() ? YearMonth.now() : YearMonth.parse(month);
        } catch (RuntimeException e) {
            return null;
        }
        List<LocalDate> days = new ArrayList<>();
        // Stops at the end of the month, or after today when upToToday is set; a future month then
        // gives an empty list.
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()) && !(upToToday && d.isAfter(LocalDate.now()));
                d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    /** One record per day of the month, in day order, up to today or the month's last leave day. */
    JsonObject attendanceList(Req r) {
        List<LocalDate> days = monthDays(r.param("month"), false);
        if (days == null) {
            return fail("Bad month: " + r.param("month"));
        }
        List<JsonObject> recs = new ArrayList<>();
        int last = -1;
        for (LocalDate day : days) {
            recs.add(dayRecord(day));
            // last ends up at the latest day that is not after today or that has a status, so the
            // list runs through today and goes on to a later leave day in the month. Future days
            // before that leave day are kept with status "".
            if (!day.isAfter(LocalDate.now()) || !str(recs.get(recs.size() - 1), "status").isEmpty()) {
                last = recs.size() - 1;
            }
        }
        JsonArray list = new JsonArray();
        int[] counts = new int[8];
        for (JsonObject rec : recs.subList(0, last + 1)) {
            list.add(rec);
            // Counts by status: "" is counted at index 0 and values are clamped to 0..7. Statuses
            // 1 to 4 are returned as normalNums, lateNums, qingjiaNums and gongxiuNums; absences
            // (5) are counted but not sent.
            counts[Math.max(0, Math.min(7, intOf(rec, "status")))]++;
        }
        return obj(ok(), "normalNums", counts[1], "lateNums", counts[2], "qingjiaNums", counts[3],
                "gongxiuNums", counts[4], "attendanceList", list);
    }

    boolean finishedBy(JsonObject o, String who, String dayOrMonth) {
        // Matching a prefix lets one check serve a day ("yyyy-MM-dd") and a month ("yyyy-MM").
        return intOf(o, "stepstatus") == 10 && who.equals(str(o, "_emp")) && str(o, "_finish").startsWith(dayOrMonth);
    }

    JsonObject orderRanking(Req r) {
        List<LocalDate> days = monthDays(r.param("month"), true);
        if (days == null) {
            return fail("Bad month: " + r.param("month"));
        }
        // The same month that monthDays used, as the prefix for finishedBy.
        String month = r.param("month").isEmpty() ? YearMonth.now().toString() : r.param("month");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : staff) {
            // Ranks only staff of the caller's station whose takeOrder is "1"; score is the sum of
            // the per-order rounded averages.
            if ("1".equals(str(st, "takeOrder")) && str(st, "station").equals(str(me, "station"))) {
                int count = 0, score = 0;
                for (JsonObject o : orders) {
                    if (finishedBy(o, str(st, "tel"), month)) {
                        count++;
                        score += orderScore(o);
                    }
                }
                rows.add(obj(new JsonObject(), "_tel", str(st, "tel"), "name", str(st, "name"),
                        "headpic_small", url(str(st, "avatar")), "rc", String.valueOf(count), "score", String.valueOf(score)));
            }
        }
        // These stay 0 when the caller finished nothing that month, because only ranked rows
        // overwrite them.
        JsonObject result = obj(ok(), "monthcount", 0, "monthcountturn", 0, "monthscore", 0, "monthscoreturn", 0);
        for (String key : new String[] {"rc", "score"}) {
            // Descending by the key. List.sort is stable, so ties keep the order of staff, or of
            // the previous ranking for "score".
            rows.sort(Comparator.comparing((JsonObject o) -> -intOf(o, key)));
            JsonArray ranked = new JsonArray();
            // Ranking stops at the first zero, so staff with nothing are left out; ties still get
            // different places, numbered from 1.
            for (int i = 0; i < rows.size() && intOf(rows.get(i), key) > 0; i++) {
                JsonObject row = obj(pub(rows.get(i)), "turn", i + 1);
                // A row carries only the value it is ranked by; pub() has already removed _tel.
                row.remove(key.equals("rc") ? "score" : "rc");
                ranked.add(row);
                if (tel.equals(str(rows.get(i), "_tel"))) {
                    obj(result, key.equals("rc") ? "monthcount" : "monthscore", intOf(rows.get(i), key),
                            key.equals("rc") ? "monthcountturn" : "monthscoreturn", i + 1);
                }
            }
            result.add(key.equals("rc") ? "rankByCount" : "rankByScore", ranked);
        }
        JsonArray perDay = new JsonArray();
        // One entry per day from today (or the month's last day) back to day 1, newest first.
        for (int i = days.size() - 1; i >= 0; i--) {
            String day = days.get(i).toString();
            perDay.add(obj(new JsonObject(), "day", day,
                    "count", (int) orders.stream().filter(o -> finishedBy(o, tel, day)).count()));
        }
        return obj(result, "dayOrderCount", perDay);
    }

    JsonObject dayFinishOrders(Req r) {
        String day = r.param("date").isEmpty() ? LocalDate.now().toString() : r.param("date");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (finishedBy(o, tel, day)) {
                JsonObject p = find(products, "productId", str(o, "_product"));
                // _finish is kept for sorting and removed by pub() when the page is built.
                mine.add(obj(new JsonObject(), "_finish", str(o, "_finish"), "addressAddr", str(o, "addressAddr"),
                        "addressName", str(o, "addressName"), "productName", str(p, "name"), "carNo", str(o, "carNo"),
                        "appiconurl", url(str(p, "imgurl"))));
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "_finish")).reversed());
        // Unlike page(), this list is paged by page number, from 1. E.g. 23 orders with step 10
        // give 3 pages, and page 3 holds items 20 to 22.
        int step = toInt(r.param("step"), 10), pageNo = Math.max(1, toInt(r.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * step; i < Math.min(mine.size(), pageNo * step); i++) {
            list.add(pub(mine.get(i)));
        }
        int pages = (mine.size() + step - 1) / step;
        return obj(ok(), "orderList", list, "pagecount", pages, "pageCount", pages, "currentPage", String.valueOf(pageNo));
    }

    // ---------------------------------------------------------------- repairs

    JsonObject fixItem(JsonObject f) {
        // The emp fields describe the other party: the repairer when the caller reported the
        // repair, the reporter otherwise; an unassigned repairer gives empty values.
        JsonObject other = find(staff, "tel", tel.equals(str(f, "_reporter")) ? str(f, "_repairer") : str(f, "_reporter"));
        return obj(new JsonObject(), "fixOrderId", str(f, "fixOrderId"), "stepStatus", intOf(f, "stepStatus"),
                "reportTime", str(f, "reportTime"), "reportInfo", str(f, "reportInfo"), "streetInfo", str(f, "streetInfo"),
                "repairTag", str(f, "repairTag"), "empId", str(other, "id"), "empName", str(other, "name"),
                "empTel", str(other, "tel"));
    }

    boolean takeable(JsonObject f) {
        // Only an open repair (step 1) may be taken, only by empType "4" staff, and only if it is
        // assigned to them or unassigned at their station.
        return intOf(f, "stepStatus") == 1 && "4".equals(str(me, "empType")) && (tel.equals(str(f, "_repairer"))
                || str(f, "_repairer").isEmpty() && str(f, "_station").equals(str(me, "station")));
    }

    /** The repair named by fixOrderId, if the caller reports it, repairs it or may take it. */
    JsonObject visibleFix(Req r) {
        JsonObject f = find(repairs, "fixOrderId", r.param("fixOrderId"));
        // The caller sees a repair they reported, one they repair, or one they may take.
        return f != null && (tel.equals(str(f, "_reporter")) || tel.equals(str(f, "_repairer")) || takeable(f)) ? f : null;
    }

    JsonObject fixOrderList(Req r) {
        String st = r.param("orderStatus"), type = r.param("listType");
        if (!Set.of("1", "2", "3").contains(st) || !Set.of("1", "2").contains(type)) {
            return fail("Bad list: orderStatus " + st + ", listType " + type);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : repairs) {
            int step = intOf(f, "stepStatus");
            // Tabs: "1" is reported (step 1), "2" is in progress (steps 2 and 3), "3" is closed (4
            // and above, cancelled included).
            boolean inTab = st.equals("1") ? step == 1 : st.equals("2") ? step == 2 || step == 3 : step >= 4;
            // listType "1" is the caller's reports; "2" is repairs the caller holds or could take.
            boolean own = type.equals("1") ? tel.equals(str(f, "_reporter")) : tel.equals(str(f, "_repairer")) || takeable(f);
            if (inTab && own) {
                mine.add(f);
            }
        }
        mine.sort(Comparator.comparing((JsonObject f) -> str(f, "reportTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonElement e : page(mine, r)) {
            list.add(fixItem(e.getAsJsonObject()));
        }
        return obj(ok(), "fixList", list);
    }

    JsonObject fixInfo(JsonObject f) {
        return obj(fixItem(f), "empCarSerial", str(f, "empCarSerial"), "devSerial", str(f, "devSerial"),
                "stepStatusDesc", new String[] {"", "Reported", "Repairing", "Waiting for check", "Finished",
                        "Cancelled"}[Math.max(0, Math.min(5, intOf(f, "stepStatus")))]);
    }

    JsonObject fixOrderDetail(Req r) {
        JsonObject f = visibleFix(r);
        if (f == null) {
            return fail("No such repair for you: " + r.param("fixOrderId"));
        }
        JsonArray feedback = new JsonArray();
        for (JsonObject fb : list(f, "_feedback")) {
            JsonObject who = find(staff, "tel", str(fb, "_tel"));
            feedback.add(obj(pub(fb), "empName", str(who, "name"), "avatar", url(str(who, "avatar"))));
        }
        // Bluetooth details come from the device; the grant time comes from the repair itself.
        JsonObject dev = find(devices, "devSerial", str(f, "devSerial"));
        return obj(ok(), "fixInfo", fixInfo(f), "score", str(f, "score"), "partsList", pubAll(list(f, "_parts")),
                "feedback", feedback, "btMac", str(dev, "btMac"), "btDelayCloseTime", str(dev, "btDelayCloseTime"),
                "btGrantTime", str(f, "btGrantTime"));
    }

    void feedback(JsonObject f, int type, String comments) {
        // fbType as used here: 1 message, 2 transfer, 3 repair done, 4 confirmed, 5 refused.
        arr(f, "_feedback").add(obj(new JsonObject(), "fbType", type, "createTime", now(), "comments", comments,
                "_tel", tel));
    }

    void deviceStatus(JsonObject f, String status, String text) {
        JsonObject dev = find(devices, "devSerial", str(f, "devSerial"));
        // A repair whose device is not in devices changes nothing here.
        if (dev != null) {
            obj(dev, "status", status, "statusCN", text);
        }
    }

    JsonObject changeFixStatus(Req r) {
        JsonObject f = visibleFix(r);
        String action = r.param("action");
        boolean reporter = f != null && tel.equals(str(f, "_reporter"));
        int step = f == null ? 0 : intOf(f, "stepStatus");
        // Taking assigns the caller and their station and moves the repair to step 2.
        if (action.equals("start") && f != null && takeable(f)) {
            obj(f, "stepStatus", 2, "_repairer", tel, "_station", str(me, "station"));
            return ok("Repair taken");
        } else if (action.equals("cancel") && reporter && step == 1) {
            f.addProperty("stepStatus", 5);
            deviceStatus(f, "1", "Normal");
            return ok("Repair cancelled");
        } else if (action.equals("reopen") && reporter && step == 4) {
            obj(f, "stepStatus", 1, "score", "", "btGrantTime", "");
            deviceStatus(f, "3", "In repair");
            return ok("Repair reopened");
        }
        return fail("This repair cannot be changed that way (" + action + ")");
    }

    JsonObject fixFeedback(Req r) {
        JsonObject f = visibleFix(r);
        if (f == null || r.param("comments").isEmpty()) {
            return fail(f == null ? "No such repair for you: " + r.param("fixOrderId") : "Write a message");
        }
        feedback(f, 1, r.param("comments"));
        return ok("Message sent");
    }

    JsonObject grantOpenDev(Req r) {
        JsonObject f = visibleFix(r);
        // Only the assigned repairer, and only at step 2 or 3.
        if (f == null || !tel.equals(str(f, "_repairer")) || intOf(f, "stepStatus") < 2 || intOf(f, "stepStatus") > 3) {
            return fail("Only the repairer of an open repair can authorize the reporter");
        }
        // The grant time doubles as the flag checked by checkOpenDevRight.
        f.addProperty("btGrantTime", now());
        return ok("The reporter may now open the device");
    }

    JsonObject checkOpenDevRight() {
        for (JsonObject f : repairs) {
            int step = intOf(f, "stepStatus");
            // Any of the caller's reported repairs in progress with a grant is enough; the answer
            // is not tied to a particular repair.
            if (tel.equals(str(f, "_reporter")) && (step == 2 || step == 3) && !str(f, "btGrantTime").isEmpty()) {
                return ok("You may open the device");
            }
        }
        return fail("The repairer has not authorized you to open the device");
    }

    JsonObject changeOwnerInfo(Req r) {
        JsonObject f = visibleFix(r);
        // A caller who only reported the repair may not see transfer choices; its repairer, or
        // staff who could take it, may.
        if (f == null || tel.equals(str(f, "_reporter")) && !tel.equals(str(f, "_repairer"))) {
            return fail("No such repair for you: " + r.param("fixOrderId"));
        }
        JsonArray emps = new JsonArray(), others = new JsonArray();
        for (JsonObject st : staff) {
            // Candidates are repairers (empType "4") of the caller's station, without the caller.
            if ("4".equals(str(st, "empType")) && str(st, "station").equals(str(me, "station")) && !st.equals(me)) {
                emps.add(obj(new JsonObject(), "empId", str(st, "id"), "empName", str(st, "name"), "avatar", url(str(st, "avatar"))));
            }
        }
        for (JsonObject sub : stations) {
            if (!str(sub, "id").equals(str(me, "station"))) {
                others.add(obj(new JsonObject(), "subId", str(sub, "id"), "subName", str(sub, "name")));
            }
        }
        return obj(ok(), "fixInfo", fixInfo(f), "stationEmpList", emps, "otherList", others);
    }

    JsonObject changeFixOwner(Req r) {
        JsonObject f = visibleFix(r);
        // Transfer is allowed up to step 2, and never by a caller who only reported the repair.
        if (f == null || intOf(f, "stepStatus") > 2 || tel.equals(str(f, "_reporter")) && !tel.equals(str(f, "_repairer"))) {
            return fail("This repair cannot be transferred");
        }
        if (r.param("comments").isEmpty()) {
            return fail("Write why the repair is transferred");
        }
        JsonObject emp = find(staff, "id", r.param("empId"));
        JsonObject sub = find(stations, "id", r.param("subId"));
        // When both are given, a valid colleague wins over a station; the repair keeps its step
        // and moves to the colleague and their station.
        if (emp != null && "4".equals(str(emp, "empType"))) {
            obj(f, "_repairer", str(emp, "tel"), "_station", str(emp, "station"));
            feedback(f, 2, "Transferred to " + str(emp, "name") + ": " + r.param("comments"));
        } else if (sub != null) {
            // Sent to a station, the repair becomes unassigned and goes back to step 1, so that
            // station's repairers can take it.
            obj(f, "_repairer", "", "_station", str(sub, "id"), "stepStatus", 1);
            feedback(f, 2, "Transferred to " + str(sub, "name") + ": " + r.param("comments"));
        } else {
            return fail("Choose a colleague or a station");
        }
        return ok("Repair transferred");
    }

    JsonObject repairFinish(Req r) {
        JsonObject f = visibleFix(r);
        // Only the assigned repairer of a repair at step 2.
        if (f == null || !tel.equals(str(f, "_repairer")) || intOf(f, "stepStatus") != 2) {
            return fail("Only the repairer of a repair in progress can finish it");
        }
        if (r.param("comments").isEmpty()) {
            return fail("Describe the repair");
        }
        StringBuilder used = new StringBuilder();
        if (!r.param("partsList").isEmpty()) {
            try {
                // partsList is a JSON array of {partId, partNum}. An unknown part fails the whole
                // request before anything is stored; malformed JSON surfaces as a RuntimeException
                // and gives "Bad parts list".
                for (JsonElement e : JsonParser.parseString(r.param("partsList")).getAsJsonArray()) {
                    JsonObject part = find(parts, "partId", str(e.getAsJsonObject(), "partId"));
                    int count = intOf(e.getAsJsonObject(), "partNum");
                    if (part == null) {
                        return fail("Unknown part: " + str(e.getAsJsonObject(), "partId"));
                    }
                    // Counts of 0 or less are left out, e.g. partNum 2 adds "<partName> x 2".
                    if (count > 0) {
                        used.append(used.length() == 0 ? "" : ", ").append(str(part, "partName")).append(" x ").append(count);
                    }
                }
            } catch (RuntimeException e) {
                return fail("Bad parts list");
            }
        }
        if (used.length() > 0) {
            arr(f, "_parts").add(obj(new JsonObject(), "createTime", now(), "parts", used.toString()));
        }
        feedback(f, 3, r.param("comments"));
        // Step 3 waits for the reporter's confirmFixed.
        f.addProperty("stepStatus", 3);
        return ok("Repair finished, waiting for the reporter's check");
    }

    JsonObject recordFinish(Req r) {
        JsonObject rec = find(records, "id", r.param("id"));
        // The record must be assigned to the caller through repair_phone and still be
        // "unrepaired".
        if (rec == null || !tel.equals(str(rec, "repair_phone")) || !"unrepaired".equals(str(rec, "status"))) {
            return fail("No such open repair record for you: " + r.param("id"));
        }
        rec.addProperty("status", "repaired");
        return ok("Marked as repaired");
    }

    JsonObject confirmFixed(Req r) {
        JsonObject f = visibleFix(r);
        if (f == null || !tel.equals(str(f, "_reporter")) || intOf(f, "stepStatus") != 3) {
            return fail("Only the reporter can check a finished repair");
        }
        if (r.param("comments").isEmpty()) {
            return fail("Write a comment");
        }
        if ("1".equals(r.param("finishType"))) {
            // Accepting clamps the score to 1..5, and a value that is not a number gives 1; e.g.
            // "7" is stored as "5".
            obj(f, "stepStatus", 4, "score", String.valueOf(Math.max(1, Math.min(5, toInt(r.param("score"), 1)))));
            deviceStatus(f, "1", "Normal");
            feedback(f, 4, r.param("comments"));
            return ok("Repair confirmed");
        } else if ("2".equals(r.param("finishType"))) {
            // Refusing sends the repair back to step 2 with the same repairer.
            f.addProperty("stepStatus", 2);
            feedback(f, 5, r.param("comments"));
            return ok("Repair refused, sent back to the repairer");
        }
        return fail("Unknown finish type: " + r.param("finishType"));
    }

    JsonObject repairApplyInfo() {
        // The caller's own device is found through the devSerial on their staff record; without
        // one, every device field is "".
        JsonObject dev = find(devices, "devSerial", str(me, "devSerial"));
        return obj(ok(), "repairTypeList", repairTypes.deepCopy(), "devCarSerial", str(dev, "empCarSerial"),
                "devSerial", str(dev, "devSerial"), "devName", str(dev, "name"), "devStatus", str(dev, "status"));
    }

    JsonObject repairApply(Req r) {
        JsonObject dev = find(devices, "devSerial", r.param("devSerial"));
        // Only devices of the caller's station can be reported.
        if (dev == null || !str(dev, "_station").equals(str(me, "station"))) {
            return fail("Unknown device: " + r.param("devSerial"));
        }
        if (r.param("reportInfo").isEmpty() || r.param("repairTag").isEmpty()) {
            return fail("Describe the fault and choose its type");
        }
        int next = 1;
        for (JsonObject f : repairs) {
            // The new id is one above the highest number in the existing ids, with non-digits
            // removed; e.g. "F007" gives "F008". Ids without digits count as 0.
            next = Math.max(next, toInt(str(f, "fixOrderId").replaceAll("\\D", ""), 0) + 1);
        }
        JsonObject f = obj(new JsonObject(), "fixOrderId", String.format("F%03d", next), "stepStatus", 1,
                "_reporter", tel, "_repairer", "", "_station", str(me, "station"), "devSerial", str(dev, "devSerial"),
                "empCarSerial", r.param("empCarSerial").isEmpty() ? str(dev, "empCarSerial") : r.param("empCarSerial"),
                "repairTag", r.param("repairTag"), "reportInfo", r.param("reportInfo"), "reportTime", now(),
                "streetInfo", str(me, "street"), "score", "", "btGrantTime", "");
        repairs.add(f);
        // Reporting marks the device as in repair (status "3").
        deviceStatus(f, "3", "In repair");
        return ok("Repair reported");
    }

    JsonObject devList() {
        JsonArray yes = new JsonArray(), no = new JsonArray();
        for (JsonObject dev : devices) {
            if (str(dev, "_station").equals(str(me, "station"))) {
                JsonObject j = obj(new JsonObject(), "devSerial", str(dev, "devSerial"), "empCarSerial",
                        str(dev, "empCarSerial"), "name", str(dev, "name"), "status", str(dev, "status"),
                        "statusCN", str(dev, "statusCN"));
                (Set.of("1", "4").contains(str(dev, "status")) ? yes : no).add(j);
            }
        }
        return obj(ok(), "devYesList", yes, "devNoList", no);
    }

    JsonObject repairRecords(Req r, String key, String status) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rec : records) {
            if (tel.equals(str(rec, key)) && (status == null || status.equals(str(rec, "status")))) {
                mine.add(pub(rec));
            }
        }
        // Newest first by createtime, then paged by startPos/step.
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).reversed());
        return obj(ok(), "repair_list", page(mine, r));
    }

    // ---------------------------------------------------------------- valet order page

    synchronized String valetOrderPage(Req r) {
        base = r.base;
        // An unknown phone gives an empty name; every inserted value goes through html().
        JsonObject emp = find(staff, "tel", r.param("tel"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Valet order</title></head><body><h2>Valet order</h2><p>Staff: <span id=\"name\">"
                + html(str(emp, "name")) + "</span></p><p>Phone: <span id=\"tel\">" + html(r.param("tel"))
                + "</span></p><p>Position: <span id=\"position\">" + html(r.param("latitude")) + ", "
                + html(r.param("longitude")) + "</span></p></body></html>";
    }

    static String html(String s) {
        // "&" is replaced first, so the entities added by the later replacements are not escaped
        // again; e.g. "<a>" becomes "&lt;a&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok() {
        return ok("");
    }

    static JsonObject ok(String msg) {
        // result is the string "true", not a JSON boolean; fail() uses "false".
        return obj(new JsonObject(), "result", "true", "msg", msg);
    }

    static JsonObject fail(String msg) {
        return obj(new JsonObject(), "result", "false", "msg", msg);
    }

    /** Sets key/value pairs on target (String, Number, Boolean or JsonElement values) and returns it. */
    static JsonObject obj(JsonObject target, Object... kv) {
        // Needs an even number of arguments with String keys. A later pair replaces an existing
        // key, and null becomes "". The same target is returned, so it serves both to build
        // answers and to change stored objects in place.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                target.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                target.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                target.addProperty(k, (Boolean) v);
            } else {
                target.addProperty(k, v == null ? "" : v.toString());
            }
        }
        return target;
    }

    /** A copy without the internal "_" keys. */
    static JsonObject pub(JsonObject o) {
        // Only top-level "_" keys are removed; nested objects are deep-copied as they are.
        JsonObject j = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                j.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return j;
    }

    static JsonArray pubAll(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(pub(o)));
        return a;
    }

    /** The startPos/step slice of items (step 10 when absent). */
    static JsonArray page(List<JsonObject> items, Req r) {
        // startPos defaults to 0 and is never negative; step defaults to 10 and is at least 1.
        // E.g. startPos 20 and step 10 over 25 items give items 20 to 24.
        int start = Math.max(0, toInt(r.param("startPos"), 0)), step = Math.max(1, toInt(r.param("step"), 10));
        JsonArray a = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + step); i++) {
            a.add(items.get(i));
        }
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A null object, a missing key or JSON null all give "", so lookups on a record that was
        // not found go on with empty values. Arrays and objects come back as their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String k) {
        // Anything that is not an integer gives 0, e.g. "2.5" or "".
        return toInt(str(o, k), 0);
    }

    static int toInt(String v, int fallback) {
        try {
            // The value is trimmed first, so " 12 " gives 12.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double toDouble(String v) {
        try {
            // Empty or non-numeric text gives 0.
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        // Reading creates the key: a missing or non-array value is replaced by an empty array
        // stored on o. The returned array is the live one, so adding to it changes o.
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        // A new Java list holding the same JsonObjects, so changing an element reaches the stored
        // data, but adding to the list does not.
        arr(o, k).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static JsonObject find(List<JsonObject> list, String k, String v) {
        for (JsonObject o : list) {
            // An empty value never matches; the first match in list order wins.
            if (!v.isEmpty() && v.equals(str(o, k))) {
                return o;
            }
        }
        return null;
    }

    static String money(double v) {
        // Locale.US keeps "." as the decimal point whatever the default locale is.
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String url(String path) {
        // Only paths beginning with "/" get the host; absolute links and "" pass through
        // unchanged.
        return path.startsWith("/") ? base + path : path;
    }

    static int compareVersions(String a, String b) {
        // The parts between non-digits are compared as numbers and missing parts count as 0, e.g.
        // "1.10" is above "1.9" and "2.0" equals "2".
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** Replaces "@N HH:mm:ss" with the date N days from today and that time, and "@N" with the date alone. */
    static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            // Objects and arrays are rewritten in place; only matching strings are replaced by new
            // primitives.
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_DATE.matcher(e.getAsString());
            if (m.matches()) {
                String day = LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString();
                // Group 2 keeps its leading space. " HH:mm" (6 characters) gets ":00" added and "
                // HH:mm:ss" is kept, so "@1 08:30" becomes tomorrow's date plus " 08:30:00"; "@2"
                // is a bare date.
                String time = m.group(2) == null ? "" : m.group(2).length() == 6 ? m.group(2) + ":00" : m.group(2);
                return new JsonPrimitive(day + time);
            }
        }
        return e;
    }
}
