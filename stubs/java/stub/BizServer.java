package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import app.businesscard.ServerUrls;

/**
 * Stand-in: the app's business server on 127.0.0.1 (a small HTTP/1.1 server on a socket: the
 * app asks for paths like "//spi?code=…", which the JDK's HttpServer cannot route). POST /spi?code=… form calls
 * answer {code, data, message} computed from the shared World and the form; POST /uploadIm stores
 * multipart files; GET serves stored files (?_ps_=W_H scales images, /video?file= serves a stored
 * video); /h/… answers plain HTML pages. The token from login names the user of later calls;
 * an unknown token answers code -1.
 */
public class BizServer {

    /** The key LoginRequest hands to d.u.AppUtils.encryptAes for the password (AES/CBC, the key is also the IV). */
    static final String AES_KEY = "YOUR_AES_KEY_16B";

    private static BizServer running;

    public final ServerSocket socket;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "biz-server");
        t.setDaemon(true);
        return t;
    });
    public final String baseUrl;
    /** Uploaded files live here, under the path the client asked for. */
    public final File files;

    /**
     * Starts the server once per JVM (port from the system property "gardevo.server.port", else
     * a free one), points ServerUrls at it through the property "gardevo.server" and gives its
     * base URL.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BizServer(Integer.getInteger("gardevo.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the business server stand-in", e);
            }
        }
        System.setProperty("gardevo.server", running.baseUrl);
        ServerUrls.readSetting();
        return running.baseUrl;
    }

    public static synchronized BizServer get() {
        start();
        return running;
    }

    BizServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        World.get();
        files = Files.createTempDirectory("bizserver").toFile();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    /** One HTTP request: what the client sent and, once answered, what goes back. */
    static class Exchange {
        String method;
        String path;
        String query;
        Map<String, String> headers = new HashMap<String, String>();
        byte[] body = new byte[0];
        int status = 200;
        String type = "text/plain";
        byte[] reply = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    void serve(Socket s) {
        try (Socket client = s) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            Exchange ex = new Exchange();
            String[] first = line(in).split(" ");
            if (first.length < 2) return;
            ex.method = first[0];
            String target = first[1];
            int q = target.indexOf('?');
            ex.path = q < 0 ? target : target.substring(0, q);
            ex.query = q < 0 ? null : target.substring(q + 1);
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if (ex.header("Content-Length") != null) {
                ex.body = new byte[Integer.parseInt(ex.header("Content-Length"))];
                int off = 0;
                while (off < ex.body.length) {
                    int n = in.read(ex.body, off, ex.body.length - off);
                    if (n < 0) break;
                    off += n;
                }
            } else if ("chunked".equalsIgnoreCase(ex.header("Transfer-Encoding"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                     size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                    for (int i = 0; i < size; i++) out.write(in.read());
                    line(in);
                }
                line(in);
                ex.body = out.toByteArray();
            }
            try {
                route(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            OutputStream out = client.getOutputStream();
            String head = "HTTP/1.1 " + ex.status + (ex.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + ex.type + "\r\n"
                    + "Content-Length: " + ex.reply.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(ex.method)) out.write(ex.reply);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    /** A refused call: its code and message go back in the envelope. */
    static class Reject extends Exception {
        final int code;

        Reject(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One /spi call: its form fields and the user its token names. */
    static class Call {
        Map<String, String> form = new HashMap<String, String>();
        String token;
        World.User me;

        String field(String key) {
            return form.get(key);
        }

        /** The field, or a refusal when it is missing or empty. */
        String need(String key) throws Reject {
            String v = form.get(key);
            if (v == null || v.isEmpty()) throw new Reject(1, "Missing field " + key);
            return v;
        }

        int needInt(String key) throws Reject {
            try {
                return Integer.parseInt(need(key).trim());
            } catch (NumberFormatException e) {
                throw new Reject(1, "Bad number in " + key);
            }
        }
    }

    void route(Exchange ex) throws Exception {
        String path = URLDecoder.decode(ex.path, "UTF-8");
        while (path.startsWith("//")) path = path.substring(1);
        Map<String, String> query = parseForm(ex.query);
        if (path.equals("/spi")) {
            spi(ex, query.get("code"));
        } else if (path.equals("/uploadIm")) {
            upload(ex);
        } else if (path.equals("/video")) {
            video(ex, query.get("file"));
        } else if (path.startsWith("/h/")) {
            page(ex, path, query);
        } else {
            download(ex, path, query.get("_ps_"));
        }
    }

    // ---- /spi

    void spi(Exchange ex, String code) throws IOException {
        Call call = new Call();
        call.form = parseForm(new String(ex.body, StandardCharsets.UTF_8));
        call.token = ex.header("token");
        if (call.token == null || call.token.isEmpty()) call.token = call.field("token");
        JsonObject reply = new JsonObject();
        try {
            JsonElement data;
            World w = World.get();
            synchronized (w) {
                if (!isOpen(code)) {
                    call.me = w.userByToken(call.token);
                    if (call.me == null) throw new Reject(-1, "Login expired, please log in again");
                }
                data = answer(w, code, call);
            }
            reply.addProperty("code", 0);
            reply.add("data", data);
            reply.addProperty("message", "ok");
        } catch (Reject r) {
            reply.addProperty("code", r.code);
            reply.addProperty("data", "");
            reply.addProperty("message", r.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Calls made before login. */
    static boolean isOpen(String code) {
        return "S20190527004".equals(code) || "S20190822001".equals(code) || "S20200515001".equals(code)
                || "S20190829002".equals(code);
    }

    JsonElement answer(World w, String code, Call c) throws Reject {
        if (code == null) throw new Reject(1, "Missing code");
        switch (code) {
            case "S20190527004":
                return login(w, c);
            case "S20190527006":
                w.logout(c.token);
                return new JsonObject();
            case "S20190527009":
                return menus(w);
            case "S20190528001":
                return categories(w);
            case "S20190528002":
                return groupsOfType(w, c);
            case "S20190528003":
                return groupMembers(w, c);
            case "S20190528005":
                return friends(w, c);
            case "S20190528006":
                return applyJoin(w, c);
            case "S20190528007":
                return searchGroups(w, c);
            case "S20190605001":
                return updateGroup(w, c);
            case "S20190606001":
                return updateMember(w, c);
            case "S20190606002":
                return quitGroup(w, c);
            case "S20190611001":
                return friendInfo(w, c);
            case "S20190611002":
                return updateUser(w, c);
            case "S20190611003":
                return updateFriend(w, c);
            case "S20190611004":
                w.removeFriends(c.me.id, c.needInt("frientUserId"));
                return new JsonArray();
            case "S20190611005":
                return askFriend(w, c);
            case "S20190611006":
                return searchUsers(w, c);
            case "S20190611007":
                return orgUsers(w, c);
            case "S20190611008":
                return childOrgs(w, c);
            case "S20190611009":
                return answerValidate(w, c);
            case "S20190611017": {
                JsonArray a = new JsonArray();
                a.add(config(c.me));
                return a;
            }
            case "S20190613001": {
                JsonObject o = new JsonObject();
                o.add("config", config(c.me));
                o.add("info", userJson(w, c.me, c.me));
                return o;
            }
            case "S20190620001": {
                JsonObject o = new JsonObject();
                o.addProperty("isExists", w.areFriends(c.me.id, c.needInt("frientUserId")));
                return o;
            }
            case "S20190621001":
                return groupDetail(w, c);
            case "S20190716004":
            case "S20190716005": {
                JsonObject o = new JsonObject();
                o.addProperty("qrCode", "/qrcode/user/" + c.me.id + ".png");
                return o;
            }
            case "S20190716006":
                return favourites(w, c);
            case "S20190716007":
                return saveFavourite(w, c);
            case "S20190716008":
                return deleteFavourite(w, c);
            case "S20190719001":
                return switchOrg(w, c);
            case "S20190724001": {
                JsonArray a = new JsonArray();
                for (World.Category cat : w.categories) {
                    JsonObject o = new JsonObject();
                    o.addProperty("sid", cat.orderNum);
                    o.addProperty("code", cat.code);
                    o.addProperty("name", cat.name);
                    o.addProperty("icon", cat.icon);
                    a.add(o);
                }
                return a;
            }
            case "S20190726002":
                return invite(w, c);
            case "S20190728001": {
                World.User u = w.userById(c.needInt("reqUserId"));
                if (u == null) throw new Reject(1, "No such user");
                JsonArray a = new JsonArray();
                a.add(userJson(w, u, c.me));
                return a;
            }
            case "S20190808001":
                return orgTree(w, c);
            case "S20190812002":
                return validates(w, c);
            case "S20190822001":
            case "S20200515001":
                return version(w);
            case "S20190829002":
                return startPics(w);
            case "S20190830001":
                return transferOwner(w, c);
            case "S20190830002": {
                w.dissolve(ownGroup(w, c).id);
                return new JsonArray();
            }
            case "S20190830003":
                return kick(w, c);
            case "S20190914001":
                return createGroup(w, c);
            case "S20190918001":
                return publishNotice(w, c);
            case "S20200522002":
                return home(w);
            case "S20200527002":
                return new JsonObject();
            case "S20201015002":
                return emoticons(w, c);
            case "S20201015003": {
                World.Emoticon e = new World.Emoticon();
                e.id = w.newId();
                e.userId = c.me.id;
                e.img = c.need("conImg");
                e.width = orEmpty(c.field("imgW"));
                e.height = orEmpty(c.field("imgH"));
                e.order = e.id;
                w.emoticons.add(e);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(e.id));
                return o;
            }
            case "S20201016001":
                return moveEmoticon(w, c);
            default:
                throw new Reject(1, "Unknown code " + code);
        }
    }

    JsonElement login(World w, Call c) throws Reject {
        String account = c.need("userCode");
        String plain = decrypt(c.need("password"));
        String token = plain == null ? null : w.login(account, plain);
        if (token == null) throw new Reject(1, "Wrong account or password");
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        // "0": the app goes on to log in to the IM server.
        o.addProperty("loginIm", "0");
        return o;
    }

    static String decrypt(String cipherText) {
        try {
            byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(cipherText));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    JsonElement menus(World w) {
        JsonArray a = new JsonArray();
        for (World.Menu m : w.menus) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", String.valueOf(m.id));
            o.addProperty("menuCode", m.code);
            o.addProperty("menuName", m.name);
            o.addProperty("menuIcon", m.icon);
            o.addProperty("url", m.url.startsWith("/") ? baseUrl + m.url : m.url);
            o.addProperty("urlType", m.urlType);
            o.addProperty("orderNum", m.orderNum);
            o.addProperty("remark", m.remark);
            a.add(o);
        }
        return a;
    }

    JsonElement categories(World w) {
        JsonArray a = new JsonArray();
        for (World.Category cat : w.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("code", cat.code);
            o.addProperty("name", cat.name);
            o.addProperty("icon", cat.icon);
            o.addProperty("headIcon", cat.headIcon);
            o.addProperty("orderNum", cat.orderNum);
            o.addProperty("valid", "1".equals(cat.valid));
            o.addProperty("default", "1".equals(cat.isDefault));
            a.add(o);
        }
        return a;
    }

    // ---- users and friends

    JsonObject userJson(World w, World.User u, World.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userCode", u.account);
        o.addProperty("userName", u.name);
        o.addProperty("nickName", u.nick);
        o.addProperty("tel", u.phone);
        o.addProperty("email", u.email);
        o.addProperty("sex", u.sex);
        o.addProperty("birthDay", u.birthDay);
        o.addProperty("address", u.address);
        o.addProperty("area", u.area);
        o.addProperty("remark", u.remark);
        o.addProperty("userPhoto", u.photo);
        o.addProperty("isValidate", u.isValidate);
        o.addProperty("postName", u.postName);
        o.addProperty("postId", "");
        o.addProperty("qrCode", "/qrcode/user/" + u.id + ".png");
        o.addProperty("isDel", "0");
        o.addProperty("createTime", u.createTime);
        o.addProperty("updateTime", u.updateTime);
        o.addProperty("orgCode", u.orgCode());
        World.Org dept = w.orgByCode(u.orgCode());
        o.addProperty("orgName", dept == null ? "" : dept.name);
        o.addProperty("rootOrg", u.rootOrg);
        World.Org root = w.orgByCode(u.rootOrg);
        o.addProperty("rootOrgName", root == null ? "" : root.name);
        o.addProperty("rootOrgPhoto", root == null ? "" : root.icon);
        o.addProperty("myGroupVersion", w.groupsOf(u.id).size());
        World.Friend f = viewer == null ? null : w.friendOf(viewer.id, u.id);
        if (f != null) {
            o.addProperty("frientUserId", u.id);
            o.addProperty("frientUser", u.account);
            o.addProperty("frientId", viewer.id);
            o.addProperty("frientUserName", f.remark.isEmpty() ? u.name : f.remark);
            o.addProperty("frientType", "1");
            o.addProperty("topFlag", f.topFlag);
            o.addProperty("importantFlag", f.importantFlag);
            o.addProperty("ShieldingTpye", f.shielding);
            o.addProperty("relationId", viewer.id + "_" + u.id);
        }
        return o;
    }

    JsonElement friends(World w, Call c) {
        String key = c.field("userName");
        JsonArray a = new JsonArray();
        for (World.Friend f : w.friendsOf(c.me.id)) {
            World.User u = w.userById(f.friend);
            if (u == null) continue;
            if (key != null && !key.isEmpty() && !(u.name.contains(key) || u.nick.contains(key)
                    || f.remark.contains(key) || u.account.contains(key))) {
                continue;
            }
            a.add(userJson(w, u, c.me));
        }
        return a;
    }

    JsonElement friendInfo(World w, Call c) throws Reject {
        World.User u = w.userById(c.needInt("frientUserId"));
        if (u == null) throw new Reject(1, "No such user");
        // The friend fields (remark, flags) come whenever u is my friend, whatever the searchType.
        return userJson(w, u, c.me);
    }

    JsonElement updateUser(World w, Call c) throws Reject {
        String who = c.field("reqUserId");
        if (who != null && !who.isEmpty() && !who.equals(String.valueOf(c.me.id))) {
            throw new Reject(1, "Only your own profile can be changed");
        }
        World.User u = c.me;
        if (c.field("userName") != null) u.name = c.field("userName");
        if (c.field("sex") != null) u.sex = c.field("sex");
        if (c.field("tel") != null) u.phone = c.field("tel");
        if (c.field("birthDay") != null) u.birthDay = c.field("birthDay");
        if (c.field("remark") != null) u.remark = c.field("remark");
        if (c.field("isValidate") != null) u.isValidate = c.field("isValidate");
        if (c.field("email") != null) u.email = c.field("email");
        if (c.field("address") != null) u.address = c.field("address");
        if (c.field("area") != null) u.area = c.field("area");
        if (c.field("userPhoto") != null) u.photo = c.field("userPhoto");
        u.updateTime = World.now();
        w.fire("user", u.id);
        return new JsonArray();
    }

    JsonElement updateFriend(World w, Call c) throws Reject {
        World.Friend f = w.friendOf(c.me.id, c.needInt("frientUserId"));
        if (f == null) throw new Reject(1, "Not a friend");
        if (c.field("frientUserName") != null) f.remark = c.field("frientUserName");
        if (!orEmpty(c.field("importantFlag")).isEmpty()) f.importantFlag = c.field("importantFlag");
        if (!orEmpty(c.field("shieldingTpye")).isEmpty()) f.shielding = c.field("shieldingTpye");
        if (!orEmpty(c.field("topFlag")).isEmpty()) f.topFlag = c.field("topFlag");
        w.fire("friend", c.me.id, f.friend);
        return new JsonArray();
    }

    JsonElement askFriend(World w, Call c) throws Reject {
        World.User u = w.userById(c.needInt("frientUserId"));
        if (u == null) throw new Reject(1, "No such user");
        if (u.id == c.me.id) throw new Reject(1, "You cannot add yourself");
        if (w.areFriends(c.me.id, u.id)) throw new Reject(1, "Already friends");
        if ("1".equals(u.isValidate)) {
            w.addValidate(1, c.me.id, u.id, 0, c.field("appendInfo"));
        } else {
            w.addFriends(c.me.id, u.id);
        }
        return new JsonArray();
    }

    JsonElement searchUsers(World w, Call c) {
        String name = orEmpty(c.field("userName"));
        String account = orEmpty(c.field("userCode"));
        JsonArray a = new JsonArray();
        if (name.isEmpty() && account.isEmpty()) return a;
        for (World.User u : w.users.values()) {
            if ((!name.isEmpty() && (u.name.contains(name) || u.nick.contains(name) || u.phone.equals(name)))
                    || (!account.isEmpty() && u.account.equals(account))) {
                a.add(userJson(w, u, c.me));
            }
        }
        return a;
    }

    JsonObject config(World.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("configId", String.valueOf(u.id));
        o.addProperty("userId", String.valueOf(u.id));
        World.Org root = World.get().orgByCode(u.rootOrg);
        o.addProperty("watermark", root == null ? 0 : root.watermark);
        o.addProperty("watermarkText", u.name);
        o.addProperty("screen", root == null ? 0 : root.screen);
        o.addProperty("lockFlag", "0");
        o.addProperty("lockPsw", "");
        o.addProperty("isCategoryFlag", "0");
        o.addProperty("ShieldingTpye", "0");
        o.addProperty("createTime", u.createTime);
        return o;
    }

    // ---- validate requests

    JsonElement validates(World w, Call c) throws Reject {
        int type = c.needInt("validateTpye");
        JsonArray a = new JsonArray();
        for (int i = w.validates.size() - 1; i >= 0; i--) {
            World.Validate v = w.validates.get(i);
            if (v.type != type || v.toUserId != c.me.id) continue;
            World.User from = w.userById(v.fromUserId);
            JsonObject o = new JsonObject();
            o.addProperty("infoId", String.valueOf(v.id));
            o.addProperty("validateTpye", String.valueOf(v.type));
            o.addProperty("content", v.content);
            o.addProperty("remark", v.content);
            o.addProperty("status", v.status);
            o.addProperty("reqUserId", String.valueOf(v.fromUserId));
            o.addProperty("reqUserName", from == null ? "" : from.name);
            o.addProperty("userPhoto", from == null ? "" : from.photo);
            o.addProperty("rootOrg", from == null ? "" : from.rootOrg);
            o.addProperty("createTime", v.createTime);
            if (v.type == 2) {
                World.Group g = w.groups.get(v.groupId);
                o.addProperty("toCode", String.valueOf(v.groupId));
                o.addProperty("groupId", String.valueOf(v.groupId));
                o.addProperty("groupName", g == null ? "" : g.name);
            } else {
                // the app reads a friend request's toCode as the requester's user id
                o.addProperty("toCode", String.valueOf(v.fromUserId));
            }
            a.add(o);
        }
        return a;
    }

    JsonElement answerValidate(World w, Call c) throws Reject {
        World.Validate v = w.validateById(c.needInt("infoId"));
        if (v == null || v.toUserId != c.me.id) throw new Reject(1, "No such request");
        if (!"0".equals(v.status)) throw new Reject(1, "The request was already answered");
        if ("1".equals(c.need("oprFlag"))) {
            if (v.type == 1) {
                w.addFriends(v.fromUserId, v.toUserId);
            } else if (w.addMember(v.groupId, v.fromUserId) == null) {
                throw new Reject(1, "The group no longer exists");
            }
            v.status = "1";
        } else {
            v.status = "2";
        }
        w.fire("validate", v.id);
        return new JsonArray();
    }

    // ---- groups

    JsonObject groupJson(World w, World.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", String.valueOf(g.id));
        o.addProperty("groupName", g.name);
        o.addProperty("groupPhoto", g.photo);
        o.addProperty("memberCnt", String.valueOf(g.members.size()));
        o.addProperty("remark", g.remark);
        o.addProperty("groupType", g.type);
        o.addProperty("groupCode", g.code);
        o.addProperty("groupQrCode", "/qrcode/group/" + g.id + ".png");
        o.addProperty("isvalidate", g.isValidate);
        o.addProperty("creator", String.valueOf(g.owner));
        World.User owner = w.userById(g.owner);
        o.addProperty("creatorOrg", owner == null ? "" : owner.orgCode());
        o.addProperty("createTime", g.createTime);
        o.addProperty("updateTime", g.createTime);
        o.addProperty("isDel", g.deleted ? "1" : "0");
        o.addProperty("rootOrg", g.rootOrg);
        o.addProperty("groupUserVersion", g.version);
        o.addProperty("groupVersion", g.version);
        return o;
    }

    World.Group group(World w, Call c) throws Reject {
        World.Group g = w.groupById(c.needInt("groupId"));
        if (g == null) throw new Reject(1, "The group does not exist");
        return g;
    }

    World.Group ownGroup(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        if (g.owner != c.me.id) throw new Reject(1, "Only the group owner may do this");
        return g;
    }

    JsonElement groupsOfType(World w, Call c) throws Reject {
        String who = c.field("userId");
        int uid = who == null || who.isEmpty() ? c.me.id : c.needInt("userId");
        String type = orEmpty(c.field("groupType"));
        JsonArray a = new JsonArray();
        for (World.Group g : w.groupsOf(uid)) {
            if (type.isEmpty() || type.equals(g.type)) a.add(groupJson(w, g));
        }
        return a;
    }

    JsonElement groupMembers(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        JsonArray list = new JsonArray();
        for (World.Member m : g.members.values()) {
            World.User u = w.userById(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", String.valueOf(m.userId));
            o.addProperty("userName", u == null ? "" : u.name);
            // the member's name in the group: the group nickname when one is set, else the user's nick
            o.addProperty("nickName", m.nickName.length() > 0 || u == null ? m.nickName : u.nick);
            o.addProperty("userPhoto", u == null ? "" : u.photo);
            o.addProperty("groupRole", m.role);
            o.addProperty("relationId", g.id + "_" + m.userId);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("groupUserVersion", g.version);
        o.add("list", list);
        return o;
    }

    JsonElement groupDetail(World w, Call c) throws Reject {
        World.Group g = w.groups.get(c.needInt("groupId"));
        if (g == null) throw new Reject(1, "The group does not exist");
        JsonObject o = groupJson(w, g);
        World.Member me = g.members.get(c.me.id);
        World.User owner = w.userById(g.owner);
        o.addProperty("groupMaster", String.valueOf(g.owner));
        o.addProperty("groupMasterName", owner == null ? "" : owner.name);
        o.addProperty("userPhoto", owner == null ? "" : owner.photo);
        o.addProperty("notice", g.notice);
        JsonObject notice = new JsonObject();
        notice.addProperty("remark", g.notice);
        notice.addProperty("createTime", g.noticeTime);
        o.addProperty("noticeData", notice.toString());
        // a dissolved group keeps its members; isDel tells it apart
        o.addProperty("isInTeam", me != null ? 1 : 0);
        o.addProperty("nickName", me == null ? "" : me.nickName);
        o.addProperty("topFlag", me == null ? "0" : me.topFlag);
        o.addProperty("ShieldingTpye", me == null ? "0" : me.shielding);
        o.addProperty("userId", String.valueOf(c.me.id));
        o.addProperty("relationId", g.id + "_" + c.me.id);
        return o;
    }

    JsonElement applyJoin(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        String who = c.field("reqUserId");
        int uid = who == null || who.isEmpty() ? c.me.id : c.needInt("reqUserId");
        if (g.members.containsKey(uid)) throw new Reject(1, "Already in the group");
        if ("1".equals(g.isValidate)) {
            w.addValidate(2, uid, g.owner, g.id, c.field("remark"));
        } else {
            w.addMember(g.id, uid);
        }
        return new JsonArray();
    }

    JsonElement searchGroups(World w, Call c) {
        String name = orEmpty(c.field("groupName"));
        String code = orEmpty(c.field("groupCode"));
        List<World.Group> found = new ArrayList<World.Group>();
        for (World.Group g : w.groups.values()) {
            if (g.deleted) continue;
            if ((!code.isEmpty() && code.equals(g.code)) || (!name.isEmpty() && g.name.contains(name))) {
                found.add(g);
            }
        }
        int page = Math.max(1, toInt(c.field("page"), 1));
        int size = toInt(c.field("pageSize"), 20);
        if (size <= 0) size = 20;
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            a.add(groupJson(w, found.get(i)));
        }
        return a;
    }

    JsonElement updateGroup(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        if (!g.members.containsKey(c.me.id)) throw new Reject(1, "Not a member of the group");
        if (!orEmpty(c.field("groupName")).isEmpty()) g.name = c.field("groupName");
        if (!orEmpty(c.field("groupPhoto")).isEmpty()) g.photo = c.field("groupPhoto");
        w.fire("group", g.id);
        return new JsonArray();
    }

    JsonElement updateMember(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        String who = c.field("userId");
        int uid = who == null || who.isEmpty() ? c.me.id : c.needInt("userId");
        World.Member m = g.members.get(uid);
        if (m == null) throw new Reject(1, "Not a member of the group");
        if (uid != c.me.id && g.owner != c.me.id) throw new Reject(1, "Only the group owner may do this");
        if (c.field("nickName") != null) m.nickName = c.field("nickName");
        if (!orEmpty(c.field("topFlag")).isEmpty()) m.topFlag = c.field("topFlag");
        String shield = c.field("shieldingTpye") != null ? c.field("shieldingTpye") : c.field("ShieldingTpye");
        if (!orEmpty(shield).isEmpty()) m.shielding = shield;
        w.fire("member", g.id, uid);
        return new JsonArray();
    }

    JsonElement quitGroup(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        String who = c.field("userId");
        int uid = who == null || who.isEmpty() ? c.me.id : c.needInt("userId");
        if (uid != c.me.id && g.owner != c.me.id) throw new Reject(1, "Only the group owner may do this");
        if (!g.members.containsKey(uid)) throw new Reject(1, "Not a member of the group");
        if (uid == g.owner) {
            // The owner leaving hands the group to the longest member, or ends an empty group.
            for (World.Member m : g.members.values()) {
                if (m.userId != uid) {
                    w.setOwner(g.id, m.userId);
                    break;
                }
            }
            if (g.owner == uid) {
                w.dissolve(g.id);
                return new JsonArray();
            }
        }
        w.removeMember(g.id, uid);
        return new JsonArray();
    }

    JsonElement transferOwner(World w, Call c) throws Reject {
        World.Group g = ownGroup(w, c);
        int uid = c.needInt("newMasterUserId");
        if (!g.members.containsKey(uid)) throw new Reject(1, "Not a member of the group");
        w.setOwner(g.id, uid);
        return new JsonArray();
    }

    JsonElement invite(World w, Call c) throws Reject {
        World.Group g = group(w, c);
        if (!g.members.containsKey(c.me.id)) throw new Reject(1, "Not a member of the group");
        for (int uid : ids(c.need("recvUserIds"), "recvUserId")) {
            w.addMember(g.id, uid);
        }
        return new JsonArray();
    }

    JsonElement kick(World w, Call c) throws Reject {
        World.Group g = ownGroup(w, c);
        for (int uid : ids(c.need("tickoutUserIds"), "tickoutUserId")) {
            if (uid != g.owner) w.removeMember(g.id, uid);
        }
        return new JsonArray();
    }

    JsonElement createGroup(World w, Call c) throws Reject {
        World.Group g = w.createGroup(c.me.id, c.need("groupName"), c.field("groupType"));
        if (c.field("isvalidate") != null) g.isValidate = c.field("isvalidate");
        g.remark = orEmpty(c.field("remark"));
        g.photo = orEmpty(c.field("groupPhoto"));
        String recv = c.field("recvUserIds");
        if (recv != null && !recv.isEmpty()) {
            for (int uid : ids(recv, "recvUserId")) {
                w.addMember(g.id, uid);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.id);
        return o;
    }

    JsonElement publishNotice(World w, Call c) throws Reject {
        World.Group g = ownGroup(w, c);
        g.notice = orEmpty(c.field("content"));
        g.noticeTime = World.now();
        w.fire("group", g.id);
        JsonObject o = new JsonObject();
        o.addProperty("groupId", String.valueOf(g.id));
        o.addProperty("notice", g.notice);
        return o;
    }

    /** User ids in a JSON array of objects ({key: id}) or of plain ids. */
    static List<Integer> ids(String json, String key) throws Reject {
        List<Integer> list = new ArrayList<Integer>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(key) : e;
                if (v != null && !v.isJsonNull()) list.add(Integer.parseInt(v.getAsString().trim()));
            }
        } catch (RuntimeException e) {
            throw new Reject(1, "Bad list in " + key);
        }
        return list;
    }

    // ---- orgs

    JsonObject orgJson(World.Org org, String selected) {
        JsonObject o = new JsonObject();
        o.addProperty("orgCode", org.code);
        o.addProperty("orgName", org.name);
        o.addProperty("orgShortName", org.shortName);
        o.addProperty("orgParentCode", org.parentCode);
        o.addProperty("orgIcon", org.icon);
        o.addProperty("orderNum", String.valueOf(org.orderNum));
        o.addProperty("selected", selected);
        return o;
    }

    JsonElement childOrgs(World w, Call c) {
        String parent = c.field("parentOrgCode");
        JsonArray a = new JsonArray();
        if (parent == null || parent.isEmpty()) {
            // No parent: the root org the user works in now.
            World.Org root = w.orgByCode(c.me.rootOrg);
            if (root != null) a.add(orgJson(root, "1"));
            return a;
        }
        for (World.Org org : w.childOrgs(parent)) {
            a.add(orgJson(org, org.code.equals(c.me.orgCode()) ? "1" : "0"));
        }
        return a;
    }

    JsonElement orgUsers(World w, Call c) throws Reject {
        String code = c.need("orgCode");
        JsonArray a = new JsonArray();
        for (World.User u : w.usersInOrg(code)) {
            a.add(userJson(w, u, c.me));
        }
        return a;
    }

    JsonElement orgTree(World w, Call c) {
        JsonArray a = new JsonArray();
        for (String code : c.me.orgs.keySet()) {
            World.Org root = w.orgByCode(code);
            JsonObject o = new JsonObject();
            o.addProperty("rootOrg", code);
            o.addProperty("rootOrgName", root == null ? code : root.name);
            o.addProperty("selected", code.equals(c.me.rootOrg) ? "1" : "0");
            a.add(o);
        }
        return a;
    }

    JsonElement switchOrg(World w, Call c) throws Reject {
        String root = c.need("rootOrg");
        if (!c.me.orgs.containsKey(root)) throw new Reject(1, "You are not in that organisation");
        c.me.rootOrg = root;
        w.fire("user", c.me.id);
        return new JsonArray();
    }

    // ---- favourites and emoticons

    JsonElement favourites(World w, Call c) {
        String type = orEmpty(c.field("collectType"));
        JsonArray a = new JsonArray();
        for (int i = w.favourites.size() - 1; i >= 0; i--) {
            World.Favourite f = w.favourites.get(i);
            if (f.userId != c.me.id || (!type.isEmpty() && !type.equals(f.type))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", String.valueOf(f.id));
            o.addProperty("collectType", f.type);
            o.addProperty("title", f.title);
            o.addProperty("content", f.content);
            o.addProperty("file", f.file);
            o.addProperty("remark", f.remark);
            o.addProperty("createTime", f.createTime);
            o.addProperty("creator", String.valueOf(f.userId));
            o.addProperty("userId", String.valueOf(f.userId));
            o.addProperty("rootOrg", f.rootOrg);
            o.addProperty("orderNum", String.valueOf(f.id));
            o.addProperty("isDel", "0");
            a.add(o);
        }
        return a;
    }

    JsonElement saveFavourite(World w, Call c) throws Reject {
        World.Favourite f = null;
        if ("1".equals(c.field("isEdit"))) {
            f = favourite(w, c, c.need("conid"));
        } else {
            f = new World.Favourite();
            f.id = w.newId();
            f.userId = c.me.id;
            f.rootOrg = c.me.rootOrg;
            f.createTime = World.now();
            w.favourites.add(f);
        }
        f.type = orEmpty(c.field("collectType"));
        f.title = orEmpty(c.field("title"));
        f.content = orEmpty(c.field("content"));
        f.file = orEmpty(c.field("file"));
        f.remark = orEmpty(c.field("remark"));
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(f.id));
        return o;
    }

    JsonElement deleteFavourite(World w, Call c) throws Reject {
        World.Favourite f = favourite(w, c, c.need("collectId"));
        w.favourites.remove(f);
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(f.id));
        return o;
    }

    World.Favourite favourite(World w, Call c, String id) throws Reject {
        for (World.Favourite f : w.favourites) {
            if (String.valueOf(f.id).equals(id) && f.userId == c.me.id) return f;
        }
        throw new Reject(1, "No such favourite");
    }

    JsonElement emoticons(World w, Call c) {
        List<World.Emoticon> mine = new ArrayList<World.Emoticon>();
        for (World.Emoticon e : w.emoticons) {
            if (e.userId == c.me.id) mine.add(e);
        }
        Collections.sort(mine, (a, b) -> Long.compare(b.order, a.order));
        JsonArray a = new JsonArray();
        for (World.Emoticon e : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", String.valueOf(e.id));
            o.addProperty("conImg", e.img);
            o.addProperty("imgW", toInt(e.width, 0));
            o.addProperty("imgH", toInt(e.height, 0));
            a.add(o);
        }
        return a;
    }

    JsonElement moveEmoticon(World w, Call c) throws Reject {
        String id = c.need("Id");
        World.Emoticon found = null;
        long top = 0;
        for (World.Emoticon e : w.emoticons) {
            if (e.userId != c.me.id) continue;
            top = Math.max(top, e.order);
            if (String.valueOf(e.id).equals(id)) found = e;
        }
        if (found == null) throw new Reject(1, "No such emoticon");
        if ("1".equals(c.field("type"))) {
            found.order = top + 1;
        } else {
            w.emoticons.remove(found);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        return o;
    }

    // ---- app

    JsonElement version(World w) {
        World.Version v = w.version;
        JsonObject file = new JsonObject();
        file.addProperty("name", v.path.substring(v.path.lastIndexOf('/') + 1));
        file.addProperty("path", v.path);
        file.addProperty("size", v.size);
        JsonArray appFile = new JsonArray();
        appFile.add(file);
        JsonObject o = new JsonObject();
        o.addProperty("version", v.version);
        o.addProperty("realVersion", v.realVersion);
        o.addProperty("content", v.content);
        o.addProperty("appFile", appFile.toString());
        o.addProperty("size", v.size);
        o.addProperty("path", v.path);
        o.addProperty("clientType", "1");
        o.addProperty("remark", "");
        o.addProperty("aboutId", String.valueOf(v.realVersion));
        o.addProperty("aboutType", "1");
        o.addProperty("creator", "");
        o.addProperty("creatorOrg", "");
        o.addProperty("createTime", v.createTime);
        o.addProperty("isDel", "0");
        return o;
    }

    /**
     * Each start picture as a one-element array [{name, path, size}]; its file is drawn on first
     * ask as a plain image of the seeded size, so that the app can download it.
     */
    JsonElement startPics(World w) {
        String[] keys = {"startPic", "startPic2", "startPic3"};
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            JsonArray a = new JsonArray();
            if (i < w.startPics.size()) {
                World.StartPic p = w.startPics.get(i);
                File f = picture(p);
                JsonObject pic = new JsonObject();
                pic.addProperty("name", p.name);
                pic.addProperty("path", p.path);
                pic.addProperty("size", f.length());
                a.add(pic);
            }
            o.add(keys[i], a);
        }
        return o;
    }

    /** The stored file of a seeded picture, drawn as a plain image of its size when missing. */
    File picture(World.StartPic p) {
        File f = new File(files, p.path);
        try {
            if (!f.isFile()) {
                f.getParentFile().mkdirs();
                BufferedImage img = new BufferedImage(p.width, p.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0x3F51B5));
                g.fillRect(0, 0, p.width, p.height);
                g.dispose();
                Files.write(f.toPath(), png(img));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    JsonElement home(World w) {
        JsonArray marr = new JsonArray();
        Map<String, JsonArray> bySystem = new HashMap<String, JsonArray>();
        for (World.Module m : w.modules) {
            JsonArray ops = bySystem.get(m.system);
            if (ops == null) {
                ops = new JsonArray();
                bySystem.put(m.system, ops);
                JsonObject sys = new JsonObject();
                sys.addProperty("systemName", m.system);
                sys.add("_op", ops);
                marr.add(sys);
            }
            JsonObject op = new JsonObject();
            op.addProperty("moduleName", m.name);
            op.addProperty("moduleUrl", m.url.startsWith("/") ? baseUrl + m.url : m.url);
            op.addProperty("moduleIcon", m.icon);
            ops.add(op);
        }
        JsonObject config = new JsonObject();
        config.addProperty("configVal", true);
        JsonArray top = new JsonArray();
        for (World.StartPic p : w.banners) {
            picture(p);
            top.add(baseUrl + p.path);
        }
        JsonObject o = new JsonObject();
        o.add("topPic", top);
        o.add("userInfoConfig", config);
        o.add("marr", marr);
        return o;
    }

    // ---- files

    void upload(Exchange ex) throws IOException {
        String type = ex.header("Content-Type");
        byte[] body = ex.body;
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = null;
        byte[] fileBytes = null;
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = type.substring(b + 9).replace("\"", "");
            for (Part part : parts(body, boundary)) {
                if (part.fileName != null) {
                    fileName = part.fileName;
                    fileBytes = part.data;
                } else if (part.name != null) {
                    fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }
        String token = ex.header("token");
        if (token == null) token = fields.get("token");
        JsonObject reply = new JsonObject();
        if (World.get().userByToken(token) == null) {
            reply.addProperty("code", -1);
            reply.addProperty("data", "");
            reply.addProperty("message", "Login expired, please log in again");
        } else if (fileBytes == null) {
            reply.addProperty("code", 1);
            reply.addProperty("data", "");
            reply.addProperty("message", "Missing field file");
        } else {
            String dir = fields.get("iplatform_file_upload_path");
            if (dir == null || !dir.startsWith("/") || dir.contains("..")) dir = "/uploadfiles/im/imuser/other/";
            if (!dir.endsWith("/")) dir = dir + "/";
            int dot = fileName.lastIndexOf('.');
            String ext = dot >= 0 ? fileName.substring(dot + 1) : "";
            String id = UUID.randomUUID().toString().replace("-", "");
            String path = dir + id + (ext.isEmpty() ? "" : "." + ext);
            File f = new File(files, path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), fileBytes);
            int width = 0;
            int height = 0;
            BufferedImage img = image(fileBytes);
            if (img != null) {
                width = img.getWidth();
                height = img.getHeight();
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", fileName);
            o.addProperty("path", path);
            o.addProperty("smallFilePath", path);
            o.addProperty("size", String.valueOf(fileBytes.length));
            o.addProperty("ext", ext);
            o.addProperty("ctime", World.now());
            o.addProperty("width", width);
            o.addProperty("height", height);
            JsonArray a = new JsonArray();
            a.add(o);
            reply.addProperty("code", 0);
            reply.add("data", a);
            reply.addProperty("message", "ok");
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    static List<Part> parts(byte[] body, String boundary) {
        List<Part> list = new ArrayList<Part>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                }
            }
            int dataEnd = next - 2; // CRLF before the next boundary
            part.data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, part.data, 0, part.data.length);
            list.add(part);
            pos = next;
        }
        return list;
    }

    static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    void download(Exchange ex, String path, String ps) throws IOException {
        File f = new File(files, path);
        if (path.contains("..") || !f.isFile()) {
            if (path.startsWith("/qrcode/user/") || path.startsWith("/qrcode/group/")) {
                // What the app's scanner reads back: a user card for scanType 1, a page otherwise.
                String id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
                String text = path.startsWith("/qrcode/user/") ? baseUrl + "/h/card?scanType=1&userId=" + id
                        : baseUrl + "/h/group?scanType=2&groupId=" + id;
                send(ex, 200, "image/png", png(qrCode(text, 240)));
                return;
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (ps != null) {
            BufferedImage img = image(bytes);
            String[] wh = ps.split("_");
            if (img != null && wh.length == 2) {
                send(ex, 200, "image/png", png(scale(img, toInt(wh[0], img.getWidth()), toInt(wh[1], img.getHeight()))));
                return;
            }
        }
        send(ex, 200, "application/octet-stream", bytes);
    }

    /** A stored video by its path: the player streams it, Glide takes its cover frame from it. */
    void video(Exchange ex, String file) throws IOException {
        if (file == null || file.contains("..") || !new File(files, file).isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "video/mp4", Files.readAllBytes(new File(files, file).toPath()));
    }

    void page(Exchange ex, String path, Map<String, String> query) throws IOException {
        String cookie = ex.header("Cookie");
        World.User me = null;
        if (cookie != null) {
            for (String piece : cookie.split(";")) {
                String p = piece.trim();
                if (p.startsWith("_iplatform_auth_=")) me = World.get().userByToken(p.substring(17));
            }
        }
        String name = path.substring(3);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(name))
                .append("</title></head><body><h1>").append(escape(name)).append("</h1>");
        if (me != null) html.append("<p>").append(escape(me.name)).append("</p>");
        // A scanned card: the user the QR code names.
        World.User shown = World.get().userById(toInt(query.get("userId"), 0));
        if (shown != null) html.append("<h2>").append(escape(shown.name)).append("</h2>");
        html.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static BufferedImage image(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    static BufferedImage scale(BufferedImage img, int width, int height) {
        BufferedImage out = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    /**
     * The QR code of text, drawn by ZXing (com.google.zxing:core), looked up by name as the app's
     * scanner does; without it on the class path, a plain picture.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static BufferedImage qrCode(String text, int size) {
        try {
            Class format = Class.forName("com.google.zxing.BarcodeFormat");
            Object writer = Class.forName("com.google.zxing.qrcode.QRCodeWriter").getConstructor().newInstance();
            Object matrix = writer.getClass().getMethod("encode", String.class, format, int.class, int.class)
                    .invoke(writer, text, Enum.valueOf(format, "QR_CODE"), size, size);
            Method get = matrix.getClass().getMethod("get", int.class, int.class);
            int width = (Integer) matrix.getClass().getMethod("getWidth").invoke(matrix);
            int height = (Integer) matrix.getClass().getMethod("getHeight").invoke(matrix);
            BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    out.setRGB(x, y, (Boolean) get.invoke(matrix, x, y) ? 0x000000 : 0xffffff);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            return picture(text, size, size);
        }
    }

    /** A plain picture whose colour follows the text it stands for. */
    static BufferedImage picture(String text, int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(new Color(text.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return out;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- plumbing

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    static void send(Exchange ex, int status, String type, byte[] bytes) {
        ex.status = status;
        ex.type = type;
        ex.reply = bytes;
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
