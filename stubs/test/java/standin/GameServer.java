/*
 * Stand-in for the game's server, which is not rebuilt here: a plain HTTP server on loopback that
 * answers each operation "type" the SDK sends, in the JSON shapes the SDK reads, from what it was
 * sent. It keeps users (password checked), tokens, small numbers per user and game, real-name
 * data and reset codes; wrong input gets a code other than 1 and a msg. Its switches are set by
 * whoever starts it. Tests and the example host game run it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer implements HttpHandler {
    public static class User {
        public final String uid;
        public final String uname;
        String passwordMd5;
        public String realname = "";
        public String idcard = "";
        /** Rights that vip small numbers need, e.g. "VIP小号1". */
        public final List<String> vipRights = new ArrayList<>();

        User(String uid, String uname, String password) {
            this.uid = uid;
            this.uname = uname;
            this.passwordMd5 = md5(password);
        }
    }

    public static class Small {
        public final String uid;
        public String uname;
        final String gid, source, channel;
        final User owner;

        Small(String uid, String uname, String gid, String source, String channel, User owner) {
            this.uid = uid;
            this.uname = uname;
            this.gid = gid;
            this.source = source;
            this.channel = channel;
            this.owner = owner;
        }
    }

    public final String pid;
    public final String key;
    /** Switches: get.game.tool.wap, xy.user.reg.switch and thirdlogin replies. */
    public volatile String xhShow = "0", wdkfShow = "0", validate = "offed";
    public volatile String qqAppId = "", qqState = "off", wechatAppId = "", wechatState = "off";

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Small> smalls = new ArrayList<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();
    private int nextUid = 10001;

    public GameServer(String pid, String key) throws IOException {
        this.pid = pid;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User register(String uname, String password) {
        User user = new User(String.valueOf(nextUid++), uname, password);
        users.put(uname, user);
        return user;
    }

    /** Signs the user in as a login would, giving the token the SDK keeps. */
    public synchronized String login(User user) {
        return newToken(user);
    }

    public synchronized Small addSmall(User owner, String gid, String uname, String channel) {
        Small small = new Small(String.valueOf(nextUid++), uname, gid, "gid" + gid, channel, owner);
        smalls.add(small);
        return small;
    }

    public synchronized List<Small> smalls(User owner) {
        List<Small> list = new ArrayList<>();
        for (Small small : smalls) {
            if (small.owner == owner) {
                list.add(small);
            }
        }
        return list;
    }

    /** The code that "send" made for this account, as the user would read it from a message. */
    public synchronized String resetCode(String uname) {
        return resetCodes.get(uname);
    }

    /** Each request's parameters, in the order they came. */
    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }

    public synchronized List<String> types() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> p : received) {
            types.add(p.get("type"));
        }
        return types;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body;
        try {
            body = reply(p).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject reply(Map<String, String> p) throws JSONException {
        received.add(p);
        String type = p.get("type");
        if (!md5(pid + "#" + key + "#" + p.get("time") + "#" + type).equals(p.get("sign"))) {
            return fail(2, "签名错误");
        }
        String uname = p.getOrDefault("uname", "");
        User byToken = tokens.get(p.get("token"));
        User byUid = ownerOf(p.get("uid"));
        switch (type == null ? "" : type) {
            case "xy.user.reg": {
                String password = p.getOrDefault("password", "");
                if (uname.isEmpty() || password.isEmpty()) {
                    return fail(5, "用户名或密码不能为空");
                }
                if (users.containsKey(uname)) {
                    return fail(3, "用户名已存在");
                }
                return ok(newToken(register(uname, password)));
            }
            case "xy.user.login": {
                User user = users.get(uname);
                if (user == null) {
                    return fail(4, "用户不存在");
                }
                if (!md5(p.get("session") + user.passwordMd5).equals(p.get("token"))) {
                    return fail(5, "密码错误");
                }
                return ok(newToken(user));
            }
            case "xy.user.token.verify": {
                if (byToken == null) {
                    return fail(6, "token无效");
                }
                JSONArray list = new JSONArray();
                for (Small small : smalls(byToken)) {
                    list.put(smallJson(small).put("isdel", 0));
                }
                return ok(userJson(byToken.uid, byToken.uname, byToken).put("Users", list.length() > 0 ? list : null)); // none yet: no field
            }
            case "xy.muser.token.verify": {
                Small small = small(byToken, p.get("muid"));
                return small == null ? fail(6, "小号不存在") : ok(userJson(small.uid, small.uname, byToken));
            }
            case "query":
                return users.containsKey(uname) ? ok(new JSONObject().put("uname", uname)) : fail(23, "账号不存在");
            case "getfcm":
                if (byUid == null || byUid.realname.isEmpty()) {
                    return fail(0, "未实名认证");
                }
                return ok(new JSONObject().put("realname", byUid.realname).put("idcard", byUid.idcard));
            case "fcm": {
                String realname = p.getOrDefault("realname", ""), idcard = p.getOrDefault("idcard", "");
                if (byToken == null || realname.isEmpty() || idcard.isEmpty()) {
                    return fail(7, "实名信息不完整");
                }
                byToken.realname = realname;
                byToken.idcard = idcard;
                return message("认证成功");
            }
            case "bind":
                return byUid == null ? fail(4, "用户不存在")
                        : ok(new JSONObject().put("isfcm", byUid.realname.isEmpty() ? "0" : "1"));
            case "xy.user.add.min.user":
                if (byToken == null || p.getOrDefault("account", "").isEmpty()) {
                    return fail(8, "小号名称不能为空");
                }
                smalls.add(new Small(String.valueOf(nextUid++), p.get("account"), p.get("gid"), p.get("source"), "", byToken));
                return ok(smallList(byToken));
            case "xy.user.update.min.user": {
                Small small = small(byToken, p.get("muid"));
                if (small == null || p.getOrDefault("account", "").isEmpty()) {
                    return fail(8, "小号不存在");
                }
                small.uname = p.get("account");
                return ok(smallList(byToken));
            }
            case "xy.user.del.min.user": {
                Small small = small(byToken, p.get("muid"));
                if (small == null) {
                    return fail(8, "小号不存在");
                }
                smalls.remove(small);
                return ok(smallList(byToken));
            }
            case "xy.user.get.vip.privilege":
                return byToken == null ? fail(6, "token无效") : ok(new JSONArray(byToken.vipRights));
            case "get.game.tool.wap":
                return ok(new JSONObject().put("XH_show", xhShow).put("WDKF_show", wdkfShow));
            case "thirdlogin":
                return ok(new JSONObject()
                        .put("qq", new JSONObject().put("appid", qqAppId).put("appsecret", "").put("state", qqState))
                        .put("wechat", new JSONObject().put("appid", wechatAppId).put("appsecret", "").put("state", wechatState))
                        .put("sina", new JSONObject().put("state", "off")));
            case "xy.user.reg.switch":
                return ok(new JSONObject().put("validate", validate));
            case "send": {
                if (!users.containsKey(uname)) {
                    return fail(4, "用户不存在");
                }
                String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                resetCodes.put(uname, code);
                return message("验证码已发送");
            }
            case "resetpass": {
                String code = resetCodes.get(uname);
                if (code == null || !code.equals(p.get("code"))) {
                    return fail(9, "验证码错误");
                }
                if (p.getOrDefault("password", "").isEmpty()) {
                    return fail(5, "密码不能为空");
                }
                users.get(uname).passwordMd5 = md5(p.get("password"));
                resetCodes.remove(uname);
                return message("密码修改成功");
            }
            default:
                return message("成功");
        }
    }

    private User ownerOf(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        for (Small small : smalls) {
            if (small.uid.equals(uid)) {
                return small.owner;
            }
        }
        return null;
    }

    private Small small(User owner, String muid) {
        for (Small small : smalls) {
            if (small.owner == owner && small.uid.equals(muid)) {
                return small;
            }
        }
        return null;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    private JSONArray smallList(User owner) throws JSONException {
        JSONArray list = new JSONArray();
        for (Small small : smalls(owner)) {
            list.put(smallJson(small));
        }
        return list;
    }

    private static JSONObject smallJson(Small small) throws JSONException {
        return new JSONObject().put("uid", small.uid).put("uname", small.uname).put("gid", small.gid)
                .put("source", small.source).put("channel", small.channel);
    }

    private static JSONObject userJson(String uid, String uname, User owner) throws JSONException {
        return new JSONObject().put("Uid", uid).put("Uname", uname).put("IsFcm", owner.realname.isEmpty() ? 0 : 1);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return message("成功").put("data", data);
    }

    private static JSONObject message(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
