/*
 * Stand-in for the cloud server of the app (accounts, devices, remote commands to dashcams, GPS, OBD history,
 * crash videos, version checks): a plain HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) answering
 * the endpoints the screens use from in-memory state, computed from each request.
 * Every call is a POST with its parameters in the query; replies are JSON with "code" (0 = OK). A password is
 * checked by decrypting m_passwd with the init token it was encrypted with; a wrong one gets code 620.
 * Start: java -cp <test classpath> standin.CloudServer [port] ; the app reaches it when run with
 * -Dcloud.host=127.0.0.1:<port> (read in HttpApiClientImpl). The SMS codes it "sends" are printed.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class CloudServer implements HttpHandler {
    /** Time between two steps of a remote command (SMS sent, awake, done, uploading, uploaded); tests shorten it. */
    private long mEventStepMs = 3000;
    static final String APP_PACKAGE = "com.calvavik.commonality.adas";
    static final String APP_LATEST_VER = "1.1.5";

    private final HttpServer mServer;
    private final String mBase;
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextId = 1;

    private final Set<String> mInitTokens = new HashSet<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, Account> mAccounts = new HashMap<>();      // phone -> account
    private final Map<String, Account> mTokens = new HashMap<>();        // read/write/avatar/polling token -> account
    private final Map<String, String> mEnrolled = new HashMap<>();       // device mac -> sn, from its first bind
    private final Map<String, Device> mDevices = new HashMap<>();        // mac -> bound device
    private final Map<String, Event> mEvents = new HashMap<>();

    static class Account {
        long id;
        String phone;
        String password;
        List<Device> devices = new ArrayList<>();
    }

    static class Device {
        JSONObject json = new JSONObject();
        List<JSONObject> crashes = new ArrayList<>();
        long id() { return json.getLongValue("id"); }
    }

    static class Event {
        int action;
        long devId;
        long start;
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("cloud stand-in on " + s.mBase + " ; run the app with -Dcloud.host=127.0.0.1:" + s.port());
    }

    /** Port 0 picks a free one. */
    public static CloudServer start(int port) throws IOException {
        CloudServer s = new CloudServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.mServer.start();
        return s;
    }

    private CloudServer(HttpServer server) {
        mServer = server;
        mBase = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void setEventStep(long ms) {
        mEventStepMs = ms;
    }

    /** The last code "sent" by SMS to a phone: the phone's inbox. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // "//sso/Init" would parse as a host "sso": split the raw target by hand
        String target = ex.getRequestURI().toString();
        int mark = target.indexOf('?');
        String path = (mark < 0 ? target : target.substring(0, mark)).replaceAll("/+", "/");
        try {
            if (path.startsWith("/files/")) {
                send(ex, 200, file(path.substring(7)));
                return;
            }
            Map<String, String> q = new HashMap<>();
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            JSONObject reply;
            synchronized (this) {
                reply = answer(path, q);
            }
            if (reply == null) {
                send(ex, 404, new byte[0]);
            } else {
                System.out.println("cloud " + path + " -> " + reply.getIntValue("code"));
                send(ex, 200, reply.toJSONString().getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private JSONObject answer(String path, Map<String, String> q) {
        String token = q.get("token");
        switch (path) {
            case "/sso/Init":
                String init = randomToken();
                mInitTokens.add(init);
                return ok().fluentPut("host", mBase).fluentPut("token", init);
            case "/sso/SendSms":
                return sendSms(q);
            case "/sso/Register":
                return register(q);
            case "/sso/Login":
                return login(q);
            case "/sso/ResetPwd":
                return resetPwd(q);
            case "/sso/GuestLogin":
                String guest = randomToken();
                mTokens.put(guest, new Account());
                return ok().fluentPut("session", randomToken()).fluentPut("srtoken", guest)
                        .fluentPut("avatar_d_host", mBase)
                        .fluentPut("data", new JSONArray().fluentAdd(new JSONObject().fluentPut("type", 3).fluentPut("host", mBase)));
            case "/ver/CheckVer":
                return checkVer(q);
        }
        Account a = mTokens.get(token);
        if (a == null) {
            return error(505);
        }
        switch (path) {
            case "/sso/LoginOut":
                Iterator<Account> it = mTokens.values().iterator();
                while (it.hasNext()) {
                    if (it.next() == a) {
                        it.remove();
                    }
                }
                return ok();
            case "/dev/QryDevList":
                JSONArray list = new JSONArray();
                for (Device d : a.devices) {
                    list.add(d.json);
                }
                return ok().fluentPut("devices", list);
            case "/dev/BindDevice":
                return bind(a, q.get("dev_mac"), q.get("dev_sn"));
            case "/dev/QryCarSeries":
                return carSeries();
            case "/dev/QryCarModels":
                return carModels(parseLong(q.get("car_series_id")));
            case "/dev/QryCarYears":
                return carYears(parseLong(q.get("car_model_id")));
            case "/dev/QryCarCapacity":
                return carCapacities(parseLong(q.get("car_year_id")));
        }
        Device d = null;
        for (Device each : a.devices) {
            if (String.valueOf(each.id()).equals(q.get("dev_id"))) {
                d = each;
            }
        }
        if (d == null) {
            return path.startsWith("/dev/") || path.startsWith("/event/") ? error(506) : null;
        }
        switch (path) {
            case "/dev/QryDevDetail":
                return ok().fluentPut("device_detail", d.json);
            case "/dev/UpdDevDetail_N":
                d.json.put("remark", q.get("dev_nickname"));
                d.json.put("mobile", q.get("mobile"));
                d.json.put("total_mileage", q.get("total_mileage"));
                JSONObject attr = d.json.getJSONObject("dev_attr_value");
                attr.put("brand_name", q.get("car_series"));
                attr.put("model_name", q.get("car_model"));
                attr.put("year", q.get("car_year"));
                attr.put("capacity", q.get("car_capacity"));
                return written(a);
            case "/dev/DelDevice":
                a.devices.remove(d);
                mDevices.remove(d.json.getString("mac"));
                return written(a);
            case "/event/SmsWakeDevice":
                int left = d.json.getIntValue("remain_wake_up_sms");
                if (left <= 0) {
                    return error(964);
                }
                d.json.put("remain_wake_up_sms", left - 1);
                Event e = new Event();
                e.action = Integer.parseInt(q.get("action"));
                e.devId = d.id();
                e.start = System.currentTimeMillis();
                String eventId = "e" + (mNextId++);
                mEvents.put(eventId, e);
                return ok().fluentPut("msg", "").fluentPut("event_id", eventId);
            case "/event/qryEventStatus":
                Event event = mEvents.get(q.get("event_id"));
                return eventStatus(event != null && event.devId == d.id() ? event : null);
            case "/dev/QryGpsRoad":
                return gps(d, q);
            case "/dev/QryHistory":
                return history(d, parseLong(q.get("begin")), parseLong(q.get("end")));
            case "/dev/qryCrashMediaList":
                return ok().fluentPut("data", new JSONArray(new ArrayList<Object>(d.crashes)));
            case "/dev/delMedia":
                for (JSONObject crash : d.crashes) {
                    if (String.valueOf(crash.get("id")).equals(q.get("id"))) {
                        d.crashes.remove(crash);
                        return written(a);
                    }
                }
                return error(506);
        }
        return null;
    }

    // ---- accounts ----

    private JSONObject sendSms(Map<String, String> q) {
        if (!mInitTokens.contains(q.get("token"))) {
            return error(505);
        }
        String phone = q.get("m_mobile");
        boolean known = mAccounts.containsKey(phone);
        if ("1".equals(q.get("type")) && known) {
            return error(600);
        }
        if ("2".equals(q.get("type")) && !known) {
            return error(622);
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        System.out.println("cloud SMS to " + phone + ": " + code);
        return ok();
    }

    private JSONObject register(Map<String, String> q) {
        String phone = q.get("m_mobile");
        String pw = password(q);
        if (pw == null || pw.isEmpty()) {
            return error(pw == null ? 505 : 508);
        }
        if (mAccounts.containsKey(phone)) {
            return error(600);
        }
        if (q.get("sms_code") == null || !q.get("sms_code").equals(mSmsCodes.remove(phone))) {
            return error(601);
        }
        Account a = new Account();
        a.id = mNextId++;
        a.phone = phone;
        a.password = pw;
        mAccounts.put(phone, a);
        return ok().fluentPut("member_id", a.id);
    }

    private JSONObject resetPwd(Map<String, String> q) {
        String pw = password(q);
        Account a = mAccounts.get(q.get("m_mobile"));
        if (pw == null || pw.isEmpty()) {
            return error(pw == null ? 505 : 508);
        }
        if (a == null) {
            return error(622);
        }
        if (q.get("sms_code") == null || !q.get("sms_code").equals(mSmsCodes.remove(a.phone))) {
            return error(601);
        }
        a.password = pw;
        return ok();
    }

    private JSONObject login(Map<String, String> q) {
        String pw = password(q);
        if (pw == null) {
            return error(505);
        }
        Account a = mAccounts.get(q.get("m_mobile"));
        if (a == null || !a.password.equals(pw)) {
            return error(620);
        }
        JSONObject tokens = new JSONObject();
        for (String name : new String[]{"uatoken", "swtoken", "srtoken", "ptoken"}) {
            String t = randomToken();
            mTokens.put(t, a);
            tokens.put(name, t);
        }
        JSONObject user = new JSONObject()
                .fluentPut("member_id", a.id).fluentPut("member_truename", "").fluentPut("member_sex", 0)
                .fluentPut("member_birthday", "").fluentPut("member_email", "").fluentPut("member_email_bind", 0)
                .fluentPut("member_mobile", a.phone).fluentPut("member_mobile_bind", 1).fluentPut("inviter_id", 0)
                .fluentPut("inviter_name", "").fluentPut("member_avatar", "").fluentPut("member_level", 1);
        JSONObject info = new JSONObject().fluentPut("front_host", mBase).fluentPut("obd_host", mBase)
                .fluentPut("avatar_u_host", mBase).fluentPut("avatar_d_host", mBase);
        return ok().fluentPut("session", randomToken()).fluentPut("userinfo", user).fluentPut("info", info)
                .fluentPut("token", tokens);
    }

    /**
     * The client sends AES(token[2,4) + password + token[12,14)) under the key hex(MD5(token[4,12))), with the
     * init token it got from /sso/Init. Returns the password; null when the token is not one we gave out, ""
     * when the text does not decrypt to that frame.
     */
    private String password(Map<String, String> q) {
        String token = q.get("token");
        String enc = q.get("m_passwd");
        if (token == null || enc == null || !mInitTokens.contains(token)) {
            return null;
        }
        try {
            String plain = decrypt(URLDecoder.decode(enc, "UTF-8"), token);
            if (plain == null || plain.length() < 4 || !plain.startsWith(token.substring(2, 4))
                    || !plain.endsWith(token.substring(12, 14))) {
                return "";
            }
            return plain.substring(2, plain.length() - 2);
        } catch (Exception e) {
            return "";
        }
    }

    static String decrypt(String enc, String token) throws Exception {
        StringBuilder key = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(token.substring(4, 12).getBytes())) {
            key.append(String.format("%02x", b));
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.toString().getBytes("UTF-8"), 0, 16, "AES"));
        return new String(c.doFinal(java.util.Base64.getDecoder().decode(enc)), "UTF-8");
    }

    // ---- devices ----

    private JSONObject bind(Account a, String mac, String sn) {
        if (mac == null || mac.isEmpty() || sn == null || sn.isEmpty()) {
            return error(508);
        }
        if (mEnrolled.containsKey(mac) && !mEnrolled.get(mac).equals(sn)) {
            return error(506);
        }
        if (mDevices.containsKey(mac)) {
            return error(903);
        }
        mEnrolled.put(mac, sn);
        Device d = new Device();
        long id = mNextId++;
        d.json.fluentPut("id", id).fluentPut("mac", mac).fluentPut("remark", "").fluentPut("mobile", "")
                .fluentPut("total_mileage", "0").fluentPut("remain_wake_up_sms", 10)
                .fluentPut("dev_attr_value", new JSONObject().fluentPut("id", id).fluentPut("brand_name", "")
                        .fluentPut("model_name", "").fluentPut("year", "").fluentPut("capacity", "")
                        .fluentPut("obd_adjust_data", new JSONObject().fluentPut("protocol", 0).fluentPut("capacity", 0)
                                .fluentPut("ignition", 0).fluentPut("mileage", 0)));
        // the clips the dashcam uploaded after crashes during the last days
        long now = System.currentTimeMillis() / 1000;
        for (int day = 1; day <= 3; day++) {
            long ts = now - day * 86400 - 3600 * day;
            String media = mac + "_" + ts;
            d.crashes.add(new JSONObject().fluentPut("id", mNextId++).fluentPut("dev_id", String.valueOf(id))
                    .fluentPut("channel", "1").fluentPut("create_ts", ts).fluentPut("upload_ts", ts + 60)
                    .fluentPut("size", fileBytes(media + ".mp4").length).fluentPut("url", mBase + "/files/" + media + ".mp4")
                    .fluentPut("Thumb_Url", mBase + "/files/" + media + ".jpg").fluentPut("obligate1", "").fluentPut("obligate2", ""));
        }
        a.devices.add(d);
        mDevices.put(mac, d);
        return written(a).fluentPut("data", new JSONObject().fluentPut("device_id", id));
    }

    // brand i (1..) has models i*10+j, model m has years m*100+(year-2000), year y has capacities y*10+k
    private static final String[] BRANDS = {"大众", "丰田", "本田"};
    private static final String[][] MODELS = {{"朗逸", "速腾", "迈腾"}, {"卡罗拉", "凯美瑞"}, {"思域", "雅阁"}};
    private static final String[] CAPACITIES = {"1.5L", "1.8L", "2.0L"};

    private JSONObject carSeries() {
        JSONArray data = new JSONArray();
        for (int i = 0; i < BRANDS.length; i++) {
            data.add(new JSONObject().fluentPut("id", i + 1).fluentPut("name", BRANDS[i]));
        }
        return ok().fluentPut("data", data);
    }

    private JSONObject carModels(long brand) {
        JSONArray data = new JSONArray();
        for (int j = 0; brand >= 1 && brand <= BRANDS.length && j < MODELS[(int) brand - 1].length; j++) {
            data.add(new JSONObject().fluentPut("id", brand * 10 + j).fluentPut("model", MODELS[(int) brand - 1][j])
                    .fluentPut("brand_name", BRANDS[(int) brand - 1]));
        }
        return ok().fluentPut("data", data);
    }

    private JSONObject carYears(long model) {
        JSONArray data = new JSONArray();
        for (int year = 2014; model >= 10 && year <= 2020; year++) {
            data.add(new JSONObject().fluentPut("id", model * 100 + year - 2000).fluentPut("year", String.valueOf(year)));
        }
        return ok().fluentPut("data", data);
    }

    private JSONObject carCapacities(long year) {
        JSONArray data = new JSONArray();
        for (int k = 0; year >= 1000 && k < CAPACITIES.length; k++) {
            data.add(new JSONObject().fluentPut("id", year * 10 + k).fluentPut("capacity", CAPACITIES[k]));
        }
        return ok().fluentPut("data", data);
    }

    // ---- remote commands: 1 SMS sent, 2 awake, 3 done, 4 uploading, 5 uploaded (with its data) ----

    private JSONObject eventStatus(Event e) {
        if (e == null) {
            return error(508);
        }
        long elapsed = System.currentTimeMillis() - e.start;
        int status = (int) Math.min(5, 1 + elapsed / mEventStepMs);
        JSONObject reply = ok().fluentPut("status", status).fluentPut("cmd", e.action);
        if (status == 5) {
            String name = e.devId + "_" + e.start;
            JSONObject data = new JSONObject();
            if (e.action == 4) {
                data.put("url", mBase + "/files/" + name + ".jpg");
            } else if (e.action == 5) {
                data.put("url", mBase + "/files/" + name + ".mp4");
            } else if (e.action == 7) {
                data.put("sms_msg", "截至" + new SimpleDateFormat("MM月dd日").format(new Date(e.start))
                        + "，本月已用流量" + (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) * 37) + "MB");
            }
            reply.put("data", data.toJSONString());
        }
        return reply;
    }

    // ---- the car's trips: it drives a loop around the city centre, one GPS point a minute ----

    private JSONObject gps(Device d, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        int limit = (int) parseLong(q.get("limit"));
        int offset = (int) parseLong(q.get("offset"));
        long begin = q.containsKey("begin") ? parseLong(q.get("begin")) : now - 60L * limit;
        long end = Math.min(q.containsKey("end") ? parseLong(q.get("end")) : now, now);
        JSONArray data = new JSONArray();
        // the newest first for a location query (type 1), in time order for a track
        boolean latest = "1".equals(q.get("type"));
        long first = begin + 59 - (begin + 59) % 60;
        long count = end < first ? 0 : (end - first) / 60 + 1;
        for (long i = offset; i < count && data.size() < limit; i++) {
            long t = latest ? first + (count - 1 - i) * 60 : first + i * 60;
            double angle = 2 * Math.PI * (t % 3600) / 3600.0;
            double lat = 31.2304 + 0.03 * Math.sin(angle);
            double lon = 121.4737 + 0.04 * Math.cos(angle);
            data.add(new JSONObject().fluentPut("collect_time", t).fluentPut("latitude", nmea(lat))
                    .fluentPut("longitude", nmea(lon)).fluentPut("gps_bearing", (float) ((360 - Math.toDegrees(angle)) % 360))
                    .fluentPut("gps_speed", 16.2f).fluentPut("gps_utc", t * 1000));
        }
        return ok().fluentPut("page_url", mBase + "/files/track_" + d.id() + "_" + begin + "_" + end + ".html")
                .fluentPut("data", data);
    }

    private static float nmea(double degrees) {
        int whole = (int) degrees;
        return (float) (whole * 100 + (degrees - whole) * 60);
    }

    // ---- OBD history: hours for a day, days up to a month, weeks up to four months, else months ----

    private JSONObject history(Device d, long begin, long end) {
        long span = end - begin;
        String type = span <= 86400 ? "H" : span <= 31 * 86400 ? "D" : span <= 120 * 86400 ? "W" : "M";
        int field = type.equals("H") ? Calendar.HOUR_OF_DAY : type.equals("D") ? Calendar.DAY_OF_MONTH
                : type.equals("W") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
        SimpleDateFormat format = new SimpleDateFormat(type.equals("H") ? "yyyyMMddHH" : "yyyyMMdd");
        long now = System.currentTimeMillis() / 1000;
        JSONArray data = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(begin * 1000);
        while (c.getTimeInMillis() / 1000 < Math.min(end, now)) {
            String at = format.format(c.getTime());
            Random r = new Random(d.id() * 31 + at.hashCode());
            data.add(new JSONObject().fluentPut("collect_time", Integer.parseInt(at)).fluentPut("voltage", 12 + r.nextInt(3))
                    .fluentPut("rotation", 800 + r.nextInt(2200)).fluentPut("speed", 20 + r.nextInt(80))
                    .fluentPut("throttle_state", 10 + r.nextInt(40)).fluentPut("engine_load", 20 + r.nextInt(50))
                    .fluentPut("coolant_temperature", 80 + r.nextInt(16)).fluentPut("distance", r.nextInt(60))
                    .fluentPut("error", r.nextInt(10) == 0 ? 1 : 0));
            c.add(field, 1);
        }
        return ok().fluentPut("type", type).fluentPut("data", data);
    }

    // ---- versions and files ----

    private JSONObject checkVer(Map<String, String> q) {
        JSONObject reply = ok();
        JSONArray infos = new JSONArray();
        String ver = q.get("ver");
        if (APP_PACKAGE.equals(q.get("package")) && ver != null && compareVersions(ver, APP_LATEST_VER) < 0) {
            String url = mBase + "/files/adas-" + APP_LATEST_VER + ".apk";
            reply.fluentPut("new_ver", APP_LATEST_VER).fluentPut("download_url", url);
            infos.add(new JSONObject().fluentPut("ver", APP_LATEST_VER).fluentPut("downUrl", url));
        }
        return reply.fluentPut("versionInfo", infos);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? parseLong(x[i]) : 0) - (i < y.length ? parseLong(y[i]) : 0);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    /** A picture is a real JPEG; other files are plain bytes of a size worked out from the name. */
    private static byte[] file(String name) throws IOException {
        if (name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x30, 0x60, 0x90));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        }
        if (name.endsWith(".html")) {
            return ("<html><body>" + name + "</body></html>").getBytes("UTF-8");
        }
        return fileBytes(name);
    }

    private static byte[] fileBytes(String name) {
        byte[] b = new byte[64 * 1024 + Math.abs(name.hashCode() % 4096)];
        new Random(name.hashCode()).nextBytes(b);
        return b;
    }

    // ---- helpers ----

    private JSONObject written(Account a) {
        String t = randomToken();
        mTokens.put(t, a);
        return ok().fluentPut("token", t);
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("code", 0);
    }

    private static JSONObject error(int code) {
        return new JSONObject().fluentPut("code", code);
    }

    private String randomToken() {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 24; i++) {
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
