// Stand-in for the shop's API server: the community paths (meiquan posts, topics, tags, comments, likes, follows,
// blacklist, reports, messages; bestin topics and articles), goods reviews, share links and group chats.
package com.mivonor.lylx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.mivonor.lylx.server.ShopServer.Fail;
import static com.mivonor.lylx.server.ShopServer.NOT_EXISTED;
import static com.mivonor.lylx.server.ShopServer.filter;
import static com.mivonor.lylx.server.ShopServer.price;
import static com.mivonor.lylx.server.ShopServer.time;
import static com.mivonor.lylx.server.Routes.fail;

final class SocialRoutes {
    private SocialRoutes() {
    }

    static void install(ShopServer s) {
        posts(s);
        people(s);
        bestin(s);
        reviews(s);
        misc(s);
    }

    // ================================================================ meiquan posts

    private static void posts(ShopServer s) {
        s.on("meiquan/get_show_product_for_boutique.html", r -> feed(s, r, p -> p.get("boutique").getAsBoolean()));
        s.on("meiquan/get_show_product_for_focus.html", r -> {
            long uid = r.uid();
            return feed(s, r, p -> s.follows.contains(uid + ":" + p.get("userId").getAsLong()) || p.get("userId").getAsLong() == uid);
        });
        s.on("meiquan/get_show_product_for_search_tag.html", r -> feed(s, r, p -> p.getAsJsonArray("tagIds").contains(s.tree(r.lng("tagId")))));
        s.on("meiquan/get_show_product_for_search_shop.html", r -> feed(s, r, p -> {
            for (JsonElement id : p.getAsJsonArray("shareIds")) {
                JsonObject g = s.goods.get(id.getAsLong());
                if (g != null && g.get("shopId").getAsLong() == r.lng("shopId")) return true;
            }
            return false;
        }));
        s.on("meiquan/search_result.html", r -> {
            String kw = r.str("keyword");
            return views(s, r.slice(visible(s, r, p -> text(s, p).contains(kw)), 20), r.optUid());
        });
        s.on("meiquan/experience_list.html", r -> {
            JsonObject p0 = postOf(s, r.lng("spRecordId"));
            return views(s, r.slice(visible(s, r, p -> p != p0 && shareGoods(p, p0)), 20), r.optUid());
        });
        s.on("meiquan/get_info_show_product.html", r -> {
            JsonObject p = postOf(s, r.lng("spRecordId"));
            JsonObject v = postView(s, p, r.optUid());
            List<JsonObject> others = filter(s.posts, x -> x != p && shareGoods(x, p));
            v.add("experienceList", views(s, others.subList(0, Math.min(3, others.size())), r.optUid()));
            return v;
        });
        s.on("meiquan/show_product_zan.html", r -> zan(s, r, true));
        s.on("meiquan/show_product_cancle_zan.html", r -> zan(s, r, false));
        s.on("meiquan/delete_show_product.html", r -> {
            long uid = r.uid();
            JsonObject p = postOf(s, r.lng("spRecordId"));
            if (p.get("userId").getAsLong() != uid) throw fail("只能删除自己的晒单");
            s.posts.remove(p);
            s.postComments.removeIf(c -> c.get("postId").getAsLong() == p.get("id").getAsLong());
            return s.userBrief(uid);
        });
        s.on("meiquan/show_product_comment_list.html", r -> {
            long pid = r.lng("spRecordId");
            postOf(s, pid);
            List<JsonObject> list = filter(s.postComments, c -> c.get("postId").getAsLong() == pid);
            JsonArray a = new JsonArray();
            for (JsonObject c : r.slice(list, 20)) a.add(commentView(s, c));
            return s.obj("list", a, "total", list.size());
        });
        s.on("meiquan/insert_show_product_comment.html", r -> {
            long uid = r.uid();
            JsonObject p = postOf(s, r.lng("spRecordId"));
            if (r.str("content").trim().isEmpty()) throw fail("评论不能为空");
            if (s.blacks.contains(p.get("userId").getAsLong() + ":" + uid)) throw fail("对方已将你拉黑");
            JsonObject c = s.obj("commentId", s.nextId(), "postId", p.get("id"), "userId", uid, "replyUserId", r.lng("replyUserId"),
                    "content", r.str("content"), "time", System.currentTimeMillis());
            s.postComments.add(c);
            message(s, p.get("userId").getAsLong(), uid, "评论了你的晒单：" + r.str("content"), 2, p.get("id").getAsLong());
            return commentView(s, c);
        });
        s.on("meiquan/delete_comment_show_product.html", r -> {
            long uid = r.uid();
            JsonObject c = null;
            for (JsonObject x : s.postComments) if (x.get("commentId").getAsLong() == r.lng("commentId")) c = x;
            if (c == null) throw new Fail(NOT_EXISTED, "评论不存在");
            JsonObject p = post(s, c.get("postId").getAsLong());
            if (c.get("userId").getAsLong() != uid && (p == null || p.get("userId").getAsLong() != uid)) throw fail("不能删除别人的评论");
            s.postComments.remove(c);
            return s.tree(true);
        });
        s.on("meiquan/insert_show_product.html", r -> {
            long uid = r.uid();
            if (r.str("content").trim().isEmpty()) throw fail("说点什么吧");
            JsonArray images = new JsonArray();
            if (r.str("imgUrls").startsWith("[")) {
                for (JsonElement e : s.parse(r.str("imgUrls")).getAsJsonArray()) images.add(e.isJsonObject() ? e.getAsJsonObject().get("url") : e);
            } else {
                for (String k : Routes.ids(r.str("imgUrls"))) images.add(k);
            }
            if (images.size() == 0) throw fail("请至少上传一张图片");
            JsonArray tagIds = new JsonArray();
            for (String name : r.str("tagNames").split("[,，]")) {
                if (name.trim().isEmpty()) continue;
                tagIds.add(tagId(s, name.trim()));
            }
            JsonArray shares = new JsonArray();
            for (String id : Routes.ids(r.str("productId"))) if (s.goods.containsKey(Long.parseLong(id))) shares.add(Long.parseLong(id));
            JsonObject p = s.obj("id", s.nextId(), "userId", uid, "topicId", r.lng("topicId"), "content", r.str("content"), "images", images,
                    "tagIds", tagIds, "shareIds", shares, "boutique", false, "createTimestamp", System.currentTimeMillis());
            s.posts.add(p);
            return postView(s, p, uid);
        });
        s.on("meiquan/show_product.html", r -> s.obj("document_1", "晒出你的好物，分享真实体验（最多 500 字）"));
        s.on("meiquan/topic_list.html", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : r.slice(list(s.data.getAsJsonArray("topics")), 20)) a.add(topicInfo(s, e.getAsJsonObject()));
            return s.obj("topicList", a);
        });
        s.on("meiquan/get_hot_topic.html", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("topics")) {
                if (e.getAsJsonObject().get("topicName").getAsString().contains(r.str("text"))) a.add(topicInfo(s, e.getAsJsonObject()));
            }
            return a;
        });
        s.on("meiquan/get_hot_tag.html", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("tags")) a.add(tagView(s, e.getAsJsonObject()));
            return a;
        });
        s.on("meiquan/get_topic_detail.html", r -> {
            long tid = r.lng("topicId");
            JsonObject t = s.named("topics", "topicId", tid);
            if (t == null) throw new Fail(NOT_EXISTED, "话题不存在");
            List<JsonObject> ps = visible(s, r, p -> p.get("topicId").getAsLong() == tid);
            JsonArray list = new JsonArray(), users = new JsonArray();
            java.util.Set<Long> seen = new java.util.HashSet<>();
            for (JsonObject p : ps) if (seen.add(p.get("userId").getAsLong())) users.add(s.userBrief(p.get("userId").getAsLong()));
            for (JsonObject p : r.slice(ps, 20)) {
                list.add(s.obj("spRecordId", p.get("id"), "spUserId", p.get("userId"), "imgUrl", imageList(s, p)));
            }
            JsonObject v = topicInfo(s, t);
            v.add("userList", users);
            v.add("showProductList", list);
            return v;
        });
        s.on("meiquan/ai_shai_pick_item.html", r -> {
            long uid = r.uid();
            java.util.LinkedHashSet<Long> ids = new java.util.LinkedHashSet<>();
            if (r.num("op") == 2) {
                for (JsonObject l : s.cart(uid)) ids.add(l.get("shareId").getAsLong());
            } else {
                for (JsonObject o : s.ordersOf(uid)) {
                    for (JsonElement l : o.getAsJsonArray("lines")) ids.add(l.getAsJsonObject().get("shareId").getAsLong());
                }
            }
            JsonArray a = new JsonArray();
            for (Long id : r.slice(new ArrayList<>(ids), 20)) {
                JsonObject g = s.goods.get(id);
                a.add(s.obj("shareId", id, "itemTitle", g.get("title"), "price", price(g.get("price").getAsDouble()), "itemImg", s.url(g.get("img").getAsString())));
            }
            return a;
        });
    }

    static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e);
        return l;
    }

    private static String text(ShopServer s, JsonObject p) {
        StringBuilder b = new StringBuilder(p.get("content").getAsString());
        for (JsonElement t : p.getAsJsonArray("tagIds")) {
            JsonObject tag = s.named("tags", "tagId", t.getAsLong());
            if (tag != null) b.append(' ').append(tag.get("tagName").getAsString());
        }
        JsonObject topic = s.named("topics", "topicId", p.get("topicId").getAsLong());
        if (topic != null) b.append(' ').append(topic.get("topicName").getAsString());
        return b.toString();
    }

    private static boolean shareGoods(JsonObject a, JsonObject b) {
        for (JsonElement e : a.getAsJsonArray("shareIds")) if (b.getAsJsonArray("shareIds").contains(e)) return true;
        return false;
    }

    /** 按时间倒序、去掉已拉黑用户的晒单 */
    static List<JsonObject> visible(ShopServer s, Req r, java.util.function.Predicate<JsonObject> p) {
        long uid = r.optUid();
        List<JsonObject> out = filter(s.posts, x -> p.test(x) && !s.blacks.contains(uid + ":" + x.get("userId").getAsLong()));
        out.sort(Comparator.comparingLong(x -> -x.get("createTimestamp").getAsLong()));
        return out;
    }

    private static JsonObject feed(ShopServer s, Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> all = visible(s, r, p);
        JsonArray topics = new JsonArray(), tags = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            topics.add(s.obj("id", t.get("topicId"), "name", t.get("topicName"), "indexImg", s.url(t.get("img").getAsString()),
                    "transitionInfo", s.obj("relateType", 22, "topicId", t.get("topicId"))));
        }
        for (JsonElement e : s.data.getAsJsonArray("tags")) tags.add(tagView(s, e.getAsJsonObject()));
        return s.obj("rsList", views(s, r.slice(all, 20), r.optUid()), "topicList", topics, "tagList", tags, "topicProportion", 1.0,
                "tagProportion", 1.0, "total", all.size(), "totalPage", r.totalPage(all.size(), 20), "page", r.page(), "limit", r.limit(20));
    }

    static JsonObject post(ShopServer s, long id) {
        for (JsonObject p : s.posts) if (p.get("id").getAsLong() == id) return p;
        return null;
    }

    static JsonObject postOf(ShopServer s, long id) {
        JsonObject p = post(s, id);
        if (p == null) throw new Fail(NOT_EXISTED, "晒单不存在或已删除");
        return p;
    }

    private static long tagId(ShopServer s, String name) {
        for (JsonElement e : s.data.getAsJsonArray("tags")) {
            if (e.getAsJsonObject().get("tagName").getAsString().equals(name)) return e.getAsJsonObject().get("tagId").getAsLong();
        }
        long id = s.nextId();
        s.data.getAsJsonArray("tags").add(s.obj("tagId", id, "tagName", name, "boutique", false));
        return id;
    }

    private static JsonObject tagView(ShopServer s, JsonObject t) {
        return s.obj("tagId", t.get("tagId"), "tagName", t.get("tagName"), "indexImg", s.url("img/tag" + t.get("tagId") + ".png"), "boutique", t.get("boutique"));
    }

    private static JsonObject topicInfo(ShopServer s, JsonObject t) {
        long tid = t.get("topicId").getAsLong();
        java.util.Set<Long> users = new java.util.HashSet<>();
        for (JsonObject p : s.posts) if (p.get("topicId").getAsLong() == tid) users.add(p.get("userId").getAsLong());
        return s.obj("topicId", tid, "topicName", t.get("topicName"), "topicDesc", t.get("topicDesc"), "topicImgUrl", s.url(t.get("img").getAsString()),
                "participants", users.size(), "proportion", 2.0);
    }

    private static JsonArray imageList(ShopServer s, JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            a.add(s.obj("url", s.url(e.getAsString()), "width", 750, "height", 750, "proportion", 1.0, "imgTag", new JsonArray()));
        }
        return a;
    }

    private static JsonArray views(ShopServer s, List<JsonObject> ps, long uid) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ps) a.add(postView(s, p, uid));
        return a;
    }

    /** ShowProductPOJO 形状的晒单 */
    static JsonObject postView(ShopServer s, JsonObject p, long uid) {
        long pid = p.get("id").getAsLong(), owner = p.get("userId").getAsLong();
        JsonObject u = s.userBrief(owner);
        JsonArray shares = new JsonArray(), tags = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("shareIds")) {
            JsonObject g = s.goods.get(id.getAsLong());
            if (g == null) continue;
            shares.add(s.share(g));
        }
        for (JsonElement t : p.getAsJsonArray("tagIds")) {
            JsonObject tag = s.named("tags", "tagId", t.getAsLong());
            if (tag != null) tags.add(tagView(s, tag));
        }
        List<JsonObject> comments = filter(s.postComments, c -> c.get("postId").getAsLong() == pid);
        JsonArray latest = new JsonArray();
        for (JsonObject c : comments.subList(Math.max(0, comments.size() - 3), comments.size())) latest.add(commentView(s, c));
        JsonObject topic = s.named("topics", "topicId", p.get("topicId").getAsLong());
        long created = p.get("createTimestamp").getAsLong();
        return s.obj("id", pid, "userId", owner, "userName", u.get("userName"), "userAvatar", u.get("userAvatar"), "content", p.get("content"),
                "zaned", s.zans.contains(uid + ":" + pid), "zanNum", count(s.zans, ":" + pid), "followed", s.follows.contains(uid + ":" + owner),
                "showFollowedIcon", uid != owner, "myData", uid == owner, "createTimestamp", created, "createTime", time(created),
                "shareList", shares, "shareListCount", shares.size(), "commentNum", comments.size(), "commentList", latest,
                "favoriteNum", filter(s.favorites, f -> f.get("type").getAsInt() == 3 && f.get("dataId").getAsLong() == pid).size(),
                "favorite", Routes.findFav(s, uid, 3, pid) != null, "imgUrl", imageList(s, p), "tagList", tags,
                "topicId", p.get("topicId"), "topicName", topic == null ? "" : topic.get("topicName").getAsString(),
                "showProductNum", filter(s.posts, x -> x.get("userId").getAsLong() == owner).size(), "fansNum", count(s.follows, ":" + owner),
                "userLabelList", new JsonArray(), "experienceList", new JsonArray());
    }

    static int count(java.util.Set<String> set, String suffix) {
        int n = 0;
        for (String k : set) if (k.endsWith(suffix) && Character.isDigit(k.charAt(0))) n++;
        return n;
    }

    private static JsonObject commentView(ShopServer s, JsonObject c) {
        JsonObject u = s.userBrief(c.get("userId").getAsLong());
        long reply = c.get("replyUserId").getAsLong();
        return s.obj("id", c.get("commentId"), "commentId", c.get("commentId"), "userId", c.get("userId"), "userName", u.get("userName"),
                "userAvatar", u.get("userAvatar"), "replayUserName", reply > 0 ? s.userBrief(reply).get("userName").getAsString() : null,
                "content", c.get("content"), "commentTime", time(c.get("time").getAsLong()), "createTime", time(c.get("time").getAsLong()),
                "lastUpdateTimeStamp", c.get("time"), "userLabelList", new JsonArray(), "atUsers", new JsonArray());
    }

    private static JsonObject zan(ShopServer s, Req r, boolean on) {
        long uid = r.uid();
        JsonObject p = postOf(s, r.lng("spRecordId"));
        String key = uid + ":" + p.get("id").getAsLong();
        if (on && s.zans.add(key)) message(s, p.get("userId").getAsLong(), uid, "赞了你的晒单", 1, p.get("id").getAsLong());
        if (!on) s.zans.remove(key);
        return s.obj("zaned", on, "zanNum", count(s.zans, ":" + p.get("id").getAsLong()));
    }

    private static void message(ShopServer s, long to, long from, String content, int type, long recordId) {
        if (to == from) return;
        s.reports.add(s.obj("kind", "message", "to", to, "from", from, "content", content, "type", type, "recordId", recordId,
                "time", System.currentTimeMillis(), "read", false));
    }

    // ================================================================ people: home page, follows, fans, blacklist, reports, messages

    private static void people(ShopServer s) {
        s.on("meiquan/home_page.html", r -> {
            long target = r.lng("targetUserId");
            if (!s.users.containsKey(target)) throw new Fail(NOT_EXISTED, "用户不存在");
            long uid = r.optUid();
            JsonObject u = s.users.get(target);
            switch (r.num("op")) {
                case 2: {
                    List<JsonObject> ps = visible(s, r, p -> p.get("userId").getAsLong() == target);
                    return s.obj("list", views(s, r.slice(ps, 20), uid), "total", ps.size());
                }
                case 3:
                    return s.obj("userId", target, "userName", u.get("userName"), "userAvatar", s.url(u.get("avatar").getAsString()),
                            "userSummary", u.get("summary"), "followNum", filter(s.follows, k -> k.startsWith(target + ":")).size(),
                            "fansNum", count(s.follows, ":" + target), "isBlacked", s.blacks.contains(uid + ":" + target),
                            "isFollowed", s.follows.contains(uid + ":" + target), "userLabelList", new JsonArray());
                default:
                    return s.obj("userId", target, "userName", u.get("userName"), "userAvatar", s.url(u.get("avatar").getAsString()),
                            "isBlacked", s.blacks.contains(uid + ":" + target));
            }
        });
        s.on("meiquan/user_rel.html", r -> {
            int op = r.num("op");
            long target = r.lng("targetUserId");
            switch (op) {
                case 1: case 2: case 3: case 4: {
                    long uid = r.uid();
                    if (!s.users.containsKey(target)) throw new Fail(NOT_EXISTED, "用户不存在");
                    if (target == uid) throw fail("不能对自己操作");
                    String key = uid + ":" + target;
                    if (op == 1) {
                        if (s.blacks.contains(target + ":" + uid)) throw fail("对方已将你拉黑");
                        if (s.follows.add(key)) message(s, target, uid, "关注了你", 3, uid);
                    } else if (op == 2) {
                        s.follows.remove(key);
                    } else if (op == 3) {
                        s.blacks.add(key);
                        s.follows.remove(key);
                        s.follows.remove(target + ":" + uid);
                    } else {
                        s.blacks.remove(key);
                    }
                    if (op >= 3) return s.obj("list", people(s, filter(s.users.keySet(), id -> s.blacks.contains(uid + ":" + id)), uid));
                    JsonObject b = s.userBrief(target);
                    b.addProperty("userId", String.valueOf(target));
                    return b;
                }
                case 5: {
                    long uid = r.uid();
                    String kw = r.str("keyword");
                    return s.obj("list", people(s, filter(s.users.keySet(), id -> s.follows.contains(uid + ":" + id)
                            && s.users.get(id).get("userName").getAsString().contains(kw)), uid));
                }
                case 6: {
                    long uid = r.optUid();
                    return s.obj("list", people(s, filter(s.users.keySet(), id -> id != uid && !s.follows.contains(uid + ":" + id)
                            && !s.blacks.contains(uid + ":" + id)), uid));
                }
                case 7: {
                    String kw = r.str("keyword");
                    return s.obj("list", people(s, r.slice(filter(new ArrayList<>(s.users.keySet()), id -> !kw.isEmpty()
                            && s.users.get(id).get("userName").getAsString().contains(kw)), 20), r.optUid()));
                }
                case 9: {
                    long uid = r.uid();
                    return s.obj("list", people(s, r.slice(filter(new ArrayList<>(s.users.keySet()), id -> s.follows.contains(id + ":" + uid)
                            && !s.follows.contains(uid + ":" + id)), 20), uid));
                }
                case 10: case 11: {
                    long who = target > 0 ? target : r.uid();
                    return s.obj("list", people(s, r.slice(filter(new ArrayList<>(s.users.keySet()), id -> op == 10
                            ? s.follows.contains(who + ":" + id) : s.follows.contains(id + ":" + who)), 20), r.optUid()));
                }
                default:
                    throw fail("不支持的操作");
            }
        });
        s.on("meiquan/report.html", r -> {
            long uid = r.uid();
            s.reports.add(s.obj("kind", "report", "from", uid, "type", r.str("type"), "recordId", r.lng("recordId"), "time", System.currentTimeMillis()));
            return s.tree("举报已提交，我们会尽快处理");
        });
        s.on("meiquan/user_message_list.html", r -> {
            long uid = r.uid();
            List<JsonObject> mine = filter(s.reports, m -> m.get("kind").getAsString().equals("message") && m.get("to").getAsLong() == uid);
            java.util.Collections.reverse(mine);
            JsonArray a = new JsonArray();
            for (JsonObject m : r.slice(mine, 20)) {
                JsonObject f = s.userBrief(m.get("from").getAsLong());
                m.addProperty("read", true);
                a.add(s.obj("fromUserAvatar", f.get("userAvatar"), "fromUserName", f.get("userName"), "content", m.get("content"),
                        "createTime", time(m.get("time").getAsLong()), "recordType", m.get("type"), "recordUserId", m.get("from"), "recordId", m.get("recordId")));
            }
            return s.obj("userMessageList", a);
        });
        s.on("meiquan/user_message.html", r -> {
            long uid = r.uid();
            int type = r.num("op") == 3 ? 3 : 0;
            return s.tree(String.valueOf(filter(s.reports, m -> m.get("kind").getAsString().equals("message") && m.get("to").getAsLong() == uid
                    && !m.get("read").getAsBoolean() && (type == 0 || m.get("type").getAsInt() == type)).size()));
        });
    }

    private static JsonArray people(ShopServer s, Iterable<Long> ids, long uid) {
        JsonArray a = new JsonArray();
        for (Long id : ids) {
            JsonObject u = s.users.get(id);
            a.add(s.obj("userId", id, "userName", u.get("userName"), "userAvatar", s.url(u.get("avatar").getAsString()), "userSummary", u.get("summary"),
                    "isFollowed", s.follows.contains(uid + ":" + id), "key", u.get("userName").getAsString().substring(0, 1), "userLabelList", new JsonArray()));
        }
        return a;
    }

    // ================================================================ bestin: topics and articles

    private static void bestin(ShopServer s) {
        s.on("bestin/recommend_type_list.html", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("bestinTypes")) {
                JsonObject t = e.getAsJsonObject();
                a.add(s.obj("id", t.get("id"), "title", t.get("title"), "img", s.url(t.get("img").getAsString()), "recommend", a.size() == 0));
            }
            return a;
        });
        s.on("bestin/hot_information_list.html", r -> {
            long type = r.lng("recommendTypeId"), before = r.lng("lastPublishTimeStamp");
            JsonArray a = new JsonArray();
            for (JsonObject x : sorted(s, x -> (type <= 0 || typeOf(s, x) == type) && (before <= 0 || x.get("publishTime").getAsLong() < before))) {
                a.add(s.obj("informationTitle", x.get("title"), "informationImg", s.url(x.get("img").getAsString()), "browseNum", x.get("browseNum"),
                        "informationPublishTime", x.get("publishTime"), "publishTime", time(x.get("publishTime").getAsLong()), "contents", x.get("html"),
                        "transitionInfo", s.obj("relateType", 13, "choiceId", x.get("informationId")), "labelPOJOList", new JsonArray()));
            }
            return s.obj("hotInformations", a, "hotBanners", new JsonArray(), "adPosition", -1, "hotBannerProportion", 2.0);
        });
        s.on("bestin/topic_list.html", r -> {
            long type = r.lng("recommendTypeId");
            JsonArray topics = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("bestinTopics")) {
                if (type <= 0 || e.getAsJsonObject().get("typeId").getAsLong() == type) topics.add(topicBrief(s, e.getAsJsonObject(), r.optUid()));
            }
            return s.obj("topicList", topics, "recommendTopicList", topics);
        });
        s.on("bestin/my_follow.html", r -> {
            long uid = r.uid();
            return briefs(s, sorted(s, x -> s.topicFollows.contains(uid + ":" + x.get("topicId").getAsLong())));
        });
        s.on("bestin/get_topic.html", r -> {
            JsonObject t = s.named("bestinTopics", "topicId", r.lng("topicId"));
            if (t == null) throw new Fail(NOT_EXISTED, "话题不存在");
            JsonObject v = topicBrief(s, t, r.optUid());
            v.addProperty("topicSummary", t.get("summary").getAsString());
            v.addProperty("topicImgProportion", 2.0);
            v.addProperty("followNum", count(s.topicFollows, ":" + t.get("topicId").getAsLong()));
            return v;
        });
        s.on("bestin/information_list.html", r -> briefs(s, r.slice(sorted(s, x -> x.get("topicId").getAsLong() == r.lng("topicId")), 20)));
        s.on("bestin/add_topic_follow.html", r -> topicFollow(s, r, true));
        s.on("bestin/cancel_topic_follow.html", r -> topicFollow(s, r, false));
        s.on("bestin/get_information.html", r -> {
            JsonObject a = articleOf(s, r.lng("informationId"));
            long id = a.get("informationId").getAsLong(), uid = r.optUid();
            a.addProperty("browseNum", a.get("browseNum").getAsInt() + 1);
            JsonArray shares = new JsonArray();
            for (JsonElement sid : a.getAsJsonArray("shareIds")) {
                JsonObject g = s.goods.get(sid.getAsLong());
                shares.add(s.share(g));
            }
            return s.obj("informationId", id, "informationHtmlText", "<h2>" + a.get("title").getAsString() + "</h2>" + a.get("html").getAsString(),
                    "favorite", Routes.findFav(s, uid, 4, id) != null, "favoriteNum", filter(s.favorites, f -> f.get("type").getAsInt() == 4 && f.get("dataId").getAsLong() == id).size(),
                    "zaned", s.zans.contains("a" + uid + ":" + id), "informationZanNum", count2(s.zans, ":" + id),
                    "informationCommentNum", filter(s.articleComments, c -> c.get("informationId").getAsLong() == id).size(), "shareList", shares,
                    "disableShare", false, "otherInformationList", briefs(s, sorted(s, x -> x != a && x.get("topicId").equals(a.get("topicId")))),
                    "recommendInformationList", briefs(s, sorted(s, x -> !x.get("topicId").equals(a.get("topicId")))));
        });
        s.on("bestin/add_information_zan.html", r -> articleZan(s, r, true));
        s.on("bestin/cancel_information_zan.html", r -> articleZan(s, r, false));
        s.on("bestin/comment_list.html", r -> {
            long id = articleOf(s, r.lng("informationId")).get("informationId").getAsLong();
            List<JsonObject> list = filter(s.articleComments, c -> c.get("informationId").getAsLong() == id);
            java.util.Collections.reverse(list);
            JsonArray a = new JsonArray();
            for (JsonObject c : r.slice(list, 20)) a.add(commentView(s, c));
            return a;
        });
        s.on("bestin/add_information_comment.html", r -> {
            long uid = r.uid();
            JsonObject a = articleOf(s, r.lng("informationId"));
            if (r.str("content").trim().isEmpty()) throw fail("评论不能为空");
            JsonObject c = s.obj("commentId", s.nextId(), "informationId", a.get("informationId"), "userId", uid, "replyUserId", r.lng("replyUserId"),
                    "content", r.str("content"), "time", System.currentTimeMillis());
            s.articleComments.add(c);
            return commentView(s, c);
        });
        s.on("bestin/delete_information_comment.html", r -> {
            long uid = r.uid();
            boolean removed = s.articleComments.removeIf(c -> c.get("commentId").getAsLong() == r.lng("commentId") && c.get("userId").getAsLong() == uid);
            if (!removed) throw new Fail(NOT_EXISTED, "评论不存在");
            return s.tree(true);
        });
        s.on("bestin/search_result.html", r -> {
            String kw = r.has("keyword") ? r.str("keyword") : r.str("text");
            JsonArray topics = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("bestinTopics")) {
                if (e.getAsJsonObject().get("topicName").getAsString().contains(kw)) topics.add(topicBrief(s, e.getAsJsonObject(), r.optUid()));
            }
            return s.obj("informationList", briefs(s, r.slice(sorted(s, x -> x.get("title").getAsString().contains(kw) || x.get("html").getAsString().contains(kw)), 20)),
                    "topicList", topics);
        });
    }

    private static int count2(java.util.Set<String> set, String suffix) {
        int n = 0;
        for (String k : set) if (k.startsWith("a") && k.endsWith(suffix)) n++;
        return n;
    }

    private static long typeOf(ShopServer s, JsonObject article) {
        JsonObject t = s.named("bestinTopics", "topicId", article.get("topicId").getAsLong());
        return t == null ? 0 : t.get("typeId").getAsLong();
    }

    private static List<JsonObject> sorted(ShopServer s, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = filter(s.articles, p);
        out.sort(Comparator.comparingLong(x -> -x.get("publishTime").getAsLong()));
        return out;
    }

    static JsonObject article(ShopServer s, long id) {
        for (JsonObject a : s.articles) if (a.get("informationId").getAsLong() == id) return a;
        return null;
    }

    private static JsonObject articleOf(ShopServer s, long id) {
        JsonObject a = article(s, id);
        if (a == null) throw new Fail(NOT_EXISTED, "资讯不存在");
        return a;
    }

    /** ZuiInInformationListPOJO 形状的资讯 */
    static JsonObject articleBrief(ShopServer s, JsonObject a) {
        JsonObject t = s.named("bestinTopics", "topicId", a.get("topicId").getAsLong());
        return s.obj("informationId", a.get("informationId"), "topicId", a.get("topicId"), "lastUpdateTimeStamp", a.get("publishTime"),
                "informationImg", s.url(a.get("img").getAsString()), "informationTitle", a.get("title"), "topicName", t == null ? "" : t.get("topicName").getAsString(),
                "informationImgProportion", 2.0, "showBrowseNum", true, "browseNum", a.get("browseNum"),
                "informationPublishTime", time(a.get("publishTime").getAsLong()));
    }

    private static JsonArray briefs(ShopServer s, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(articleBrief(s, x));
        return a;
    }

    private static JsonObject topicBrief(ShopServer s, JsonObject t, long uid) {
        long tid = t.get("topicId").getAsLong();
        List<JsonObject> arts = sorted(s, x -> x.get("topicId").getAsLong() == tid);
        return s.obj("topicId", tid, "topicName", t.get("topicName"), "topicImg", s.url(t.get("topicImg").getAsString()),
                "followed", s.topicFollows.contains(uid + ":" + tid), "informationNum", arts.size(),
                "lastUpdateTimeStamp", arts.isEmpty() ? 0 : arts.get(0).get("publishTime").getAsLong(), "informationList", briefs(s, arts));
    }

    private static JsonElement topicFollow(ShopServer s, Req r, boolean on) {
        long uid = r.uid();
        if (s.named("bestinTopics", "topicId", r.lng("topicId")) == null) throw new Fail(NOT_EXISTED, "话题不存在");
        String key = uid + ":" + r.lng("topicId");
        if (on) s.topicFollows.add(key);
        else s.topicFollows.remove(key);
        return s.tree(String.valueOf(count(s.topicFollows, ":" + r.lng("topicId"))));
    }

    private static JsonElement articleZan(ShopServer s, Req r, boolean on) {
        long uid = r.uid();
        long id = articleOf(s, r.lng("informationId")).get("informationId").getAsLong();
        if (on) s.zans.add("a" + uid + ":" + id);
        else s.zans.remove("a" + uid + ":" + id);
        return s.tree(String.valueOf(count2(s.zans, ":" + id)));
    }

    // ================================================================ goods reviews

    private static void reviews(ShopServer s) {
        s.on("comment/item_group_comment_list.html", r -> {
            JsonObject g = s.good(r.lng("shareId"));
            long sid = g.get("shareId").getAsLong();
            List<JsonObject> all = filter(s.reviews, x -> x.get("shareId").getAsLong() == sid);
            int tag = r.num("tags");
            List<JsonObject> shown = filter(all, x -> tag == 0 || (tag == 1 && x.get("score").getAsInt() >= 4)
                    || (tag == 2 && x.get("score").getAsInt() < 4) || (tag == 3 && x.getAsJsonArray("images").size() > 0));
            shown.sort(Comparator.comparingLong(x -> -x.get("time").getAsLong()));
            double score = 0;
            int good = 0, withImg = 0;
            for (JsonObject x : all) {
                score += x.get("score").getAsDouble();
                if (x.get("score").getAsInt() >= 4) good++;
                if (x.getAsJsonArray("images").size() > 0) withImg++;
            }
            JsonArray tags = new JsonArray();
            tags.add(s.obj("tagValue", 0, "tagName", "全部", "count", all.size(), "selected", tag == 0));
            tags.add(s.obj("tagValue", 1, "tagName", "好评", "count", good, "selected", tag == 1));
            tags.add(s.obj("tagValue", 2, "tagName", "中差评", "count", all.size() - good, "selected", tag == 2));
            tags.add(s.obj("tagValue", 3, "tagName", "有图", "count", withImg, "selected", tag == 3));
            JsonArray list = new JsonArray();
            for (JsonObject x : r.slice(shown, 20)) list.add(reviewView(s, x, r.optUid()));
            return s.obj("page", r.page(), "totalPage", r.totalPage(shown.size(), 20), "chosenComments", list, "newestComments", list,
                    "commentStatistics", s.obj("shareName", g.get("title"), "mainThumbImgUrl", s.url(g.get("img").getAsString()),
                            "price", price(g.get("price").getAsDouble()), "score", all.isEmpty() ? 5 : Math.round(score / all.size() * 10) / 10.0,
                            "goodRate", all.isEmpty() ? "100%" : (good * 100 / all.size()) + "%", "tags", tags));
        });
        s.on("comment/brand_comment_list.html", r -> {
            long brand = s.good(r.lng("shareId")).get("brandId").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonObject x : s.reviews) if (s.goods.get(x.get("shareId").getAsLong()).get("brandId").getAsLong() == brand) list.add(reviewView(s, x, r.optUid()));
            return s.obj("brandComments", list);
        });
        s.on("comment/zan_comment.html", r -> {
            long uid = r.uid();
            JsonObject x = review(s, r.lng("commentId"));
            String key = "c" + uid + ":" + x.get("commentId").getAsLong();
            if (r.bool("zanStatus") || r.num("zanStatus") == 1) s.zans.add(key);
            else s.zans.remove(key);
            return s.tree(String.valueOf(usefulNum(s, x)));
        });
        s.on("comment/comment_detail.html", r -> {
            long uid = r.uid();
            JsonObject line = orderLine(s, uid, r.str("orderNum"), r.lng("skuId"));
            JsonObject mine = myReview(s, uid, r.str("orderNum"), r.lng("skuId"));
            return s.obj("commentItem", s.obj("mainThumbImgUrl", s.url(line.get("img").getAsString())),
                    "commentInfo", mine == null ? null : s.obj("score", mine.get("score"), "scoreDesc", mine.get("score").getAsInt() >= 4 ? "好评" : "中差评",
                            "commentContent", mine.get("content"), "commentImages", Routes.images(s, mine.getAsJsonArray("images"))),
                    "botPoster", s.obj("content", "晒图评价可以帮助更多人", "url", s.url("img/poster.png"), "proportion", 4.0));
        });
        s.on("comment/add_new_item_comment.html", r -> {
            long uid = r.uid();
            JsonObject o = Routes.myOrder(s, uid, r.str("orderNum"));
            if (Routes.status(o) != 5) throw fail("确认收货后才能评价");
            JsonObject line = orderLine(s, uid, r.str("orderNum"), r.lng("skuId"));
            if (myReview(s, uid, r.str("orderNum"), r.lng("skuId")) != null) throw fail("已经评价过了");
            if (r.str("commentContent").trim().isEmpty()) throw fail("请填写评价内容");
            int score = (int) Math.round(r.dbl("commentScore"));
            if (score < 1 || score > 5) throw fail("请选择评分");
            JsonArray imgs = new JsonArray();
            for (String k : Routes.ids(r.str("commentImages"))) imgs.add(k);
            s.reviews.add(s.obj("commentId", s.nextId(), "shareId", line.get("shareId"), "userId", uid, "score", score, "content", r.str("commentContent"),
                    "images", imgs, "sku", line.get("aVal").getAsString() + " " + line.get("bVal").getAsString(), "orderNum", r.str("orderNum"),
                    "skuId", r.lng("skuId"), "time", System.currentTimeMillis(), "appends", new JsonArray()));
            boolean all = true;
            for (JsonElement l : o.getAsJsonArray("lines")) all &= myReview(s, uid, r.str("orderNum"), l.getAsJsonObject().get("skuId").getAsLong()) != null;
            if (all) o.addProperty("commented", true);
            return s.tree("评价成功");
        });
        s.on("comment/add_item_recomment.html", r -> {
            long uid = r.uid();
            JsonObject mine = myReview(s, uid, r.str("orderNum"), r.lng("skuId"));
            if (mine == null) throw fail("请先发表评价");
            if (r.str("commentContent").trim().isEmpty()) throw fail("请填写追评内容");
            if (mine.getAsJsonArray("appends").size() > 0) throw fail("只能追评一次");
            mine.getAsJsonArray("appends").add(s.obj("content", r.str("commentContent"), "time", System.currentTimeMillis()));
            for (String k : Routes.ids(r.str("commentImages"))) mine.getAsJsonArray("images").add(k);
            return s.tree("追评成功");
        });
    }

    private static JsonObject review(ShopServer s, long id) {
        for (JsonObject x : s.reviews) if (x.get("commentId").getAsLong() == id) return x;
        throw new Fail(NOT_EXISTED, "评价不存在");
    }

    private static int usefulNum(ShopServer s, JsonObject x) {
        int n = 0;
        for (String k : s.zans) if (k.startsWith("c") && k.endsWith(":" + x.get("commentId").getAsLong())) n++;
        return n;
    }

    private static JsonObject myReview(ShopServer s, long uid, String orderNum, long skuId) {
        for (JsonObject x : s.reviews) {
            if (x.get("userId").getAsLong() == uid && x.has("orderNum") && x.get("orderNum").getAsString().equals(orderNum)
                    && x.get("skuId").getAsLong() == skuId) return x;
        }
        return null;
    }

    private static JsonObject orderLine(ShopServer s, long uid, String orderNum, long skuId) {
        for (JsonElement l : Routes.myOrder(s, uid, orderNum).getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("skuId").getAsLong() == skuId) return l.getAsJsonObject();
        }
        throw new Fail(NOT_EXISTED, "订单中没有该商品");
    }

    private static JsonObject reviewView(ShopServer s, JsonObject x, long uid) {
        JsonObject u = s.userBrief(x.get("userId").getAsLong());
        JsonObject g = s.goods.get(x.get("shareId").getAsLong());
        JsonArray comments = new JsonArray();
        comments.add(s.obj("commentContent", x.get("content"), "commentTime", time(x.get("time").getAsLong()), "commentImages", Routes.images(s, x.getAsJsonArray("images"))));
        if (x.has("appends")) {
            for (JsonElement e : x.getAsJsonArray("appends")) {
                comments.add(s.obj("commentContent", e.getAsJsonObject().get("content"), "commentTime", time(e.getAsJsonObject().get("time").getAsLong()),
                        "commentImages", new JsonArray(), "timeDelay", (int) ((e.getAsJsonObject().get("time").getAsLong() - x.get("time").getAsLong()) / 86400000L)));
            }
        }
        return s.obj("commentId", x.get("commentId"), "commentGroupId", x.get("commentId"), "shareId", x.get("shareId"), "shareTitle", g.get("title"),
                "sku", x.get("sku"), "userName", u.get("userName"), "userImage", u.get("userAvatar"), "score", x.get("score"),
                "usefulNum", usefulNum(s, x), "isUseful", s.zans.contains("c" + uid + ":" + x.get("commentId").getAsLong()) ? 1 : 0, "comments", comments);
    }

    // ================================================================ author recommendations, share links, chats, other

    private static void misc(ShopServer s) {
        s.on("detail/haitao_recommend.html", r -> authorRec(s, r.lng("authorRecId"), r.optUid()));
        s.on("activity/official/activity_official_detail.html", r -> authorRec(s, r.lng("actId"), r.optUid()));
        s.on("detail/haitao_recommend_shares.html", r -> s.obj("dataList", recShares(s, r)));
        s.on("haitao_recommend.html", r -> recShares(s, r));
        s.on("index/author_activity_list.html", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.slice(Routes.ids(r.str("dataIds")), 20)) {
                JsonObject rec = authorRec(s, Long.parseLong(id), -1);
                JsonArray shares = new JsonArray();
                for (JsonElement e : rec.getAsJsonArray("shares")) shares.add(s.share(s.goods.get(e.getAsJsonObject().get("shareId").getAsLong())));
                a.add(s.obj("actId", rec.get("id"), "authorRecId", rec.get("id"), "title", rec.get("mainTitle"), "authorName", rec.get("authorName"),
                        "imgUrl", rec.get("image"), "proportion", 2.0, "ratio", 2.0, "totalShareNum", rec.get("actShareNum"), "shares", shares,
                        "requestUrl", s.baseUrl() + "detail/haitao_recommend.html?op=author&authorRecId=" + rec.get("id").getAsLong(), "labelPOJOList", new JsonArray()));
            }
            return a;
        });
        s.on("link/create_image_text.html", r -> {
            if (r.num("type") == 3) {
                JsonObject rec = authorRec(s, r.lng("actId"), -1);
                return s.obj("image", rec.get("image"), "proportion", 1.0, "shopLogo", s.url("img/logo.png"), "logoProportion", 1.0,
                        "actShareNum", rec.get("actShareNum").getAsString(), "qrCodeUrl", s.url("h5/act.html?id=" + rec.get("id").getAsLong()),
                        "shares", rec.get("shares"), "descApp", new JsonArray());
            }
            JsonObject g = s.good(r.lng("shareId"));
            return s.obj("qrCodeUrl", s.url("h5/detail.html?shareId=" + g.get("shareId").getAsLong()), "summaryTitle", g.get("title"),
                    "summaryContent", g.get("recommend"), "description", g.get("recommend"), "itemImg", s.url(g.get("img").getAsString()),
                    "itemTitle", g.get("title"), "shopLogo", s.url("img/s" + g.get("shopId").getAsLong() + ".png"), "shopName", s.shopName(g.get("shopId").getAsLong()),
                    "curPrice", price(g.get("price").getAsDouble()), "oriPrice", price(g.get("oriPrice").getAsDouble()));
        });
        for (String kind : new String[]{"recommend_list", "brand", "shop", "group_buy", "topic_detail", "best_in_topic", "information"}) {
            s.on("link/create_" + kind + "_link.html", r -> s.obj("callbackUrl", s.url("h5/share_done.html"), "title", "分享给你一个好东西",
                    "image", s.url("img/share.png"), "t", kind, "k", "id", "v", r.str("id")));
        }
        s.on("link.html", r -> {
            long uid = r.uid();
            JsonArray items = new JsonArray();
            for (JsonObject o : s.ordersOf(uid)) {
                if (Routes.status(o) < 2 || Routes.status(o) == 4) continue;
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    items.add(s.obj("imgUrl", s.url(l.get("img").getAsString()), "shareUrl", s.url("h5/detail.html?shareId=" + l.get("shareId").getAsLong()),
                            "itemTitle", l.get("title"), "shareContent", l.get("title"), "subOrderId", l.get("id"), "check", false,
                            "shareFee", Math.round(l.get("price").getAsDouble() * 5) / 100.0));
                }
            }
            return s.obj("showBomb", items.size() > 0, "callbackUrl", s.url("h5/share_done.html"), "shareItemPOJOs", items, "shareDesc", "分享好友下单可得收益");
        });
        s.on("stat/push_stat.html", r -> {
            s.pushStats.add(s.obj("pushId", r.str("pushId"), "event", r.num("event")));
            return new JsonObject();
        });
        // 网页离线包：h5/act/ 下的页面有静态包（index.html）与变更包（data.js），其余页面直接加载
        s.on("transform/url_to_html.html", r -> {
            String url = java.net.URLDecoder.decode(r.str("url"), java.nio.charset.StandardCharsets.UTF_8);
            int at = url.indexOf("h5/act/");
            if (at < 0) return s.obj("title", "", "suffix", "");
            String name = url.substring(at + 7).replaceAll("[?#].*$", "").replace(".html", "");
            synchronized (s) {
                s.files.put("h5res/" + name + "_static.zip", zip("index.html", "<html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title><script src=\"data.js\"></script></head><body><h3>" + name + "</h3></body></html>"));
                s.files.put("h5res/" + name + "_change.zip", zip("data.js", "var page = '" + name + "';"));
            }
            int q = url.indexOf('?');
            return s.obj("title", "活动 " + name, "suffix", q < 0 ? "" : url.substring(q),
                    "resZipStatic", s.obj("url", s.url("file/h5res/" + name + "_static.zip")),
                    "resZipChange", s.obj("url", s.url("file/h5res/" + name + "_change.zip")));
        });
        s.on("groupchat/group_base.html", r -> {
            JsonObject gb = groupOf(s, r.lng("groupId"));
            long uid = r.optUid();
            if (r.num("op") == 4) return s.obj("id", gb.get("id"), "title", gb.get("name"), "imgUrl", s.url("img/gb" + gb.get("id") + ".png"));
            if (r.num("op") == 3) s.groupJoins.removeIf(j -> j.get("groupBuyId").equals(gb.get("id")) && j.get("userId").getAsLong() == uid && !j.has("orderNum"));
            if (r.num("op") == 2 && uid > 0 && groupMembers(s, gb).stream().noneMatch(m -> m == uid)) {
                s.groupJoins.add(s.obj("groupBuyId", gb.get("id"), "userId", uid, "shareId", gb.get("shareId"), "time", System.currentTimeMillis()));
            }
            JsonArray members = new JsonArray();
            for (long m : groupMembers(s, gb)) members.add(s.userBrief(m));
            return s.obj("id", gb.get("id"), "title", gb.get("name"), "groupSummary", gb.get("subName"), "imgUrl", s.url("img/gb" + gb.get("id") + ".png"),
                    "msgAlter", 1, "operators", new JsonArray(), "members", members);
        });
        s.on("groupchat/group_user.html", r -> {
            JsonObject gb = groupOf(s, r.lng("groupId"));
            JsonArray members = new JsonArray();
            for (long m : groupMembers(s, gb)) members.add(s.userBrief(m));
            return s.obj("total", members.size(), "list", members);
        });
        s.on("groupchat/get_group_chat_notice.html", r -> new JsonArray());
        // 没有广告平台：广告接口回答成功但没有广告
        s.onRaw("ads.html", r -> s.obj("success", true, "ads", new JsonArray()));
        s.on("boot.html", r -> s.obj("bootScreen", new JsonArray()));
        s.on("index/pop_box.html", r -> {
            long uid = r.optUid();
            if (uid < 0 || filter(Routes.coupons(s, uid), c -> Routes.couponState(c) == 1).isEmpty()) return null;
            return s.obj("image", s.url("img/pop_coupon.png"), "proportion", 0.75, "jump", s.obj("relateType", 99));
        });
    }

    /** 只含一个文本文件的 zip 包 */
    private static byte[] zip(String name, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name));
            zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject groupOf(ShopServer s, long id) {
        JsonObject gb = s.named("groupBuys", "id", id);
        if (gb == null) throw new Fail(NOT_EXISTED, "群组不存在");
        return gb;
    }

    private static List<Long> groupMembers(ShopServer s, JsonObject gb) {
        List<Long> out = new ArrayList<>();
        for (JsonObject j : s.groupJoins) {
            long u = j.get("userId").getAsLong();
            if (j.get("groupBuyId").equals(gb.get("id")) && !out.contains(u)) out.add(u);
        }
        return out;
    }

    private static JsonObject authorRec(ShopServer s, long id, long uid) {
        for (JsonElement e : Routes.recommends(s, 1, 100)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("authorRecId").getAsLong() != id) continue;
            long bid = rec.getAsJsonObject("skipInfomation").get("brandId").getAsLong();
            List<Long> ids = new ArrayList<>();
            for (JsonObject g : s.goods.values()) if (g.get("brandId").getAsLong() == bid) ids.add(g.get("shareId").getAsLong());
            return s.obj("id", id, "type", 1, "mainTitle", rec.get("displayTitle"), "authorName", rec.get("authorName"), "userAvatar", rec.get("userAvatar"),
                    "desc", rec.get("desc"), "image", rec.get("displayImageUrl"), "imageNew", rec.get("displayImageUrl"), "ratio", 2.0,
                    "actShareNum", ids.size(), "nowTime", time(System.currentTimeMillis()), "favorite", Routes.findFav(s, uid, 2, id) != null,
                    "descApp", new JsonArray(), "labelPOJOList", new JsonArray(), "shares", s.usaList(ids), "groupBuyUserList", new JsonArray(),
                    "relatedAuthorRecommend", new JsonArray(), "reqShareListUrl", s.baseUrl() + "haitao_recommend.html?op=authorShares&authorRecId=" + id);
        }
        throw new Fail(NOT_EXISTED, "推荐不存在");
    }

    private static JsonArray recShares(ShopServer s, Req r) {
        JsonObject rec = authorRec(s, r.lng("authorRecId"), -1);
        List<JsonElement> all = list(rec.getAsJsonArray("shares"));
        return s.arr(r.slice(all, 20));
    }
}
