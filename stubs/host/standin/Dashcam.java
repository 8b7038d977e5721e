/*
 * Stand-in for the dashcam, the device the app drives over Wi-Fi. It listens on 127.0.0.1 and speaks:
 *  - RemoteCam's command channel (7878) and data channel (8787), in the framing described at the top of
 *    com.net.RemoteCam: one JSON object a line, "msg_id" the code, replies with "rval"; file bytes raw on 8787;
 *  - the ROM protocol (TCP 5000): 9-byte little-endian header, body,
 *    XOR check byte (DataUtil.crc); port handshake with the project name, heartbeat, IMEI, ROM version, FOTA,
 *    Wi-Fi name/key, file counts, lists and downloads over the announced file/thumbnail ports;
 *  - OBD live data on the OBD port, frames from a simulated drive.
 * Its SD card is a folder standing for /tmp/SD0/DCIM/ (date folders yyMMddnnn holding HHmmssBB.MP4 clips and
 * their BA twins; an empty folder gets one day of clips); thumbnails are small JPEGs drawn on request. Settings,
 * locks, calibration and uploaded firmware live in memory. The MCU box's port takes the connection (it reads what
 * the phone sends and answers nothing); the box's upgrade goes over ROM (event 0x32 offers a newer build once the
 * phone is accepted, 0x1624 installs it). ROM deletes and RTSP are not served.
 * Start: java -cp <test classpath> standin.Dashcam [sdFolder] ; run the app with -Ddevice.host=127.0.0.1
 * (read in com.utils.Constant). Tests call start(folder, false), which takes free ports.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.utils.PortUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class Dashcam {
    static final String PROJECT = "C41";
    static final String IMEI = "862107043512386";
    static final String DCIM = "/tmp/SD0/DCIM/";
    static final long CARD_TOTAL_KB = 32L * 1024 * 1024;
    static final int LOCK_MAX = 10;
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final File mRoot;
    private final ServerSocket mCmd, mData, mRom, mFile, mThumb, mObd, mMcu;
    private final List<Closeable> mOpen = new ArrayList<>();
    private final ScheduledExecutorService mTimer = Executors.newScheduledThreadPool(2);
    private final ExecutorService mTransfers = Executors.newSingleThreadExecutor();
    private final long mBoot = System.currentTimeMillis();

    // device state
    private final Map<String, Object> mSettings = new HashMap<>();
    private final Map<String, Object> mCalibration = new HashMap<>();
    private final Set<String> mLocked = new HashSet<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private volatile Phone mSession;
    private volatile DataConn mDataConn;
    private volatile Socket mRomFileConn, mRomThumbConn;
    private boolean mRecording = true;
    private long mRecordStart = System.currentTimeMillis();
    private String mSsid = "C41_DASHCAM", mKey = "12345678";
    private int mRomBuild = 203;
    private boolean mOtaReady;
    private String mRomOwner;
    private String mMcuPackage = "V1.03";
    private Socket mRomOwnerConn;

    public static void main(String[] args) throws IOException {
        File sd = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("dashcam-sd").toFile();
        Dashcam d = start(sd, true);
        System.out.println("dashcam stand-in, SD card " + sd + ": RemoteCam " + d.cmdPort() + "/" + d.dataPort() + ", ROM "
                + d.romPort() + ", OBD " + d.mObd.getLocalPort() + " ; run the app with -Ddevice.host=127.0.0.1");
    }

    /** standardPorts: 7878, 8787, 5000 and the PortUtil ports of "C41"; otherwise free ports, announced over ROM. */
    public static Dashcam start(File sd, boolean standardPorts) throws IOException {
        return new Dashcam(sd, standardPorts);
    }

    private Dashcam(File sd, boolean standardPorts) throws IOException {
        mRoot = sd;
        mRoot.mkdirs();
        String[] present = mRoot.list();
        if (present == null || present.length == 0) {
            seed();
        }
        resetSettings();
        mCmd = listen(standardPorts ? 7878 : 0);
        mData = listen(standardPorts ? 8787 : 0);
        mRom = listen(standardPorts ? PortUtil.SERVER_PORT_SEND : 0);
        mFile = listen(standardPorts ? PortUtil.getPort(PROJECT, PortUtil.TYPE_SERVER_PORT_FILE) : 0);
        mThumb = listen(standardPorts ? PortUtil.getPort(PROJECT, PortUtil.TYPE_SERVER_PORT_THUMBNAIL) : 0);
        mObd = listen(standardPorts ? PortUtil.getPort(PROJECT, PortUtil.TYPE_SERVER_PORT_OBD) : 0);
        mMcu = listen(standardPorts ? PortUtil.getPort(PROJECT, PortUtil.TYPE_SERVER_PORT_MCU) : 0);
        new Acceptor(mCmd) { void handle(Socket s) throws IOException { command(new Phone(s)); } }.start();
        new Acceptor(mData) { void handle(Socket s) throws IOException { new DataConn(s).run(); } }.start();
        new Acceptor(mRom) { void handle(Socket s) throws IOException { rom(s); } }.start();
        new Acceptor(mFile) { void handle(Socket s) { mRomFileConn = s; } }.start();
        new Acceptor(mThumb) { void handle(Socket s) { mRomThumbConn = s; } }.start();
        new Acceptor(mObd) { void handle(Socket s) throws IOException { obdLive(s); } }.start();
        new Acceptor(mMcu) {
            void handle(Socket s) throws IOException {
                while (s.getInputStream().read(new byte[64]) != -1) {
                    // the box takes the time and the queries; it sends nothing back
                }
                close(s);
            }
        }.start();
        mTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Phone p = mSession;
                if (p != null && p.mObd) {
                    p.send(msg(1287).fluentPut("param", obdHex()));
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public int cmdPort() { return mCmd.getLocalPort(); }

    public int dataPort() { return mData.getLocalPort(); }

    public int romPort() { return mRom.getLocalPort(); }

    /** A calibration value as the phone last set it (OBD init, ADAS calibration, FCW, lever). */
    public synchronized Object calibration(String key) { return mCalibration.get(key); }

    public void stop() {
        mTimer.shutdownNow();
        mTransfers.shutdownNow();
        synchronized (mOpen) {
            for (Closeable c : mOpen) {
                close(c);
            }
        }
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        keep(s);
        return s;
    }

    private void keep(Closeable c) {
        synchronized (mOpen) {
            mOpen.add(c);
        }
    }

    private static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // already gone
        }
    }

    /** Accepts connections; each one is handled on its own thread until it ends. */
    private abstract class Acceptor extends Thread {
        private final ServerSocket mServer;

        Acceptor(ServerSocket server) {
            super("dashcam-" + server.getLocalPort());
            mServer = server;
            setDaemon(true);
        }

        abstract void handle(Socket s) throws IOException;

        @Override
        public void run() {
            while (!mServer.isClosed()) {
                final Socket s;
                try {
                    s = mServer.accept();
                } catch (IOException e) {
                    return;
                }
                keep(s);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(s);
                        } catch (IOException e) {
                            close(s);
                        }
                    }
                });
                t.setDaemon(true);
                t.start();
            }
        }
    }

    // ------------------------------------------------------------------ SD card

    /** One day of loop recordings: three 1-minute clips, each a BB (main) and a BA (small) file. */
    private void seed() throws IOException {
        Date now = new Date();
        File day = new File(mRoot, new SimpleDateFormat("yyMMdd", Locale.US).format(now) + "000");
        day.mkdirs();
        Random random = new Random(now.getTime());
        for (int i = 3; i >= 1; i--) {
            String time = new SimpleDateFormat("HHmmss", Locale.US).format(new Date(now.getTime() - i * 60000L));
            for (String kind : new String[]{"BB", "BA"}) {
                byte[] clip = new byte[kind.equals("BB") ? 300000 : 60000];
                random.nextBytes(clip);
                FileOutputStream out = new FileOutputStream(new File(day, time + kind + ".MP4"));
                out.write(clip);
                out.close();
            }
        }
    }

    /** The folder file behind a device path under /tmp/SD0/DCIM/, or null. */
    private File file(String path) {
        if (path == null || !path.startsWith(DCIM) || path.contains("..")) {
            return null;
        }
        File f = new File(mRoot, path.substring(DCIM.length()));
        return f.exists() ? f : null;
    }

    /** Every clip and picture on the card, by device path. */
    private List<String> media() {
        List<String> paths = new ArrayList<>();
        String[] days = mRoot.list();
        Arrays.sort(days == null ? new String[0] : days);
        for (String day : days == null ? new String[0] : days) {
            String[] names = new File(mRoot, day).list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    paths.add(DCIM + day + "/" + name);
                }
            }
        }
        return paths;
    }

    private static long sizeKb(File f) {
        if (f.isFile()) {
            return f.length() / 1024;
        }
        long kb = 0;
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            kb += sizeKb(c);
        }
        return kb;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }

    /** A small picture of the clip: road, lane marks and a sky tinted by the clip's name. */
    static byte[] thumbnail(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x406080 ^ (name.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 160, 45);
        g.setColor(Color.DARK_GRAY);
        g.fillPolygon(new int[]{70, 90, 160, 0}, new int[]{45, 45, 90, 90}, 4);
        g.setColor(Color.WHITE);
        g.drawLine(78, 46, 40, 90);
        g.drawLine(82, 46, 120, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String time(File f) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(f.lastModified()));
    }

    // ------------------------------------------------------------------ settings

    private synchronized void resetSettings() {
        mSettings.clear();
        String[] defaults = {"mic", "1", "adas_lane", "1", "adas_collision", "1", "parking_monitor", "0", "stamp", "1",
                "buzzer", "1", "split", "1", "gsensor", "1892", "lang", "1", "timeZone", "2048", "app_mode", "0",
                "dvr_ver", "C41_DVR_V1.0.3", "mcu_ver", "V1.02"};
        for (int i = 0; i < defaults.length; i += 2) {
            mSettings.put(defaults[i], defaults[i + 1]);
        }
        mCalibration.clear();
        Object[] calibration = {"skyLine_x", 224, "skyLine_y", 128, "wind_adven_x", 224, "wind_adven_y", 255,
                "car_model", 0, "lenToLeftWheel", 80, "lenToRightWheel", 80, "lenToMiddle", 10, "lenHight", 120,
                "speed_threshold", 60, "least_ttc", 600, "maximum_ttc", 700, "Mileage", 0, "Emissions", 0,
                "Calibration_status", 0, "leverType", 0, "turnlamp", 0};
        for (int i = 0; i < calibration.length; i += 2) {
            mCalibration.put((String) calibration[i], calibration[i + 1]);
        }
    }

    private synchronized JSONObject cameraSettings(JSONObject rep) {
        rep.putAll(mSettings);
        long used = sizeKb(mRoot);
        long locked = 0;
        for (String path : mLocked) {
            File f = file(path);
            locked += f == null ? 0 : sizeKb(f);
        }
        return rep.fluentPut("record_status", mRecording ? 1 : 5).fluentPut("card_status", mRoot.isDirectory() ? 1 : 0)
                .fluentPut("card_total", String.valueOf(CARD_TOTAL_KB)).fluentPut("card_free", String.valueOf(CARD_TOTAL_KB - used))
                .fluentPut("card_lock", String.valueOf(locked));
    }

    private int cal(String key) {
        return (int) Double.parseDouble(String.valueOf(mCalibration.get(key)));
    }

    // ------------------------------------------------------------------ RemoteCam command channel

    static JSONObject msg(int id) {
        return new JSONObject().fluentPut("msg_id", id);
    }

    /** One phone on the command channel. */
    private class Phone {
        final Socket mSocket;
        final OutputStream mOut;
        String mDir = DCIM;
        boolean mObd;

        Phone(Socket s) throws IOException {
            mSocket = s;
            mOut = s.getOutputStream();
        }

        synchronized void send(JSONObject m) {
            try {
                mOut.write((m.toJSONString() + "\n").getBytes(UTF8));
                mOut.flush();
            } catch (IOException e) {
                close(mSocket);
            }
        }
    }

    private void notifySession(JSONObject m) {
        Phone p = mSession;
        if (p != null) {
            p.send(m);
        }
    }

    private void later(long ms, final JSONObject m) {
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                notifySession(m);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    private void command(Phone p) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(p.mSocket.getInputStream(), UTF8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject req;
                try {
                    req = JSON.parseObject(line);
                } catch (RuntimeException e) {
                    System.err.println("dashcam: not a JSON message: " + line);
                    continue;
                }
                answer(p, req);
            }
        } finally {
            synchronized (this) {
                if (mSession == p) {
                    mSession = null;
                    notifyAll();
                }
            }
            close(p.mSocket);
        }
    }

    private synchronized void answer(Phone p, JSONObject req) {
        int id = req.getIntValue("msg_id");
        String param = req.getString("param");
        JSONObject rep = msg(id).fluentPut("rval", 0);
        switch (id) {
            case 23: // start session: one phone at a time; a phone reconnecting frees its old channel first
                long end = System.currentTimeMillis() + 1000;
                try {
                    while (mSession != null && mSession != p && System.currentTimeMillis() < end) {
                        wait(end - System.currentTimeMillis());
                    }
                } catch (InterruptedException e) {
                    return;
                }
                if (mSession != null && mSession != p) {
                    rep.put("rval", -3);
                } else {
                    mSession = p;
                    if (mRecording) {
                        later(100, msg(21).fluentPut("param", String.valueOf((System.currentTimeMillis() - mRecordStart) / 1000)));
                    }
                }
                break;
            case 24:
                if (mSession == p) {
                    mSession = null;
                    notifyAll();
                }
                break;
            case 1282:
                cameraSettings(rep);
                break;
            case 1283:
                mSettings.put(req.getString("type"), param);
                break;
            case 1284:
                resetSettings();
                break;
            case 1288:
                rep.put("app_mode", Integer.parseInt((String) mSettings.get("app_mode")));
                break;
            case 1281:
                mSettings.put("app_mode", param);
                rep.put("mode", Integer.parseInt(param));
                break;
            case 1537:
                record("1".equals(param));
                rep.put("status", mRecording ? 1 : 0);
                break;
            case 1543: // playback mode
            case 1544: // setting mode: entering stops recording, leaving resumes it
                record(!"1".equals(param));
                if ("1".equals(param)) {
                    later(200, msg(1537).fluentPut("status", 0));
                }
                break;
            case 1290: // lock the clip being recorded: the newest one
                List<String> all = media();
                String newest = null;
                for (String path : all) {
                    newest = path.contains("BB") ? path : newest;
                }
                lock(newest, rep);
                break;
            case 5:
                p.mDir = String.valueOf(param).split(" ")[0];
                list(p.mDir, rep);
                break;
            case 1291:
                StringBuilder states = new StringBuilder();
                for (int i = 0; (i + 1) * 12 <= param.length() && i < req.getIntValue("count"); i++) {
                    String name = param.substring(i * 12, (i + 1) * 12);
                    states.append(name).append(mLocked.contains(p.mDir + name) ? '1' : '0');
                }
                rep.put("param", states.toString());
                break;
            case 1286:
                lock(req.getString("file_lock"), rep);
                break;
            case 1289:
                mLocked.remove(param);
                break;
            case 6:
                File f = file(param);
                if (f == null || mLocked.contains(param) || !f.delete()) {
                    rep.put("rval", -1);
                }
                break;
            case 18: // format
                File[] days = mRoot.listFiles();
                for (File day : days == null ? new File[0] : days) {
                    delete(day);
                }
                mLocked.clear();
                later(2000, msg(1539).fluentPut("status", 3));
                break;
            case 1292: // "AP_SSID=<name>\nAP_PASSWD=<key>", the line break possibly written as the two characters \n
                for (String pair : param.split("\\\\n|\n")) {
                    if (pair.startsWith("AP_SSID=")) {
                        mSsid = pair.substring(8);
                    } else if (pair.startsWith("AP_PASSWD=")) {
                        mKey = pair.substring(10);
                    }
                }
                break;
            case 1293: // burn firmware uploaded to /tmp/SD0/
                if (mUploads.remove(param) == null) {
                    rep.put("rval", -1);
                } else {
                    later(500, msg(1545));
                    later(5000, msg(2053).fluentPut("param", "fw_upgrade_complete"));
                }
                break;
            case 17:
                rep.fluentPut("model", PROJECT).fluentPut("fw_ver", mSettings.get("dvr_ver")).fluentPut("imei", IMEI);
                break;
            case 1287:
                p.mObd = "1".equals(param);
                break;
            case 20481: // OBD mileage and emissions
            case 2051: // calibration done
            case 2054: // FCW thresholds
                for (String key : req.keySet()) {
                    if (!key.equals("msg_id")) {
                        mCalibration.put(key, req.get(key));
                    }
                }
                break;
            case 1799: // lever type: 1 springs back to the middle (1), 0 stays (2)
                mCalibration.put("leverType", "1".equals(param) ? 1 : 2);
                break;
            case 1802: // turn-lamp lever info on: its state now, and the driver starts calibrating on the lever
                if ("1".equals(param)) {
                    later(100, msg(1801).fluentPut("Calibration_status", cal("Calibration_status")).fluentPut("leverType", cal("leverType"))
                            .fluentPut("turnlamp", cal("turnlamp")).fluentPut("battery", 80));
                    later(3000, msg(1798).fluentPut("rval", 0));
                }
                break;
            case 1800: // one lever position calibrated: 1 middle, 2 right, 3 left
                int step = Integer.parseInt(param);
                mCalibration.put("turnlamp", step);
                mCalibration.put("Calibration_status", step == 3 ? 1 : 0);
                rep.put("turnlamp", step);
                break;
            case 2050: // lane lines through the vanishing point on the 448x256 frame
                int x = cal("skyLine_x"), y = cal("skyLine_y");
                rep.fluentPut("skyLine_x", x).fluentPut("skyLine_y", y)
                        .fluentPut("lineL_top_x", x - 20).fluentPut("lineL_top_y", y + 12).fluentPut("lineL_button_x", x - 170).fluentPut("lineL_button_y", 250)
                        .fluentPut("lineR_top_x", x + 20).fluentPut("lineR_top_y", y + 12).fluentPut("lineR_button_x", x + 170).fluentPut("lineR_button_y", 250);
                break;
            case 2052:
                for (String key : new String[]{"lenToLeftWheel", "lenToRightWheel", "lenToMiddle", "lenHight"}) {
                    rep.put(key, cal(key));
                }
                break;
            case 2055:
                for (String key : new String[]{"speed_threshold", "least_ttc", "maximum_ttc"}) {
                    rep.put(key, cal(key));
                }
                break;
            case 258: // cancel get / put: the phone drops the data connection
            case 259:
                DataConn d = mDataConn;
                mDataConn = null;
                if (d != null) {
                    close(d.mSocket);
                }
                break;
            case 257: // client info
            case 260: // cd
            case 1803: // lever calibration timed out on the phone
            case 20482: // heartbeat
                break;
            case 7:
            case 37:
                get(p, id, param, rep);
                return;
            case 19:
                put(param, req.getIntValue("size"));
                rep.put("param", param);
                break;
            default:
                rep.put("rval", -1);
        }
        p.send(rep);
    }

    private void record(boolean on) {
        if (on && !mRecording) {
            mRecordStart = System.currentTimeMillis();
            later(100, msg(21).fluentPut("param", "0"));
        }
        mRecording = on;
    }

    private void lock(String path, JSONObject rep) {
        if (file(path) == null) {
            rep.put("rval", -1);
        } else if (mLocked.size() >= LOCK_MAX && !mLocked.contains(path)) {
            rep.put("rval", -1);
            later(100, msg(1541));
        } else {
            mLocked.add(path);
        }
    }

    private void list(String path, JSONObject rep) {
        JSONArray listing = new JSONArray();
        File dir = path.equals(DCIM) ? mRoot : file(path);
        String[] names = dir == null ? null : dir.list();
        if (names == null) {
            rep.put("rval", -1);
            names = new String[0];
        }
        Arrays.sort(names);
        for (String name : names) {
            File f = new File(dir, name);
            if (f.isDirectory()) {
                listing.add(new JSONObject().fluentPut(name + "/", time(f)));
            } else {
                listing.add(new JSONObject().fluentPut(name, f.length() + " bytes|" + time(f)));
            }
        }
        rep.put("listing", listing);
    }

    // ------------------------------------------------------------------ RemoteCam data channel

    /**
     * A data connection; the newest is the one transfers use. Its bytes are read here and piped to a put
     * transfer, so a connection the phone closes is noticed at once.
     */
    private class DataConn {
        final Socket mSocket;
        final PipedInputStream mIn = new PipedInputStream(64 * 1024);
        final PipedOutputStream mPipe;

        DataConn(Socket s) throws IOException {
            mSocket = s;
            mPipe = new PipedOutputStream(mIn);
        }

        void run() throws IOException {
            synchronized (Dashcam.this) {
                mDataConn = this;
                Dashcam.this.notifyAll();
            }
            InputStream in = mSocket.getInputStream();
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    mPipe.write(buffer, 0, n);
                }
            } finally {
                mPipe.close();
                synchronized (Dashcam.this) {
                    if (mDataConn == this) {
                        mDataConn = null;
                    }
                }
                close(mSocket);
            }
        }
    }

    /** The newest data connection, waiting up to 5 s for one. */
    private synchronized DataConn dataConn() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (mDataConn == null && System.currentTimeMillis() < end) {
            wait(end - System.currentTimeMillis());
        }
        return mDataConn;
    }

    private void get(Phone p, final int id, final String path, JSONObject rep) {
        final File f = file(path);
        final byte[] bytes;
        try {
            bytes = f == null || f.isDirectory() ? null : id == 37 ? thumbnail(f.getName()) : Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (bytes == null) {
            p.send(rep.fluentPut("rval", -1));
            if (id == 37) {
                p.send(msg(65).fluentPut("param", "get_thumb_fail"));
            }
            return;
        }
        p.send(rep.fluentPut("param", path).fluentPut("size", bytes.length));
        mTransfers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataConn d = dataConn();
                    if (d != null) {
                        OutputStream out = d.mSocket.getOutputStream();
                        out.write(bytes);
                        out.flush();
                    }
                } catch (IOException | InterruptedException e) {
                    // the phone cancelled or went away
                }
            }
        });
    }

    private void put(final String path, final int size) {
        mTransfers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataConn d = dataConn();
                    if (d == null) {
                        return;
                    }
                    byte[] bytes = new byte[size];
                    new DataInputStream(d.mIn).readFully(bytes);
                    synchronized (Dashcam.this) {
                        mUploads.put(path, bytes);
                    }
                    notifySession(msg(65).fluentPut("param", "put_file_complete"));
                } catch (IOException | InterruptedException e) {
                    // cancelled
                }
            }
        });
    }

    // ------------------------------------------------------------------ ROM protocol

    private static byte crc(byte[] data, int len) {
        byte c = 0;
        for (int i = 0; i < len; i++) {
            c ^= data[i];
        }
        return c;
    }

    /** [identify][00][05][cmd u16][len u16][seq u16][body][xor], in one write. */
    private static void romSend(Socket s, int identify, int cmd, int seq, byte[] body) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(10 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) identify).put((byte) 0).put((byte) 5).putShort((short) cmd).putShort((short) body.length).putShort((short) seq).put(body);
        b.put(crc(b.array(), 9 + body.length));
        synchronized (s) {
            s.getOutputStream().write(b.array());
        }
    }

    private void romEvent(final Socket s, long ms, final int event, final byte[] body) {
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    romSend(s, 0xFA, event, 0, body);
                } catch (IOException e) {
                    close(s);
                }
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    private static String string(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xFFFF];
        b.get(s);
        return new String(s, UTF8);
    }

    /** Builds little-endian bodies: code byte, ints, shorts, length-prefixed strings. */
    private static class Body {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Body b(int v) {
            out.write(v);
            return this;
        }

        Body s(int v) {
            return b(v & 0xFF).b(v >> 8 & 0xFF);
        }

        Body i(int v) {
            return s(v).s(v >>> 16);
        }

        Body str(String v) {
            byte[] bytes = v.getBytes(UTF8);
            s(bytes.length);
            out.write(bytes, 0, bytes.length);
            return this;
        }
    }

    private void rom(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        try {
            while (true) {
                byte[] packet = new byte[10];
                in.readFully(packet, 0, 9);
                int len = (packet[5] & 0xFF) | (packet[6] & 0xFF) << 8;
                packet = Arrays.copyOf(packet, 10 + len);
                in.readFully(packet, 9, len + 1);
                if (crc(packet, 9 + len) != packet[9 + len]) {
                    continue; // dropped, as the app drops a packet that fails its check
                }
                int cmd = (packet[3] & 0xFF) | (packet[4] & 0xFF) << 8;
                int seq = (packet[7] & 0xFF) | (packet[8] & 0xFF) << 8;
                ByteBuffer body = ByteBuffer.wrap(packet, 9, len).order(ByteOrder.LITTLE_ENDIAN);
                Body reply = romAnswer(s, cmd, string(body), body);
                if (reply != null) {
                    Thread.sleep(10); // the app registers its waiter just after sending
                    romSend(s, 0xFB, cmd, seq, reply.out.toByteArray());
                }
            }
        } catch (InterruptedException e) {
            // stopping
        } finally {
            synchronized (this) {
                if (mRomOwnerConn == s) {
                    mRomOwner = null;
                    mRomOwnerConn = null;
                }
            }
            close(s);
        }
    }

    private synchronized Body romAnswer(Socket s, int cmd, String phone, ByteBuffer b) {
        Body ok = new Body().b(0);
        List<String> media = media();
        switch (cmd) {
            case 0x1621: // ports, after the project name
                return ok.str(PROJECT).s(mFile.getLocalPort()).s(mThumb.getLocalPort())
                        .s(mMcu.getLocalPort()).s(mObd.getLocalPort());
            case 0x1622: // the phone accepts (1) or refuses (0) the device; one phone at a time
                if (mRomOwner != null && !mRomOwner.equals(phone)) {
                    romEvent(s, 20, 0x36, new Body().str(mRomOwner).out.toByteArray());
                    return new Body().b(2);
                }
                if (b.get() == 1) {
                    mRomOwner = phone;
                    mRomOwnerConn = s;
                    if (mMcuPackage != null) { // a newer build for the box is on the device
                        romEvent(s, 50, 0x32, new Body().b(0).str(mMcuPackage).out.toByteArray());
                    }
                }
                return ok;
            case 0x1633:
                return null;
            case 0x1619:
                return ok.str(IMEI);
            case 0x1606:
                return ok.str(romVersion(mRomBuild));
            case 0x160D: // FOTA check: the next build is out
                romEvent(s, 300, 0x19, new Body().str(romVersion(mRomBuild + 1)).str("修复已知问题").out.toByteArray());
                return ok;
            case 0x160E:
                mOtaReady = true;
                romEvent(s, 2000, 0x1B, new byte[0]);
                return ok;
            case 0x160F:
                if (mOtaReady) {
                    mOtaReady = false;
                    mRomBuild++;
                    romEvent(s, 300, 0x1D, new byte[0]);
                } else {
                    romEvent(s, 300, 0x1E, new Body().i(1).out.toByteArray());
                }
                return ok;
            case 0x1624: // the box installs the build 0x32 offered
                if (mMcuPackage == null) {
                    return new Body().b(1);
                }
                mSettings.put("mcu_ver", mMcuPackage);
                mMcuPackage = null;
                romEvent(s, 300, 0x33, new byte[0]);
                romEvent(s, 1000, 0x34, new Body().b(0).out.toByteArray());
                return ok;
            case 0x1108:
                mSsid = string(b);
                mKey = string(b);
                return ok;
            case 0x1501:
            case 0x1801:
                return ok.i(ofType(media, b.get()).size());
            case 0x1502:
            case 0x1802:
                return fileInfos(ok, cmd == 0x1802, ofType(media, b.get()), b.getShort(), b.getShort(), b.get());
            case 0x1504:
            case 0x1505:
            case 0x1804:
            case 0x1805:
                int id = cmd < 0x1800 ? b.getInt() : 0; // SD files go by their place on the card, from 1
                String path = cmd < 0x1800 ? (id >= 1 && id <= media.size() ? media.get(id - 1) : null) : DCIM + string(b);
                File f = file(path);
                if (f == null || f.isDirectory()) {
                    return new Body().b(0x28);
                }
                romDownload((cmd & 1) == 1 ? mRomFileConn : mRomThumbConn, f, (cmd & 1) == 0);
                return ok;
            default:
                return new Body().b(1);
        }
    }

    private static String romVersion(int build) {
        return PROJECT + "_V001_" + String.format(Locale.US, "%03d", build);
    }

    /** Files of a ROM file type: 0 all, 1 pictures, 3 videos. */
    private static List<String> ofType(List<String> media, byte type) {
        List<String> out = new ArrayList<>();
        for (String p : media) {
            if (type == 0 || (type == 1) == p.toUpperCase(Locale.US).endsWith(".JPG")) {
                out.add(p);
            }
        }
        return out;
    }

    private Body fileInfos(Body out, boolean otg, List<String> paths, int start, int count, byte order) {
        if (order == 0) {
            List<String> reversed = new ArrayList<>(paths);
            Collections.reverse(reversed);
            paths = reversed;
        }
        for (int i = start; i < Math.min(paths.size(), start + count); i++) {
            String path = paths.get(i);
            File f = file(path);
            boolean video = !path.toUpperCase(Locale.US).endsWith(".JPG");
            int thumbSize;
            try {
                thumbSize = thumbnail(f.getName()).length;
            } catch (IOException e) {
                thumbSize = 0;
            }
            if (otg) {
                out.str(path.substring(DCIM.length()));
            } else {
                out.i(media().indexOf(path) + 1);
            }
            out.str(path).str(time(f)).i((int) f.length()).i(video ? 60 : 0).b(video ? 3 : 1).i(thumbSize).str(path + ".thumb");
            if (!otg) {
                out.str("").str("");
            }
        }
        return out;
    }

    /** 41 header bytes (size first, little-endian) and the bytes, the header in the first write. */
    private void romDownload(final Socket s, final File f, final boolean thumb) {
        if (s == null) {
            return;
        }
        mTransfers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                    byte[] data = thumb ? thumbnail(f.getName()) : Files.readAllBytes(f.toPath());
                    ByteBuffer b = ByteBuffer.allocate(41 + data.length).order(ByteOrder.LITTLE_ENDIAN);
                    b.putInt(data.length).position(41);
                    b.put(data);
                    s.getOutputStream().write(b.array());
                } catch (IOException | InterruptedException e) {
                    // the phone went away
                }
            }
        });
    }

    // ------------------------------------------------------------------ OBD live data

    /** Live values of a simulated drive: speed swings between 20 and 100 km/h. */
    private synchronized int[] obdValues() {
        double t = (System.currentTimeMillis() - mBoot) / 1000.0;
        int speed = (int) (60 + 40 * Math.sin(t / 20));
        int km = (int) (60 * t / 3600);
        return new int[]{1380 + (int) (t % 5), speed / 2, 130, 0, 2000 + speed * 30, 800 + speed * 25, speed,
                cal("Mileage") + km};
    }

    /** Units (type, length, data) in the order of the voltage, throttle, coolant, errors, load, rpm, speed, mileage, code. */
    private byte[] obdUnits() {
        int[] v = obdValues();
        int[] types = {1, 2, 3, 4, 6, 7, 10, 14};
        int[] sizes = {2, 1, 1, 1, 2, 2, 1, 4};
        ByteBuffer b = ByteBuffer.allocate(64);
        for (int i = 0; i < types.length; i++) {
            b.putShort((short) types[i]).put((byte) sizes[i]);
            for (int k = sizes[i] - 1; k >= 0; k--) {
                b.put((byte) (v[i] >> (8 * k)));
            }
        }
        b.putShort((short) 39).put((byte) 2).put("00".getBytes(UTF8));
        return Arrays.copyOf(b.array(), b.position());
    }

    /** Frame on the OBD port: 27-byte header (length of the whole frame), then one 0x61 block. */
    private byte[] obdFrame() {
        byte[] units = obdUnits();
        CRC32 crc = new CRC32();
        crc.update(units);
        int length = 27 + 5 + units.length + 4;
        ByteBuffer b = ByteBuffer.allocate(length);
        b.putShort((short) length).put((byte) 1).putInt(0x0C41).putInt((int) (System.currentTimeMillis() / 1000)).position(27);
        b.put((byte) 0xEF).put((byte) 0xFF).putShort((short) (1 + units.length)).put((byte) 0x61).put(units).putInt((int) crc.getValue());
        return b.array();
    }

    /** The same units as hex for RemoteCam's OBD stream: 10 header bytes, the units, 6 trailer bytes. */
    private String obdHex() {
        byte[] units = obdUnits();
        CRC32 crc = new CRC32();
        crc.update(units);
        ByteBuffer b = ByteBuffer.allocate(16 + units.length);
        b.put((byte) 0xEF).put((byte) 0xFF).putShort((short) (1 + units.length)).put((byte) 0x61)
                .putInt((int) (System.currentTimeMillis() / 1000)).put((byte) 0).put(units).putInt((int) crc.getValue());
        StringBuilder hex = new StringBuilder();
        for (byte x : b.array()) {
            hex.append(String.format("%02x", x & 0xFF));
        }
        return hex.toString();
    }

    private void obdLive(Socket s) throws IOException {
        OutputStream out = s.getOutputStream();
        try {
            while (!s.isClosed()) {
                out.write(obdFrame());
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            close(s);
        }
    }
}
