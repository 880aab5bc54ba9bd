/*
 * Stand-in for the app's own backend, which can't be had here: a small working server on the
 * JDK's built-in HTTP server. Its state lives in memory, loaded from seed.json beside it; every
 * reply is computed from that state and the request. Email codes are printed here in place of
 * the mail. Paths are the names of the app's URL string resources.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class StubServer {
    public static final int DEFAULT_PORT = 18380;

    private final HttpServer http;
    private final File seed;
    private final String host;
    private final Map<String, Function<JSONObject, JSONObject>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private JSONObject state;
    /** token -> merchant */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** email + "/" + type -> code sent */
    private final Map<String, String> codes = new HashMap<>();
    /** verify token -> email + "/" + type */
    private final Map<String, String> verified = new HashMap<>();

    public StubServer(int port, File seed) throws IOException {
        this.seed = seed;
        this.host = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes.put("set_login_url", this::login);
        routes.put("get_verifycode_url", this::sendCode);
        routes.put("set_check_code_url", this::checkCode);
        routes.put("set_register_url", this::register);
        routes.put("set_resetpassword_url", this::resetPassword);
        routes.put("set_password_url", signedIn(this::changePassword));
        routes.put("login_out", this::logout);
        routes.put("get_woke_url", signedIn(this::workbench));
        routes.put("get_update_url", this::latestVersion);
        routes.put("get_userinfo_url", signedIn(this::userInfo));
        routes.put("get_is_set_password_url", signedIn(this::isPayPasswordSet));
        routes.put("get_wallet_info_url", signedIn(this::walletInfo));
        routes.put("get_mybank_url", signedIn(this::bankCards));
        routes.put("get_mystoryinfo_url", signedIn(this::storeInfo));
        routes.put("set_invite_url", signedIn(this::invite));
        routes.put("get_bcinfo_url", signedIn(this::bcInfo));
        routes.put("set_feedback_url", signedIn(this::feedback));
        routes.put("get_paycardinfo_url", signedIn(this::payerInfo));
        routes.put("get_pay_url", signedIn(this::receivePayment));
        routes.put("get_pay_recode_url", signedIn(this::receipts));
        routes.put("get_member_url", signedIn(this::members));
        routes.put("get_member_other_url", signedIn(this::memberDetail));
        routes.put("get_member_bill_lsit_url", signedIn(this::memberBills));
        routes.put("get_member_billgetdetail_url", signedIn(this::memberBillDetail));
        routes.put("get_paypassword_code_url", this::sendCode);
        routes.put("set_paypassword_check_code_url", this::checkCode);
        routes.put("set_paypassword_password_url", signedIn(this::setPayPassword));
        routes.put("set_paypassword_url", signedIn(this::changePayPassword));
        routes.put("get_shouyi_list_new_url", signedIn(this::incomeList));
        routes.put("get_shouyi_detail_url", signedIn(this::incomeDetail));
        routes.put("get_apple_url", signedIn(this::withdraw));
        routes.put("get_apple_list_url", signedIn(this::withdrawalList));
        routes.put("get_apple_detail_url", signedIn(this::withdrawalDetail));
        routes.put("set_check_paypsw", signedIn(this::checkPayPassword));
        routes.put("set_unbindcard_url", signedIn(this::unbindCard));
        routes.put("get_regionl_url", signedIn(this::countries));
        routes.put("set_bindcard_url", signedIn(this::bindCard));
        routes.put("get_pluslive_bind_info", signedIn(this::plusliveAccount));
        routes.put("get_verify_code", signedIn(this::sendPlusliveCode));
        routes.put("bind_pluslive_verify", signedIn(this::checkPlusliveCode));
        routes.put("bind_pluslive", signedIn(this::bindPluslive));
        routes.put("unbind_pluslive", signedIn(this::unbindPluslive));
        routes.put("get_shopping_list_url", signedIn(this::goodsList));
        routes.put("get_newshopping_detail_url", signedIn(this::goodsDetail));
        routes.put("get_newshopping_detail_space_url", signedIn(this::specPrice));
        routes.put("get_oder_new_manger_list_url", signedIn(this::orderList));
        routes.put("get_oder_manger_detail", signedIn(this::orderDetail));
        routes.put("get_company_list_url", signedIn(this::expressCompanies));
        routes.put("set_deliveryHandle_url", signedIn(this::shipOrder));
        routes.put("get_oder_manger_noNeedShip", signedIn(this::noShippingNeeded));
        routes.put("get_oder_manger_detail_lotistic", signedIn(this::logistics));
        reload();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        new StubServer(port, seed).start();
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all changes, sessions and codes, and loads the seed again. */
    public synchronized void reload() throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        state = JSON.parseObject(text.replace("{host}", host).replace("{today}", LocalDate.now().toString()));
        sessions.clear();
        codes.clear();
        verified.clear();
    }

    /** The code last mailed to this email for this purpose, as the mail would show it. */
    public synchronized String mailedCode(String email, String type) {
        return codes.get(email + "/" + type);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // Every path under pic/ gets the same generated 64×64 single-colour PNG, so the app gets a
        // loadable image but never the picture the path names.
        if (path.startsWith("pic/")) {
            send(exchange, 200, "image/png", placeholderPng());
            return;
        }
        if (path.startsWith("download/")) {
            send(exchange, 200, "application/vnd.android.package-archive", updateFile());
            return;
        }
        if (path.startsWith("track/")) {
            byte[] page;
            synchronized (this) {
                page = trackingPage(path.substring("track/".length()), exchange.getRequestURI().getQuery());
            }
            send(exchange, page == null ? 404 : 200, "text/html;charset=utf-8", page == null ? new byte[0] : page);
            return;
        }
        Function<JSONObject, JSONObject> route = routes.get(path);
        if (route == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject request = readData(exchange);
        JSONObject reply;
        synchronized (this) {
            reply = route.apply(request);
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The form field "data" of a urlencoded POST body, as JSON. */
    private static JSONObject readData(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                JSONObject data = JSON.parseObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                return data == null ? new JSONObject() : data;
            }
        }
        return new JSONObject();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x3F7FBF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The update file: as many bytes as the latest version's file_size says. */
    private synchronized byte[] updateFile() {
        byte[] file = new byte[state.getJSONObject("latest_version").getIntValue("file_size")];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        return file;
    }

    // ---- replies

    private static JSONObject ok(String msg, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("status", 1);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(int status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /** Picks the English or the Chinese text by the request's language. */
    private static String text(JSONObject request, String chinese, String english) {
        return "EN".equals(request.getString("lang")) ? english : chinese;
    }

    private JSONObject notLoggedIn(JSONObject request) {
        return fail(-1, text(request, "请先登录", "Please log in"));
    }

    /** A route for a signed-in merchant: a request without a valid token gets -1, as every such call does. */
    private Function<JSONObject, JSONObject> signedIn(BiFunction<JSONObject, JSONObject, JSONObject> route) {
        return request -> {
            JSONObject merchant = session(request);
            return merchant == null ? notLoggedIn(request) : route.apply(request, merchant);
        };
    }

    /** The merchant whose session token the request carries, or null. */
    private JSONObject session(JSONObject request) {
        String token = request.getString("token");
        return token == null ? null : sessions.get(token);
    }

    private JSONArray merchants() {
        return state.getJSONArray("merchants");
    }

    private JSONObject merchantByEmail(String email) {
        for (int i = 0; i < merchants().size(); i++) {
            JSONObject merchant = merchants().getJSONObject(i);
            if (merchant.getString("email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return merchant;
            }
        }
        return null;
    }

    /** Takes a verify token issued for this email and purpose; it is good for one use. */
    private boolean takeVerifyToken(JSONObject request, String type) {
        String owner = verified.remove(String.valueOf(request.getString("verify_token")));
        return owner != null && owner.equalsIgnoreCase(request.getString("email") + "/" + type);
    }

    // ---- account

    private JSONObject login(JSONObject request) {
        JSONObject merchant = merchantByEmail(request.getString("email"));
        if (merchant == null || !merchant.getString("password").equals(request.getString("password"))) {
            return fail(0, text(request, "邮箱或密码错误", "Wrong email or password"));
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, merchant);
        JSONObject user = pick(merchant, "emall_id", "email", "name", "head_img", "is_open");
        user.put("token", token);
        return ok(text(request, "登录成功", "Logged in"), user);
    }

    private JSONObject sendCode(JSONObject request) {
        String email = request.getString("email");
        String type = request.getString("type");
        boolean known = merchantByEmail(email) != null;
        if (email == null || !email.contains("@")) {
            return fail(0, text(request, "邮箱格式不正确", "Invalid email"));
        }
        if ("1".equals(type) && known) {
            return fail(0, text(request, "该邮箱已注册", "This email is already registered"));
        }
        if (!"1".equals(type) && !known) {
            return fail(0, text(request, "该邮箱未注册", "This email is not registered"));
        }
        if ("3".equals(type) && session(request) == null) {
            return notLoggedIn(request);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email.trim() + "/" + type, code);
        // The code is printed to standard output and is not mailed, so the email address never
        // receives it. mailedCode reads the same value back from codes.
        System.out.println("[mail] to " + email.trim() + " (type " + type + "): code " + code);
        return ok(text(request, "验证码已发送", "Code sent"), null);
    }

    private JSONObject checkCode(JSONObject request) {
        String key = String.valueOf(request.getString("email")).trim() + "/" + request.getString("type");
        String code = codes.get(key);
        if (code == null || !code.equals(request.getString("verify_code"))) {
            return fail(0, text(request, "验证码错误", "Wrong code"));
        }
        codes.remove(key);
        String verifyToken = UUID.randomUUID().toString();
        verified.put(verifyToken, key);
        JSONObject data = new JSONObject();
        data.put("verify_token", verifyToken);
        return ok(text(request, "验证成功", "Verified"), data);
    }

    private JSONObject register(JSONObject request) {
        String password = request.getString("password");
        if (password == null || password.length() < 6) {
            return fail(0, text(request, "密码至少6位", "The password needs at least 6 characters"));
        }
        if (!takeVerifyToken(request, "1") || merchantByEmail(request.getString("email")) != null) {
            return fail(0, text(request, "请先验证邮箱", "Verify the email first"));
        }
        int id = 0;
        for (int i = 0; i < merchants().size(); i++) {
            id = Math.max(id, merchants().getJSONObject(i).getIntValue("emall_id"));
        }
        JSONObject merchant = new JSONObject();
        merchant.put("emall_id", id + 1);
        merchant.put("email", request.getString("email").trim());
        merchant.put("password", password);
        merchant.put("name", request.getString("email").trim());
        merchant.put("head_img", host + "/pic/head.png");
        merchant.put("is_open", 0);
        merchant.put("shop_status", 1);
        merchant.put("pluslive_id", 0);
        merchant.put("currency_id", 1);
        merchant.put("currency_name", "USD");
        merchant.put("balance", "0.00");
        merchant.put("bank_cards", new JSONArray());
        merchants().add(merchant);
        return ok(text(request, "注册成功", "Registered"), null);
    }

    private JSONObject resetPassword(JSONObject request) {
        String password = request.getString("password");
        if (password == null || password.length() < 6) {
            return fail(0, text(request, "密码至少6位", "The password needs at least 6 characters"));
        }
        if (!takeVerifyToken(request, "2")) {
            return fail(0, text(request, "请先验证邮箱", "Verify the email first"));
        }
        merchantByEmail(request.getString("email")).put("password", password);
        return ok(text(request, "密码已重置", "Password reset"), null);
    }

    private JSONObject changePassword(JSONObject request, JSONObject merchant) {
        String newPassword = request.getString("new_password");
        if (!merchant.getString("password").equals(request.getString("old_password"))) {
            return fail(0, text(request, "原密码错误", "The old password is wrong"));
        }
        if (newPassword == null || newPassword.length() < 6) {
            return fail(0, text(request, "密码至少6位", "The password needs at least 6 characters"));
        }
        if (!newPassword.equals(request.getString("new_password_again"))) {
            return fail(0, text(request, "两次密码不一致", "The new passwords differ"));
        }
        merchant.put("password", newPassword);
        return ok(text(request, "密码已修改", "Password changed"), null);
    }

    private JSONObject logout(JSONObject request) {
        if (sessions.remove(String.valueOf(request.getString("token"))) == null) {
            return notLoggedIn(request);
        }
        return ok(text(request, "已退出", "Logged out"), null);
    }

    // ---- tabs, profile and app

    /** The records of a seed list that belong to this merchant. */
    private List<JSONObject> owned(String list, JSONObject merchant) {
        List<JSONObject> records = new ArrayList<>();
        JSONArray all = state.getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("emall_id") == merchant.getIntValue("emall_id")) {
                records.add(all.getJSONObject(i));
            }
        }
        return records;
    }

    /** The merchant's record of a seed list whose idKey is id, or null. */
    private JSONObject ownedRecord(String list, String idKey, Object id, JSONObject merchant) {
        for (JSONObject record : owned(list, merchant)) {
            if (record.getString(idKey).equals(String.valueOf(id))) {
                return record;
            }
        }
        return null;
    }

    /** A new object with these keys of the record. */
    private static JSONObject pick(JSONObject record, String... keys) {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, record.get(key));
        }
        return picked;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private boolean today(JSONObject record, String timeKey) {
        return record.getString(timeKey).startsWith(LocalDate.now().toString());
    }

    private JSONObject workbench(JSONObject request, JSONObject merchant) {
        int todayOrder = 0;
        BigDecimal todayAmount = BigDecimal.ZERO;
        Map<String, Integer> byStatus = new HashMap<>();
        for (JSONObject order : owned("orders", merchant)) {
            byStatus.merge(order.getString("status"), 1, Integer::sum);
            if (today(order, "add_time")) {
                todayOrder++;
                if (!"WAITPAY".equals(order.getString("status"))) {
                    todayAmount = todayAmount.add(order.getBigDecimal("total_amount"));
                }
            }
        }
        int onSale = 0;
        List<JSONObject> goods = owned("goods", merchant);
        for (JSONObject item : goods) {
            onSale += item.getIntValue("is_on_sale");
        }
        JSONObject data = new JSONObject();
        data.put("shop_status", merchant.getIntValue("shop_status"));
        data.put("merchant_id", merchant.getIntValue("merchant_id"));
        data.put("currencyName", merchant.getString("currency_name"));
        data.put("todayOrder", todayOrder);
        data.put("todayAmountFormat", money(todayAmount));
        data.put("notPay", byStatus.getOrDefault("WAITPAY", 0));
        data.put("notShipping", byStatus.getOrDefault("WAITSEND", 0));
        data.put("waitReceive", byStatus.getOrDefault("WAITRECEIVE", 0));
        data.putAll(incomeFigures(merchant));
        data.put("onSaleCount", onSale);
        data.put("notOnSaleCount", goods.size() - onSale);
        return ok("", data);
    }

    /** Today's income, and the income still held in escrow. */
    private JSONObject incomeFigures(JSONObject merchant) {
        BigDecimal today = BigDecimal.ZERO;
        BigDecimal held = BigDecimal.ZERO;
        for (JSONObject income : owned("incomes", merchant)) {
            if (today(income, "create_time")) {
                today = today.add(income.getBigDecimal("amount"));
            }
            if ("held".equals(income.getString("status"))) {
                held = held.add(income.getBigDecimal("amount"));
            }
        }
        JSONObject figures = new JSONObject();
        figures.put("todayIncomeFormat", money(today));
        figures.put("waitIncomeFormat", money(held));
        return figures;
    }

    private JSONObject latestVersion(JSONObject request) {
        JSONObject latest = state.getJSONObject("latest_version");
        JSONObject data = new JSONObject();
        data.put("version", latest.getString("version"));
        data.put("mandatory_update", latest.getString("mandatory_update"));
        data.put("content", text(request, latest.getString("content_cn"), latest.getString("content_en")));
        data.put("download_url", host + "/download/" + latest.getString("file"));
        data.put("file_size", latest.getLongValue("file_size"));
        return ok("", data);
    }

    private JSONObject userInfo(JSONObject request, JSONObject merchant) {
        return ok("", pick(merchant, "pluslive_id", "emall_id", "head_img", "email", "name"));
    }

    private JSONObject isPayPasswordSet(JSONObject request, JSONObject merchant) {
        JSONObject data = new JSONObject();
        data.put("is_set_paypwd", merchant.getString("paypwd") == null ? 0 : 1);
        return ok("", data);
    }

    private JSONObject walletInfo(JSONObject request, JSONObject merchant) {
        JSONObject wallet = incomeFigures(merchant);
        wallet.put("balance", merchant.getString("balance"));
        wallet.put("currency_id", merchant.getIntValue("currency_id"));
        wallet.put("currency_name", merchant.getString("currency_name"));
        String lastRefund = "";
        for (JSONObject withdrawal : owned("withdrawals", merchant)) {
            lastRefund = text(request, "最近提现：", "Last withdrawal: ") + withdrawal.getString("amount")
                    + " " + merchant.getString("currency_name") + " (" + withdrawal.getString("create_time").substring(0, 10) + ")";
        }
        wallet.put("last_refund", lastRefund);
        wallet.put("tips", text(request, "托管收益在订单完成后转入可用余额", "Held income joins the balance when its order is completed"));
        JSONObject data = new JSONObject();
        data.put("data", wallet);
        return ok("", data);
    }

    private JSONObject bankCards(JSONObject request, JSONObject merchant) {
        JSONObject data = new JSONObject();
        data.put("list", merchant.getJSONArray("bank_cards"));
        return ok("", data);
    }

    private JSONObject storeInfo(JSONObject request, JSONObject merchant) {
        if (merchant.getIntValue("is_open") != 1) {
            return fail(0, text(request, "店铺未开通", "The shop is not open"));
        }
        return ok("", merchant.getJSONObject("store"));
    }

    private JSONObject invite(JSONObject request, JSONObject merchant) {
        String stored = merchant.getString("invite_email");
        if (stored != null) {
            JSONObject data = new JSONObject();
            data.put("invite_email", stored);
            JSONObject reply = ok(text(request, "已填写邀请人", "The inviter is set"), data);
            reply.put("status", 3);
            return reply;
        }
        String email = request.getString("email");
        if (email == null) {
            return fail(2, text(request, "请填写邀请人的邮箱", "Enter the inviter's email"));
        }
        JSONObject inviter = merchantByEmail(email);
        if (inviter == null || inviter == merchant) {
            return fail(0, text(request, "邀请人不存在", "No such inviter"));
        }
        merchant.put("invite_email", inviter.getString("email"));
        return ok(text(request, "提交成功", "Submitted"), null);
    }

    private JSONObject bcInfo(JSONObject request, JSONObject merchant) {
        if (request.getIntValue("emall_id") != merchant.getIntValue("emall_id") || merchant.getJSONObject("bc") == null) {
            return fail(0, text(request, "没有BC信息", "No BC information"));
        }
        return ok("", merchant.getJSONObject("bc"));
    }

    private JSONObject feedback(JSONObject request, JSONObject merchant) {
        String email = request.getString("email");
        String content = request.getString("content");
        if (email == null || !email.contains("@")) {
            return fail(0, text(request, "邮箱格式不正确", "Invalid email"));
        }
        if (content == null || content.trim().isEmpty()) {
            return fail(0, text(request, "请填写反馈内容", "Write your feedback"));
        }
        JSONObject entry = new JSONObject();
        entry.put("emall_id", merchant.getIntValue("emall_id"));
        entry.put("email", email);
        entry.put("content", content);
        state.getJSONArray("feedback").add(entry);
        return ok(text(request, "感谢您的反馈", "Thank you for your feedback"), null);
    }

    // ---- payments and members
    // Payers pay in the shop's points: a member's balance is the sum of their bills at the shop
    // (top-ups add, code payments take away). A received payment adds a "receipt" bill, which is
    // also the shop's receipt record.

    private JSONObject payerByCode(String code) {
        for (Object payer : state.getJSONArray("payers")) {
            if (((JSONObject) payer).getString("pay_code").equals(code == null ? "" : code.trim())) {
                return (JSONObject) payer;
            }
        }
        return null;
    }

    private JSONObject payer(int userId) {
        for (Object payer : state.getJSONArray("payers")) {
            if (((JSONObject) payer).getIntValue("user_id") == userId) {
                return (JSONObject) payer;
            }
        }
        return null;
    }

    private boolean isMember(JSONObject merchant, int userId) {
        return ownedRecord("members", "user_id", userId, merchant) != null;
    }

    /** The member's bills at the merchant's shop, newest first. */
    private List<JSONObject> bills(JSONObject merchant, Integer userId, String kind) {
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject bill : owned("member_bills", merchant)) {
            if ((userId == null || bill.getIntValue("user_id") == userId) && (kind == null || kind.equals(bill.getString("kind")))) {
                bills.add(0, bill);
            }
        }
        return bills;
    }

    /** {rest, total top-up} of a member's points at the merchant's shop. */
    private BigDecimal[] balance(JSONObject merchant, int userId) {
        BigDecimal rest = BigDecimal.ZERO;
        BigDecimal topUp = BigDecimal.ZERO;
        for (JSONObject bill : bills(merchant, userId, null)) {
            boolean in = "topup".equals(bill.getString("kind"));
            rest = in ? rest.add(bill.getBigDecimal("amount")) : rest.subtract(bill.getBigDecimal("amount"));
            topUp = in ? topUp.add(bill.getBigDecimal("amount")) : topUp;
        }
        return new BigDecimal[]{rest, topUp};
    }

    private static String points(JSONObject merchant) {
        return merchant.getJSONObject("store") == null ? "" : merchant.getJSONObject("store").getString("integral_name");
    }

    /** One page of rows as data.list ({@code page} from 1, size under {@code sizeKey}), with hasNext. */
    private static JSONObject page(List<JSONObject> rows, JSONObject request, String sizeKey) {
        JSONObject data = new JSONObject();
        data.put("list", new ArrayList<>(page(rows, request.getIntValue("page"), Math.max(1, request.getIntValue(sizeKey)), data, "hasNext")));
        return data;
    }

    /** The session's merchant when the request names its merchant_id; else null. */
    private JSONObject receivingMerchant(JSONObject merchant, JSONObject request) {
        return merchant != null && merchant.get("merchant_id") != null
                && merchant.getString("merchant_id").equals(request.getString("merchant_id")) ? merchant : null;
    }

    /** Refuses a code payment to another merchant or from a code that no payer holds; null when both are known. */
    private JSONObject refusal(JSONObject request, JSONObject merchant, JSONObject payer) {
        if (receivingMerchant(merchant, request) == null) {
            return fail(0, text(request, "商户不存在", "No such merchant"));
        }
        if (payer == null) {
            return fail(0, text(request, "未查到该付款码的付款人", "No payer was found for this code"));
        }
        return null;
    }

    private JSONObject payerInfo(JSONObject request, JSONObject merchant) {
        JSONObject payer = payerByCode(request.getString("pay_number"));
        JSONObject refused = refusal(request, merchant, payer);
        if (refused != null) {
            return refused;
        }
        JSONObject data = new JSONObject();
        data.put("id", payer.getIntValue("pluslive_id"));
        data.put("nick_name", payer.getString("nickname"));
        data.put("integral_name", points(merchant));
        return ok("", data);
    }

    private JSONObject receivePayment(JSONObject request, JSONObject merchant) {
        JSONObject payer = payerByCode(request.getString("pay_number"));
        JSONObject refused = refusal(request, merchant, payer);
        if (refused != null) {
            return refused;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(request.getString("amount")).trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return fail(0, text(request, "请输入大于0、最多两位小数的数量", "Enter an amount above 0 with at most 2 decimals"));
        }
        int userId = payer.getIntValue("user_id");
        BigDecimal rest = isMember(merchant, userId) ? balance(merchant, userId)[0] : BigDecimal.ZERO;
        if (rest.compareTo(amount) < 0) {
            return fail(0, text(request, "付款人的" + points(merchant) + "不足，剩余" + money(rest),
                    "The payer has only " + money(rest) + " " + points(merchant)));
        }
        int id = 0;
        for (Object bill : state.getJSONArray("member_bills")) {
            id = Math.max(id, ((JSONObject) bill).getIntValue("id"));
        }
        JSONObject bill = new JSONObject();
        bill.put("id", id + 1);
        bill.put("emall_id", merchant.getIntValue("emall_id"));
        bill.put("user_id", userId);
        bill.put("kind", "receipt");
        bill.put("amount", money(amount));
        bill.put("after_balance_i", money(rest.subtract(amount)));
        bill.put("order_sn", "R" + (id + 1));
        bill.put("topic", String.valueOf(request.getString("topic")).trim());
        bill.put("create_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        state.getJSONArray("member_bills").add(bill);
        return ok(text(request, "收款成功", "Payment received"), null);
    }

    /** A bill as the app's records and bill screens read it; {@code signed}: receipts as spent. */
    private JSONObject billRow(JSONObject merchant, JSONObject bill, JSONObject request, boolean signed) {
        boolean receipt = "receipt".equals(bill.getString("kind"));
        JSONObject row = new JSONObject();
        row.put("id", bill.getIntValue("id"));
        row.put("type_name", receipt ? text(request, "付款码收款", "Code payment") : text(request, "充值", "Top-up"));
        row.put("amount", (signed && receipt ? "-" : "") + bill.getString("amount"));
        row.put("integral_name", points(merchant));
        row.put("after_balance", bill.getString("after_balance_i"));
        row.put("after_balance_i", bill.getString("after_balance_i"));
        row.put("pluslive_id", payer(bill.getIntValue("user_id")).getIntValue("pluslive_id"));
        row.put("order_sn", bill.getString("order_sn"));
        row.put("status_name", text(request, "已完成", "Completed"));
        row.put("bill_status", row.getString("status_name"));
        row.put("topic", bill.getString("topic"));
        row.put("create_time", bill.getString("create_time"));
        return row;
    }

    private JSONObject receipts(JSONObject request, JSONObject merchant) {
        if (receivingMerchant(merchant, request) == null) {
            return fail(0, text(request, "商户不存在", "No such merchant"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : bills(merchant, null, "receipt")) {
            rows.add(billRow(merchant, bill, request, false));
        }
        return ok("", page(rows, request, "page_size"));
    }

    private JSONObject members(JSONObject request, JSONObject merchant) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject member : owned("members", merchant)) {
            rows.add(pick(payer(member.getIntValue("user_id")), "user_id", "pluslive_id", "nickname", "head_pic"));
        }
        return ok("", page(rows, request, "size"));
    }

    private JSONObject memberDetail(JSONObject request, JSONObject merchant) {
        int userId = request.getIntValue("user_id");
        if (!isMember(merchant, userId)) {
            return fail(0, text(request, "会员不存在", "No such member"));
        }
        BigDecimal[] balance = balance(merchant, userId);
        JSONObject data = pick(payer(userId), "pluslive_id", "nickname", "head_pic");
        data.put("integral_name", points(merchant));
        data.put("rest_balance_i", money(balance[0]));
        data.put("all_balance_i", money(balance[1]));
        return ok("", data);
    }

    private JSONObject memberBills(JSONObject request, JSONObject merchant) {
        int userId = request.getIntValue("user_id");
        if (!isMember(merchant, userId)) {
            return fail(0, text(request, "会员不存在", "No such member"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : bills(merchant, userId, null)) {
            rows.add(billRow(merchant, bill, request, true));
        }
        return ok("", page(rows, request, "size"));
    }

    private JSONObject memberBillDetail(JSONObject request, JSONObject merchant) {
        JSONObject bill = ownedRecord("member_bills", "id", request.getString("id"), merchant);
        return bill == null ? fail(0, text(request, "账单不存在", "No such bill")) : ok("", billRow(merchant, bill, request, true));
    }

    // ---- wallet and security

    /** The shown name of a record's type or status. */
    private static String recordLabel(JSONObject request, String key) {
        switch (key) {
            case "SJSR": return text(request, "销售收入", "Sales income");
            case "held": return text(request, "托管中", "Held");
            case "settled": return text(request, "已入账", "Settled");
            case "reward": return text(request, "邀请奖励", "Invitation reward");
            case "pending": return text(request, "处理中", "Processing");
            case "done": return text(request, "已打款", "Paid out");
            default: return key;
        }
    }

    private static boolean sixDigits(String password) {
        return password != null && password.matches("\\d{6}");
    }

    private static boolean blankField(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Why the pay password given is refused, or null when it is the merchant's. */
    private static String payPasswordError(JSONObject request, JSONObject merchant, String given) {
        if (merchant.getString("paypwd") == null) {
            return text(request, "请先设置支付密码", "Set a pay password first");
        }
        return merchant.getString("paypwd").equals(given) ? null : text(request, "支付密码错误", "Wrong pay password");
    }

    /** Sets the pay password once the login email's code (type 3) is checked: the first time, or when forgotten. */
    private JSONObject setPayPassword(JSONObject request, JSONObject merchant) {
        if (!sixDigits(request.getString("paypwd"))) {
            return fail(0, text(request, "支付密码为6位数字", "The pay password is 6 digits"));
        }
        String owner = verified.remove(String.valueOf(request.getString("verify_token")));
        if (!(merchant.getString("email") + "/3").equalsIgnoreCase(owner)) {
            return fail(0, text(request, "请先验证邮箱", "Verify the email first"));
        }
        merchant.put("paypwd", request.getString("paypwd"));
        return ok(text(request, "支付密码已设置", "Pay password set"), null);
    }

    private JSONObject changePayPassword(JSONObject request, JSONObject merchant) {
        String error = payPasswordError(request, merchant, request.getString("old_paypwd"));
        if (error != null) {
            return fail(0, error);
        }
        String paypwd = request.getString("new_paypwd");
        if (!sixDigits(paypwd)) {
            return fail(0, text(request, "支付密码为6位数字", "The pay password is 6 digits"));
        }
        if (!paypwd.equals(request.getString("new_paypwd_again"))) {
            return fail(0, text(request, "两次支付密码不一致", "The new pay passwords differ"));
        }
        merchant.put("paypwd", paypwd);
        return ok(text(request, "支付密码已修改", "Pay password changed"), null);
    }

    /** One page ("page" from 1, sizeKey rows) of the merchant's records of a seed list, newest first. */
    private JSONObject newestFirst(JSONObject request, JSONObject merchant, String list, String sizeKey, Function<JSONObject, JSONObject> row) {
        List<JSONObject> records = owned(list, merchant);
        records.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        int size = request.getIntValue(sizeKey) > 0 ? request.getIntValue(sizeKey) : 20;
        JSONObject data = new JSONObject();
        JSONArray lists = new JSONArray();
        for (JSONObject record : page(records, request.getIntValue("page"), size, data, "has_next")) {
            lists.add(row.apply(record));
        }
        data.put("lists", lists);
        return ok("", data);
    }

    /** The merchant's record of a seed list with the "id" asked for, as data.detail. */
    private JSONObject recordDetail(JSONObject request, JSONObject merchant, String list, Function<JSONObject, JSONObject> row) {
        JSONObject record = ownedRecord(list, "id", request.getString("id"), merchant);
        if (record == null) {
            return fail(0, text(request, "记录不存在", "No such record"));
        }
        JSONObject data = new JSONObject();
        data.put("detail", row.apply(record));
        return ok("", data);
    }

    /** An income as the profit screens show it, with its order and the breakdown of its amount. */
    private JSONObject income(JSONObject request, JSONObject record) {
        JSONObject row = pick(record, "id", "type_text", "amount", "balance", "goods_name", "remark", "create_time",
                "order_amount", "return_amount", "anchor_commission", "fee");
        row.put("type", recordLabel(request, record.getString("type_text")));
        row.put("status", recordLabel(request, record.getString("status")));
        row.put("currency_name", session(request).getString("currency_name"));
        if (record.get("order_amount") != null) {
            row.put("merchant_income", money(record.getBigDecimal("order_amount").subtract(record.getBigDecimal("return_amount"))
                    .subtract(record.getBigDecimal("anchor_commission")).subtract(record.getBigDecimal("fee"))));
        }
        JSONObject order = ownedRecord("orders", "order_id", record.get("order_id"), session(request));
        if (order != null) {
            row.put("order_sn", order.getString("order_sn"));
        }
        return row;
    }

    private JSONObject incomeList(JSONObject request, JSONObject merchant) {
        return newestFirst(request, merchant, "incomes", "page_size", record -> income(request, record));
    }

    private JSONObject incomeDetail(JSONObject request, JSONObject merchant) {
        return recordDetail(request, merchant, "incomes", record -> income(request, record));
    }

    private JSONObject withdrawal(JSONObject request, JSONObject record) {
        JSONObject row = pick(record, "id", "amount", "balance", "remark", "create_time");
        String card = record.getString("bank_account");
        row.put("type", text(request, "提现", "Withdrawal"));
        row.put("status", recordLabel(request, record.getString("status")));
        row.put("currency_name", session(request).getString("currency_name"));
        row.put("account", record.getString("bank_name") + " ****" + card.substring(card.length() - 4));
        return row;
    }

    private JSONObject withdrawalList(JSONObject request, JSONObject merchant) {
        return newestFirst(request, merchant, "withdrawals", "size", record -> withdrawal(request, record));
    }

    private JSONObject withdrawalDetail(JSONObject request, JSONObject merchant) {
        return recordDetail(request, merchant, "withdrawals", record -> withdrawal(request, record));
    }

    private static JSONObject bankCard(JSONObject merchant, String number) {
        for (int i = 0; i < merchant.getJSONArray("bank_cards").size(); i++) {
            if (merchant.getJSONArray("bank_cards").getJSONObject(i).getString("bank_card").equals(number)) {
                return merchant.getJSONArray("bank_cards").getJSONObject(i);
            }
        }
        return null;
    }

    /** A withdrawal to one of the merchant's cards: lowers the balance and adds a record. */
    private JSONObject withdraw(JSONObject request, JSONObject merchant) {
        String error = payPasswordError(request, merchant, request.getString("pay_password"));
        if (error != null) {
            return fail(0, error);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.getString("amount"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal balance = merchant.getBigDecimal("balance");
        JSONObject card = bankCard(merchant, request.getString("bank_account"));
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return fail(0, text(request, "提现金额不正确", "Invalid amount"));
        }
        if (amount.compareTo(balance) > 0) {
            return fail(0, text(request, "余额不足", "The amount is more than the balance"));
        }
        if (card == null) {
            return fail(0, text(request, "银行卡不存在", "No such bank card"));
        }
        int id = 0;
        for (int i = 0; i < state.getJSONArray("withdrawals").size(); i++) {
            id = Math.max(id, state.getJSONArray("withdrawals").getJSONObject(i).getIntValue("id"));
        }
        merchant.put("balance", money(balance.subtract(amount)));
        JSONObject record = new JSONObject();
        record.put("id", id + 1);
        record.put("emall_id", merchant.getIntValue("emall_id"));
        record.put("amount", money(amount));
        record.put("status", "pending");
        record.put("create_time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.put("balance", merchant.getString("balance"));
        record.put("bank_name", card.getString("bank_name"));
        record.put("bank_account", card.getString("bank_card"));
        record.put("remark", "");
        state.getJSONArray("withdrawals").add(record);
        return ok(text(request, "提现申请已提交", "Withdrawal submitted"), null);
    }

    /** Checks the pay password before a card is bound ("service_type" 1) or unbound (2); the token allows that one change. */
    private JSONObject checkPayPassword(JSONObject request, JSONObject merchant) {
        String error = payPasswordError(request, merchant, request.getString("pay_pwd"));
        if (error != null) {
            return fail(0, error);
        }
        String verifyToken = UUID.randomUUID().toString();
        verified.put(verifyToken, merchant.getString("email") + "/card" + request.getString("service_type"));
        JSONObject data = new JSONObject();
        data.put("verify_token", verifyToken);
        return ok(text(request, "验证成功", "Verified"), data);
    }

    private boolean takeCardToken(JSONObject request, JSONObject merchant, String serviceType) {
        return (merchant.getString("email") + "/card" + serviceType).equals(verified.remove(String.valueOf(request.getString("verify_token"))));
    }

    private JSONObject unbindCard(JSONObject request, JSONObject merchant) {
        if (!takeCardToken(request, merchant, "2")) {
            return fail(0, text(request, "请先验证支付密码", "Check the pay password first"));
        }
        if (!merchant.getJSONArray("bank_cards").remove(bankCard(merchant, request.getString("bank_card")))) {
            return fail(0, text(request, "银行卡不存在", "No such bank card"));
        }
        return ok(text(request, "银行卡已解绑", "Bank card unbound"), null);
    }

    private JSONObject countries(JSONObject request, JSONObject merchant) {
        JSONObject data = new JSONObject();
        data.put("list", state.getJSONArray("countries"));
        return ok("", data);
    }

    /** Binds a card of a listed country; the default card goes first, the one withdrawals use. */
    private JSONObject bindCard(JSONObject request, JSONObject merchant) {
        String number = request.getString("bank_card");
        boolean listed = false;
        for (int i = 0; i < state.getJSONArray("countries").size(); i++) {
            listed |= state.getJSONArray("countries").getJSONObject(i).getIntValue("rg_code") == request.getIntValue("bank_rg_code");
        }
        if (number == null || !number.matches("\\d{8,30}")) {
            return fail(0, text(request, "银行卡号不正确", "Invalid card number"));
        }
        if (!listed || blankField(request.getString("bank_name")) || blankField(request.getString("realname"))
                || (request.getIntValue("bank_rg_code") == 86 && blankField(request.getString("open_bank_name")))) {
            return fail(0, text(request, "请填写完整的银行卡信息", "Fill in all the card details"));
        }
        if (bankCard(merchant, number) != null) {
            return fail(0, text(request, "该银行卡已绑定", "This card is already bound"));
        }
        if (!takeCardToken(request, merchant, "1")) {
            return fail(0, text(request, "请先验证支付密码", "Check the pay password first"));
        }
        JSONObject card = pick(request, "bank_name", "open_bank_name", "realname", "bank_card", "bank_type");
        card.put("bank_rg_code", request.getString("bank_rg_code"));
        merchant.getJSONArray("bank_cards").add("1".equals(request.getString("is_default")) ? 0 : merchant.getJSONArray("bank_cards").size(), card);
        return ok(text(request, "银行卡已绑定", "Bank card bound"), null);
    }

    /** The Pluslive account with this id, or the one this service account (phone or email) belongs to; or null. */
    private JSONObject pluslive(String id, String username) {
        JSONArray accounts = state.getJSONArray("pluslive_accounts");
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            boolean owns = account.getString("pluslive_id").equals(id);
            for (int j = 0; j < account.getJSONArray("list").size(); j++) {
                owns |= account.getJSONArray("list").getJSONObject(j).getString("username").equals(username);
            }
            if (owns) {
                return account;
            }
        }
        return null;
    }

    private boolean plusliveTaken(JSONObject account) {
        for (int i = 0; i < merchants().size(); i++) {
            if (merchants().getJSONObject(i).getIntValue("pluslive_id") == account.getIntValue("pluslive_id")) {
                return true;
            }
        }
        return false;
    }

    /** The service accounts of a Pluslive ID that is not bound yet. */
    private JSONObject plusliveAccount(JSONObject request, JSONObject merchant) {
        JSONObject account = pluslive(String.valueOf(request.getString("pluslive_id")).trim(), null);
        if (account == null) {
            return fail(0, text(request, "Pluslive ID不存在", "No such Pluslive ID"));
        }
        if (plusliveTaken(account)) {
            return fail(0, text(request, "该Pluslive ID已被绑定", "This Pluslive ID is already bound"));
        }
        JSONObject data = new JSONObject();
        data.put("list", account.getJSONArray("list"));
        return ok("", data);
    }

    /** Sends a code (type 6) to a Pluslive service account, printed like the mailed codes. */
    private JSONObject sendPlusliveCode(JSONObject request, JSONObject merchant) {
        String username = request.getString("username");
        if (pluslive(null, username) == null) {
            return fail(0, text(request, "账号不存在", "No such account"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(username + "/6", code);
        // The code for a Pluslive service account is printed in the same way and is not sent to
        // that account's phone or email.
        System.out.println("[mail] to " + username + " (type 6): code " + code);
        JSONObject data = new JSONObject();
        data.put("frequency", 60);
        return ok(text(request, "验证码已发送", "Code sent"), data);
    }

    private JSONObject checkPlusliveCode(JSONObject request, JSONObject merchant) {
        request.put("email", request.getString("username"));
        request.put("type", "6");
        return checkCode(request);
    }

    /** Binds the Pluslive ID of a service account whose code was checked; My page reads pluslive_id. */
    private JSONObject bindPluslive(JSONObject request, JSONObject merchant) {
        String error = payPasswordError(request, merchant, request.getString("paypwd"));
        if (error != null) {
            return fail(0, error);
        }
        String username = request.getString("username");
        JSONObject account = pluslive(null, username);
        if (account == null || !(username + "/6").equals(verified.remove(String.valueOf(request.getString("verify_token"))))) {
            return fail(0, text(request, "请先验证账号", "Verify the account first"));
        }
        if (plusliveTaken(account)) {
            return fail(0, text(request, "该Pluslive ID已被绑定", "This Pluslive ID is already bound"));
        }
        merchant.put("pluslive_id", account.getIntValue("pluslive_id"));
        return ok(text(request, "绑定成功", "Pluslive ID bound"), null);
    }

    private JSONObject unbindPluslive(JSONObject request, JSONObject merchant) {
        String error = merchant.getIntValue("pluslive_id") == 0 ? text(request, "未绑定Pluslive ID", "No Pluslive ID is bound")
                : payPasswordError(request, merchant, request.getString("paypwd"));
        if (error != null) {
            return fail(0, error);
        }
        merchant.put("pluslive_id", 0);
        return ok(text(request, "解绑成功", "Pluslive ID unbound"), null);
    }

    // ---- goods and orders

    /** The app sends no page size for goods, so the server picks one. */
    private static final int GOODS_PAGE_SIZE = 3;
    /** The list types the order screen asks for ("" = all). */
    private static final List<String> ORDER_TYPES = java.util.Arrays.asList("", "WAITPAY", "WAITSEND", "WAITRECEIVE");
    private static final long PAY_WINDOW_SECONDS = 24 * 3600;
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The records of page (from 1) of size; tells under nextKey whether more follow. */
    private static List<JSONObject> page(List<JSONObject> all, int page, int size, JSONObject data, String nextKey) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        int to = Math.min(all.size(), from + size);
        data.put(nextKey, to < all.size() ? 1 : 0);
        return all.subList(from, to);
    }

    private JSONObject goodsList(JSONObject request, JSONObject merchant) {
        String onSale = request.getString("is_on_sale");
        String keyword = String.valueOf(request.getOrDefault("keyword", "")).trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : owned("goods", merchant)) {
            if ((onSale == null || onSale.equals(goods.getString("is_on_sale")))
                    && goods.getString("goods_name").toLowerCase().contains(keyword)) {
                found.add(goods);
            }
        }
        JSONObject data = new JSONObject();
        JSONArray shopList = new JSONArray();
        for (JSONObject goods : page(found, request.getIntValue("page"), GOODS_PAGE_SIZE, data, "hasNext")) {
            JSONObject row = pick(goods, "goods_id", "goods_name", "original_img", "shop_price", "merchant_income",
                    "sales_sum", "global_purchase_storage_id", "consumption_integral");
            row.putAll(pick(merchant, "currency_name", "coin_name"));
            shopList.add(row);
        }
        data.put("shopList", shopList);
        return ok("", data);
    }

    /** Stock of the goods, or of those of its specs that hold this spec value. */
    private static int stock(JSONObject goods, Integer itemId) {
        JSONArray skus = goods.getJSONArray("skus");
        if (skus.isEmpty()) {
            return goods.getIntValue("store_count");
        }
        int count = 0;
        for (int i = 0; i < skus.size(); i++) {
            if (itemId == null || skus.getJSONObject(i).getJSONArray("items").contains(itemId)) {
                count += skus.getJSONObject(i).getIntValue("store_count");
            }
        }
        return count;
    }

    private JSONObject goodsDetail(JSONObject request, JSONObject merchant) {
        JSONObject goods = ownedRecord("goods", "goods_id", request.get("goods_id"), merchant);
        if (goods == null) {
            return fail(0, text(request, "商品不存在", "No such goods"));
        }
        JSONObject shop = pick(merchant.getJSONObject("store"), "name", "address", "logo_url", "integral_name");
        shop.putAll(pick(merchant, "rg_name", "is_show_mobile", "international_code", "currency_name", "coin_name"));
        shop.put("phone_number", merchant.getString("mobile"));
        JSONObject item = pick(goods, "goods_id", "goods_name", "goods_content", "shop_price", "market_price",
                "merchant_income", "sales_sum", "is_on_sale", "is_virtual", "is_free_shipping", "freight", "feedback_integral",
                "consumption_integral", "global_purchase_storage_id", "brand_rg_logo", "brand_rg_name", "storage_name", "to_rg_name");
        item.put("store_count", stock(goods, null));
        JSONArray specs = new JSONArray();
        for (int i = 0; i < goods.getJSONArray("specs").size(); i++) {
            JSONObject cat = goods.getJSONArray("specs").getJSONObject(i);
            JSONArray values = new JSONArray();
            for (int j = 0; j < cat.getJSONArray("values").size(); j++) {
                JSONObject value = pick(cat.getJSONArray("values").getJSONObject(j), "item_id", "name");
                value.put("store_count", stock(goods, value.getInteger("item_id")));
                value.put("src", host + "/pic/spec-" + value.get("item_id") + ".png");
                values.add(value);
            }
            JSONObject row = new JSONObject();
            row.put("spec_cat_name", cat.getString("spec_cat_name"));
            row.put("spec_value_list", values);
            specs.add(row);
        }
        JSONArray images = new JSONArray();
        for (Object url : goods.getJSONArray("images")) {
            JSONObject image = new JSONObject();
            image.put("image_url", url);
            images.add(image);
        }
        JSONObject data = new JSONObject();
        data.put("merchant", shop);
        data.put("goods", item);
        data.put("service_desc_list", goods.getJSONArray("services"));
        data.put("spec_cat_list", specs);
        data.put("global_delivery_desc_list", goods.containsKey("delivery") ? goods.getJSONArray("delivery") : new JSONArray());
        data.put("goods_images_list", images);
        return ok("", data);
    }

    /** Price and stock of the spec made of one chosen value per spec category. */
    private JSONObject specPrice(JSONObject request, JSONObject merchant) {
        JSONObject goods = ownedRecord("goods", "goods_id", request.get("goods_id"), merchant);
        if (goods == null) {
            return fail(0, text(request, "商品不存在", "No such goods"));
        }
        JSONArray chosen = request.getJSONArray("spec_cat_list");
        List<Integer> items = new ArrayList<>();
        for (int i = 0; chosen != null && i < chosen.size(); i++) {
            if (chosen.getJSONObject(i).getInteger("item_id") != null) {
                items.add(chosen.getJSONObject(i).getInteger("item_id"));
            }
        }
        if (items.isEmpty() || items.size() != goods.getJSONArray("specs").size()) {
            return fail(0, text(request, "请选择规格", "Choose a value of each spec"));
        }
        for (int i = 0; i < goods.getJSONArray("skus").size(); i++) {
            JSONObject sku = goods.getJSONArray("skus").getJSONObject(i);
            if (sku.getJSONArray("items").containsAll(items)) {
                return ok("", pick(sku, "price", "store_count"));
            }
        }
        return fail(0, text(request, "没有该规格", "No such spec"));
    }

    private static String statusText(JSONObject request, String status) {
        switch (status) {
            case "WAITPAY":
                return text(request, "待付款", "Unpaid");
            case "WAITSEND":
                return text(request, "待发货", "To ship");
            case "WAITRECEIVE":
                return text(request, "待收货", "To receive");
            default:
                return text(request, "已完成", "Completed");
        }
    }

    /** An order as the list and the detail show it. */
    private JSONObject orderView(JSONObject request, JSONObject merchant, JSONObject order) {
        String status = order.getString("status");
        JSONObject view = pick(order, "order_id", "order_sn", "total_amount", "shipping_price", "add_time");
        view.put("order_status_code", status);
        view.put("order_status_desc", statusText(request, status));
        view.put("delivery_btn", "WAITSEND".equals(status) ? 1 : 0);
        view.put("shipping_btn", order.getString("invoice_no") == null ? 0 : 1);
        view.put("merchant_name", merchant.getString("name"));
        view.put("podcast_nick_name", "");
        view.put("country", order.getString("country_name"));
        view.putAll(pick(merchant, "currency_name", "coin_name"));
        JSONArray lines = new JSONArray();
        int count = 0;
        for (int i = 0; i < order.getJSONArray("goods").size(); i++) {
            JSONObject line = order.getJSONArray("goods").getJSONObject(i);
            JSONObject goods = ownedRecord("goods", "goods_id", line.get("goods_id"), merchant);
            JSONObject row = pick(line, "spec_key_name", "goods_price", "goods_num");
            row.putAll(pick(goods, "goods_name", "global_purchase_storage_id", "consumption_integral"));
            row.put("goods_img", goods.get("original_img"));
            lines.add(row);
            count += line.getIntValue("goods_num");
        }
        view.put("goods_list", lines);
        view.put("count_goods_num", count);
        return view;
    }

    private JSONObject orderList(JSONObject request, JSONObject merchant) {
        String type = String.valueOf(request.getOrDefault("type", ""));
        int size = request.getIntValue("page_size");
        if (!ORDER_TYPES.contains(type) || size < 1) {
            return fail(0, text(request, "参数错误", "Bad request"));
        }
        if (!String.valueOf(merchant.get("merchant_id")).equals(request.getString("merchant_id"))) {
            return fail(0, text(request, "店铺不存在", "No such shop"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : owned("orders", merchant)) {
            if (type.isEmpty() || type.equals(order.getString("status"))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> b.getString("add_time").compareTo(a.getString("add_time")));
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        for (JSONObject order : page(found, request.getIntValue("page"), size, data, "has_next")) {
            list.add(orderView(request, merchant, order));
        }
        data.put("list", list);
        return ok("", data);
    }

    /** The sum over an order's goods of a goods' per-unit value times the number bought. */
    private String perUnitSum(JSONObject order, JSONObject merchant, String key, int scale) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < order.getJSONArray("goods").size(); i++) {
            JSONObject line = order.getJSONArray("goods").getJSONObject(i);
            String each = ownedRecord("goods", "goods_id", line.get("goods_id"), merchant).getString(key);
            if (each != null && !each.isEmpty()) {
                sum = sum.add(new BigDecimal(each).multiply(line.getBigDecimal("goods_num")));
            }
        }
        return sum.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private JSONObject orderDetail(JSONObject request, JSONObject merchant) {
        JSONObject order = ownedRecord("orders", "order_id", request.get("order_id"), merchant);
        if (order == null) {
            return fail(0, text(request, "订单不存在", "No such order"));
        }
        JSONObject info = orderView(request, merchant, order);
        info.putAll(pick(order, "consignee", "mobile_rg_code", "mobile", "country_name", "user_note", "pay_time", "pay_name",
                "shipping_time", "confirm_time", "shipping_name", "invoice_no"));
        info.put("info", order.getString("address"));
        info.put("is_single_goods", 0);
        info.put("prom_type", 0);
        info.put("count_consumption_integral", perUnitSum(order, merchant, "consumption_integral", 8));
        info.put("count_feedback_integral", perUnitSum(order, merchant, "feedback_integral", 2));
        info.put("count_merchant_integral", "0.00");
        long left = 0;
        if ("WAITPAY".equals(order.getString("status"))) {
            java.time.LocalDateTime added = java.time.LocalDateTime.parse(order.getString("add_time"), TIME);
            left = Math.max(0, PAY_WINDOW_SECONDS - java.time.Duration.between(added, java.time.LocalDateTime.now()).getSeconds());
        }
        info.put("dead_line", left);
        JSONObject data = new JSONObject();
        data.put("info", info);
        return ok("", data);
    }

    private JSONObject expressCompanies(JSONObject request, JSONObject merchant) {
        return ok("", state.getJSONArray("express_companies"));
    }

    private JSONObject expressCompany(int shippingId) {
        JSONArray companies = state.getJSONArray("express_companies");
        for (int i = 0; i < companies.size(); i++) {
            if (companies.getJSONObject(i).getIntValue("shipping_id") == shippingId) {
                return companies.getJSONObject(i);
            }
        }
        return null;
    }

    /** The merchant's order named by the request if it waits to be shipped, or null. */
    private JSONObject orderToShip(JSONObject request, JSONObject merchant) {
        JSONObject order = ownedRecord("orders", "order_id", request.get("order_id"), merchant);
        return order != null && "WAITSEND".equals(order.getString("status")) ? order : null;
    }

    private JSONObject shipOrder(JSONObject request, JSONObject merchant) {
        JSONObject order = orderToShip(request, merchant);
        if (order == null) {
            return fail(0, text(request, "该订单不能发货", "This order cannot be shipped"));
        }
        String invoiceNo = String.valueOf(request.getOrDefault("invoice_no", "")).trim();
        String name = String.valueOf(request.getOrDefault("shipping_name", "")).trim();
        int shippingId = request.getIntValue("shipping_id");
        JSONObject company = expressCompany(shippingId);
        if (invoiceNo.isEmpty()) {
            return fail(0, text(request, "请填写快递单号", "Enter the tracking number"));
        }
        if (company == null && (shippingId != -1 || name.isEmpty())) {
            return fail(0, text(request, "请选择或填写快递公司", "Choose or enter the express company"));
        }
        order.put("status", "WAITRECEIVE");
        order.put("shipping_id", shippingId);
        order.put("shipping_name", company == null ? name : company.getString("shipping_name"));
        order.put("invoice_no", invoiceNo);
        order.put("shipping_time", TIME.format(java.time.LocalDateTime.now()));
        return ok(text(request, "发货成功", "Shipped"), null);
    }

    private JSONObject noShippingNeeded(JSONObject request, JSONObject merchant) {
        JSONObject order = orderToShip(request, merchant);
        if (order == null) {
            return fail(0, text(request, "该订单不能发货", "This order cannot be shipped"));
        }
        order.put("status", "WAITRECEIVE");
        order.put("shipping_time", TIME.format(java.time.LocalDateTime.now()));
        return ok(text(request, "已标记为无需物流", "Marked as needing no shipping"), null);
    }

    private JSONObject logistics(JSONObject request, JSONObject merchant) {
        JSONObject order = ownedRecord("orders", "order_id", request.get("order_id"), merchant);
        if (order == null || order.getString("invoice_no") == null) {
            return fail(0, text(request, "该订单没有物流信息", "This order has no logistics"));
        }
        JSONObject company = expressCompany(order.getIntValue("shipping_id"));
        JSONObject data = pick(order, "shipping_name", "invoice_no");
        data.put("shipping_logo", company == null ? host + "/pic/express.png" : company.getString("shipping_logo"));
        data.put("h5_url", host + "/track/" + order.getString("order_id") + "?lang=" + request.getString("lang"));
        return ok("", data);
    }

    /** The tracking page of a shipped order (GET /track/<order_id>?lang=), from the order as it is now; else null. */
    private byte[] trackingPage(String orderId, String query) {
        JSONObject request = new JSONObject();
        request.put("lang", query == null ? null : query.replace("lang=", ""));
        JSONArray orders = state.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("order_id").equals(orderId) && order.getString("invoice_no") != null) {
                // The page is a single heading with the company and tracking number, plus the
                // shipping time. It shows no carrier tracking events.
                return ("<h3>" + order.getString("shipping_name") + " " + order.getString("invoice_no") + "</h3><p>"
                        + order.getString("shipping_time") + " " + text(request, "已发货", "Shipped") + "</p>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
