package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stands in for the eSales back end that the app talks to over HTTP: the agent, system, customer,
 * sell (work log), proposal, apply, policy, news, tools, salary and error-message controllers
 * (paths *Controller.do and uploadMsg.do on port 8080; every host the app names maps to 127.0.0.1
 * through stubs/hosts). It dispatches on the path and the form field (or query parameter)
 * "method" and answers GBK JSON {errorCode, errorMessage, ...}: "200" ok, "201" business error
 * (the app's RequestTask passes it on), "401" bad credentials, "400" unknown call.
 *
 * It keeps its store in memory, seeded from the text files in stubs/server/data/store.json:
 * agents (passwords kept as plain text there, held as PasswordEncoder MD5 hex), customers,
 * families, banks, work logs and their reviews, proposals, applications, uploaded files, news.
 * agentCode and pwd arrive DES-encrypted (DES/ECB/PKCS5Padding, key "eSales01", Base64), once,
 * twice (modifyPwd) or not at all; they are decrypted here.
 *
 * Download packages are built at start, before the server listens (and again on request once their
 * files change), from stubs/server/data/download/<method>/: a file
 * X.sql becomes X.sqlite (built with sqlite-jdbc), X.pdf.txt the PDF X.pdf (built with iText), other
 * files go into the zip as they are.
 * A package is sent only when one of its files is newer than the lastUpdateTime the app sends;
 * zips are answered with Content-Type application/zip, Content-Length and the byte range the
 * RANGE header asks for. The template package carries a copy of a Debian CJK font, padded with
 * zero bytes to the 10,512,288 bytes that the app checks. SMS texts (password recovery, e-policy
 * verify codes) can't be sent: they are kept in {@link #smsOutbox}, printed and appended to target/sms.txt.
 *
 * Start by hand: java -cp <test class path> stubs.server.EsalesServer [port] (see stubs/README).
 */
public class EsalesServer {

    static final Charset GBK = Charset.forName("GBK");
    static final int PORT = 8080;
    static final int PAGE = 10;
    /** The font the template package carries, and the name and size the app expects. */
    static final String FONT_SOURCE = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";
    static final String FONT_ENTRY = "fonts/simsun.ttc";
    static final int FONT_SIZE = 10512288;
    /** Application states that mean the policy was accepted (the "accepted" tab). */
    static final Set<String> INSURED = Set.of("4", "5", "6", "7", "8", "11");

    final Path data;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    public final List<String> smsOutbox = new ArrayList<>();
    final Map<String, byte[]> zipCache = new HashMap<>();
    JsonObject settings;
    HttpServer http;
    int seq;

    public EsalesServer(Path data) throws IOException {
        this.data = data;
        JsonObject seed = JsonParser.parseString(Files.readString(data.resolve("store.json"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    put(e.getKey(), row.getAsJsonObject());
                }
            }
        }
        settings = seed.getAsJsonObject("settings");
        for (JsonObject a : table("agent").values()) {
            a.addProperty("password", md5(s(a, "password")));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new EsalesServer(Paths.get(System.getProperty("stubs.data", "stubs/server/data"))).start(port);
        System.out.println("eSales server stand-in listening on port " + port);
    }

    /** Builds the download packages first, so that no first download waits for one, then listens. */
    public EsalesServer start(int port) throws Exception {
        for (String m : new String[] {"updateMainDb", "updateCodeTable", "updateProductDefine", "downloadKnowledge", "downloadTemplate"}) {
            zip(m, dir(m), false);
        }
        zip("downloadTemplate", dir("downloadTemplate"), true);
        zip("downloadCover", dir("checkCover"), false);
        zip("apk", dir("apk"), false);
        http = HttpServer.create(new InetSocketAddress(port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * For tests: makes sure a stand-in answers on port 8080, starting this class's main() in a
     * child JVM with the current class path when none does (a child, so that each Robolectric
     * sandbox finds the same server), and waits until it listens, which it does once its packages
     * are built. The child ends with this JVM.
     */
    public static synchronized void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), EsalesServer.class.getName())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 1200 && p.isAlive() && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: the last path segment, the form fields (last value wins) and uploaded files. */
    static class Req {
        String path;
        String range;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();

        String p(String k) {
            return p.get(k);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out;
            synchronized (this) {
                out = dispatch(r);
            }
            if (out instanceof byte[]) {
                sendZip(ex, (byte[]) out, r.range);
            } else {
                sendJson(ex, ((Out) out).o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, err("201", "服务器处理出错：" + e).o);
        } finally {
            ex.close();
        }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().getPath();
        r.path = path.substring(path.lastIndexOf('/') + 1);
        r.range = ex.getRequestHeaders().getFirst("RANGE");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Charset cs = GBK;
        int c = type.toLowerCase().indexOf("charset=");
        if (c >= 0) {
            cs = Charset.forName(type.substring(c + 8).split("[;\\s]")[0].replace("\"", ""));
        }
        form(r, ex.getRequestURI().getRawQuery(), cs);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.toLowerCase().startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0]);
        } else {
            form(r, new String(body, StandardCharsets.ISO_8859_1), cs);
        }
        return r;
    }

    static void form(Req r, String s, Charset cs) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                r.p.put(URLDecoder.decode(kv.substring(0, i), cs), URLDecoder.decode(kv.substring(i + 1), cs));
            }
        }
    }

    /** Parts of a multipart/form-data body; text parts are GBK (the app's SubmitApplyService). */
    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int at = all.indexOf(sep);
        while (at >= 0) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int head = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + sep, head);
            if (head < 0 || next < 0) {
                break;
            }
            String headers = all.substring(start, head);
            byte[] content = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name");
            if (attr(headers, "filename") != null) {
                r.files.put(attr(headers, "filename"), content);
            } else if (name != null) {
                r.p.put(name, new String(content, GBK));
            }
            at = next + 2;
        }
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        byte[] b = gson.toJson(o).getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=GBK");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** The whole zip, or the part "bytes=s-e" (e inclusive, cut at the end) with 206. */
    static void sendZip(HttpExchange ex, byte[] zip, String range) throws IOException {
        int from = 0;
        int to = zip.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(se[0].trim()), zip.length);
            if (!se[1].trim().isEmpty()) {
                to = Math.min(Integer.parseInt(se[1].trim()), zip.length - 1);
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
        }
        int len = Math.max(0, to - from + 1);
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, len == 0 ? -1 : len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(zip, from, len);
        }
    }

    // ---------------------------------------------------------------- dispatch

    Object dispatch(Req r) throws Exception {
        String call = r.path + "/" + r.p("method");
        switch (call) {
            case "agentController.do/login":
                return login(r);
            case "agentController.do/pwdGetBack":
                return pwdGetBack(r);
            case "agentController.do/modifyPwd":
                return modifyPwd(r);
            default:
        }
        JsonObject agent = auth(r);
        if (agent == null) {
            return err("401", "用户名或密码错误，请重新登录");
        }
        String me = s(agent, "agentCode");
        switch (call) {
            case "systemController.do/getCurrentTime":
                return ok().add("currentTime", now());
            case "systemController.do/checkData":
                return checkData(r);
            case "systemController.do/checkVersion":
                return checkVersion(r);
            case "systemController.do/downloadVersion":
                return zip("apk", dir("apk"), false);
            case "systemController.do/updateMainDb":
            case "systemController.do/updateCodeTable":
            case "systemController.do/updateProductDefine":
            case "systemController.do/downloadKnowledge":
            case "systemController.do/downloadTemplate":
            case "systemController.do/downloadCover":
                return download(r);
            case "systemController.do/checkCover":
                return checkCover(r);
            case "systemController.do/updateGreeting":
                return textPackage(r, "greetings.json", "greetingList");
            case "systemController.do/updateContent":
                return textPackage(r, "contents.json", "contentList");
            case "toolsController.do/queryTools":
                return queryTools();
            case "toolsController.do/downloadTool":
                return zip("tool/" + r.p("name"), data.resolve("tools").resolve(r.p("name")), false);
            case "customerController.do/uploadCustomers":
                save("customer", r.p("customerList"), me);
                save("family", r.p("customerFamilyList"), null);
                save("bank", r.p("customerBankList"), null);
                return ok();
            case "customerController.do/downloadCustomers":
                return downloadCustomers(r, me);
            case "customerController.do/queryAllCustomers":
                return queryAllCustomers(r, me);
            case "customerController.do/queryCustomerConts":
                return queryCustomerConts(r, me);
            case "sellController.do/uploadJobRecord":
                save("customer", r.p("customerList"), me);
                save("family", r.p("customerFamilyList"), null);
                for (JsonElement j : array(r.p("jobRecordList"))) {
                    saveJobRecord(j.getAsJsonObject(), me, null);
                }
                return ok();
            case "sellController.do/submitJobRecord":
                return submitJobRecord(r, me);
            case "sellController.do/downloadJobRecord":
                return downloadJobRecord(r, me);
            case "sellController.do/queryReviewJobRecordList":
                return queryReviewList(r, me);
            case "sellController.do/queryJobRecordDetail":
                return queryJobRecordDetail(r, me);
            case "sellController.do/reviewedJobRecord":
                return reviewJobRecord(r, me);
            case "proposalController.do/uploadProposals":
                save("customer", r.p("customerList"), me);
                save("family", r.p("customerFamilyList"), null);
                save("proposal", r.p("proposalList"), me);
                return ok();
            case "proposalController.do/uploadProposalsFile":
                return uploadProposalsFile(r, me);
            case "applyController.do/newbiz":
                return newbiz(r, me);
            case "applyController.do/mergeCustomer":
                return mergeCustomer(r, me);
            case "applyController.do/queryApplyList":
                return queryApplyList(r, me);
            case "applyController.do/queryApplyState":
            case "applyController.do/queryFeeInfo":
            case "applyController.do/queryApplyDetail":
            case "applyController.do/payment":
            case "applyController.do/drawback":
                return applyAction(r, me);
            case "applyController.do/getVerifyCode":
                return getVerifyCode(r);
            case "applyController.do/queryVerifyCode":
                return r.p("verifyCode") != null && r.p("verifyCode").equals(verifyCodes.get(r.p("mobile")))
                        ? msg("200", "验证成功") : err("201", "验证码错误，请重新输入");
            case "newsController.do/queryNews":
                return queryNews(r);
            case "esales_salaryController.do/queryAgentSalary":
                return queryAgentSalary(r, agent);
            case "uploadMsg.do/uploadErrorMessages":
                save("errorMsg", r.p("ErrorMsgList"), me);
                return ok();
            default:
                return err("400", "未知的请求：" + call);
        }
    }

    // ---------------------------------------------------------------- agents

    JsonObject auth(Req r) {
        JsonObject a = table("agent").get(plain(r.p("agentCode")));
        return a != null && s(a, "password").equals(plain(r.p("pwd"))) ? a : null;
    }

    Out login(Req r) {
        JsonObject a = auth(r);
        return a == null ? err("401", "用户名或密码错误") : ok().with("agentInfo", agentInfo(a));
    }

    JsonObject agentInfo(JsonObject a) {
        JsonObject info = new JsonObject();
        for (String k : new String[] {"agentCode", "agentName", "password", "organId", "branchType", "idNo", "phone"}) {
            info.add(k, a.get(k));
        }
        return info;
    }

    /** Checks id number and mobile, sets a new random password and "texts" it to the agent. */
    Out pwdGetBack(Req r) {
        JsonObject a = table("agent").get(plain(r.p("agentCode")));
        if (a == null || !s(a, "idNo").equalsIgnoreCase(String.valueOf(r.p("idNo")))
                || !s(a, "phone").equals(r.p("mobile"))) {
            return msg("200", "工号、证件号码或手机号不正确");
        }
        String pw = String.format("%06d", new Random().nextInt(1000000));
        a.addProperty("password", md5(pw));
        sms(s(a, "phone"), "您的新密码为" + pw + "，请登录后及时修改。");
        return ok();
    }

    Out modifyPwd(Req r) {
        JsonObject a = table("agent").get(plain(r.p("agentCode")));
        if (a == null) {
            return err("401", "用户名或密码错误，请重新登录");
        }
        if (!s(a, "password").equals(plain(r.p("oldPwd")))) {
            return msg("200", "原密码不正确");
        }
        a.addProperty("password", plain(r.p("newPwd")));
        return ok().with("agentInfo", agentInfo(a));
    }

    Out getVerifyCode(Req r) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        verifyCodes.put(r.p("mobile"), code);
        sms(r.p("mobile"), "您的电子保单验证码为" + code + "，180秒内有效。");
        return msg("200", "验证码已发送至" + r.p("mobile"));
    }

    /** Keeps, prints and appends the text to -Dstubs.sms (default target/sms.txt), where tests in other JVMs read it. */
    void sms(String to, String text) {
        smsOutbox.add(to + ":" + text);
        System.out.println("[sms] " + to + ": " + text);
        try {
            Path out = Paths.get(System.getProperty("stubs.sms", "target/sms.txt")).toAbsolutePath();
            Files.createDirectories(out.getParent());
            Files.writeString(out, to + ":" + text + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- downloads

    /** The folder of a package: download/<method>/, the product definitions in stubs/data/products. */
    Path dir(String method) {
        return method.equals("updateProductDefine") ? data.resolve("../../data/products").normalize()
                : data.resolve("download").resolve(method);
    }

    /** Newest modification time of the files under p, to the second. */
    static long stamp(Path p) throws IOException {
        if (!Files.exists(p)) {
            return 0;
        }
        try (Stream<Path> s = Files.walk(p)) {
            return s.filter(Files::isRegularFile).mapToLong(f -> f.toFile().lastModified()).max().orElse(0) / 1000 * 1000;
        }
    }

    static boolean newer(long stamp, String lastUpdateTime) {
        if (lastUpdateTime == null || lastUpdateTime.trim().isEmpty() || "null".equals(lastUpdateTime)) {
            return true;
        }
        try {
            return stamp > new SimpleDateFormat(lastUpdateTime.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd")
                    .parse(lastUpdateTime).getTime();
        } catch (Exception e) {
            return true;
        }
    }

    /** Download types of checkData and the folders their packages come from. */
    static final String[][] TYPES = {{"00", "updateMainDb"}, {"01", "updateGreeting"}, {"02", "checkCover"},
        {"03", "updateCodeTable"}, {"04", "updateContent"}, {"05", "downloadTemplate"},
        {"06", "downloadKnowledge"}, {"07", "updateProductDefine"}};

    Out checkData(Req r) throws IOException {
        Map<String, String> times = new HashMap<>();
        for (JsonElement e : array(r.p("lastUpdateTime"))) {
            times.put(s(e.getAsJsonObject(), "type"), s(e.getAsJsonObject(), "updateTime"));
        }
        boolean need = false;
        boolean force = false;
        for (String[] t : TYPES) {
            // the app fetches the main database only while its file is missing and sends these
            // times from that file, so without a "00" time it has a main database of its own
            if (t[0].equals("00") && times.get("00") == null) {
                continue;
            }
            if (Files.exists(dir(t[1])) && newer(stamp(dir(t[1])), times.get(t[0]))) {
                need = true;
                force |= t[0].equals("00") || t[0].equals("03") || t[0].equals("07");
            }
        }
        return ok().add("needUpdate", need ? "Y" : "N").add("forceUpdate", force ? "Y" : "N");
    }

    Out checkVersion(Req r) throws Exception {
        JsonObject v = JsonParser.parseString(Files.readString(data.resolve("apk.json"))).getAsJsonObject();
        String mine = String.valueOf(r.p("version"));
        boolean need = compareVersion(s(v, "version"), mine) > 0;
        boolean force = compareVersion(s(v, "minVersion"), mine) > 0;
        byte[] apk = zip("apk", dir("apk"), false);
        return ok().add("version", s(v, "version")).add("releaseTime", s(v, "releaseTime")).add("desc", s(v, "desc"))
                .add("needUpdate", need ? "Y" : "N").add("forceUpdate", force ? "Y" : "N")
                .add("mustUpdate", force ? "Y" : "N").add("size", String.format("%.2fM", apk.length / 1048576.0));
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /** A zip package from download/<method>/ when newer than lastUpdateTime, else "no update". */
    Object download(Req r) throws Exception {
        String method = r.p("method");
        Path dir = dir(method.equals("downloadCover") ? "checkCover" : method);
        boolean font = method.equals("downloadTemplate") && ("Y".equals(r.p("forceDownloadFontPackage"))
                || newer(0, r.p("lastUpdateTime")));
        if (!font && (!Files.exists(dir) || !newer(stamp(dir), r.p("lastUpdateTime")))) {
            return ok();
        }
        return zip(method, dir, font);
    }

    /** A text package (greetings, contents): the list when newer than lastUpdateTime. */
    Out textPackage(Req r, String file, String field) throws IOException {
        Path f = dir(r.p("method")).resolve(file);
        if (!newer(stamp(f), r.p("lastUpdateTime"))) {
            return ok();
        }
        return ok().with(field, JsonParser.parseString(Files.readString(f)));
    }

    /** The cover list always; the image package (downloadParam) only when newer. */
    Out checkCover(Req r) throws IOException {
        Path f = dir("checkCover").resolve("covers.json");
        return ok().with("coverList", JsonParser.parseString(Files.readString(f)))
                .add("downloadParam", newer(stamp(f), r.p("lastUpdateTime")) ? "method=downloadCover" : "");
    }

    Out queryTools() throws Exception {
        JsonArray list = new JsonArray();
        try (Stream<Path> s = Files.list(data.resolve("tools"))) {
            for (Path t : s.sorted().collect(Collectors.toList())) {
                JsonObject tool = JsonParser.parseString(Files.readString(t.resolve("tool.json"))).getAsJsonObject();
                tool.addProperty("name", t.getFileName().toString());
                tool.addProperty("size", (zip("tool/" + t.getFileName(), t, false).length + 1023) / 1024 + "KB");
                list.add(tool);
            }
        }
        return ok().with("toolsList", list);
    }

    /**
     * Builds (once per content) the zip of the files under dir: *.sql become *.sqlite (*.db for the
 * products), X.pdf.txt becomes the PDF X.pdf, covers.json
     * becomes one JPEG per cover, tool.json and apk.json stay out; with the font when asked.
     * Entry times are fixed so that a rebuilt zip has the same bytes for the ranged requests.
     */
    byte[] zip(String key, Path dir, boolean font) throws Exception {
        String k = key + "|" + font + "|" + stamp(dir);
        byte[] cached = zipCache.get(k);
        if (cached != null) {
            return cached;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo); Stream<Path> s = Files.exists(dir) ? Files.walk(dir) : Stream.empty()) {
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                String name = dir.relativize(f).toString().replace('\\', '/');
                if (name.equals("tool.json")) {
                    continue;
                } else if (name.endsWith(".sql")) {
                    // a product's rate table <id>/<id>.sql is read by the app as <id>/<id>.db
                    String ext = key.equals("updateProductDefine") ? ".db" : ".sqlite";
                    entry(z, name.substring(0, name.length() - 4) + ext, sqlite(f));
                } else if (name.endsWith(".pdf.txt")) {
                    entry(z, name.substring(0, name.length() - 4), pdf(f));
                } else if (name.equals("covers.json")) {
                    for (JsonElement c : JsonParser.parseString(Files.readString(f)).getAsJsonArray()) {
                        entry(z, s(c.getAsJsonObject(), "imageName"), cover(s(c.getAsJsonObject(), "color")));
                    }
                } else {
                    entry(z, name, Files.readAllBytes(f));
                }
            }
            if (font) {
                byte[] b = new byte[FONT_SIZE];
                byte[] ttf = Files.readAllBytes(Paths.get(FONT_SOURCE));
                System.arraycopy(ttf, 0, b, 0, ttf.length);
                entry(z, FONT_ENTRY, b);
            }
        }
        zipCache.put(k, bo.toByteArray());
        return bo.toByteArray();
    }

    static void entry(ZipOutputStream z, String name, byte[] b) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1262304000000L);
        z.putNextEntry(e);
        z.write(b);
        z.closeEntry();
    }

    /** An SQLite file built from the SQL text in f. */
    static byte[] sqlite(Path f) throws Exception {
        Path db = Files.createTempFile("stub", ".sqlite");
        Files.delete(db);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            st.executeUpdate(Files.readString(f));
            c.commit();
        }
        byte[] b = Files.readAllBytes(db);
        Files.delete(db);
        return b;
    }

    /** A PDF of the text in f (in the template font), for the documents kept as X.pdf.txt. */
    static byte[] pdf(Path f) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter.getInstance(d, bo);
        d.open();
        d.add(new Paragraph(Files.readString(f), new Font(BaseFont.createFont(FONT_SOURCE + ",0", BaseFont.IDENTITY_H, BaseFont.EMBEDDED))));
        d.close();
        return bo.toByteArray();
    }

    /** A plain cover image in the given colour (A4 proportions). */
    static byte[] cover(String rgb) throws IOException {
        BufferedImage img = new BufferedImage(420, 594, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(rgb));
        g.fillRect(0, 0, 420, 594);
        g.setColor(Color.WHITE);
        g.drawRect(20, 20, 380, 554);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bo);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- customers and work logs

    /** Upserts each object of the JSON array text by its id; rows without an owner get me. */
    void save(String table, String json, String me) {
        for (JsonElement e : array(json)) {
            JsonObject o = e.getAsJsonObject();
            if (me != null && !o.has("agentCode")) {
                o.addProperty("agentCode", me);
            }
            put(table, o);
        }
    }

    Out downloadCustomers(Req r, String me) {
        List<JsonObject> customers = find("customer", c -> me.equals(s(c, "agentCode"))
                && between(s(c, "updateTime"), r.p("startDate"), r.p("endDate")));
        return withCustomers(ok(), customers);
    }

    /** Adds the customers, the family rows among them and their bank rows to the answer. */
    Out withCustomers(Out out, List<JsonObject> customers) {
        Set<String> ids = customers.stream().map(c -> s(c, "id")).collect(Collectors.toSet());
        out.with("customerList", gson.toJsonTree(customers));
        out.with("customerFamilyList", gson.toJsonTree(find("family", f -> ids.contains(s(f, "firstCustomerId")))));
        out.with("customerBankList", gson.toJsonTree(find("bank", b -> ids.contains(s(b, "customerId")))));
        return out;
    }

    Out queryAllCustomers(Req r, String me) {
        int year = Integer.parseInt(now().substring(0, 4));
        List<JsonObject> list = find("customer", c -> {
            if (!me.equals(s(c, "agentCode")) || "0".equals(s(c, "state"))) {
                return false;
            }
            String birthday = String.valueOf(s(c, "birthday"));
            int age = birthday.length() >= 4 ? year - num(birthday.substring(0, 4)) : -1;
            return (r.p("customerName") == null || String.valueOf(s(c, "realName")).contains(r.p("customerName")))
                    && (r.p("sex") == null || r.p("sex").equals(s(c, "sex")))
                    && (r.p("yearStart") == null || age >= num(r.p("yearStart")))
                    && (r.p("yearEnd") == null || age <= num(r.p("yearEnd")));
        });
        return ok().with("customerList", gson.toJsonTree(list));
    }

    /** The accepted policies in which the customer is applicant or insured. */
    Out queryCustomerConts(Req r, String me) {
        String id = r.p("customerNo");
        JsonArray conts = new JsonArray();
        for (JsonObject a : find("apply", x -> me.equals(s(x, "agentCode")) && INSURED.contains(s(x, "state")))) {
            JsonObject vo = detail(a);
            JsonObject appnt = obj(vo, "applicant");
            JsonArray insureds = vo.has("insuredList") ? vo.getAsJsonArray("insuredList") : new JsonArray();
            JsonObject insurant = null;
            boolean mine = id.equals(s(appnt, "customerId"));
            for (JsonElement i : insureds) {
                JsonObject ins = obj(i.getAsJsonObject(), "insurant");
                insurant = insurant == null ? ins : insurant;
                mine |= id.equals(s(ins, "customerId"));
            }
            if (!mine) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("contno", s(a, "applyNo"));
            c.addProperty("prtno", s(a, "printNo"));
            c.addProperty("agentCode", me);
            c.addProperty("saleChnl", s(obj(vo, "baseInfo"), "saleChannel"));
            c.addProperty("appntNo", s(appnt, "customerId"));
            c.addProperty("appntName", s(appnt, "realName"));
            c.addProperty("appntIdType", s(appnt, "idType"));
            c.addProperty("appntIdNo", s(appnt, "idNo"));
            c.addProperty("insuredName", s(insurant, "realName"));
            c.addProperty("insuredIdType", s(insurant, "idType"));
            c.addProperty("insuredIdNo", s(insurant, "idNo"));
            c.addProperty("mainRiskName", s(a, "mainProductName"));
            c.addProperty("sumPrem", s(a, "sumPrem"));
            c.addProperty("sumAmnt", s(a, "sumAmount"));
            c.addProperty("cvalidate", s(a, "applyDate"));
            JsonArray pols = new JsonArray();
            for (JsonElement i : insureds) {
                JsonObject insured = i.getAsJsonObject();
                if (!insured.has("insuranceList")) {
                    continue;
                }
                for (JsonElement p : insured.getAsJsonArray("insuranceList")) {
                    JsonObject ins = p.getAsJsonObject();
                    JsonObject pol = new JsonObject();
                    pol.addProperty("riskcode", s(ins, "productCode"));
                    pol.addProperty("riskname", s(ins, "productName") != null ? s(ins, "productName") : s(ins, "productCode"));
                    pol.addProperty("amnt", s(ins, "amount"));
                    pol.addProperty("prem", s(ins, "prem"));
                    pol.addProperty("payintv", s(ins, "payIntv"));
                    pol.addProperty("years", s(ins, "insuYears"));
                    pol.addProperty("yearsflag", s(ins, "insuYearsFlag"));
                    pol.addProperty("payyears", s(ins, "payEndYear"));
                    pols.add(pol);
                }
            }
            c.add("lcpol", pols);
            conts.add(c);
        }
        return ok().with("customerCont", conts);
    }

    /** Stores a work log with its activities; the state is kept unless given. */
    JsonObject saveJobRecord(JsonObject j, String me, String state) {
        if (!j.has("id")) {
            j.addProperty("id", me + System.currentTimeMillis() + (seq++));
        }
        j.addProperty("agentCode", me);
        if (state != null) {
            j.addProperty("state", state);
        }
        j.addProperty("updateTime", now());
        put("jobRecord", j);
        return j;
    }

    /** Submitting puts the log under review ("03"); a reviewed log can't be submitted again. */
    Out submitJobRecord(Req r, String me) {
        JsonObject j = JsonParser.parseString(r.p("jobRecord")).getAsJsonObject();
        JsonObject old = table("jobRecord").get(s(j, "id"));
        if (old != null && "04".equals(s(old, "state"))) {
            return msg("201", "该工作日志已审批，不能再提交");
        }
        save("customer", r.p("customerList"), me);
        save("family", r.p("customerFamilyList"), null);
        Out out = ok().with("jobRecord", saveJobRecord(j, me, "03"));
        out.with("customerList", JsonParser.parseString(r.p("customerList") == null ? "[]" : r.p("customerList")));
        out.with("customerFamilyList", JsonParser.parseString(r.p("customerFamilyList") == null ? "[]" : r.p("customerFamilyList")));
        return out;
    }

    Out downloadJobRecord(Req r, String me) {
        List<JsonObject> logs = find("jobRecord", j -> me.equals(s(j, "agentCode"))
                && between(s(j, "recordDate"), r.p("startDate"), r.p("endDate")));
        Set<String> ids = new java.util.HashSet<>();
        for (JsonObject j : logs) {
            if (j.has("jobActivityList")) {
                j.getAsJsonArray("jobActivityList").forEach(a -> ids.add(s(a.getAsJsonObject(), "customerId")));
            }
        }
        return withCustomers(ok(), find("customer", c -> ids.contains(s(c, "id"))))
                .with("jobRecordList", gson.toJsonTree(logs));
    }

    /** The logs of the agents this agent manages; "1" = may review (submitted), "0" = look. */
    Out queryReviewList(Req r, String me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : find("jobRecord", j -> r.p("state") == null || r.p("state").equals(s(j, "state")))) {
            JsonObject a = table("agent").get(s(j, "agentCode"));
            if (a == null || !me.equals(s(a, "managerCode")) || !between(s(j, "recordDate"), r.p("startDate"), r.p("endDate"))
                    || !matches(a, r, "agentName", "department", "agentGroup", "agentGrade")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", s(j, "id"));
            for (String k : new String[] {"agentName", "department", "agentGroup", "agentGrade"}) {
                row.add(k, a.get(k));
            }
            row.addProperty("recordDate", s(j, "recordDate"));
            row.addProperty("state", s(j, "state"));
            row.addProperty("permission", "03".equals(s(j, "state")) ? "1" : "0");
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "recordDate"))).reversed());
        int pageNo = Math.max(1, num(String.valueOf(r.p("pageNo"))));
        return ok().with("reviewJobRecordList", gson.toJsonTree(page(rows, pageNo))).add("pageNo", String.valueOf(pageNo));
    }

    static boolean matches(JsonObject a, Req r, String... keys) {
        for (String k : keys) {
            if (r.p(k) != null && !String.valueOf(s(a, k)).contains(r.p(k))) {
                return false;
            }
        }
        return true;
    }

    JsonObject reviewable(String id, String me) {
        JsonObject j = table("jobRecord").get(id);
        JsonObject a = j == null ? null : table("agent").get(s(j, "agentCode"));
        return a != null && (me.equals(s(a, "managerCode")) || me.equals(s(j, "agentCode"))) ? j : null;
    }

    Out queryJobRecordDetail(Req r, String me) {
        JsonObject j = reviewable(r.p("jobRecordId"), me);
        if (j == null) {
            return msg("201", "未找到该工作日志");
        }
        JsonObject out = j.deepCopy();
        JsonObject a = table("agent").get(s(j, "agentCode"));
        for (String k : new String[] {"agentName", "department", "agentGroup", "agentGrade"}) {
            out.add(k, a.get(k));
        }
        return ok().with("jobRecord", out);
    }

    /** reviewType 0 saves the opinion, 1 approves the log ("04"). */
    Out reviewJobRecord(Req r, String me) {
        JsonObject j = reviewable(r.p("jobRecordId"), me);
        if (j == null || me.equals(s(j, "agentCode"))) {
            return msg("201", "您无权审批该工作日志");
        }
        j.addProperty("approveOpinion", r.p("approveOpinion"));
        j.addProperty("updateTime", now());
        if ("1".equals(r.p("reviewType"))) {
            j.addProperty("state", "04");
            j.addProperty("approveTime", now());
        }
        return msg("200", "1".equals(r.p("reviewType")) ? "审批成功" : "保存成功");
    }

    // ---------------------------------------------------------------- applications

    Out uploadProposalsFile(Req r, String me) {
        if (r.files.isEmpty()) {
            return msg("206", "文件上传失败");
        }
        r.files.forEach((name, b) -> files.put(me + "/" + r.p("applyNo") + "/" + name, b));
        return msg("200", "上传成功");
    }

    /** New business: stores the application and its files, then runs the automatic underwriting. */
    Out newbiz(Req r, String me) {
        byte[] zip = r.files.values().stream().findFirst().orElse(null);
        if (zip == null || zip.length == 0) {
            return msg("206", "影像文件上传失败");
        }
        JsonObject a = JsonParser.parseString(r.p("applyInfo")).getAsJsonObject();
        JsonObject vo = detail(a);
        JsonObject base = obj(vo, "baseInfo");
        // a paper application brings the print number the agent typed; an e-signed one has none and
        // is numbered 115001 (投保电子化), a paper one 115002 (投保申请), + 8 digits
        String printNo = blank(s(a, "printNo")) ? s(base, "printNo") : s(a, "printNo");
        String applyNo = !blank(s(a, "applyNo")) ? s(a, "applyNo") : (blank(printNo) ? "115001" : "115002")
                + String.format("%08d", (System.currentTimeMillis() / 1000 + seq++) % 100000000);
        a.addProperty("applyNo", applyNo);
        a.addProperty("printNo", blank(printNo) ? applyNo : printNo);
        a.addProperty("agentCode", me);
        a.addProperty("submitTime", now());
        if (s(a, "applyDate") == null) {
            a.addProperty("applyDate", now().substring(0, 10));
        }
        a.addProperty("id", applyNo);
        put("apply", a);
        files.put(me + "/" + applyNo + "/" + r.files.keySet().iterator().next(), zip);
        save("customer", r.p("customerList"), me);
        save("family", r.p("customerFamilyList"), null);
        if (r.p("proposalInfo") != null && r.p("proposalInfo").startsWith("{")) {
            put("proposal", JsonParser.parseString(r.p("proposalInfo")).getAsJsonObject());
        }
        JsonArray questions = unionQuestions(vo);
        if (questions.size() > 0) {
            a.addProperty("state", "-4");
            return state(a, "投保人或被保人与已有客户信息不一致，请确认是否合并").with("customerUnionQuestionVOList", questions);
        }
        return underwrite(a);
    }

    /** Applicant "0" and insureds "1" whose id number is known here with another address. */
    JsonArray unionQuestions(JsonObject vo) {
        JsonArray q = new JsonArray();
        List<JsonObject[]> people = new ArrayList<>();
        people.add(new JsonObject[] {obj(vo, "applicant"), null});
        if (vo.has("insuredList")) {
            vo.getAsJsonArray("insuredList").forEach(i -> people.add(new JsonObject[] {obj(i.getAsJsonObject(), "insurant"), i.getAsJsonObject()}));
        }
        for (JsonObject[] p : people) {
            JsonObject h = table("holder").get(s(p[0], "idType") + "|" + s(p[0], "idNo"));
            if (h != null && !String.valueOf(s(h, "customerAddress")).equals(String.valueOf(s(p[0], "homeAddress")))) {
                JsonObject one = new JsonObject();
                one.addProperty("customerType", p[1] == null ? "0" : "1");
                one.addProperty("customerNo", s(h, "customerNo"));
                one.addProperty("customerAddress", s(h, "customerAddress"));
                q.add(one);
            }
        }
        return q;
    }

    /**
     * Automatic underwriting: "-5" when an insured's sum amount over all open applications passes
     * the risk limit in the settings, else "0" (passed, waiting for payment). A passed
     * application registers its applicant and insureds as known customers.
     */
    Out underwrite(JsonObject a) {
        JsonObject vo = detail(a);
        double limit = settings.get("riskAmountLimit").getAsDouble();
        List<JsonObject> people = new ArrayList<>();
        people.add(obj(vo, "applicant"));
        if (vo.has("insuredList")) {
            for (JsonElement i : vo.getAsJsonArray("insuredList")) {
                JsonObject ins = obj(i.getAsJsonObject(), "insurant");
                String idNo = s(ins, "idNo");
                double sum = find("apply", x -> !"3".equals(s(x, "state")) && !"-5".equals(s(x, "state"))
                        && insuredIds(x).contains(idNo)).stream().mapToDouble(x -> dbl(s(x, "sumAmount"))).sum();
                if (idNo != null && sum > limit) {
                    a.addProperty("state", "-5");
                    return state(a, "被保人" + s(ins, "realName") + "累计风险保额超过上限" + (long) limit + "元");
                }
                people.add(ins);
            }
        }
        for (JsonObject p : people) {
            if (s(p, "idNo") != null && !table("holder").containsKey(s(p, "idType") + "|" + s(p, "idNo"))) {
                JsonObject h = new JsonObject();
                h.addProperty("id", s(p, "idType") + "|" + s(p, "idNo"));
                h.addProperty("customerNo", "C" + (100000 + table("holder").size()));
                h.addProperty("customerAddress", s(p, "homeAddress"));
                put("holder", h);
            }
        }
        a.addProperty("state", "0");
        return state(a, "自动核保通过，请缴费");
    }

    Set<String> insuredIds(JsonObject apply) {
        JsonObject vo = detail(apply);
        Set<String> ids = new java.util.HashSet<>();
        if (vo.has("insuredList")) {
            vo.getAsJsonArray("insuredList").forEach(i -> ids.add(s(obj(i.getAsJsonObject(), "insurant"), "idNo")));
        }
        return ids;
    }

    /** Answers of the merge questions: unionFlag "Y"/"1" takes the new address; then underwrites. */
    Out mergeCustomer(Req r, String me) {
        JsonObject a = byPrintNo(r.p("printNo"), me);
        if (a == null || !"-4".equals(s(a, "state"))) {
            return msg("201", "该投保单不在客户合并状态");
        }
        JsonObject vo = detail(a);
        for (JsonElement e : array(r.p("answers"))) {
            JsonObject ans = e.getAsJsonObject();
            for (JsonObject h : table("holder").values()) {
                if (h.get("customerNo").getAsString().equals(s(ans, "customerNo"))
                        && ("Y".equals(s(ans, "unionFlag")) || "1".equals(s(ans, "unionFlag")))) {
                    JsonObject p = "0".equals(s(ans, "customerType")) ? obj(vo, "applicant") : findInsurant(vo, s(h, "id"));
                    h.addProperty("customerAddress", s(p, "homeAddress"));
                }
            }
        }
        return underwrite(a);
    }

    static JsonObject findInsurant(JsonObject vo, String key) {
        for (JsonElement i : vo.getAsJsonArray("insuredList")) {
            JsonObject ins = obj(i.getAsJsonObject(), "insurant");
            if (key.equals(s(ins, "idType") + "|" + s(ins, "idNo"))) {
                return ins;
            }
        }
        return new JsonObject();
    }

    Out queryApplyList(Req r, String me) {
        boolean accepted = "1".equals(r.p("state"));
        List<JsonObject> list = find("apply", a -> me.equals(s(a, "agentCode"))
                && INSURED.contains(s(a, "state")) == accepted
                && (r.p("printNo") == null || String.valueOf(s(a, "printNo")).contains(r.p("printNo"))
                        || String.valueOf(s(a, "applyNo")).contains(r.p("printNo")))
                && between(s(a, "applyDate"), r.p("applyStartDate"), r.p("applyEndDate")));
        list.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "submitTime"))).reversed());
        int pageNo = Math.max(1, num(String.valueOf(r.p("pageNo"))));
        JsonArray rows = new JsonArray();
        for (JsonObject a : page(list, pageNo)) {
            JsonObject row = a.deepCopy();
            row.remove("applyDetail");
            rows.add(row);
        }
        return ok().add("pageNo", String.valueOf(pageNo)).with("applyList", rows);
    }

    /** queryApplyState, queryFeeInfo, queryApplyDetail, payment and drawback of one application. */
    Out applyAction(Req r, String me) {
        JsonObject a = byPrintNo(r.p("printNo"), me);
        if (a == null) {
            return msg("201", "未找到印刷号为" + r.p("printNo") + "的投保单");
        }
        String st = s(a, "state");
        switch (r.p("method")) {
            case "queryApplyState":
                if ("2".equals(st)) {
                    a.addProperty("state", "4");
                }
                return state(a, "投保单状态：" + label(s(a, "state")));
            case "queryFeeInfo":
                return state(a, "应缴保费：" + s(a, "sumPrem") + "元，" + (Set.of("2", "4", "5", "6").contains(st) ? "已缴费" : "未缴费"));
            case "queryApplyDetail":
                JsonObject vo = detail(a);
                obj(vo, "baseInfo").addProperty("state", st);
                obj(vo, "baseInfo").addProperty("applyNo", s(a, "applyNo"));
                return state(a, null).with("apply", vo);
            case "payment":
                if (!"0".equals(st) && !"-6".equals(st)) {
                    return state(a, "当前状态（" + label(st) + "）不能缴费");
                }
                String acc = r.p("bankAccNo") != null ? r.p("bankAccNo") : s(obj(detail(a), "baseInfo"), "bankAccNo");
                if (acc == null || !acc.matches("\\d{16,19}")) {
                    a.addProperty("state", "-6");
                    return state(a, "银行账号无效，扣款失败");
                }
                a.addProperty("state", "2");
                a.addProperty("bankCode", r.p("bankCode") != null ? r.p("bankCode") : s(obj(detail(a), "baseInfo"), "bankCode"));
                a.addProperty("bankAccNo", acc);
                return state(a, "缴费成功，扣款金额" + s(a, "sumPrem") + "元");
            default:
                if (!Set.of("0", "1", "2", "-6", "9", "-5").contains(st)) {
                    return state(a, "当前状态（" + label(st) + "）不能撤单");
                }
                a.addProperty("state", "3");
                return state(a, "撤单成功");
        }
    }

    static String label(String state) {
        Map<String, String> m = Map.ofEntries(Map.entry("-4", "客户合并中"), Map.entry("-5", "超出风险保额上限"),
                Map.entry("-6", "缴费失败"), Map.entry("0", "待交费"), Map.entry("1", "待核保审核"), Map.entry("2", "缴费成功"),
                Map.entry("3", "已撤单"), Map.entry("4", "已承保"), Map.entry("9", "转人工缴费"));
        return m.getOrDefault(state, state);
    }

    JsonObject byPrintNo(String printNo, String me) {
        List<JsonObject> l = find("apply", a -> me.equals(s(a, "agentCode")) && String.valueOf(printNo).equals(s(a, "printNo")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    Out state(JsonObject a, String message) {
        Out o = message == null ? ok() : msg("200", message);
        return o.add("state", s(a, "state")).add("applyNo", s(a, "applyNo"));
    }

    JsonObject detail(JsonObject apply) {
        String d = s(apply, "applyDetail");
        return d != null && d.startsWith("{") ? JsonParser.parseString(d).getAsJsonObject() : new JsonObject();
    }

    // ---------------------------------------------------------------- news and commission

    /** queryType 3 = first page again, 2 = next page; pinned news of the type go along. */
    Out queryNews(Req r) {
        String type = r.p("newsType");
        List<JsonObject> all = find("news", n -> type == null || type.equals(s(n, "newsType")));
        all.sort(Comparator.comparing((JsonObject n) -> String.valueOf(s(n, "releaseTime"))).reversed());
        List<JsonObject> top = all.stream().filter(n -> "Y".equals(s(n, "is_top"))).collect(Collectors.toList());
        List<JsonObject> rest = all.stream().filter(n -> !"Y".equals(s(n, "is_top"))).collect(Collectors.toList());
        int pageNo = "3".equals(r.p("queryType")) ? 1 : Math.max(1, num(String.valueOf(r.p("pageNo"))));
        List<JsonObject> page = page(rest, pageNo);
        JsonElement pinned = gson.toJsonTree(pageNo == 1 ? top : List.of());
        if (page.isEmpty() && pageNo > 1) {
            pageNo = Math.max(1, (rest.size() + PAGE - 1) / PAGE);
        }
        return ok().add("pageNo", String.valueOf(pageNo)).with("topNewsList", pinned).with("newsList", gson.toJsonTree(page));
    }

    /**
     * The commission of a month (indexCalNo yyyyMM, default this month): first-year commission on
     * the premiums of the agent's applications paid or accepted that month, renewal commission on
     * those of earlier years in the same month, at the rates in the settings (per product code).
     */
    Out queryAgentSalary(Req r, JsonObject agent) {
        String month = r.p("indexCalNo") != null ? r.p("indexCalNo") : now().substring(0, 7).replace("-", "");
        String last = lastMonth(month);
        double[] cur = commission(agent, month, null, null);
        double[] prev = commission(agent, last, null, null);
        JsonArray f = new JsonArray();
        JsonArray sl = new JsonArray();
        commission(agent, month, f, sl);
        JsonObject w = new JsonObject();
        w.addProperty("agentcode", s(agent, "agentCode"));
        w.addProperty("name", s(agent, "agentName"));
        w.addProperty("branchtype", s(agent, "branchType"));
        w.addProperty("agentgrade", s(agent, "agentGrade"));
        w.addProperty("branchattr", s(agent, "organId"));
        w.addProperty("indexcalno", month);
        w.addProperty("f04", money(cur[0]));
        w.addProperty("f05", money(cur[1]));
        w.addProperty("sumMoney", money(cur[0] + cur[1]));
        w.addProperty("currmoney", money(cur[0] + cur[1]));
        w.addProperty("lastmoney", money(prev[0] + prev[1]));
        w.addProperty("makeDate", now().substring(0, 10));
        w.addProperty("makeTime", now().substring(11));
        w.addProperty("result", "1");
        w.add("cylists", list("commissionList", f));
        w.add("xylists", list("commissionList", sl));
        return ok().with("tranDataVo", w);
    }

    static JsonObject list(String k, JsonArray a) {
        JsonObject o = new JsonObject();
        o.add(k, a);
        return o;
    }

    double[] commission(JsonObject agent, String month, JsonArray first, JsonArray renew) {
        double[] sum = new double[2];
        String mm = month.substring(4);
        for (JsonObject a : find("apply", x -> s(agent, "agentCode").equals(s(x, "agentCode"))
                && Set.of("2", "4", "5", "6").contains(s(x, "state")) && s(x, "applyDate") != null)) {
            String d = s(a, "applyDate").replace("-", "");
            boolean isFirst = d.startsWith(month);
            boolean isRenew = d.substring(4, 6).equals(mm) && d.substring(0, 4).compareTo(month.substring(0, 4)) < 0;
            if (!isFirst && !isRenew) {
                continue;
            }
            JsonObject rates = settings.getAsJsonObject("commissionRates");
            JsonObject rate = rates.has(s(a, "mainProductCode")) ? rates.getAsJsonObject(s(a, "mainProductCode")) : rates.getAsJsonObject("default");
            double rt = rate.get(isFirst ? "first" : "renew").getAsDouble();
            double prem = dbl(s(a, "sumPrem"));
            sum[isFirst ? 0 : 1] += prem * rt;
            if (first != null) {
                JsonObject row = new JsonObject();
                row.addProperty("Contno", s(a, "applyNo"));
                row.addProperty("Riskcode", s(a, "mainProductCode"));
                row.addProperty("Riskname", s(a, "mainProductName"));
                row.addProperty("Transmoney", money(prem));
                row.addProperty("PayIntv", s(obj(detail(a), "baseInfo"), "payIntv"));
                row.addProperty("Paycount", isFirst ? "1" : String.valueOf(num(month.substring(0, 4)) - num(d.substring(0, 4)) + 1));
                row.addProperty("FYCRate", String.valueOf(rt));
                row.addProperty("Fyc", money(prem * rt));
                (isFirst ? first : renew).add(row);
            }
        }
        return sum;
    }

    static String lastMonth(String yyyymm) {
        int y = num(yyyymm.substring(0, 4));
        int m = num(yyyymm.substring(4));
        return m == 1 ? (y - 1) + "12" : String.format("%d%02d", y, m - 1);
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    // ---------------------------------------------------------------- store and helpers

    Map<String, JsonObject> table(String name) {
        return store.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    void put(String table, JsonObject o) {
        String id = s(o, "id");
        if (id == null) {
            id = s(o, "firstCustomerId") + "|" + s(o, "secondCustomerId") + "|" + s(o, "agentCode") + "|" + table(table).size();
        }
        table(table).put(table.equals("agent") ? s(o, "agentCode") : id, o);
    }

    List<JsonObject> find(String table, java.util.function.Predicate<JsonObject> p) {
        return table(table).values().stream().filter(p).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> l, int pageNo) {
        int from = Math.min((pageNo - 1) * PAGE, l.size());
        return l.subList(from, Math.min(from + PAGE, l.size()));
    }

    static boolean between(String date, String start, String end) {
        String d = date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
        return (start == null || start.isEmpty() || d.compareTo(start) >= 0) && (end == null || end.isEmpty() || d.compareTo(end) <= 0);
    }

    static JsonArray array(String json) {
        if (json == null || !json.trim().startsWith("[")) {
            return new JsonArray();
        }
        return JsonParser.parseString(json).getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null
                : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** JSON answers; add(k, v) puts strings and trees and returns the answer. */
    static class Out {
        final JsonObject o = new JsonObject();

        Out add(String k, String v) {
            o.addProperty(k, v);
            return this;
        }

        Out with(String k, JsonElement v) {
            o.add(k, v);
            return this;
        }
    }

    static Out ok() {
        return new Out().add("errorCode", "200");
    }

    static Out msg(String code, String message) {
        Out o = new Out().add("errorCode", code);
        JsonArray m = new JsonArray();
        m.add(message);
        o.with("errorMessage", m);
        return o;
    }

    static Out err(String code, String message) {
        return msg(code, message);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes the agreed DES as often as it was applied (none, once, or twice for modifyPwd). */
    static String plain(String v) {
        for (int i = 0; v != null && i < 3; i++) {
            try {
                Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("eSales01".getBytes(StandardCharsets.UTF_8), "DES"));
                String d = new String(c.doFinal(Base64.getDecoder().decode(v.replace(' ', '+'))), StandardCharsets.UTF_8);
                if (d.isEmpty() || !d.chars().allMatch(ch -> ch >= 0x20 && ch < 0x7f)) {
                    break;
                }
                v = d;
            } catch (Exception e) {
                break;
            }
        }
        return v;
    }
}
