package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in: the shared in-memory state of the business server stand-in (stub.BizServer) and the IM
 * server stand-in. One user, friend or group is the same on both. Seeded once from the data file
 * stubs/data/seed.json (system property "stub.seed" names another file). Its methods lock the
 * instance; code that walks the public collections holds the same lock.
 */
public class World {

    /** A user of the app: the int id is the IM uid, account (userCode) and password log in. */
    public static class User {
        public int id;
        public String account = "";
        public String password = "";
        public String name = "";
        public String nick = "";
        public String phone = "";
        public String email = "";
        public String photo = "";
        public String sex = "";
        public String birthDay = "";
        public String address = "";
        public String area = "";
        public String remark = "";
        public String postName = "";
        /** "1": others need my consent to add me as a friend. */
        public String isValidate = "0";
        /** The root org the user works in now (switched by S20190719001). */
        public String rootOrg = "";
        /** orgCode of the user's department in each root org they belong to. */
        public Map<String, String> orgs = new LinkedHashMap<String, String>();
        public String createTime = "";
        public String updateTime = "";

        public String orgCode() {
            String code = orgs.get(rootOrg);
            return code == null ? "" : code;
        }
    }

    /** One direction of a friendship: what owner sees of friend. */
    public static class Friend {
        public int owner;
        public int friend;
        public String remark = "";
        public String topFlag = "0";
        public String importantFlag = "0";
        public String shielding = "0";
        public String createTime = "";
    }

    public static class Member {
        public int userId;
        /** "1" owner, "0" member. */
        public String role = "0";
        public String nickName = "";
        public String topFlag = "0";
        public String shielding = "0";
        public String joinTime = "";
    }

    public static class Group {
        public int id;
        public String name = "";
        /** Category code (CategoryRequest) the group belongs to. */
        public String type = "";
        public int owner;
        public String photo = "";
        public String remark = "";
        public String notice = "";
        public String noticeTime = "";
        /** "1": joining needs the owner's consent. */
        public String isValidate = "0";
        public String code = "";
        public String rootOrg = "";
        public String createTime = "";
        public boolean deleted;
        /** Counts changes of the member list. */
        public int version;
        public Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
    }

    public static class Org {
        public String code = "";
        public String name = "";
        public String shortName = "";
        /** "" for a root org. */
        public String parentCode = "";
        public String icon = "";
        public int orderNum;
        /** The org's config for its users: 1 = watermark their screens / block screenshots. */
        public int watermark;
        public int screen;
    }

    /** A start (splash) or banner picture; the server draws it as a plain image of its size. */
    public static class StartPic {
        public String name = "";
        public String path = "";
        public int width;
        public int height;
    }

    public static class Category {
        public String code = "";
        public String name = "";
        public String icon = "";
        public String headIcon = "";
        public int orderNum;
        public String valid = "1";
        public String isDefault = "0";
    }

    public static class Menu {
        public int id;
        public String code = "";
        public String name = "";
        public String icon = "";
        public String url = "";
        public String urlType = "";
        public int orderNum;
        public String remark = "";
    }

    public static class Version {
        public String version = "";
        public int realVersion;
        public String content = "";
        public String path = "";
        public String size = "";
        public String createTime = "";
    }

    public static class Favourite {
        public int id;
        public int userId;
        public String type = "";
        public String title = "";
        public String content = "";
        public String file = "";
        public String remark = "";
        public String createTime = "";
        public String rootOrg = "";
    }

    public static class Emoticon {
        public int id;
        public int userId;
        public String img = "";
        public String width = "";
        public String height = "";
        public long order;
    }

    /** A web module on the workbench, under its system's name. */
    public static class Module {
        public String system = "";
        public String name = "";
        public String url = "";
        public String icon = "";
    }

    /** A friend request (type 1) or a request to join a group (type 2). */
    public static class Validate {
        public int id;
        public int type;
        public int fromUserId;
        /** Friend requests: the asked user. Group requests: the group owner. */
        public int toUserId;
        public int groupId;
        public String content = "";
        /** "0" waiting, "1" accepted, "2" rejected. */
        public String status = "0";
        public String createTime = "";
    }

    public interface Listener {
        /** kind: "friend", "group", "member", "user", "validate"; ids as the kind needs them. */
        void changed(String kind, int... ids);
    }

    private static World instance;

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<String, Integer> tokens = new LinkedHashMap<String, Integer>();
    public final List<Friend> friends = new ArrayList<Friend>();
    public final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    public final Map<String, Org> orgs = new LinkedHashMap<String, Org>();
    public final List<Category> categories = new ArrayList<Category>();
    public final List<Menu> menus = new ArrayList<Menu>();
    public final Version version = new Version();
    /** startPic, startPic2, startPic3 of S20190829002, in this order. */
    public final List<StartPic> startPics = new ArrayList<StartPic>();
    /** The workbench's top pictures (S20200522002 topPic). */
    public final List<StartPic> banners = new ArrayList<StartPic>();
    public final List<Favourite> favourites = new ArrayList<Favourite>();
    public final List<Emoticon> emoticons = new ArrayList<Emoticon>();
    public final List<Validate> validates = new ArrayList<Validate>();
    public final List<Module> modules = new ArrayList<Module>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private int nextId = 90000;

    public static synchronized World get() {
        if (instance == null) {
            instance = new World();
            instance.load(seedFile());
        }
        return instance;
    }

    /** Drops all state and seeds again (for tests that need a fresh world). */
    public static synchronized World reset() {
        instance = null;
        return get();
    }

    static File seedFile() {
        String path = System.getProperty("stub.seed");
        if (path != null) return new File(path);
        File f = new File("stubs/data/seed.json");
        if (!f.exists()) {
            String base = System.getProperty("basedir");
            if (base != null) f = new File(base, "stubs/data/seed.json");
        }
        return f;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized int newId() {
        return ++nextId;
    }

    // ---- users and tokens

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByAccount(String account) {
        if (account == null) return null;
        for (User u : users.values()) {
            if (account.equals(u.account)) return u;
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null) return null;
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Checks account and plain password; gives a new token, or null when they do not match. */
    public synchronized String login(String account, String password) {
        User u = userByAccount(account);
        if (u == null || password == null || !password.equals(u.password)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    public synchronized List<User> usersInOrg(String orgCode) {
        List<User> list = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.orgs.containsValue(orgCode)) list.add(u);
        }
        return list;
    }

    // ---- friends

    public synchronized Friend friendOf(int owner, int friend) {
        for (Friend f : friends) {
            if (f.owner == owner && f.friend == friend) return f;
        }
        return null;
    }

    public synchronized boolean areFriends(int a, int b) {
        return friendOf(a, b) != null;
    }

    public synchronized List<Friend> friendsOf(int owner) {
        List<Friend> list = new ArrayList<Friend>();
        for (Friend f : friends) {
            if (f.owner == owner) list.add(f);
        }
        return list;
    }

    public synchronized void addFriends(int a, int b) {
        if (a == b) return;
        String t = now();
        if (friendOf(a, b) == null) friends.add(newFriend(a, b, t));
        if (friendOf(b, a) == null) friends.add(newFriend(b, a, t));
        fire("friend", a, b);
    }

    public synchronized void removeFriends(int a, int b) {
        friends.remove(friendOf(a, b));
        friends.remove(friendOf(b, a));
        fire("friend", a, b);
    }

    private static Friend newFriend(int owner, int friend, String time) {
        Friend f = new Friend();
        f.owner = owner;
        f.friend = friend;
        f.createTime = time;
        return f;
    }

    // ---- groups

    public synchronized Group groupById(int id) {
        Group g = groups.get(id);
        return g == null || g.deleted ? null : g;
    }

    public synchronized List<Group> groupsOf(int userId) {
        List<Group> list = new ArrayList<Group>();
        for (Group g : groups.values()) {
            if (!g.deleted && g.members.containsKey(userId)) list.add(g);
        }
        return list;
    }

    public synchronized List<Member> membersOf(int groupId) {
        Group g = groupById(groupId);
        return g == null ? new ArrayList<Member>() : new ArrayList<Member>(g.members.values());
    }

    public synchronized Member memberOf(int groupId, int userId) {
        Group g = groupById(groupId);
        return g == null ? null : g.members.get(userId);
    }

    public synchronized Group createGroup(int owner, String name, String type) {
        Group g = new Group();
        g.id = newId();
        g.name = name == null ? "" : name;
        g.type = type == null ? "" : type;
        g.owner = owner;
        g.code = String.valueOf(g.id);
        g.createTime = now();
        User u = users.get(owner);
        if (u != null) g.rootOrg = u.rootOrg;
        groups.put(g.id, g);
        addMember(g.id, owner).role = "1";
        fire("group", g.id);
        return g;
    }

    /** Adds userId to the group (no-op if present); gives the member, or null without the group. */
    public synchronized Member addMember(int groupId, int userId) {
        Group g = groupById(groupId);
        if (g == null || users.get(userId) == null) return null;
        Member m = g.members.get(userId);
        if (m == null) {
            m = new Member();
            m.userId = userId;
            m.joinTime = now();
            g.members.put(userId, m);
            g.version++;
            fire("member", groupId, userId);
        }
        return m;
    }

    public synchronized void removeMember(int groupId, int userId) {
        Group g = groupById(groupId);
        if (g != null && g.members.remove(userId) != null) {
            g.version++;
            fire("member", groupId, userId);
        }
    }

    public synchronized void setOwner(int groupId, int userId) {
        Group g = groupById(groupId);
        if (g == null || !g.members.containsKey(userId)) return;
        Member old = g.members.get(g.owner);
        if (old != null) old.role = "0";
        g.owner = userId;
        g.members.get(userId).role = "1";
        g.version++;
        fire("group", groupId);
    }

    public synchronized void dissolve(int groupId) {
        Group g = groupById(groupId);
        if (g == null) return;
        g.deleted = true;
        fire("group", groupId);
    }

    // ---- orgs

    public synchronized Org orgByCode(String code) {
        return code == null ? null : orgs.get(code);
    }

    public synchronized List<Org> childOrgs(String parentCode) {
        List<Org> list = new ArrayList<Org>();
        String p = parentCode == null ? "" : parentCode;
        for (Org o : orgs.values()) {
            if (p.equals(o.parentCode)) list.add(o);
        }
        return list;
    }

    /** The root of the org tree that code is in. */
    public synchronized Org rootOf(String code) {
        Org o = orgs.get(code);
        while (o != null && o.parentCode.length() > 0 && orgs.containsKey(o.parentCode)) {
            o = orgs.get(o.parentCode);
        }
        return o;
    }

    // ---- validate requests

    public synchronized Validate validateById(int id) {
        for (Validate v : validates) {
            if (v.id == id) return v;
        }
        return null;
    }

    public synchronized Validate addValidate(int type, int from, int to, int groupId, String content) {
        Validate v = new Validate();
        v.id = newId();
        v.type = type;
        v.fromUserId = from;
        v.toUserId = to;
        v.groupId = groupId;
        v.content = content == null ? "" : content;
        v.createTime = now();
        validates.add(v);
        fire("validate", v.id);
        return v;
    }

    public void fire(String kind, int... ids) {
        for (Listener l : listeners) {
            l.changed(kind, ids);
        }
    }

    // ---- seed

    void load(File file) {
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            String t = now();
            for (JsonElement e : array(seed, "orgs")) {
                JsonObject o = e.getAsJsonObject();
                Org org = new Org();
                org.code = str(o, "code");
                org.name = str(o, "name");
                org.shortName = o.has("shortName") ? str(o, "shortName") : org.name;
                org.parentCode = str(o, "parent");
                org.icon = str(o, "icon");
                if (o.has("watermark")) org.watermark = o.get("watermark").getAsInt();
                if (o.has("screen")) org.screen = o.get("screen").getAsInt();
                org.orderNum = orgs.size() + 1;
                orgs.put(org.code, org);
            }
            for (JsonElement e : array(seed, "users")) {
                JsonObject o = e.getAsJsonObject();
                User u = new User();
                u.id = o.get("id").getAsInt();
                u.account = str(o, "account");
                u.password = str(o, "password");
                u.name = str(o, "name");
                u.nick = str(o, "nick");
                u.phone = str(o, "phone");
                u.email = str(o, "email");
                u.photo = str(o, "photo");
                u.sex = str(o, "sex");
                u.birthDay = str(o, "birthDay");
                u.address = str(o, "address");
                u.area = str(o, "area");
                u.postName = str(o, "postName");
                if (o.has("isValidate")) u.isValidate = str(o, "isValidate");
                for (JsonElement c : array(o, "orgs")) {
                    Org org = orgs.get(c.getAsString());
                    Org root = rootOf(c.getAsString());
                    if (org != null && root != null) u.orgs.put(root.code, org.code);
                }
                u.rootOrg = u.orgs.isEmpty() ? "" : u.orgs.keySet().iterator().next();
                u.createTime = t;
                u.updateTime = t;
                users.put(u.id, u);
            }
            for (JsonElement e : array(seed, "friends")) {
                JsonArray pair = e.getAsJsonArray();
                addFriends(pair.get(0).getAsInt(), pair.get(1).getAsInt());
            }
            for (JsonElement e : array(seed, "groups")) {
                JsonObject o = e.getAsJsonObject();
                Group g = new Group();
                g.id = o.get("id").getAsInt();
                g.name = str(o, "name");
                g.type = str(o, "type");
                g.owner = o.get("owner").getAsInt();
                g.notice = str(o, "notice");
                g.code = String.valueOf(g.id);
                g.createTime = t;
                User owner = users.get(g.owner);
                if (owner != null) g.rootOrg = owner.rootOrg;
                groups.put(g.id, g);
                addMember(g.id, g.owner).role = "1";
                for (JsonElement m : array(o, "members")) {
                    addMember(g.id, m.getAsInt());
                }
            }
            for (JsonElement e : array(seed, "categories")) {
                JsonObject o = e.getAsJsonObject();
                Category c = new Category();
                c.code = str(o, "code");
                c.name = str(o, "name");
                c.icon = str(o, "icon");
                c.headIcon = str(o, "headIcon");
                c.orderNum = categories.size() + 1;
                if (o.has("default")) c.isDefault = str(o, "default");
                categories.add(c);
            }
            for (JsonElement e : array(seed, "menus")) {
                JsonObject o = e.getAsJsonObject();
                Menu m = new Menu();
                m.id = menus.size() + 1;
                m.code = str(o, "code");
                m.name = str(o, "name");
                m.icon = str(o, "icon");
                m.url = str(o, "url");
                m.urlType = str(o, "urlType");
                m.orderNum = menus.size() + 1;
                menus.add(m);
            }
            for (JsonElement e : array(seed, "workbench")) {
                JsonObject o = e.getAsJsonObject();
                Module m = new Module();
                m.system = str(o, "system");
                m.name = str(o, "name");
                m.url = str(o, "url");
                m.icon = str(o, "icon");
                modules.add(m);
            }
            for (String key : new String[]{"startPics", "banners"}) {
                for (JsonElement e : array(seed, key)) {
                    JsonObject o = e.getAsJsonObject();
                    StartPic p = new StartPic();
                    p.name = str(o, "name");
                    p.path = str(o, "path");
                    p.width = o.get("width").getAsInt();
                    p.height = o.get("height").getAsInt();
                    (key.equals("banners") ? banners : startPics).add(p);
                }
            }
            JsonObject v = seed.getAsJsonObject("version");
            if (v != null) {
                version.version = str(v, "version");
                version.realVersion = v.get("realVersion").getAsInt();
                version.content = str(v, "content");
                version.path = str(v, "path");
                version.size = str(v, "size");
                version.createTime = t;
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + file.getAbsolutePath(), e);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
