// Stand-in for the shop's API server: one request (path and form/query parameters) with the caller's user.
package com.mivonor.lylx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Req {
    final ShopServer s;
    final String path;
    final Map<String, String> p;
    /** token 对应的用户，未登录为 null */
    final JsonObject user;

    Req(ShopServer s, String path, Map<String, String> p) {
        this.s = s;
        this.path = path;
        this.p = p;
        boolean open = path.equals("login.html") || path.equals("register.html") || path.equals("verify_mobile.html");
        this.user = open ? null : s.tokenUser(p.get("token"));
    }

    String str(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    boolean has(String k) {
        return p.get(k) != null && !p.get(k).isEmpty();
    }

    long lng(String k) {
        try {
            return has(k) ? (long) Double.parseDouble(p.get(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int num(String k) {
        return (int) lng(k);
    }

    double dbl(String k) {
        try {
            return has(k) ? Double.parseDouble(p.get(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean bool(String k) {
        String v = str(k);
        return v.equals("true") || v.equals("1");
    }

    /** 需要登录：没有 token 也当作登录过期 */
    long uid() {
        if (user == null) throw new ShopServer.Fail(ShopServer.TOKEN_EXPIRED, "请先登录");
        return user.get("userId").getAsLong();
    }

    long optUid() {
        return user == null ? -1 : user.get("userId").getAsLong();
    }

    int page() {
        return Math.max(1, num("page"));
    }

    int limit(int def) {
        return has("limit") ? num("limit") : def;
    }

    /** 第 page 页（从 1 起） */
    <T> List<T> slice(List<T> all, int def) {
        int size = limit(def);
        int from = Math.min(all.size(), (page() - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    int totalPage(int count, int def) {
        int size = limit(def);
        return (count + size - 1) / size;
    }

    /** JSON 数组；也认 List 的 toString 形式 "[Name{a=1, b=2}, ...]"（表单里直接放 List 时发来的样子） */
    JsonArray jsonArr(String k) {
        if (!has(k)) return new JsonArray();
        String v = str(k).trim();
        try {
            return s.parse(v).getAsJsonArray();
        } catch (RuntimeException notJson) {
            JsonArray a = new JsonArray();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^{}]*)\\}").matcher(v);
            while (m.find()) {
                JsonObject o = new JsonObject();
                for (String kv : m.group(1).split(",\\s*")) {
                    int i = kv.indexOf('=');
                    if (i < 0) continue;
                    String val = kv.substring(i + 1).replaceAll("^'|'$", "");
                    if (val.matches("-?\\d+")) o.addProperty(kv.substring(0, i).trim(), Long.parseLong(val));
                    else if (val.matches("-?\\d+\\.\\d+")) o.addProperty(kv.substring(0, i).trim(), Double.parseDouble(val));
                    else o.addProperty(kv.substring(0, i).trim(), val);
                }
                a.add(o);
            }
            return a;
        }
    }
}
