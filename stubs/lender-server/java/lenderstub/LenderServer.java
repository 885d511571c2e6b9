/*
 * Stand-in for the lender's server, which can't be had: a small working replacement on the JDK's
 * own HTTP server. It speaks the app's protocol (form fields "enterno" and "params", the latter
 * DESede/CBC/PKCS5Padding + Base64 of "k=v,k=v"; answers in the {"retCode","retDesc"} envelope,
 * E-type payloads encrypted back) and keeps its state in memory, every answer computed from
 * earlier requests. It is also the SMS gateway: it prints each code it sends and lastSms returns
 * it. Decisions the lender's staff would make (approvals, credit lines, generated reports) are
 * only made through the Java API at the end of this class.
 */
package lenderstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public class LenderServer {
    static final String OK = "0000", FAIL = "1001", TIME_OUT = "6001";
    static final String[] CREDIT_STATE = {"处理中", "未申请", "已生成"};
    static final String[] METHOD = {"", "按月付息到期还本", "按月还款等额本息", "到期一次还本付息"};
    /** Monthly interest rate of every loan. */
    static final double MONTHLY_RATE = 0.01;
    static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "招商银行"};
    static final String[][] BINS = {{"6222", "中国工商银行"}, {"6228", "中国农业银行"}, {"6217", "中国银行"},
            {"6227", "中国建设银行"}, {"6225", "招商银行"}};

    public static class User {
        public int id;
        public String phone, password, realName = "", idCard = "", imageUrl, location, familyAddress, shopAddress;
        public int msgType = 1, posStatus = 1, creditReportStatus, realNameStatus, addressStatus;
        public int locationState, contactState, userInfoStatus, familyStatus, operationStatus, linkmanStatus, mobileStatus;
        public double loanAmount;
        public String receiptCardId = "", receiptCardBank = "", merchantCode, posId, posName, servicePassword;
        int imageCount;
        final List<Map<String, Object>> messages = new ArrayList<>();
        public final Map<String, String> answers = new LinkedHashMap<>();
        final List<String[]> linkmen = new ArrayList<>();
        public boolean bankLoanApplied;
    }

    /** Loan statuses, as fetchUserRefundRecord's checkStatus names them. */
    static final int DRAFT = -1, FAILED = 0, REPAYING = 1, REVIEW = 2, SETTLED = 3;

    static class Loan {
        int id, userId, productId, duration, refundType, status = DRAFT, paidPeriods;
        double amount;
        String receiptCard, refundCard, operDate;
        Date start;
    }

    static class CreditAccount {
        String loginName, password, mobile, realName, idCard, state = CREDIT_STATE[1], tradeCode, answers;
    }

    static class Session {
        final Map<String, String> captcha = new HashMap<>();
        String pendingName, pendingId, tcId;
        CreditAccount credit;
    }

    private final String key, iv;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Loan> loans = new LinkedHashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, CreditAccount> creditAccounts = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, List<String[]>> questions = new HashMap<>();
    private final HttpServer server;
    private String lastCaptcha;
    private String forceUpgrade = "0", version = "1.0", versionDescription = "";

    /** Starts on 127.0.0.1 at a free port; key and IV are the app's request key and IV. */
    public LenderServer(String key, String iv) throws IOException {
        this.key = key;
        this.iv = iv;
        loadQuestions();
        files.put("images/avatar.png", png(Color.LIGHT_GRAY, null));
        files.put("apk/easyloan.apk", "EasyLoan package".getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/PosLoanInterface/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/PosLoanInterface/";
    }

    public void stop() {
        server.stop(0);
    }

    private void loadQuestions() throws IOException {
        InputStream in = LenderServer.class.getResourceAsStream("questions.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] p = line.split("\\|");
                questions.computeIfAbsent(Integer.parseInt(p[0]), k -> new ArrayList<>()).add(new String[]{p[1], p[2]});
            }
        }
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/PosLoanInterface/".length());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String sid = cookie != null && cookie.contains("SID=") ? cookie.replaceAll(".*SID=([0-9a-f]+).*", "$1") : null;
            Session session;
            synchronized (this) {
                session = sessions.get(sid);
                if (session == null) {
                    sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    session = new Session();
                    sessions.put(sid, session);
                    ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), form, uploads);
            } else {
                form.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            if (ex.getRequestURI().getRawQuery() != null) {
                form.putAll(query(ex.getRequestURI().getRawQuery()));
            }
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                send(ex, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
                return;
            }
            String answer;
            synchronized (this) {
                answer = answer(path, form, uploads, session);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String contentType = answer.startsWith("<") ? (path.endsWith(".xml") ? "text/xml" : "text/html") : "application/json";
                send(ex, contentType + "; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- envelope and cipher

    private String ok(String desc) {
        return "{\"retCode\":\"" + OK + "\",\"retDesc\":" + gson.toJson(desc) + "}";
    }

    private String okE(Object payload) throws Exception {
        return ok(encrypt(payload instanceof String ? (String) payload : gson.toJson(payload)));
    }

    /** Error answers carry retDesc first, so that the app's parser shows it. */
    private String fail(String code, String desc) {
        return "{\"retDesc\":" + gson.toJson(desc) + ",\"retCode\":\"" + code + "\"}";
    }

    private String fail(String desc) {
        return fail(FAIL, desc);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    /** "k=v,k=v": each piece split at its first "="; "answers" takes the rest of the text. */
    private Map<String, String> params(Map<String, String> form) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (form.get("params") == null) {
            return map;
        }
        String plain = decrypt(form.get("params"));
        if (plain.startsWith("answers=")) {
            map.put("answers", plain.substring(8));
            return map;
        }
        for (String piece : plain.split(",")) {
            int eq = piece.indexOf('=');
            if (eq > 0) {
                map.put(piece.substring(0, eq), piece.substring(eq + 1));
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- the calls

    private String answer(String path, Map<String, String> form, Map<String, byte[]> uploads, Session s) throws Exception {
        if (!path.endsWith(".do")) {
            return path.equals("update.xml") ? "<info><version>" + version + "</version><url>apk/easyloan.apk</url><description>"
                    + versionDescription + "</description></info>" : null;
        }
        Map<String, String> p = params(form);
        User u = users.get(intOf(p.get("userId")));
        switch (path.substring(0, path.length() - 3)) {
            case "checkForceUpgradeFlag":
                return ok(forceUpgrade);
            case "fetchCaptcha":
                return fetchCaptcha(p.get("phoneNo"), p.get("type"));
            case "userRegister":
                return register(p);
            case "resetPassword":
                return resetPassword(p);
            case "loginV12":
                return login(p);
            case "refreshUserLoginStateV12":
                return u == null ? fail("用户不存在") : okE(loginInfo(u));
            case "updatePassword":
                return updatePassword(p);
            case "updatePhoneNo":
                return updatePhone(u, p);
            case "fetchUserMsgInfo":
                return u == null ? fail("用户不存在") : okE(u.messages);
            case "updateUserLocation":
                if (u == null) {
                    return fail("用户不存在");
                }
                u.location = p.get("location");
                u.locationState = 1;
                return ok("位置已上传");
            case "realNameVerify":
                return realName(u, p, uploads);
            case "realAddressVerify":
                return realAddress(u, p, uploads);
            case "checkPosflowStateFlag":
                return u == null ? fail("用户不存在") : okE(Map.of("posStatus", u.posStatus));
            case "posCheckCode":
                return okE(Map.of("imgPath", captcha(s, "pos")));
            case "applyForPosV12":
            case "accreditForPosV12":
                return applyPos(u, p, s, path.startsWith("applyForPos"));
            case "checkUserLoanExists":
                return u == null ? fail("用户不存在") : okE(Map.of("flag", hasLoan(u)));
            case "fetchLoanDuration":
                return loanDuration(u, p);
            case "fetchRefundType":
                return u == null ? fail("用户不存在") : okE("1,2,3");
            case "fetchLoanInterestNew":
                return loanInterest(u, p);
            case "fetchBankSupportedList":
                return okE(gson.toJson(BANKS));
            case "applyForLoan":
                return applyLoan(u, p);
            case "fetchLoanContactInfo":
                return contract(loans.get(intOf(form.get("loanId"))));
            case "confirmLoanInfo":
                return confirmLoan(users.get(intOf(form.get("userId"))), loans.get(intOf(form.get("loanId"))));
            case "commitBankLoanInfo":
                if (u == null) {
                    return fail("用户不存在");
                }
                u.bankLoanApplied = true;
                message(u, "您的招行闪电贷申请已提交，招商银行将尽快与您联系。");
                return ok("申请已提交");
            case "fetchUserRefundRecord":
                return u == null ? fail("用户不存在") : okE(bills(u, intOf(p.get("checkStatus"))));
            case "modifyRefundCard":
            case "modifyLoanCardId":
                return changeCard(u, p, path.startsWith("modifyRefund"));
            case "creditCheckCode":
                return ok(gson.toJson(Map.of("imgPath", captcha(s, "credit" + form.get("type")))));
            case "submitIdInfo":
                return submitIdInfo(p, s);
            case "getAcvitaveCode":
                return creditSms(p, s);
            case "checkRegLoginnameHasUsed":
                return creditAccounts.containsKey(p.get("loginName")) ? fail("该登录名已被使用") : ok("该登录名可以使用");
            case "submitSupplementUserInfo":
                return creditRegister(p, s);
            case "loginCreditPlatform":
                return creditLogin(p, s);
            case "checkIsHasReport":
                return questionPage(s);
            case "checkSession":
                return s.credit == null ? fail("登录已失效，请重新登录征信平台") : ok("会话有效");
            case "applyForUserCredit":
                return applyCredit(p, s);
            case "verifyAuthenticationCode":
                return verifyTradeCode(u, p, s);
            case "fetchQuestionsByType":
                return questionList(intOf(p.get("questionType")));
            case "updateUserInfoV12":
            case "updateUserFamilyInfoV12":
            case "updateBusinessConditionV12":
                return survey(u, p, path);
            case "addEmergencyLinkman":
                return linkman(u, p);
            case "ImgDispChinaMobile":
                return ok(gson.toJson(Map.of("imgPath", captcha(s, "mobile"))));
            case "handleAuthenticationRequest":
                return carrierAuth(u, p, s);
            case "querysCallDetails":
                return carrierSms(u, p);
            default:
                return null;
        }
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private void message(User u, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        m.put("messageContent", text);
        u.messages.add(0, m);
    }

    private Map<String, Object> loginInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgType", u.msgType);
        m.put("userId", u.id);
        m.put("posStatus", u.posStatus);
        m.put("creditReportStatus", u.creditReportStatus);
        m.put("loanAmount", u.loanAmount);
        for (Loan l : loans.values()) {
            if (u.msgType == 4 && l.userId == u.id && l.status == REPAYING) {
                m.put("loanAmount", l.amount);
            }
        }
        m.put("realNameStatus", u.realNameStatus);
        m.put("addressStatus", u.addressStatus);
        m.put("receiptCardId", u.receiptCardId);
        m.put("receiptCardBank", u.receiptCardBank);
        m.put("imageUrl", u.imageUrl);
        m.put("userRealName", u.realName);
        m.put("locationState", u.locationState);
        m.put("contactState", u.contactState);
        m.put("userInfoStatus", u.userInfoStatus);
        m.put("familyStatus", u.familyStatus);
        m.put("operationStatus", u.operationStatus);
        m.put("linkmanStatus", u.linkmanStatus);
        m.put("mobileStatus", u.mobileStatus);
        return m;
    }

    // SMS: type 1 register, 2 change phone (new number), 3/4 change cards, 5 forgotten password

    private String fetchCaptcha(String phone, String type) throws Exception {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean registered = byPhone(phone) != null;
        if (("1".equals(type) || "2".equals(type)) && registered) {
            return fail("该手机号已注册");
        }
        if (("3".equals(type) || "4".equals(type) || "5".equals(type)) && !registered) {
            return fail("该手机号未注册");
        }
        sendSms(phone, type, 4);
        return okE("验证码已发送");
    }

    private void sendSms(String phone, String purpose, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        sms.put(phone + "/" + purpose, code.toString());
        lastSms.put(phone, code.toString());
        System.out.println("[SMS to " + phone + "] 您的验证码是" + code + "，请勿泄露。");
    }

    /** Checks and uses up the code sent to phone for purpose. */
    private boolean useSms(String phone, String purpose, String code) {
        if (code != null && code.equals(sms.get(phone + "/" + purpose))) {
            sms.remove(phone + "/" + purpose);
            return true;
        }
        return false;
    }

    private String register(Map<String, String> p) throws Exception {
        String phone = p.get("phoneNo");
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!useSms(phone, "1", p.get("captcha"))) {
            return fail("短信验证码错误");
        }
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = p.get("password");
        u.imageUrl = "images/avatar.png";
        users.put(u.id, u);
        message(u, "欢迎注册，请在首页完成实名认证、POS机流水、征信报告和确认地址。");
        return okE(loginInfo(u));
    }

    private String resetPassword(Map<String, String> p) throws Exception {
        User u = byPhone(p.get("phoneNo"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!useSms(u.phone, "5", p.get("captcha"))) {
            return fail("短信验证码错误");
        }
        u.password = p.get("password");
        return okE(loginInfo(u));
    }

    private String login(Map<String, String> p) throws Exception {
        User u = byPhone(p.get("phoneNo"));
        if (u == null || !u.password.equals(p.get("password"))) {
            return fail("5001", "手机号或密码错误");
        }
        return okE(loginInfo(u));
    }

    private String updatePassword(Map<String, String> p) {
        User u = byPhone(p.get("phoneNo"));
        if (u == null || !u.password.equals(p.get("passwordOld"))) {
            return fail("5001", "原密码错误");
        }
        u.password = p.get("passwordNew");
        return ok("密码修改成功");
    }

    private String updatePhone(User u, Map<String, String> p) {
        if (u == null || !u.phone.equals(p.get("phoneNoOld"))) {
            return fail("原手机号不正确");
        }
        if (!u.password.equals(p.get("password"))) {
            return fail("5001", "登录密码错误");
        }
        String phone = p.get("phoneNoNew");
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!useSms(phone, "2", p.get("captcha"))) {
            return fail("短信验证码错误");
        }
        u.phone = phone;
        message(u, "您的登录手机号已修改为" + phone + "。");
        return ok("手机号修改成功");
    }

    private String realName(User u, Map<String, String> p, Map<String, byte[]> uploads) {
        if (u == null) {
            return fail("用户不存在");
        }
        if (uploads.size() < 2) {
            return fail("请上传身份证正反面照片");
        }
        u.realName = p.get("userRealName");
        u.idCard = p.get("userIdCard");
        u.realNameStatus = 1;
        store(u, uploads);
        return ok("实名认证成功");
    }

    private String realAddress(User u, Map<String, String> p, Map<String, byte[]> uploads) {
        if (u == null) {
            return fail("用户不存在");
        }
        if (uploads.isEmpty()) {
            return fail("请上传照片");
        }
        u.familyAddress = p.get("familyAddress");
        u.shopAddress = p.get("shopAddress");
        u.addressStatus = 1;
        store(u, uploads);
        return ok("地址提交成功");
    }

    private void store(User u, Map<String, byte[]> uploads) {
        for (byte[] data : uploads.values()) {
            files.put("uploads/" + u.id + "_" + (++u.imageCount) + ".jpg", data);
        }
    }

    /** The file names of a user's uploaded photos. */
    public synchronized List<String> uploads(String phone) {
        List<String> list = new ArrayList<>();
        for (String name : files.keySet()) {
            if (name.startsWith("uploads/" + byPhone(phone).id + "_")) {
                list.add(name);
            }
        }
        return list;
    }

    private String applyPos(User u, Map<String, String> p, Session s, boolean withAccount) {
        if (u == null) {
            return fail("用户不存在");
        }
        if (withAccount) {
            if (!checkCaptcha(s, "pos", p.get("checkCode"))) {
                return fail("验证码错误");
            }
            u.posName = p.get("posName");
        }
        u.merchantCode = p.get("merchantCode");
        u.posId = p.get("posId");
        u.posStatus = 2;
        return ok(withAccount ? "提交成功，请等待审核" : "申请已提交，请等待开通");
    }

    // ---------------------------------------------------------------- captcha images

    private String captcha(Session s, String kind) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        s.captcha.put(kind, code.toString());
        lastCaptcha = code.toString();
        String name = "captcha/" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ".png";
        files.put(name, png(Color.WHITE, code.toString()));
        return name;
    }

    private boolean checkCaptcha(Session s, String kind, String code) {
        String expected = s.captcha.remove(kind);
        return expected != null && expected.equals(code);
    }

    /** Seven-segment masks of the digits 0-9, bit 0 to 6 = top, top right, bottom right, bottom, bottom left, top left, middle. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A 96x40 picture; text, if any, is drawn as seven-segment digits (no fonts needed). */
    private static byte[] png(Color background, String text) throws IOException {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; text != null && i < text.length(); i++) {
            int x = 10 + i * 20, y = 8, w = 14, h = 24, t = 3, mask = SEGMENTS[text.charAt(i) - '0'];
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- loans

    private boolean hasLoan(User u) {
        for (Loan l : loans.values()) {
            if (l.userId == u.id && (l.status == REVIEW || l.status == REPAYING)) {
                return true;
            }
        }
        return false;
    }

    private String checkAmount(User u, String amount) {
        if (u == null) {
            return "用户不存在";
        }
        int a = intOf(amount);
        if (a < 1000 || a > u.loanAmount) {
            return "借款金额须在1000元到" + (int) u.loanAmount + "元之间";
        }
        return null;
    }

    private String loanDuration(User u, Map<String, String> p) throws Exception {
        String error = checkAmount(u, p.get("loanAmount"));
        return error != null ? fail(error) : okE("3,6,12");
    }

    /** The one rule for interest and instalments: {monthly payment, total interest, total}. */
    static double[] quote(double amount, int months, int type) {
        double r = MONTHLY_RATE;
        double monthly, interest;
        if (type == 2) {
            double f = Math.pow(1 + r, months);
            monthly = round(amount * r * f / (f - 1));
            interest = round(monthly * months - amount);
        } else {
            interest = round(amount * r * months);
            monthly = type == 1 ? round(amount * r) : 0;
        }
        return new double[]{monthly, interest, round(amount + interest)};
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private String loanInterest(User u, Map<String, String> p) throws Exception {
        String error = checkAmount(u, p.get("loanAmount"));
        if (error != null) {
            return fail(error);
        }
        int months = intOf(p.get("loanDuration")), type = intOf(p.get("refundType"));
        if (months < 1 || months > 24 || type < 1 || type > 3) {
            return fail("请选择借款期限和还款方式");
        }
        double[] q = quote(intOf(p.get("loanAmount")), months, type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("refundAmount", "还款总额" + money(q[2]) + "元");
        m.put("loanDuration", "借款期限" + months + "个月");
        m.put("refundMouth", type == 3 ? "到期一次还款" + money(q[2]) + "元" : "每月还款" + money(q[0]) + "元");
        m.put("productId", 1);
        m.put("interestAmount", q[1]);
        return okE(m);
    }

    private static String bank(String card) {
        for (String[] bin : BINS) {
            if (card.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "银行卡";
    }

    private static String tail(String card) {
        return card.length() > 4 ? card.substring(card.length() - 4) : card;
    }

    private String applyLoan(User u, Map<String, String> p) throws Exception {
        String error = checkAmount(u, p.get("loanAmount"));
        if (error != null) {
            return fail(error);
        }
        if (hasLoan(u)) {
            return fail("您已有一笔借款正在进行中");
        }
        String card = p.get("receiptCardId");
        if (card == null || !card.matches("\\d{16,19}")) {
            return fail("请输入正确的银行卡号");
        }
        Loan l = new Loan();
        l.id = loans.size() + 1;
        l.userId = u.id;
        l.productId = intOf(p.get("productId"));
        l.duration = intOf(p.get("loanDuration"));
        l.refundType = intOf(p.get("refundType"));
        l.amount = intOf(p.get("loanAmount"));
        l.receiptCard = card;
        l.refundCard = p.get("refundCardId");
        loans.put(l.id, l);
        double[] q = quote(l.amount, l.duration, l.refundType);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loanId", l.id);
        m.put("receiptCardId", tail(l.receiptCard));
        m.put("refundCardId", tail(l.refundCard));
        m.put("refundCardBank", bank(l.refundCard));
        m.put("receiptCardBank", bank(l.receiptCard));
        m.put("refundDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        m.put("refundMouth", l.refundType == 3 ? q[2] : q[0]);
        return okE(m);
    }

    private String contract(Loan l) {
        if (l == null) {
            return "<html><body><p>借款不存在</p></body></html>";
        }
        User u = users.get(l.userId);
        double[] q = quote(l.amount, l.duration, l.refundType);
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>借款协议（编号" + l.id + "）</h3>"
                + "<p>借款人：" + u.realName + "（手机" + u.phone + "）</p>"
                + "<p>借款金额：" + money(l.amount) + "元</p><p>借款期限：" + l.duration + "个月</p>"
                + "<p>还款方式：" + METHOD[l.refundType] + "</p><p>月利率：" + money(MONTHLY_RATE * 100) + "%</p>"
                + "<p>" + (l.refundType == 3 ? "到期应还" + money(q[2]) : "每月应还" + money(q[0])) + "元，利息合计" + money(q[1])
                + "元，本息合计" + money(q[2]) + "元</p>"
                + "<p>收款卡：" + bank(l.receiptCard) + " 尾号" + tail(l.receiptCard) + "；还款卡：" + bank(l.refundCard) + " 尾号"
                + tail(l.refundCard) + "</p><p>借款人确认后，本协议生效。</p></body></html>";
    }

    private String confirmLoan(User u, Loan l) {
        if (u == null || l == null || l.userId != u.id || l.status != DRAFT) {
            return fail("借款不存在");
        }
        l.status = REVIEW;
        l.operDate = today();
        u.msgType = 3;
        message(u, "您" + money(l.amount) + "元的借款申请已提交，审核最迟将在3天内完成。");
        return ok("借款申请已提交");
    }

    /** The bill list of one tab, from the user's loans and their repayment schedule. */
    private List<Map<String, Object>> bills(User u, int checkStatus) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan l : loans.values()) {
            if (l.userId != u.id || l.status != checkStatus) {
                continue;
            }
            double[] q = quote(l.amount, l.duration, l.refundType);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("loanId", l.id);
            m.put("loanAmount", l.amount);
            m.put("loanDuration", l.duration);
            m.put("refundType", l.refundType);
            m.put("operDate", l.operDate);
            m.put("refundCardId", tail(l.refundCard));
            m.put("refundCardBank", bank(l.refundCard));
            m.put("receiptCardId", tail(l.receiptCard));
            m.put("receiptCardBank", bank(l.receiptCard));
            m.put("interestAmount", q[1]);
            m.put("refundMouthAmount", q[0]);
            m.put("totalPeriod", l.refundType == 3 ? 1 : l.duration);
            m.put("whichPeriod", l.paidPeriods + 1);
            m.put("refundAmount", instalment(l, l.paidPeriods));
            m.put("refundedAmount", paid(l));
            m.put("totalAmount", round(q[2] - paid(l)));
            m.put("unRefundTimes", 0);
            m.put("unRefundAmount", 0.0);
            m.put("fineTimes", 0);
            m.put("fineAmount", 0.0);
            if (l.start != null) {
                Calendar due = Calendar.getInstance();
                due.setTime(l.start);
                due.add(Calendar.MONTH, l.refundType == 3 ? l.duration : l.paidPeriods + 1);
                m.put("refundDateStr", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due.getTime()));
            }
            list.add(m);
        }
        return list;
    }

    /** The amount due for instalment k (from 0). */
    private static double instalment(Loan l, int k) {
        double[] q = quote(l.amount, l.duration, l.refundType);
        int periods = l.refundType == 3 ? 1 : l.duration;
        if (k >= periods) {
            return 0;
        }
        if (l.refundType == 3) {
            return q[2];
        }
        if (l.refundType == 1) {
            return k == periods - 1 ? round(q[0] + l.amount) : q[0];
        }
        return k == periods - 1 ? round(q[2] - q[0] * (periods - 1)) : q[0];
    }

    private static double paid(Loan l) {
        double sum = 0;
        for (int k = 0; k < l.paidPeriods; k++) {
            sum += instalment(l, k);
        }
        return round(sum);
    }

    private String changeCard(User u, Map<String, String> p, boolean refund) {
        Loan l = loans.get(intOf(p.get("loanId")));
        if (u == null || l == null || l.userId != u.id) {
            return fail("借款不存在");
        }
        String card = p.get(refund ? "refundCardId" : "loanCardId");
        if (card == null || !card.matches("\\d{16,19}")) {
            return fail("请输入正确的银行卡号");
        }
        if (!useSms(u.phone, refund ? "3" : "4", p.get("captcha"))) {
            return fail("短信验证码错误");
        }
        if (refund) {
            l.refundCard = card;
        } else {
            l.receiptCard = card;
        }
        message(u, "借款" + l.id + "的" + (refund ? "还款卡" : "收款卡") + "已更换为" + bank(card) + " 尾号" + tail(card) + "。");
        return ok((refund ? "还款卡" : "收款卡") + "更换成功");
    }

    // ---------------------------------------------------------------- credit platform

    private String submitIdInfo(Map<String, String> p, Session s) {
        if (!checkCaptcha(s, "credit1", p.get("verificationCode"))) {
            return fail("验证码错误");
        }
        if (p.get("idCards") == null || !p.get("idCards").matches("\\d{17}[0-9Xx]|\\d{15}")) {
            return fail("身份证号格式不正确");
        }
        s.pendingName = p.get("userName");
        s.pendingId = p.get("idCards");
        return ok("身份信息验证通过");
    }

    private String creditSms(Map<String, String> p, Session s) throws Exception {
        if (s.pendingName == null) {
            return fail(TIME_OUT, "操作超时，请重新填写身份信息");
        }
        s.tcId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sendSms(p.get("mobileTel"), "credit", 6);
        return okE(Map.of("tcId", s.tcId));
    }

    private String creditRegister(Map<String, String> p, Session s) {
        if (s.pendingName == null || s.tcId == null) {
            return fail(TIME_OUT, "操作超时，请重新填写身份信息");
        }
        if (!s.tcId.equals(p.get("tcId")) || !useSms(p.get("mobileTel").replace(" ", ""), "credit", p.get("verifyCode"))) {
            return fail("短信验证码错误");
        }
        if (creditAccounts.containsKey(p.get("loginName"))) {
            return fail("该登录名已被使用");
        }
        CreditAccount a = new CreditAccount();
        a.loginName = p.get("loginName");
        a.password = p.get("password");
        a.mobile = p.get("mobileTel");
        a.realName = s.pendingName;
        a.idCard = s.pendingId;
        creditAccounts.put(a.loginName, a);
        s.pendingName = null;
        s.tcId = null;
        return ok("征信平台注册成功");
    }

    private String creditLogin(Map<String, String> p, Session s) {
        if (!checkCaptcha(s, "credit0", p.get("validCode"))) {
            return fail("验证码错误");
        }
        CreditAccount a = creditAccounts.get(p.get("loginName"));
        if (a == null || !a.password.equals(p.get("password"))) {
            return fail("登录名或密码错误");
        }
        s.credit = a;
        return ok(a.state);
    }

    private String questionPage(Session s) {
        if (s.credit == null) {
            return "<html><body><p>登录已失效，请重新登录征信平台</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>function formSubmit(){var a=[];"
                + "for(var i=1;i<=5;i++){var c=document.querySelector('input[name=q'+i+']:checked');if(!c){jsSubmit.jsFunction('');return;}"
                + "a.push(c.value);}jsSubmit.jsFunction(a.join(''));}</script></head><body><form>");
        String[] q = {"您的开户银行是", "您的贷款发放机构是", "您的信用卡开卡年份是", "您的住址所在城市是", "您的单位名称是"};
        for (int i = 0; i < q.length; i++) {
            html.append("<p>").append(i + 1).append(". ").append(q[i]).append("</p>");
            for (char c = 'A'; c <= 'E'; c++) {
                html.append("<label><input type=\"radio\" name=\"q").append(i + 1).append("\" value=\"").append(c).append("\">")
                        .append(c).append("</label> ");
            }
        }
        return html.append("</form></body></html>").toString();
    }

    private String applyCredit(Map<String, String> p, Session s) {
        if (s.credit == null) {
            return fail(TIME_OUT, "登录已失效，请重新登录征信平台");
        }
        String answers = p.get("answers");
        if (answers == null || !answers.matches("[A-E]{5}")) {
            return fail("请回答全部问题");
        }
        s.credit.answers = answers;
        s.credit.state = CREDIT_STATE[0];
        return ok("提交成功，报告生成后将发送身份验证码");
    }

    private String verifyTradeCode(User u, Map<String, String> p, Session s) {
        if (s.credit == null) {
            return fail(TIME_OUT, "登录已失效，请重新登录征信平台");
        }
        if (u == null || s.credit.tradeCode == null || !s.credit.tradeCode.equalsIgnoreCase(p.get("tradeCode"))) {
            return fail("身份验证码错误");
        }
        u.creditReportStatus = 1;
        message(u, "您的征信报告已授权查看。");
        return ok("征信报告授权成功");
    }

    // ---------------------------------------------------------------- promote

    private String questionList(int type) throws Exception {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] q : questions.getOrDefault(type, new ArrayList<>())) {
            list.add(Map.of("title", q[0], "options", q[1]));
        }
        return list.isEmpty() ? fail("问题类型不存在") : okE(list);
    }

    private String survey(User u, Map<String, String> p, String path) {
        if (u == null) {
            return fail("用户不存在");
        }
        int type = path.startsWith("updateUserInfo") ? 1 : path.startsWith("updateUserFamily") ? 2 : 3;
        for (String[] q : questions.get(type)) {
            if (p.get(q[0]) == null || !("," + q[1] + ",").contains("," + p.get(q[0]) + ",")) {
                return fail("请回答全部问题");
            }
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("userId")) {
                u.answers.put(e.getKey(), e.getValue());
            }
        }
        if (type == 1) {
            u.userInfoStatus = 1;
        } else if (type == 2) {
            u.familyStatus = 1;
        } else {
            u.operationStatus = 1;
        }
        return ok("提交成功");
    }

    private String linkman(User u, Map<String, String> p) {
        if (u == null) {
            return fail("用户不存在");
        }
        int relation = intOf(p.get("personRelation"));
        String phone = p.get("personMobile");
        if (relation < 1 || relation > 4 || phone == null || !phone.matches("1\\d{10}") || phone.equals(u.phone)) {
            return fail("联系人信息不正确");
        }
        u.linkmen.add(new String[]{p.get("personName"), phone, String.valueOf(relation)});
        u.linkmanStatus = 1;
        return ok("紧急联系人添加成功");
    }

    private String carrierAuth(User u, Map<String, String> p, Session s) {
        if (u == null || !u.phone.equals(p.get("phoneNo"))) {
            return fail("用户不存在");
        }
        int operator = intOf(p.get("opertatorType"));
        if (operator != 2 && !checkCaptcha(s, "mobile", p.get("validCode"))) {
            return fail("验证码错误");
        }
        if (p.get("servicePassword") == null || !p.get("servicePassword").matches("\\d{6}")) {
            return fail("服务密码错误");
        }
        u.servicePassword = p.get("servicePassword");
        if (operator == 2) {
            u.mobileStatus = 1;
            return ok("手机号认证成功");
        }
        sendSms(u.phone, "carrier", 6);
        return ok("动态码已发送到您的手机");
    }

    private String carrierSms(User u, Map<String, String> p) {
        if (u == null || u.servicePassword == null || !u.servicePassword.equals(p.get("servicePassword"))) {
            return fail("请重新进行手机号认证");
        }
        if (!useSms(u.phone, "carrier", p.get("validCode"))) {
            return fail("动态码错误");
        }
        u.mobileStatus = 1;
        return ok("手机号认证成功");
    }

    // ---------------------------------------------------------------- Java API: the SMS gateway, captchas and staff decisions

    /** The last SMS code sent to phone. */
    public synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** The code shown on the last captcha image. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** Registers a user as the register call would, for a test or the start. */
    public synchronized int addUser(String phone, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.imageUrl = "images/avatar.png";
        users.put(u.id, u);
        return u.id;
    }

    public synchronized User user(String phone) {
        return byPhone(phone);
    }

    /** Staff approve (3) or turn down (1) the POS statement application. */
    public synchronized void reviewPos(String phone, boolean approved) {
        User u = byPhone(phone);
        u.posStatus = approved ? 3 : 1;
        message(u, approved ? "您的POS机流水审核已通过。" : "您的POS机流水审核未通过，请重新提交。");
    }

    /** Staff grant a credit line once all steps are passed. */
    public synchronized void grantCredit(String phone, double amount) {
        User u = byPhone(phone);
        if (u.realNameStatus != 1 || u.posStatus != 3 || u.creditReportStatus != 1 || u.addressStatus != 1) {
            throw new IllegalStateException("steps not passed");
        }
        u.loanAmount = amount;
        u.msgType = 2;
        message(u, "恭喜您获得" + (int) amount + "元借款额度。");
    }

    /** Staff generate the credit report; returns its identity code. */
    public synchronized String generateReport(String loginName) {
        CreditAccount a = creditAccounts.get(loginName);
        a.state = CREDIT_STATE[2];
        a.tradeCode = Long.toString(100000 + random.nextInt(900000));
        System.out.println("[SMS to " + a.mobile + "] 您的征信报告已生成，身份验证码" + a.tradeCode);
        return a.tradeCode;
    }

    /** Every session times out, as after a long pause. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Staff turn the credit report down. */
    public synchronized void rejectReport(String phone) {
        byPhone(phone).creditReportStatus = 2;
    }

    /** Staff approve a submitted loan: it is paid out and repayment starts. */
    public synchronized void approveLoan(int loanId) {
        Loan l = loans.get(loanId);
        User u = users.get(l.userId);
        l.status = REPAYING;
        l.start = new Date();
        u.msgType = 4;
        u.receiptCardId = tail(l.receiptCard);
        u.receiptCardBank = bank(l.receiptCard);
        message(u, "您的借款已审核通过，" + money(l.amount) + "元正在发放到" + u.receiptCardBank + " 尾号" + u.receiptCardId + "。");
    }

    /** Staff turn a submitted loan down. */
    public synchronized void rejectLoan(int loanId) {
        Loan l = loans.get(loanId);
        l.status = FAILED;
        users.get(l.userId).msgType = 2;
        message(users.get(l.userId), "很抱歉，您的借款申请未通过审核。");
    }

    /** One instalment is collected from the repayment card; the last one settles the loan. */
    public synchronized void collectInstalment(int loanId) {
        Loan l = loans.get(loanId);
        l.paidPeriods++;
        if (l.paidPeriods >= (l.refundType == 3 ? 1 : l.duration)) {
            l.status = SETTLED;
            users.get(l.userId).msgType = 2;
            message(users.get(l.userId), "您的借款已全部还清。");
        }
    }

    public synchronized void setForceUpgrade(boolean force) {
        forceUpgrade = force ? "1" : "0";
    }

    public synchronized void publishVersion(String newVersion, String description) {
        version = newVersion;
        versionDescription = description;
    }
}
