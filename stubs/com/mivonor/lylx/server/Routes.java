// Stand-in for the shop's API server: the shop paths (home, catalogue, search, account, cart, orders, addresses,
// favourites, history, coupons, VIP, income, group buys) and the rules behind them.
package com.mivonor.lylx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mivonor.lylx.server.ShopServer.Fail;
import static com.mivonor.lylx.server.ShopServer.FAILED;
import static com.mivonor.lylx.server.ShopServer.NOT_EXISTED;
import static com.mivonor.lylx.server.ShopServer.filter;
import static com.mivonor.lylx.server.ShopServer.price;
import static com.mivonor.lylx.server.ShopServer.time;

final class Routes {
    private Routes() {
    }

    static void install(ShopServer s) {
        shop(s);
        account(s);
        cart(s);
        orders(s);
        mine(s);
        SocialRoutes.install(s);
        InstallmentRoutes.install(s);
    }

    static Fail fail(String msg) {
        return new Fail(FAILED, msg);
    }

    // ================================================================ home, catalogue, search, goods

    private static void shop(ShopServer s) {
        s.on("static_resources.html", r -> {
            JsonArray menus = new JsonArray();
            for (String n : new String[]{"首页", "分类", "晒单", "最In", "我的"}) {
                menus.add(s.obj("normalName", n, "selectedName", n, "normalIcon", s.url("img/tab_" + menus.size() + ".png"),
                        "selectedIcon", s.url("img/tab_" + menus.size() + "_on.png")));
            }
            JsonObject pay = s.obj("order", List.of(1, 2, 3),
                    "alipay", s.obj("info", "支付宝支付", "logo", s.url("img/alipay.png")),
                    "wxpay", s.obj("info", "微信支付", "logo", s.url("img/wxpay.png")),
                    "unionpay", s.obj("info", "银联支付", "logo", s.url("img/unionpay.png")));
            return s.obj("version", "1", "userProtocol", s.url("h5/protocol.html"), "process", s.url("h5/process.html"),
                    "faq", s.url("h5/faq.html"), "rules", s.url("h5/rules.html"), "menus", menus, "pay", pay,
                    "favoCodeUrl", s.url("h5/favo_code.html"), "orderMessage", "海外直邮，预计 7-15 天送达",
                    "address", s.obj("idCardTitle", "身份证信息", "idCardInfo", "海关清关需要收货人身份证信息"),
                    "showProductContentLimit", "500", "htmlResource", s.obj("urlRegex", List.of("h5/act/")),
                    "user_center_menu", new JsonArray(), "ad_switch", s.obj("index_banner", false, "information_banner", false),
                    "loginMethod", List.of(0), "chat_switch", 1, "charts_status", 1, "listShowTop", true);
        });
        s.on("index/index_tab.html", r -> {
            JsonArray scroll = new JsonArray();
            List<JsonObject> all = new ArrayList<>(s.goods.values());
            for (JsonObject g : all.subList(0, 8)) {
                scroll.add(s.obj("shareId", g.get("shareId"), "imgUrl", s.url(g.get("img").getAsString()), "itemTitle", g.get("title"),
                        "stock", s.stock(g), "price", g.get("price"), "oriPrice", g.get("oriPrice"), "soldOut", s.stock(g) == 0));
            }
            // 活动即编辑推荐（actId = authorRecId）；各模块的图和“更多”都通向它们
            List<JsonObject> acts = new ArrayList<>();
            for (JsonElement e : recommends(s, 1, 100)) acts.add(e.getAsJsonObject());
            List<String> actIds = new ArrayList<>();
            for (JsonObject a : acts) actIds.add(a.get("authorRecId").getAsString());
            String actList = "index/author_activity_list.html?dataIds=" + String.join(",", actIds);
            String official = "activity/official/activity_official_detail.html?actId=", authorRec = "detail/haitao_recommend.html?op=author&authorRecId=";
            JsonObject hot = acts.get(1);
            JsonArray usa = new JsonArray();
            for (String id : activityGoods(s, hot.get("authorRecId").getAsLong())) usa.add(s.usa(s.goods.get(Long.parseLong(id))));
            JsonArray modules = new JsonArray();
            JsonObject groups = groupBuyList(s, s.data.getAsJsonArray("groupBuys"));
            modules.add(more(s, module(s, 11, "拼团", s.arr(List.of(s.obj("bottomPadding", 0, "groupBuyInfoList", groups.get("groupBuyInfoList"))))),
                    "groupbuy/group_buy_list.html"));
            modules.add(module(s, 2, "今日特价", scroll));
            modules.add(more(s, module(s, 12, "海外直邮", usa), "haitao_recommend.html?op=authorShares&authorRecId=" + hot.get("authorRecId").getAsLong() + "&page="));
            modules.add(module(s, 3, "轻奢专区", s.arr(List.of(s.obj("url", actList, "coverImages", List.of(s.url("img/luxury.png")), "text", "轻奢专区")))));
            modules.add(more(s, module(s, 4, "海外馆", s.arr(List.of(actItem(s, acts.get(0), official), actItem(s, acts.get(2), official)))), actList));
            modules.add(more(s, module(s, 6, "品牌特卖", s.arr(List.of(actItem(s, acts.get(2), official), actItem(s, acts.get(3), official)))), actList));
            JsonObject recommend = module(s, 6, "编辑推荐", s.arr(List.of(actItem(s, acts.get(4), authorRec), actItem(s, acts.get(5), authorRec))));
            recommend.addProperty("moduleType", 2);
            modules.add(more(s, recommend, actList));
            long now = System.currentTimeMillis(), hour = 3600000L;
            JsonObject sale = module(s, 10, "限时抢购", s.arr(List.of(s.obj(
                    "currentActivity", s.obj("activityStartTime", now - hour, "activityEndTime", now + 12 * hour, "activityShareList", actItem(s, acts.get(0), official).get("shares")),
                    "nextActivity", s.obj("activityStartTime", now + 12 * hour, "activityEndTime", now + 36 * hour, "activityShareList", actItem(s, acts.get(1), official).get("shares"))))));
            sale.addProperty("image", s.url("img/sale.png"));
            sale.addProperty("titleImageProportion", 4.0);
            modules.add(sale);
            JsonArray grids = new JsonArray();
            for (JsonObject a : acts) grids.add(grid(s, a));
            modules.add(module(s, 5, "品牌活动", grids));
            modules.add(module(s, 7, "活动推荐", s.arr(List.of(grid(s, acts.get(0)), grid(s, acts.get(1)), grid(s, acts.get(2))))));
            modules.add(module(s, 8, "精选活动", s.arr(List.of(s.obj("mainImageUrl", s.url("img/activities.png"), "mainImageShow", true, "proportion", 2.5,
                    "transitionInfo", s.obj("relateType", 24, "dataIds", actIds), "baseGrids", s.arr(List.of(grid(s, acts.get(3)), grid(s, acts.get(4)), grid(s, acts.get(5)))),
                    "columnNum", 3)))));
            modules.add(module(s, 9, "大牌推荐", s.arr(List.of(grid(s, acts.get(0)), grid(s, acts.get(1)), grid(s, acts.get(2))))));
            JsonArray news = new JsonArray();
            for (JsonObject a : acts) news.add(s.obj("title", a.get("desc"), "imgUrl", a.get("displayImageUrl"), "imgProportion", 1.0, "transitionInfo", grid(s, a).get("transitionInfo")));
            JsonObject top = module(s, 17, "头条", news);
            top.addProperty("proportion", 0.0);
            modules.add(top);
            JsonObject triple = module(s, 18, "三图", s.arr(List.of(grid(s, acts.get(3)), grid(s, acts.get(4)), grid(s, acts.get(5)))));
            triple.addProperty("columnNumber", 3);
            modules.add(triple);
            JsonObject tab = s.obj("showAutoRecommend", true, "modules", modules,
                    "autoRecommend", s.obj("moduleName", "为你推荐", "autoRecommends", recommends(s, 1, 10)));
            JsonObject infos = new JsonObject();
            infos.add("1", tab);
            return s.obj("nowTime", System.currentTimeMillis(), "tabInfos", infos);
        });
        s.on("index/auto_recommend_list.html", r -> recommends(s, r.page(), 10));
        s.on("user/recommend/recommend_list.html", r -> recommends(s, r.page(), 10));
        s.on("search/hot_keyword.html", r -> {
            JsonArray hot = new JsonArray();
            for (JsonElement k : s.data.getAsJsonArray("hotKeywords")) {
                hot.add(s.obj("text", k, "jump", s.obj("relateType", 11, "searchKeyWorld", k, "title", k)));
            }
            return s.obj("defaultKeywords", s.data.getAsJsonArray("hotKeywords"), "hotKeywords", hot);
        });
        s.on("suggest/text_suggest.html", r -> suggest(s, r));
        s.on("suggest/text_search_type_suggest.html", r -> suggest(s, r));
        s.on("suggest/currency_suggest.html", r -> s.data.getAsJsonArray("currencies"));
        s.on("category/category_ext.html", r -> categoryExt(s));
        s.on("search/item_search_ext.html", r -> search(s, r));
        s.on("search/item_search_condition.html", r -> condition(s, r));
        s.on("item/item_detail.html", r -> detail(s, r));
        s.on("item_detail.html", r -> {
            JsonObject g = s.good(r.lng("shareId"));
            if (r.str("op").equals("sizeChart")) return sizeChart(s, g);
            return skuInfo(s, g);
        });
        s.on("item/item_more_detail.html", r -> {
            JsonObject g = s.good(r.lng("shareId"));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("images")) imgs.add(s.obj("imageUrl", s.url(e.getAsString()), "aspectRatio", 1.0));
            List<Long> same = new ArrayList<>();
            for (JsonObject o : s.goods.values()) {
                if (o != g && o.get("secondCategory").getAsLong() == g.get("secondCategory").getAsLong()) same.add(o.get("shareId").getAsLong());
            }
            return s.obj("recommendReason", g.get("recommend"), "recommendReasonImg", new JsonArray(), "supportTranslate", true,
                    "detailImageList", imgs, "itemAttributes", g.get("attributes"), "hasSizeChart", hasSize(g),
                    "sizeChart", hasSize(g) ? sizeChart(s, g) : null, "recommendList", s.usaList(r.slice(same, 20)));
        });
        s.on("item/answer_and_question.html", r -> {
            JsonArray a = new JsonArray();
            a.add(s.obj("title", "多久能到货？", "answer", "海外直邮一般 7-15 个工作日送达。", "imgList", new JsonArray()));
            a.add(s.obj("title", "需要交关税吗？", "answer", "标明包税的商品无需另付关税。", "imgList", new JsonArray()));
            return a;
        });
        s.on("trans/item_trans.html", r -> s.obj("transDesc", s.good(r.lng("shareId")).get("recommend")));
        s.on("search/item_his_price_search.html", r -> {
            JsonObject g = s.good(r.lng("shareId"));
            JsonObject sku = s.skus.getOrDefault(r.lng("skuId"), g.getAsJsonArray("skus").get(0).getAsJsonObject());
            JsonArray points = new JsonArray();
            long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
            for (int i = 3; i >= 0; i--) {
                double p = sku.get("price").getAsDouble() * (1 + i * 0.05);
                points.add(s.obj("date", time(now - i * 30 * day).substring(0, 10), "price", Math.round(p * 100) / 100.0));
            }
            return s.obj("skuId", sku.get("id"), "historyPrices", points, "lowestPrice", sku.get("price"));
        });
    }

    private static JsonObject module(ShopServer s, int type, String title, JsonArray items) {
        return s.obj("type", type, "moduleName", title, "title", title, "listJson", s.tree(items).toString(), "columnNumber", 2,
                "proportion", 2.5, "showTopBanner", false);
    }

    /** 模块下的“更多”图：HomeClickHandler 按模块打开 moreUrl（拼团模块打开拼团列表） */
    private static JsonObject more(ShopServer s, JsonObject module, String moreUrl) {
        module.addProperty("moreUrl", moreUrl);
        module.addProperty("showMoreMenu", true);
        module.addProperty("moreMenuImage", s.url("img/more.png"));
        module.addProperty("moreMenuImageProportion", 7.5);
        return module;
    }

    /** 活动图（定时图、橱窗）：requestUrl 是活动页或编辑推荐页，带上活动的商品 */
    private static JsonObject actItem(ShopServer s, JsonObject act, String requestUrl) {
        long id = act.get("authorRecId").getAsLong();
        JsonArray shares = new JsonArray();
        for (String g : activityGoods(s, id)) shares.add(s.share(s.goods.get(Long.parseLong(g))));
        return s.obj("id", id, "title", act.get("displayTitle"), "authorName", act.get("authorName"), "imgUrl", act.get("displayImageUrl"),
                "proportion", 2.5, "ratio", 1.0, "requestUrl", requestUrl + id, "dataType", 1, "totalShareNum", shares.size(), "shares", shares);
    }

    /** 宫格、轮播、头条的一格：点开活动页 */
    private static JsonObject grid(ShopServer s, JsonObject act) {
        return s.obj("imageUrl", act.get("displayImageUrl"), "proportion", 2.0, "staticName", act.get("displayTitle"),
                "transitionInfo", s.obj("relateType", 17, "actId", act.get("authorRecId"), "title", act.get("displayTitle")));
    }

    /** 编辑推荐：每个品牌一组商品 */
    static JsonArray recommends(ShopServer s, int page, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            long bid = b.get("id").getAsLong();
            List<Long> ids = new ArrayList<>();
            for (JsonObject g : s.goods.values()) if (g.get("brandId").getAsLong() == bid) ids.add(g.get("shareId").getAsLong());
            list.add(s.obj("authorRecId", 7000 + bid, "authorName", b.get("name"), "userAvatar", s.url("img/b" + bid + ".png"),
                    "time", time(System.currentTimeMillis()), "desc", b.get("name").getAsString() + " 本周精选",
                    "displayImageUrl", s.url("img/rec" + bid + ".png"), "displayTitle", b.get("name").getAsString() + " 精选",
                    "skipInfomation", s.obj("relateType", 2, "brandId", bid, "brandName", b.get("name")),
                    "shares", s.usaList(ids.subList(0, Math.min(3, ids.size())))));
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return s.arr(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static JsonArray suggest(ShopServer s, Req r) {
        String kw = r.has("keyword") ? r.str("keyword") : r.str("text");
        JsonArray a = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (!kw.isEmpty() && b.get("name").getAsString().toLowerCase().contains(kw.toLowerCase())) {
                a.add(s.obj("text", b.get("name"), "id", b.get("id"), "type", 1));
            }
        }
        for (JsonObject g : s.goods.values()) {
            if (!kw.isEmpty() && g.get("title").getAsString().contains(kw) && a.size() < 10) a.add(s.obj("text", g.get("title"), "id", 0, "type", 0));
        }
        return a;
    }

    private static JsonObject categoryExt(ShopServer s) {
        JsonArray cats = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement ch : c.getAsJsonArray("children")) {
                JsonObject o = ch.getAsJsonObject();
                children.add(s.obj("name", o.get("name"), "img", s.url("img/c" + o.get("id") + ".png"), "maskKey", "c2_" + o.get("id")));
            }
            cats.add(s.obj("categoryId", c.get("id"), "name", c.get("name"), "img", s.url("img/c" + c.get("id") + ".png"),
                    "maskKey", "c1_" + c.get("id"), "proportion", 1.0, "childCategories", children));
        }
        JsonArray simpleBrands = new JsonArray(), simpleShops = new JsonArray();
        Map<String, JsonArray> brandIdx = new java.util.TreeMap<>();
        for (JsonElement e : s.data.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            simpleBrands.add(s.obj("brandImg", s.url("img/b" + b.get("id") + ".png"), "maskKey", "b_" + b.get("id")));
            brandIdx.computeIfAbsent(b.get("key").getAsString(), k -> new JsonArray()).add(s.obj("key", b.get("key"),
                    "brandId", b.get("id"), "brandName", b.get("name"), "brandImg", s.url("img/b" + b.get("id") + ".png"),
                    "maskKey", "b_" + b.get("id"), "labels", new JsonArray()));
        }
        Map<String, JsonArray> shopIdx = new java.util.TreeMap<>();
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            JsonObject o = e.getAsJsonObject();
            simpleShops.add(s.obj("shopImg", s.url("img/s" + o.get("id") + ".png"), "maskKey", "s_" + o.get("id")));
            shopIdx.computeIfAbsent(o.get("key").getAsString(), k -> new JsonArray()).add(s.obj("key", o.get("key"),
                    "shopId", o.get("id"), "shopName", o.get("name"), "shopImg", s.url("img/s" + o.get("id") + ".png"), "maskKey", "s_" + o.get("id")));
        }
        JsonArray brandIndexes = new JsonArray(), shopIndexes = new JsonArray();
        brandIdx.forEach((k, v) -> brandIndexes.add(s.obj("key", k, "keyId", (int) k.charAt(0), "innerPOJOs", v)));
        shopIdx.forEach((k, v) -> shopIndexes.add(s.obj("key", k, "keyId", (int) k.charAt(0), "innerPOJOs", v)));
        return s.obj("aggregationCategories", List.of(s.obj("name", "全部分类", "categories", cats)),
                "aggregationBrands", List.of(s.obj("name", "热门品牌", "simpleBrandList", simpleBrands)),
                "aggregationShops", List.of(s.obj("name", "热门店铺", "simpleShoplist", simpleShops)),
                "brandIndexes", brandIndexes, "shopIndexes", shopIndexes, "posters", new JsonArray());
    }

    /** 搜索：关键字、maskKey（c1_/c2_/b_/s_）、品牌、店铺、分类、价格、性别、尺码过滤；orderByFields 排序 */
    static List<JsonObject> searchGoods(ShopServer s, Req r) {
        String kw = r.str("keyword").trim().toLowerCase();
        String mask = r.str("maskKey");
        List<String> brandIds = ids(r.str("brandIds") + "," + r.str("brandId"));
        List<String> shopIds = ids(r.str("shopIds") + "," + r.str("shopId"));
        List<String> cates = ids(r.str("gc3") + "," + r.str("secondCategory"));
        List<String> firsts = ids(r.str("gc2") + "," + r.str("firstCategory"));
        List<String> sizes = ids(r.str("euSizes") + "," + r.str("usSizes") + "," + r.str("sizes"));
        double min = r.dbl("minPrice"), max = r.has("maxPrice") && r.dbl("maxPrice") > 0 ? r.dbl("maxPrice") : Double.MAX_VALUE;
        int sex = r.num("sex");
        // 活动页（actId）的搜索、排序、筛选只在该活动的商品里
        List<String> actGoods = r.lng("actId") > 0 ? activityGoods(s, r.lng("actId")) : null;
        List<JsonObject> out = filter(s.goods.values(), g -> {
            String text = (g.get("title").getAsString() + " " + s.brandName(g.get("brandId").getAsLong()) + " "
                    + s.shopName(g.get("shopId").getAsLong())).toLowerCase();
            if (!kw.isEmpty() && !text.contains(kw)) return false;
            if (actGoods != null && !actGoods.contains(g.get("shareId").getAsString())) return false;
            if (mask.startsWith("c1_") && !mask.equals("c1_" + g.get("firstCategory"))) return false;
            if (mask.startsWith("c2_") && !mask.equals("c2_" + g.get("secondCategory"))) return false;
            if (mask.startsWith("b_") && !mask.equals("b_" + g.get("brandId"))) return false;
            if (mask.startsWith("s_") && !mask.equals("s_" + g.get("shopId"))) return false;
            if (!brandIds.isEmpty() && !brandIds.contains(g.get("brandId").getAsString())) return false;
            if (!shopIds.isEmpty() && !shopIds.contains(g.get("shopId").getAsString())) return false;
            if (!cates.isEmpty() && !cates.contains(g.get("secondCategory").getAsString())) return false;
            if (!firsts.isEmpty() && !firsts.contains(g.get("firstCategory").getAsString())) return false;
            if (sex > 0 && g.get("sex").getAsInt() != sex) return false;
            double p = g.get("price").getAsDouble();
            if (p < min || p > max) return false;
            if (!sizes.isEmpty()) {
                boolean hit = false;
                for (JsonElement k : g.getAsJsonArray("skus")) hit |= sizes.contains(k.getAsJsonObject().get("bVal").getAsString());
                return hit;
            }
            return true;
        });
        if (r.has("priceOrder")) {
            out.sort(Comparator.comparingDouble(g -> g.get("price").getAsDouble()));
            if (r.num("priceOrder") == 1) java.util.Collections.reverse(out);
        } else if (r.has("discountOrder")) {
            out.sort(Comparator.comparingDouble(g -> g.get("price").getAsDouble() / g.get("oriPrice").getAsDouble()));
        } else if (r.num("orderType") == 1) {
            out.sort(Comparator.comparingLong(g -> -g.get("shareId").getAsLong()));
        } else {
            out.sort(Comparator.comparingLong(g -> -g.get("volume").getAsLong()));
        }
        return out;
    }

    /** 活动（编辑推荐）的商品：推荐的品牌的商品 */
    static List<String> activityGoods(ShopServer s, long actId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : recommends(s, 1, 100)) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("authorRecId").getAsLong() != actId) continue;
            long bid = rec.getAsJsonObject("skipInfomation").get("brandId").getAsLong();
            for (JsonObject g : s.goods.values()) if (g.get("brandId").getAsLong() == bid) out.add(g.get("shareId").getAsString());
        }
        return out;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.replaceAll("[\\[\\]\" ]", "").split(",")) if (!p.isEmpty() && !p.equals("0")) out.add(p);
        return out;
    }

    private static JsonObject search(ShopServer s, Req r) {
        List<JsonObject> all = searchGoods(s, r);
        List<Long> ids = new ArrayList<>();
        for (JsonObject g : r.slice(all, 20)) ids.add(g.get("shareId").getAsLong());
        JsonArray hot = new JsonArray();
        for (JsonObject g : all.subList(0, Math.min(3, all.size()))) {
            hot.add(s.obj("itemId", g.get("itemId"), "shareId", g.get("shareId"), "itemTitle", g.get("title"),
                    "itemImgUrl", s.url(g.get("img").getAsString()), "itemCurPrice", price(g.get("price").getAsDouble())));
        }
        JsonObject mask = s.obj("keyword", r.str("keyword"), "mainly", 0);
        String m = r.str("maskKey");
        // 商家查询（queryType 4）：主维度是店铺（mainly 3），店铺来自 shopIds
        List<String> shopIds = ids(r.str("shopIds"));
        if (r.num("queryType") == 4 && !shopIds.isEmpty()) {
            m = "s_" + shopIds.get(0);
            mask.addProperty("mainly", 3);
        }
        if (m.startsWith("b_")) mask.add("brand", s.tree(List.of(s.obj("id", m.substring(2), "name", s.brandName(Long.parseLong(m.substring(2)))))));
        if (m.startsWith("s_")) mask.add("shop", s.tree(List.of(s.obj("id", m.substring(2), "name", s.shopName(Long.parseLong(m.substring(2)))))));
        JsonObject out = s.obj("searchList", s.usaList(ids), "sellHotList", hot, "pageSize", r.limit(20), "totalCount", all.size(),
                "currentPage", r.page(), "totalPage", r.totalPage(all.size(), 20), "activityList", new JsonArray(), "maskInfo", mask);
        // 店铺、品牌查询（maskKey s_/b_，或 queryType 4/3）：页头介绍（bannerIntroduce）和含其商品的晒单（showProductList）
        String head = m.isEmpty() && r.num("queryType") == 3 && !ids(r.str("brandIds")).isEmpty() ? "b_" + ids(r.str("brandIds")).get(0) : m;
        String key = head.startsWith("s_") ? "shopId" : "brandId";
        JsonObject o = head.startsWith("s_") || head.startsWith("b_")
                ? s.named(head.startsWith("s_") ? "shops" : "brands", "id", Long.parseLong(head.substring(2))) : null;
        if (o != null && o.has("banner")) {
            long id = o.get("id").getAsLong();
            int own = filter(s.goods.values(), g -> g.get(key).getAsLong() == id).size();
            out.add("bannerIntroduce", s.obj("mainImg", s.url(o.get("banner").getAsString()), "mainImgRatio", 1.0,
                    "subImg", s.url("img/" + head.charAt(0) + id + ".png"), "mainHead", o.get("name"), "subHead", "在售" + own + "件商品",
                    "introduce", o.get("introduce")));
            JsonArray shows = new JsonArray();
            for (JsonObject p : SocialRoutes.visible(s, r, x -> {
                for (JsonElement e : x.getAsJsonArray("shareIds")) {
                    JsonObject g = s.goods.get(e.getAsLong());
                    if (g != null && g.get(key).getAsLong() == id) return true;
                }
                return false;
            })) {
                shows.add(s.obj("url", s.url(p.getAsJsonArray("images").get(0).getAsString()), "userId", p.get("userId"), "id", p.get("id")));
            }
            out.add("showProductList", shows);
        }
        return out;
    }

    private static JsonObject condition(ShopServer s, Req r) {
        Req open = new Req(s, r.path, new java.util.HashMap<>(r.p));
        List<JsonObject> hits = searchGoods(s, open);
        java.util.Set<Long> brands = new java.util.TreeSet<>(), shops = new java.util.TreeSet<>(), cats = new java.util.TreeSet<>();
        java.util.Set<String> sizes = new java.util.TreeSet<>();
        for (JsonObject g : hits) {
            brands.add(g.get("brandId").getAsLong());
            shops.add(g.get("shopId").getAsLong());
            cats.add(g.get("secondCategory").getAsLong());
            for (JsonElement k : g.getAsJsonArray("skus")) {
                String b = k.getAsJsonObject().get("bVal").getAsString();
                if (!b.isEmpty()) sizes.add(b);
            }
        }
        JsonArray hotBrands = new JsonArray(), brandList = new JsonArray(), hotShops = new JsonArray(), shopList = new JsonArray();
        JsonArray catList = new JsonArray();
        for (long b : brands) {
            JsonObject o = s.named("brands", "id", b);
            hotBrands.add(s.obj("brandId", b, "brandName", o.get("name")));
            brandList.add(s.obj("key", o.get("key"), "keyId", (int) o.get("key").getAsString().charAt(0), "brands",
                    List.of(s.obj("key", o.get("key"), "brandName", o.get("name"), "brandImg", s.url("img/b" + b + ".png"), "brandId", b))));
        }
        for (long sh : shops) {
            JsonObject o = s.named("shops", "id", sh);
            hotShops.add(s.obj("shopId", sh, "shopName", o.get("name")));
            shopList.add(s.obj("key", o.get("key"), "keyId", (int) o.get("key").getAsString().charAt(0), "shops",
                    List.of(s.obj("key", o.get("key"), "shopName", o.get("name"), "shopId", sh))));
        }
        for (long c : cats) {
            for (JsonElement e : s.data.getAsJsonArray("categories")) {
                for (JsonElement ch : e.getAsJsonObject().getAsJsonArray("children")) {
                    if (ch.getAsJsonObject().get("id").getAsLong() == c) {
                        catList.add(s.obj("firstCateId", e.getAsJsonObject().get("id"), "firstCateName", e.getAsJsonObject().get("name"),
                                "secondCateId", c, "secondCateName", ch.getAsJsonObject().get("name"), "img", s.url("img/c" + c + ".png")));
                    }
                }
            }
        }
        return s.obj("sexList", List.of(s.obj("title", "男", "value", 1), s.obj("title", "女", "value", 2)),
                "priceList", List.of(s.obj("title", "0-100", "minPrice", 0, "maxPrice", 100), s.obj("title", "100-300", "minPrice", 100, "maxPrice", 300),
                        s.obj("title", "300以上", "minPrice", 300, "maxPrice", 0)),
                "hotBrandList", hotBrands, "brandList", brandList, "hotShopList", hotShops, "shopList", shopList,
                "hotCategoryList", catList, "categoryList", catList, "hotEuSizeList", sizes, "euSizeList", sizes,
                "hotUsSizeList", new JsonArray(), "usSizeList", new JsonArray());
    }

    private static boolean hasSize(JsonObject g) {
        return g.get("bName").getAsString().equals("尺码");
    }

    private static JsonObject sizeChart(ShopServer s, JsonObject g) {
        JsonArray rows = new JsonArray();
        rows.add(s.obj("cells", List.of(s.obj("weight", 1, "value", "尺码"), s.obj("weight", 1, "value", "胸围/脚长"))));
        int i = 0;
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonElement k : g.getAsJsonArray("skus")) seen.add(k.getAsJsonObject().get("bVal").getAsString());
        for (String b : seen) {
            rows.add(s.obj("cells", List.of(s.obj("weight", 1, "value", b), s.obj("weight", 1, "value", String.valueOf(hasSize(g) ? 88 + 4 * i++ : 0)))));
        }
        return s.obj("rows", rows);
    }

    private static JsonObject skuInfo(ShopServer s, JsonObject g) {
        java.util.Set<String> a = new java.util.LinkedHashSet<>(), b = new java.util.LinkedHashSet<>();
        JsonArray list = new JsonArray();
        JsonObject def = null;
        // 规格弹窗在 a 属性旁放尺码表、按所选 a 值查尺码行，所以有尺码的商品把尺码作 a 属性；
        // 只有一种属性的商品，缺的 b 属性名与值都是“无需设置”（ItemSku 的 getaVal、getbVal 把空值换成它）
        String ak = hasSize(g) ? "b" : "a", bk = hasSize(g) ? "a" : "b";
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject();
            String av = k.get(ak + "Val").getAsString(), bv = k.get(bk + "Val").getAsString().isEmpty() ? "无需设置" : k.get(bk + "Val").getAsString();
            a.add(av);
            b.add(bv);
            JsonObject o = s.obj("id", k.get("id"), "aVal", av, "bVal", bv, "price", k.get("price"), "stock", k.get("stock"),
                    "groupBuyPrice", groupPrice(s, g, k));
            list.add(o);
            if (def == null && k.get("stock").getAsInt() > 0) def = o;
        }
        JsonArray av = new JsonArray(), bv = new JsonArray();
        for (String x : a) av.add(s.obj("value", x));
        for (String x : b) bv.add(s.obj("value", x));
        String bName = g.get(bk + "Name").getAsString().isEmpty() ? "无需设置" : g.get(bk + "Name").getAsString();
        return s.obj("itemId", g.get("itemId"), "aName", g.get(ak + "Name"), "bName", bName, "aVals", av, "bVals", bv,
                "defaultSku", def == null ? list.get(0) : def, "skus", list);
    }

    static double groupPrice(ShopServer s, JsonObject g, JsonObject sku) {
        JsonObject gb = groupBuyOf(s, g.get("shareId").getAsLong());
        if (gb == null) return 0;
        return Math.round((gb.get("groupPrice").getAsDouble() + sku.get("price").getAsDouble() - g.get("price").getAsDouble()) * 100) / 100.0;
    }

    static JsonObject groupBuyOf(ShopServer s, long shareId) {
        for (JsonElement e : s.data.getAsJsonArray("groupBuys")) {
            if (e.getAsJsonObject().get("shareId").getAsLong() == shareId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject detail(ShopServer s, Req r) {
        JsonObject g = s.good(r.lng("shareId"));
        long sid = g.get("shareId").getAsLong();
        long uid = r.optUid();
        if (uid > 0) {
            LinkedHashMap<Long, Long> t = s.tracks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            t.remove(sid);
            t.put(sid, System.currentTimeMillis());
        }
        List<JsonObject> rv = filter(s.reviews, x -> x.get("shareId").getAsLong() == sid);
        // 本商品还没有评价时，精选同品牌的评价（commentCount 仍为 0，详情页显示“同品牌评价”）
        List<JsonObject> pick = rv.isEmpty() ? filter(s.reviews, x -> s.goods.get(x.get("shareId").getAsLong()).get("brandId").getAsLong()
                == g.get("brandId").getAsLong()) : rv;
        JsonArray chosen = new JsonArray();
        for (JsonObject x : pick.subList(0, Math.min(2, pick.size()))) {
            JsonObject u = s.userBrief(x.get("userId").getAsLong());
            chosen.add(s.obj("commentId", x.get("commentId"), "userName", u.get("userName"), "userImage", u.get("userAvatar"),
                    "score", x.get("score"), "commentContent", x.get("content"), "commentImages", images(s, x.getAsJsonArray("images"))));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("images")) imgs.add(s.url(e.getAsString()));
        JsonObject gb = groupBuyOf(s, sid);
        long brandId = g.get("brandId").getAsLong(), shopId = g.get("shopId").getAsLong();
        JsonArray coupons = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("coupons")) coupons.add(couponView(s, e.getAsJsonObject(), null));
        JsonObject out = s.obj("shareId", sid, "itemId", g.get("itemId"), "itemTitle", g.get("title"), "oriTitle", g.get("title"),
                "recommend", g.get("recommend"), "itemMainThumbImgUrl", s.url(g.get("img").getAsString()), "itemDetailImgUrls", imgs,
                "itemCurPrice", price(g.get("price").getAsDouble()), "itemOriPrice", price(g.get("oriPrice").getAsDouble()),
                "curPriceTitle", "现价", "oriPriceTitle", "原价", "firstCategory", g.get("firstCategory"), "secondCategory", g.get("secondCategory"),
                "brandId", brandId, "brandName", s.brandName(brandId), "brandImg", s.url("img/b" + brandId + ".png"),
                "brandDesc", s.brandName(brandId) + " 官方授权", "brandTransitionInfo", s.obj("relateType", 2, "brandId", brandId, "brandName", s.brandName(brandId)),
                "soldOut", s.stock(g) == 0, "favorite", uid > 0 && findFav(s, uid, 1, g.get("itemId").getAsLong()) != null, "limitNum", 10,
                "hasSizeChart", hasSize(g), "sizeChart", hasSize(g) ? sizeChart(s, g) : null, "attributeList", new JsonArray(),
                "labelList", new JsonArray(), "showCoupon", coupons.size() > 0, "couponTitle", "领券", "couponList", coupons,
                "aqTabTitle", "问答", "graphicTabTitle", "图文详情",
                "shopInfo", s.obj("shopName", s.shopName(shopId), "icon", s.url("img/s" + shopId + ".png"), "actNum", 0,
                        "shopTransitionInfo", s.obj("relateType", 10, "shopId", shopId, "shopName", s.shopName(shopId))),
                "simpleItemCommentInfo", s.obj("commentCount", rv.size(), "chosenComments", chosen));
        if (gb != null) {
            out.addProperty("groupBuyId", gb.get("id").getAsLong());
            // 拼团的聊天圈（groupchat/group_base.html 的 groupId）
            out.addProperty("groupChatId", gb.get("id").getAsLong());
            out.addProperty("groupBuyPrice", price(gb.get("groupPrice").getAsDouble()));
            out.add("groupBuyRuleInfo", s.obj("title", "拼团规则", "ruleText", List.of(gb.get("startPeople").getAsInt() + "人成团", "未成团自动退款")));
            // 拼团商品：shareType 1 换成“原价购买/拼团”两个按钮，activityType 5 是限时组团（GLActiveTypeEnum.ACTIVE_GROUP_BUY）
            out.addProperty("shareType", 1);
            out.addProperty("activityType", 5);
            JsonArray people = new JsonArray();
            for (JsonObject j : filter(s.groupJoins, j -> j.get("groupBuyId").getAsLong() == gb.get("id").getAsLong() && j.has("orderNum"))) {
                people.add(s.obj("avatar", s.userBrief(j.get("userId").getAsLong()).get("userAvatar"), "uToken", "u" + j.get("userId").getAsString()));
            }
            out.add("groupBuyPeopleInfo", s.obj("title", "正在拼团", "joinPeople", groupJoinCount(s, gb.get("id").getAsLong()), "groupBuyUserList", people));
        }
        return out;
    }

    static JsonArray images(ShopServer s, JsonArray paths) {
        JsonArray a = new JsonArray();
        for (JsonElement e : paths) a.add(s.obj("url", s.url(e.getAsString()), "thumbUrl", s.url(e.getAsString())));
        return a;
    }

    /** 参团人数：只算下了单的（只进了团购群聊的不算） */
    static int groupJoinCount(ShopServer s, long groupBuyId) {
        return filter(s.groupJoins, j -> j.get("groupBuyId").getAsLong() == groupBuyId && j.has("orderNum")).size();
    }

    // ================================================================ account

    private static void account(ShopServer s) {
        s.on("verify_mobile.html", r -> {
            String mobile = r.str("mobile"), op = r.str("op");
            if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            boolean registered = byPhone(s, mobile) != null;
            switch (op) {
                case "login":
                    if (registered) s.newCode(mobile);
                    return s.obj("isRegister", registered ? 1 : 0);
                case "register":
                    if (registered) throw fail("该手机号已注册");
                    s.newCode(mobile);
                    return s.tree(true);
                case "fetch":
                    if (!registered) throw fail("该手机号未注册");
                    s.newCode(mobile);
                    return s.tree(true);
                case "verify":
                    if (!r.str("code").equals(s.codes.get(mobile))) throw fail("验证码错误");
                    s.codes.put("verified:" + mobile, r.str("code"));
                    return s.tree(true);
                default:
                    s.newCode(mobile);
                    return s.tree(true);
            }
        });
        s.on("login.html", r -> {
            JsonObject u;
            switch (r.str("op")) {
                case "normal":
                    u = byPhone(s, r.str("userPhone"));
                    if (u == null || !u.get("password").getAsString().equals(r.str("userPassword"))) throw fail("手机号或密码错误");
                    break;
                case "phone":
                    u = byPhone(s, r.str("userPhone"));
                    if (u == null) throw fail("该手机号未注册");
                    if (!r.str("code").equals(s.codes.get(r.str("userPhone")))) throw fail("验证码错误");
                    s.codes.remove(r.str("userPhone"));
                    break;
                default:
                    throw fail("第三方登录暂不可用");
            }
            return loginInfo(s, u, false);
        });
        s.on("register.html", r -> {
            if (!r.str("op").equals("normal")) throw fail("第三方登录暂不可用");
            String phone = r.str("userPhone");
            if (byPhone(s, phone) != null) throw fail("该手机号已注册");
            if (!r.str("code").equals(s.codes.get(phone))) throw fail("验证码错误");
            if (r.str("userPassword").length() < 6) throw fail("密码至少 6 位");
            if (r.has("repeatPassword") && !r.str("repeatPassword").equals(r.str("userPassword"))) throw fail("两次密码不一致");
            s.codes.remove(phone);
            long uid = s.nextId();
            JsonObject u = s.obj("userId", uid, "phone", phone, "password", r.str("userPassword"), "userName", "用户" + phone.substring(7),
                    "sex", 0, "avatar", "img/u" + uid + ".png", "summary", "", "income", 0);
            s.users.put(uid, u);
            return loginInfo(s, u, true);
        });
        s.on("user/info/get_user_info.html", r -> userInfo(s, s.users.get(r.uid()), null));
        s.on("user/info/get_user_info_and_resource.html", r -> userInfo(s, s.users.get(r.uid()), null));
        s.on("user_info.html", r -> {
            String op = r.str("op");
            if (op.equals("findPassword")) {
                JsonObject u = byPhone(s, r.str("userPhone"));
                if (u == null) throw fail("该手机号未注册");
                if (s.codes.remove("verified:" + r.str("userPhone")) == null) throw fail("请先验证手机号");
                if (r.str("newPassword").length() < 6) throw fail("密码至少 6 位");
                if (r.has("repeatPassword") && !r.str("newPassword").equals(r.str("repeatPassword"))) throw fail("两次密码不一致");
                s.codes.remove(r.str("userPhone"));
                u.addProperty("password", r.str("newPassword"));
                return s.tree("密码已重置");
            }
            JsonObject u = s.users.get(r.uid());
            switch (op) {
                case "1":
                    return s.tree(s.uploadToken());
                case "editPassword":
                    if (!u.get("password").getAsString().equals(r.str("oldPassword"))) throw fail("原密码错误");
                    if (r.str("newPassword").length() < 6) throw fail("密码至少 6 位");
                    if (!r.str("newPassword").equals(r.str("repeatPassword"))) throw fail("两次密码不一致");
                    u.addProperty("password", r.str("newPassword"));
                    return s.tree("密码已修改");
                case "editInfo":
                    if (r.has("userName")) u.addProperty("userName", r.str("userName"));
                    if (r.has("userSex")) u.addProperty("sex", r.num("userSex"));
                    if (r.has("userAvatar")) u.addProperty("avatar", r.str("userAvatar"));
                    if (r.p.containsKey("summary")) u.addProperty("summary", r.str("summary"));
                    if (r.has("birthday")) u.addProperty("birthday", r.str("birthday"));
                    return userInfo(s, u, null);
                default:
                    return userInfo(s, u, null);
            }
        });
        s.on("easemob/get_account.html", r -> {
            // 客服账号的密码：第一次取时为该用户生成，之后不变
            JsonObject u = s.users.get(r.uid());
            if (!u.has("easemobPassword")) u.addProperty("easemobPassword", java.util.UUID.randomUUID().toString().replace("-", ""));
            return s.obj("account", "u" + r.uid(), "password", u.get("easemobPassword"), "vip", isVip(s, r.uid()));
        });
        // 聊天令牌：模型就是令牌字符串（RongCloudUtil 读 GsonResult<String>）
        s.on("rongyun/rong_yun.html", r -> ShopServer.str("rong_" + r.uid()));
    }

    static JsonObject byPhone(ShopServer s, String phone) {
        for (JsonObject u : s.users.values()) if (u.get("phone").getAsString().equals(phone)) return u;
        return null;
    }

    private static JsonObject loginInfo(ShopServer s, JsonObject u, boolean newPeople) {
        JsonObject o = userInfo(s, u, s.newToken(u.get("userId").getAsLong()));
        o.addProperty("newPeople", newPeople);
        return o;
    }

    static JsonObject userInfo(ShopServer s, JsonObject u, String token) {
        long uid = u.get("userId").getAsLong();
        JsonObject o = s.obj("userId", uid, "userName", u.get("userName"), "userSex", u.get("sex"),
                "userBirthday", u.has("birthday") ? u.get("birthday") : null, "userAvatar", s.url(u.get("avatar").getAsString()),
                "userScore", 0, "userPhone", u.get("phone"), "newPeople", s.ordersOf(uid).isEmpty(), "isPhoneUser", true,
                "inivtationCode", "INV" + uid, "summary", u.get("summary"), "msgAlter", new JsonObject(), "userLabelList", new JsonArray());
        if (token != null) {
            o.addProperty("token", token);
            o.add("cookie", s.tree(List.of(s.obj("name", "token", "value", token))));
        }
        return o;
    }

    static boolean isVip(ShopServer s, long uid) {
        return s.vipEnd.getOrDefault(uid, 0L) > System.currentTimeMillis();
    }

    // ================================================================ cart

    private static void cart(ShopServer s) {
        s.on("cart/cart_add.html", r -> {
            long uid = r.uid();
            addToCart(s, uid, r.lng("shareId"), skuOf(s, r), r.lng("buyNum") <= 0 ? 1 : r.lng("buyNum"), r.lng("groupBuyId"));
            return s.obj("count", cartCount(s, uid));
        });
        s.on("cart/cart_sync.html", r -> {
            long uid = r.uid();
            for (JsonElement e : r.jsonArr("jsonParam")) {
                JsonObject l = e.getAsJsonObject();
                if (s.goods.containsKey(l.get("shareId").getAsLong()) && s.skus.containsKey(l.get("skuId").getAsLong())) {
                    addToCart(s, uid, l.get("shareId").getAsLong(), l.get("skuId").getAsLong(), l.get("buyNum").getAsLong(),
                            l.has("groupBuyId") ? l.get("groupBuyId").getAsLong() : 0);
                }
            }
            return s.obj("count", cartCount(s, uid));
        });
        s.on("cart/cart_num.html", r -> s.tree(r.user == null ? 0 : cartCount(s, r.uid())));
        s.on("cart/cart_list.html", r -> {
            List<JsonObject> lines = s.cart(r.uid());
            return s.obj("lastestId", lines.isEmpty() ? 0 : lines.get(lines.size() - 1).get("shoppingCartId").getAsLong(),
                    "nextPage", 0, "list", cartShops(s, lines));
        });
        s.on("cart/cart_item_info.html", r -> {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : r.jsonArr("jsonParam")) {
                JsonObject l = e.getAsJsonObject();
                if (!s.goods.containsKey(l.get("shareId").getAsLong()) || !s.skus.containsKey(l.get("skuId").getAsLong())) continue;
                JsonObject line = l.deepCopy();
                line.addProperty("shoppingCartId", 0);
                line.addProperty("checked", true);
                lines.add(line);
            }
            return s.obj("lastestId", 0, "nextPage", 0, "list", cartShops(s, lines));
        });
        s.on("cart/cart_edit_buy_num.html", r -> {
            long uid = r.uid();
            JsonObject line = cartLine(s, uid, r.lng("editShoppingCardId"));
            JsonObject sku = s.skus.get(line.get("skuId").getAsLong());
            long n = r.lng("buyNum");
            if (n <= 0) throw fail("数量至少为 1");
            if (n > sku.get("stock").getAsLong()) throw fail("库存不足");
            if (n > 10) throw fail("每人限购 10 件");
            line.addProperty("buyNum", n);
            return shopTotals(s, List.of(checkedModel(s, r.lng("shopId"), r.jsonArr("shoppingCartIds"))), uid);
        });
        s.on("cart/cart_edit_shares.html", r -> {
            long uid = r.uid();
            List<JsonObject> models = new ArrayList<>();
            java.util.Set<Long> checked = new java.util.HashSet<>();
            for (JsonElement e : r.jsonArr("shoppingCartList")) {
                models.add(e.getAsJsonObject());
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("shoppingCartIds")) checked.add(id.getAsLong());
            }
            for (JsonObject l : s.cart(uid)) l.addProperty("checked", checked.contains(l.get("shoppingCartId").getAsLong()));
            return shopTotals(s, models, uid);
        });
        s.on("cart/cart_edit_act.html", r -> shopTotals(s, List.of(s.parse(r.str("shoppingCart")).getAsJsonObject()), r.uid()));
        s.on("cart/local_cart_edit_shares.html", r -> {
            List<JsonObject> models = new ArrayList<>();
            for (JsonElement e : r.jsonArr("shoppingCartShareList")) models.add(e.getAsJsonObject());
            return localTotals(s, models);
        });
        s.on("cart/local_cart_edit_act.html", r -> localTotals(s, List.of(s.parse(r.str("shoppingCart")).getAsJsonObject())));
        s.on("cart/cart_del_shares.html", r -> {
            List<String> ids = ids(r.str("shoppingCartIds"));
            s.cart(r.uid()).removeIf(l -> ids.contains(l.get("shoppingCartId").getAsString()));
            return s.tree(true);
        });
        s.on("cart/cart_clean.html", r -> {
            s.cart(r.uid()).removeIf(l -> s.skus.get(l.get("skuId").getAsLong()).get("stock").getAsInt() == 0);
            return new JsonObject();
        });
    }

    static long skuOf(ShopServer s, Req r) {
        JsonObject g = s.good(r.lng("shareId"));
        if (r.lng("skuId") > 0 && s.skus.containsKey(r.lng("skuId"))) return r.lng("skuId");
        String a = r.has("aVal") ? r.str("aVal") : r.str("skuValue1"), b = r.has("bVal") ? r.str("bVal") : r.str("skuValue2");
        // 值按规格名对上（规格接口把尺码放在前面，见 skuInfo）；“无需设置”是商品没有的那种属性
        String key = r.has("aName") ? r.str("aName") : r.str("skuKey1");
        if (!key.isEmpty() && key.equals(g.get("bName").getAsString())) {
            String t = a;
            a = b;
            b = t;
        }
        if (b.equals("无需设置")) b = "";
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("aVal").getAsString().equals(a) && k.get("bVal").getAsString().equals(b)) return k.get("id").getAsLong();
        }
        throw fail("请选择商品规格");
    }

    static void addToCart(ShopServer s, long uid, long shareId, long skuId, long num, long groupBuyId) {
        JsonObject sku = s.skus.get(skuId);
        if (sku == null || sku.get("shareId").getAsLong() != shareId) throw new Fail(NOT_EXISTED, "商品规格不存在");
        for (JsonObject l : s.cart(uid)) {
            if (l.get("skuId").getAsLong() == skuId && l.get("groupBuyId").getAsLong() == groupBuyId) {
                long n = l.get("buyNum").getAsLong() + num;
                if (n > sku.get("stock").getAsLong()) throw fail("库存不足");
                l.addProperty("buyNum", n);
                return;
            }
        }
        if (num > sku.get("stock").getAsLong()) throw fail("库存不足");
        s.cart(uid).add(s.obj("shoppingCartId", s.nextId(), "shareId", shareId, "skuId", skuId, "buyNum", num, "groupBuyId", groupBuyId, "checked", true));
    }

    static int cartCount(ShopServer s, long uid) {
        int n = 0;
        for (JsonObject l : s.cart(uid)) n += l.get("buyNum").getAsInt();
        return n;
    }

    static JsonObject cartLine(ShopServer s, long uid, long id) {
        for (JsonObject l : s.cart(uid)) if (l.get("shoppingCartId").getAsLong() == id) return l;
        throw new Fail(NOT_EXISTED, "购物车中没有该商品");
    }

    static double linePrice(ShopServer s, JsonObject l) {
        JsonObject sku = s.skus.get(l.get("skuId").getAsLong());
        double p = sku.get("price").getAsDouble();
        if (l.has("groupBuyId") && l.get("groupBuyId").getAsLong() > 0) {
            double gp = groupPrice(s, s.goods.get(sku.get("shareId").getAsLong()), sku);
            if (gp > 0) p = gp;
        }
        return p;
    }

    /** ShopCartPOJO 列表：按店铺（和拼团）分组 */
    static JsonArray cartShops(ShopServer s, List<JsonObject> lines) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject g = s.goods.get(l.get("shareId").getAsLong());
            JsonObject sku = s.skus.get(l.get("skuId").getAsLong());
            long shopId = g.get("shopId").getAsLong(), gb = l.has("groupBuyId") ? l.get("groupBuyId").getAsLong() : 0;
            JsonObject shop = shops.computeIfAbsent(shopId + "_" + gb, k -> s.obj("shopId", shopId, "groupBuyId", gb, "shopName", s.shopName(shopId),
                    "someShopSalesActivitys", new JsonArray(), "checkAllByShop", true, "allDisabled", true, "shoppingCartListPOJOs", new JsonArray(),
                    "labelPOJOList", new JsonArray(), "transitionInfo", s.obj("relateType", 10, "shopId", shopId)));
            boolean disabled = sku.get("stock").getAsInt() == 0;
            // 列表总以未勾选返回：购物车页每次加载都清空本地的勾选（GLShopCartLogic.clear），由用户重新勾选
            boolean checked = false;
            if (!checked && !disabled) shop.addProperty("checkAllByShop", false);
            if (!disabled) shop.addProperty("allDisabled", false);
            shop.getAsJsonArray("shoppingCartListPOJOs").add(s.obj("shoppingCartId", l.get("shoppingCartId").getAsString(), "disabled", disabled,
                    "checkByGoods", checked, "buyNum", l.get("buyNum"), "aPropertyName", g.get("aName"), "aProper", sku.get("aVal"),
                    "bPropertyName", g.get("bName"), "bProper", sku.get("bVal"), "groupBuyId", gb, "shareId", g.get("shareId"),
                    "skuId", sku.get("id"), "stock", sku.get("stock"), "limitNum", 10, "itemImgUrl", s.url(g.get("img").getAsString()),
                    "itemTitle", g.get("title"), "itemCurPrice", price(sku.get("price").getAsDouble()),
                    "groupBuyPrice", gb > 0 ? price(linePrice(s, l)) : null, "labelList", new JsonArray(), "itemLabelPOJOList", new JsonArray(),
                    "firstCategory", g.get("firstCategory"), "secondCategory", g.get("secondCategory")));
        }
        return s.arr(shops.values());
    }

    static JsonObject checkedModel(ShopServer s, long shopId, JsonArray ids) {
        return s.obj("shopId", shopId, "shoppingCartIds", ids, "actIds", new JsonArray());
    }

    /** Map<shopId, CartEditBuyNumPOJO>：所选购物车行的金额 */
    static JsonObject shopTotals(ShopServer s, List<JsonObject> models, long uid) {
        JsonObject out = new JsonObject();
        for (JsonObject m : models) {
            double sum = 0;
            if (m.has("shoppingCartIds")) {
                for (JsonElement id : m.getAsJsonArray("shoppingCartIds")) {
                    for (JsonObject l : s.cart(uid)) {
                        if (l.get("shoppingCartId").getAsLong() == id.getAsLong()) sum += linePrice(s, l) * l.get("buyNum").getAsLong();
                    }
                }
            }
            out.add(m.has("shopId") ? m.get("shopId").getAsString() : "0", s.obj("price", Math.round(sum * 100) / 100.0, "reduce", 0, "macthActivity", new JsonArray()));
        }
        return out;
    }

    static JsonObject localTotals(ShopServer s, List<JsonObject> models) {
        JsonObject out = new JsonObject();
        for (JsonObject m : models) {
            double sum = 0;
            if (m.has("localCartShareInfoParams")) {
                for (JsonElement e : m.getAsJsonArray("localCartShareInfoParams")) {
                    JsonObject l = e.getAsJsonObject();
                    if (s.skus.containsKey(l.get("skuId").getAsLong())) sum += linePrice(s, l) * l.get("buyNum").getAsLong();
                }
            }
            out.add(m.has("shopId") ? m.get("shopId").getAsString() : "0", s.obj("price", Math.round(sum * 100) / 100.0, "reduce", 0, "macthActivity", new JsonArray()));
        }
        return out;
    }

    // ================================================================ settlement and orders

    private static void orders(ShopServer s) {
        s.on("cart/cart_settlement.html", r -> settlement(s, r, linesFromCart(s, r.uid(), r.jsonArr("shoppingCarts"))));
        s.on("cart/cart_settlement_direct.html", r -> settlement(s, r, List.of(directLine(s, r))));
        s.on("order/order_create.html", r -> createOrder(s, r, linesFromCart(s, r.uid(), r.jsonArr("shoppingCarts")), true));
        s.on("order/order_create_quick_pay.html", r -> createOrder(s, r, linesFromCart(s, r.uid(), r.jsonArr("shoppingCarts")), true));
        s.on("order/order_create_from_detail.html", r -> createOrder(s, r, List.of(directLine(s, r)), false));
        s.on("order/order_create_quick_pay_for_detail.html", r -> createOrder(s, r, List.of(directLine(s, r)), false));
        s.on("order.html", r -> {
            long uid = r.uid();
            switch (r.num("op")) {
                case 5: {
                    int st = r.num("orderStatus");
                    List<JsonObject> list = filter(s.ordersOf(uid), o -> st == 0 || status(o) == st
                            || (st == 7 && status(o) == 5 && !o.has("commented")));
                    java.util.Collections.reverse(list);
                    JsonArray a = new JsonArray();
                    for (JsonObject o : r.slice(list, 10)) a.add(orderView(s, o));
                    return a;
                }
                case 9: {
                    JsonObject o = myOrder(s, uid, r.str("orderNum"));
                    if (status(o) != 3) throw fail("订单当前不能确认收货");
                    o.addProperty("status", 5);
                    // 收货后去评价页（结果页 pageType 3：订单商品与评价按钮）
                    return s.obj("pageType", 3, "shareInfo", s.obj("title", "确认收货成功", "text", "晒单可以帮助更多人", "yes", "去晒单", "no", "以后再说"));
                }
                case 21: {
                    JsonObject o = myOrder(s, uid, r.str("orderNum"));
                    if (status(o) != 4 && status(o) != 5 && status(o) != -99) throw fail("订单当前不能删除");
                    s.orders.remove(o);
                    return s.tree("删除成功");
                }
                case 16: {
                    int[] c = new int[8];
                    for (JsonObject o : s.ordersOf(uid)) if (status(o) > 0 && status(o) < 8) c[status(o)]++;
                    return s.obj("c1", c[1], "c2", c[2], "c3", c[3], "c4", c[5]);
                }
                default:
                    throw fail("不支持的操作");
            }
        });
        s.on("order/order_detail.html", r -> orderDetail(s, myOrder(s, r.uid(), r.str("orderNum"))));
        s.on("order/order_search.html", r -> {
            String kw = r.str("keyword");
            long shopId = r.lng("shopId");
            List<JsonObject> list = filter(s.ordersOf(r.uid()), o -> {
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if ((shopId <= 0 || l.get("shopId").getAsLong() == shopId) && l.get("title").getAsString().contains(kw)) return true;
                }
                return false;
            });
            JsonArray a = new JsonArray();
            for (JsonObject o : r.slice(list, 10)) a.add(orderView(s, o));
            return a;
        });
        s.on("order/get_agg_buy_shop.html", r -> {
            Map<Long, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject o : s.ordersOf(r.uid())) {
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    long id = e.getAsJsonObject().get("shopId").getAsLong();
                    shops.put(id, s.obj("shopId", id, "shopName", s.shopName(id)));
                }
            }
            return s.arr(shops.values());
        });
        s.on("order/order_express_detail.html", r -> {
            JsonObject o = myOrder(s, r.uid(), r.str("orderNum"));
            JsonObject l = o.getAsJsonArray("lines").get(0).getAsJsonObject();
            for (JsonElement e : o.getAsJsonArray("lines")) if (e.getAsJsonObject().get("id").getAsLong() == r.lng("subOrderId")) l = e.getAsJsonObject();
            int st = status(o);
            JsonArray trace = new JsonArray();
            if (st == 5) trace.add(s.obj("context", "已签收", "time", time(System.currentTimeMillis())));
            if (st == 3 || st == 5) trace.add(s.obj("context", "包裹已发出，运单号 " + o.get("expressNum").getAsString(), "time", time(o.get("shipTime").getAsLong())));
            if (st >= 2) trace.add(s.obj("context", "订单已支付，等待商家发货", "time", time(o.has("payTime") ? o.get("payTime").getAsLong() : o.get("createTime").getAsLong())));
            JsonArray nodes = new JsonArray();
            String[] names = {"已下单", "已发货", "运输中", "已签收"};
            for (int i = 0; i < names.length; i++) nodes.add(s.obj("nodeName", names[i], "gone", i == 0 || (i <= 2 && st >= 3) || st == 5));
            return s.obj("itemTitle", l.get("title"), "itemUrl", s.url(l.get("img").getAsString()), "itemPrice", l.get("price"), "buyNum", l.get("buyNum"),
                    "packageNo", o.has("expressNum") ? o.get("expressNum") : null, "sku1Key", l.get("aName"), "sku1Value", l.get("aVal"),
                    "sku2Key", l.get("bName"), "sku2Value", l.get("bVal"), "shareId", l.get("shareId"), "deliverNodes", nodes,
                    "itemImageList", List.of(s.url(l.get("img").getAsString())),
                    "officialExpress", s.obj("title", "物流信息", "buyNum", l.get("buyNum"), "expressName", "顺丰速运",
                            "expressNum", o.has("expressNum") ? o.get("expressNum") : null, "deliverNodes", nodes, "traceList", trace),
                    "transportExpress", new JsonArray(), "adLinks", new JsonArray());
        });
        s.on("order/order_ali_pay.html", r -> {
            JsonObject o = payable(s, r);
            // The order string has fixed text for the app id and ends with sign=unsigned, so the
            // Alipay SDK cannot complete a real payment with it. A real Alipay app-pay order
            // string is signed over its fields with the merchant's RSA2 private key, and Alipay
            // rejects an unsigned one. This stub builds the string without any signing.
            return s.tree("app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.get("orderNum").getAsString()
                    + "&total_amount=" + price(o.get("orderFee").getAsDouble()) + "&sign_type=RSA2&sign=unsigned");
        });
        s.on("order/order_wx_pay.html", r -> wxPay(s, payable(s, r)));
        // The tn returned here is just "tn" plus the order number. A UnionPay mobile payment needs
        // a transaction number that UnionPay's own backend issues for the order, so the UnionPay
        // SDK will not accept this one.
        s.on("order/order_union_pay.html", r -> s.tree("tn" + payable(s, r).get("orderNum").getAsString()));
        s.on("order/order_share_income.html", r -> s.tree("分享成功"));
        s.on("comment/comment_list_in_success_page.html", r -> new JsonArray());
    }

    static int status(JsonObject o) {
        int st = o.get("status").getAsInt();
        return st;
    }

    static JsonObject myOrder(ShopServer s, long uid, String orderNum) {
        JsonObject o = s.findOrder(orderNum);
        if (o == null || o.get("userId").getAsLong() != uid) throw new Fail(NOT_EXISTED, "订单不存在");
        return o;
    }

    /** 超过支付期限的未付款订单关闭为支付超时（每个请求前执行） */
    static void expireOrders(ShopServer s) {
        for (JsonObject o : s.orders) {
            if (o.get("status").getAsInt() == 1 && o.get("endTime").getAsLong() < System.currentTimeMillis()) closeOrder(s, o, -99);
        }
    }

    /** 关闭订单：退回库存、优惠券和余额 */
    static void closeOrder(ShopServer s, JsonObject o, int status) {
        o.addProperty("status", status);
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject sku = s.skus.get(e.getAsJsonObject().get("skuId").getAsLong());
            sku.addProperty("stock", sku.get("stock").getAsInt() + e.getAsJsonObject().get("buyNum").getAsInt());
        }
        long uid = o.get("userId").getAsLong();
        for (JsonObject c : coupons(s, uid)) {
            if (o.has("ticketId") && c.get("ticketId").getAsLong() == o.get("ticketId").getAsLong()) c.addProperty("used", false);
        }
        JsonObject u = s.users.get(uid);
        u.addProperty("income", u.get("income").getAsDouble() + o.get("income").getAsDouble());
    }

    static JsonObject payable(ShopServer s, Req r) {
        String num = r.str("orderNum");
        for (JsonObject v : s.vipOrders) {
            if (v.get("vipOrderNum").getAsString().equals(num) && v.get("userId").getAsLong() == r.uid()) {
                if (v.get("paid").getAsBoolean()) throw fail("订单已支付");
                return s.obj("orderNum", num, "orderFee", v.get("price"));
            }
        }
        JsonObject o = myOrder(s, r.uid(), num);
        if (status(o) == -99) throw fail("订单已超过支付时间");
        if (status(o) != 1) throw fail("订单当前不能支付");
        return o;
    }

    static JsonObject wxPay(ShopServer s, JsonObject o) {
        // appId and partnerId are fixed text, prepayId is made from the order number and sign is
        // the word unsigned. WeChat Pay checks the app request against a prepay id that it issued
        // itself and a signature over these fields made with the merchant key. A request built
        // from these values is refused, while the shape of the fields stays the same.
        return s.obj("appId", "YOUR_WX_APP_ID", "partnerId", "YOUR_WX_PARTNER_ID", "prepayId", "wx" + o.get("orderNum").getAsString(),
                "packageValue", "Sign=WXPay", "nonceStr", Long.toHexString(s.nextId() * 7919), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "unsigned");
    }

    /** 购物车中选中的行：shoppingCarts 是 [{shopId, shoppingCarts:[id 或 {shoppingCartId,buyNum}]}] */
    static List<JsonObject> linesFromCart(ShopServer s, long uid, JsonArray shops) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shops) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("shoppingCarts")) {
                long id = c.isJsonObject() ? c.getAsJsonObject().get("shoppingCartId").getAsLong() : c.getAsLong();
                out.add(cartLine(s, uid, id));
            }
        }
        if (out.isEmpty()) throw fail("请选择要结算的商品");
        return out;
    }

    static JsonObject directLine(ShopServer s, Req r) {
        long skuId = skuOf(s, r);
        return s.obj("shoppingCartId", 0, "shareId", r.lng("shareId"), "skuId", skuId, "buyNum", Math.max(1, r.lng("buyNum")), "groupBuyId", r.lng("groupBuyId"));
    }

    static List<JsonObject> addresses(ShopServer s, long uid) {
        return s.addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    static JsonObject chosenAddress(ShopServer s, long uid, long addressId) {
        for (JsonObject a : addresses(s, uid)) if (a.get("addressId").getAsLong() == addressId) return a;
        for (JsonObject a : addresses(s, uid)) if (a.get("defaultAddress").getAsBoolean()) return a;
        return addresses(s, uid).isEmpty() ? null : addresses(s, uid).get(0);
    }

    /** 结算的金额：商品、运费、优惠券、余额 */
    static JsonObject totals(ShopServer s, Req r, List<JsonObject> lines) {
        long uid = r.uid();
        double goodsFee = 0;
        long num = 0;
        for (JsonObject l : lines) {
            JsonObject sku = s.skus.get(l.get("skuId").getAsLong());
            if (sku.get("stock").getAsLong() < l.get("buyNum").getAsLong()) {
                throw fail(s.goods.get(sku.get("shareId").getAsLong()).get("title").getAsString() + " 库存不足");
            }
            goodsFee += linePrice(s, l) * l.get("buyNum").getAsLong();
            num += l.get("buyNum").getAsLong();
        }
        String express = r.str("selectedExpressTypes").contains("fast") ? "fast" : "normal";
        double expressFee = express.equals("fast") ? 20 : goodsFee >= s.data.get("freeExpressFrom").getAsDouble() ? 0 : s.data.get("expressFee").getAsDouble();
        JsonObject ticket = null;
        List<JsonObject> usable = filter(coupons(s, uid), c -> couponState(c) == 1 && c.get("minPrice").getAsDouble() <= 0 + goodsFeeOf(lines, s));
        if (r.p.containsKey("ticketId")) {
            for (JsonObject c : usable) if (c.get("ticketId").getAsLong() == r.lng("ticketId")) ticket = c;
            if (r.lng("ticketId") > 0 && ticket == null) throw fail("该优惠券不可用");
        } else {
            for (JsonObject c : usable) if (ticket == null || c.get("value").getAsDouble() > ticket.get("value").getAsDouble()) ticket = c;
        }
        double couponMoney = ticket == null ? 0 : Math.min(goodsFee, ticket.get("value").getAsDouble());
        double balance = s.users.get(uid).get("income").getAsDouble();
        double income = Math.max(0, Math.min(r.dbl("income"), Math.min(balance, goodsFee + expressFee - couponMoney)));
        double fee = Math.round((goodsFee + expressFee - couponMoney - income) * 100) / 100.0;
        return s.obj("goodsFee", goodsFee, "expressType", express, "expressFee", expressFee, "ticket", ticket, "couponMoney", couponMoney,
                "income", income, "balance", balance, "orderFee", fee, "buyNum", num, "usable", s.arr(usable));
    }

    private static double goodsFeeOf(List<JsonObject> lines, ShopServer s) {
        double sum = 0;
        for (JsonObject l : lines) sum += linePrice(s, l) * l.get("buyNum").getAsLong();
        return sum;
    }

    static JsonArray infoList(ShopServer s, JsonObject t) {
        JsonArray a = new JsonArray();
        a.add(s.obj("title", "商品金额", "value", "¥" + price(t.get("goodsFee").getAsDouble())));
        a.add(s.obj("title", "运费", "value", "¥" + price(t.get("expressFee").getAsDouble())));
        a.add(s.obj("title", "优惠券", "value", "-¥" + price(t.get("couponMoney").getAsDouble())));
        if (t.get("income").getAsDouble() > 0) a.add(s.obj("title", "余额抵扣", "value", "-¥" + price(t.get("income").getAsDouble())));
        return a;
    }

    static JsonArray shopsOf(ShopServer s, List<JsonObject> subOrders) {
        Map<Long, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject sub : subOrders) {
            long shopId = sub.get("shopId").getAsLong();
            JsonObject shop = shops.computeIfAbsent(shopId, k -> s.obj("shopId", shopId, "shopName", s.shopName(shopId),
                    "subOrders", new JsonArray(), "itemOrders", new JsonArray(), "someShopSalesPromotions", new JsonArray()));
            shop.getAsJsonArray("subOrders").add(sub);
            shop.getAsJsonArray("itemOrders").add(sub);
        }
        return s.arr(shops.values());
    }

    /** SubOrderPOJO 形状的行 */
    static JsonObject subOrder(ShopServer s, JsonObject l, String orderNum, String subStatus) {
        JsonObject sku = s.skus.get(l.get("skuId").getAsLong());
        JsonObject g = s.goods.get(sku.get("shareId").getAsLong());
        // skuMap 是规格名到规格值的 JSON 对象（字符串）
        JsonObject skuObj = s.obj(g.get("aName").getAsString(), sku.get("aVal"));
        if (!g.get("bName").getAsString().isEmpty()) skuObj.add(g.get("bName").getAsString(), sku.get("bVal"));
        String skuMap = skuObj.toString();
        return s.obj("id", l.has("id") ? l.get("id") : l.get("shoppingCartId"), "pOrderNum", orderNum, "mainImage", s.url(g.get("img").getAsString()),
                "skuId", sku.get("id"), "shareId", g.get("shareId"), "itemTitle", g.get("title"), "currentPrice", linePrice(s, l),
                "buyNum", l.get("buyNum"), "skuMap", skuMap, "shoppingCartId", l.has("shoppingCartId") ? l.get("shoppingCartId") : null,
                "shopId", g.get("shopId"), "subOrderStatus", subStatus, "packageNo", l.has("packageNo") ? l.get("packageNo") : null,
                "labelPOJOList", new JsonArray());
    }

    private static JsonObject settlement(ShopServer s, Req r, List<JsonObject> lines) {
        long uid = r.uid();
        JsonObject t = totals(s, r, lines);
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject l : lines) subs.add(subOrder(s, l, null, null));
        JsonObject address = chosenAddress(s, uid, r.lng("addressId"));
        JsonObject ticket = t.get("ticket").isJsonNull() ? null : t.getAsJsonObject("ticket");
        String express = t.get("expressType").getAsString();
        JsonArray usable = new JsonArray();
        for (JsonElement c : t.getAsJsonArray("usable")) usable.add(couponView(s, c.getAsJsonObject(), c.getAsJsonObject()));
        // totalPrice 不减优惠券和余额：结算页自己减去所选优惠券与余额
        double total = Math.round((t.get("goodsFee").getAsDouble() + t.get("expressFee").getAsDouble()) * 100) / 100.0;
        return s.obj("buyNum", t.get("buyNum"), "totalPrice", total, "supportPayTypeList", List.of(1, 2, 3), "payTypeList", List.of(1, 2, 3),
                "address", address, "buttonTitle", "提交订单", "shopOfOrderPOJOs", shopsOf(s, subs),
                "expressSelectorGroup", List.of(s.obj("title", "配送方式", "expressList", List.of(
                        s.obj("expressType", "normal", "expressName", "普通快递", "checked", express.equals("normal"),
                                "expressFee", t.get("goodsFee").getAsDouble() >= s.data.get("freeExpressFrom").getAsDouble() ? "包邮" : "¥" + price(s.data.get("expressFee").getAsDouble())),
                        s.obj("expressType", "fast", "expressName", "顺丰速运", "expressFee", "¥20.00", "checked", express.equals("fast"))))),
                "orderSettlementInfoList", infoList(s, t), "income", t.get("balance"), "protocolList", new JsonArray(),
                "ticketId", ticket == null ? 0 : ticket.get("ticketId").getAsLong(), "ticketTitle", ticket == null ? "无可用优惠券" : ticket.get("desc"),
                "ticketMoney", t.get("couponMoney"), "couponListPOJOList", usable,
                "addressWarning", address == null ? s.obj("title", "还没有收货地址", "text", "请先添加收货地址", "button", "去添加") : null);
    }

    private static JsonObject createOrder(ShopServer s, Req r, List<JsonObject> lines, boolean fromCart) {
        long uid = r.uid();
        JsonObject address = null;
        for (JsonObject a : addresses(s, uid)) if (a.get("addressId").getAsLong() == r.lng("addressId")) address = a;
        if (address == null) throw fail("请选择收货地址");
        JsonObject t = totals(s, r, lines);
        // 订单号全是数字（订单详情页按 long 上报）
        String orderNum = String.valueOf(System.currentTimeMillis() % 100000000L) + s.nextId();
        JsonArray stored = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject sku = s.skus.get(l.get("skuId").getAsLong());
            JsonObject g = s.goods.get(sku.get("shareId").getAsLong());
            sku.addProperty("stock", sku.get("stock").getAsInt() - l.get("buyNum").getAsInt());
            stored.add(s.obj("id", s.nextId(), "shareId", g.get("shareId"), "skuId", sku.get("id"), "buyNum", l.get("buyNum"), "price", linePrice(s, l),
                    "groupBuyId", l.get("groupBuyId"), "title", g.get("title"), "img", g.get("img"), "shopId", g.get("shopId"),
                    "aName", g.get("aName"), "aVal", sku.get("aVal"), "bName", g.get("bName"), "bVal", sku.get("bVal")));
            if (l.get("groupBuyId").getAsLong() > 0) {
                s.groupJoins.add(s.obj("groupBuyId", l.get("groupBuyId"), "userId", uid, "orderNum", orderNum, "shareId", g.get("shareId"), "time", System.currentTimeMillis()));
            }
        }
        if (fromCart) {
            for (JsonObject l : lines) s.cart(uid).remove(l);
        }
        JsonObject ticket = t.get("ticket").isJsonNull() ? null : t.getAsJsonObject("ticket");
        if (ticket != null) ticket.addProperty("used", true);
        JsonObject u = s.users.get(uid);
        u.addProperty("income", u.get("income").getAsDouble() - t.get("income").getAsDouble());
        long now = System.currentTimeMillis();
        JsonObject o = s.obj("orderNum", orderNum, "userId", uid, "status", t.get("orderFee").getAsDouble() <= 0 ? 2 : 1, "createTime", now,
                "endTime", now + ShopServer.PAY_TTL, "lines", stored, "goodsFee", t.get("goodsFee"), "expressFee", t.get("expressFee"),
                "couponMoney", t.get("couponMoney"), "income", t.get("income"), "orderFee", t.get("orderFee"), "address", address.deepCopy(),
                "orderDesc", r.str("orderDesc"), "payType", r.num("payType"), "ticketId", ticket == null ? 0 : ticket.get("ticketId").getAsLong());
        s.orders.add(o);
        String payResult = null;
        switch (r.num("payType")) {
            // For pay type 1 this payResult carries only app_id, out_trade_no and total_amount,
            // with no method, charset, sign_type or sign. Alipay requires those fields and a valid
            // signature on an app-pay order string, so the string cannot open a real Alipay
            // payment.
            case 1: payResult = "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + orderNum + "&total_amount=" + price(t.get("orderFee").getAsDouble()); break;
            case 2: payResult = wxPay(s, o).toString(); break;
            case 3: payResult = "tn" + orderNum; break;
            default: break;
        }
        return s.obj("orderNum", orderNum, "orderFee", t.get("orderFee"), "payResult", payResult);
    }

    static String statusText(int st) {
        switch (st) {
            case 1: return "待付款";
            case 2: return "待发货";
            case 3: return "待收货";
            case 4: return "已关闭";
            case 5: return "已完成";
            case -99: return "支付超时";
            default: return "";
        }
    }

    /** 商品行的状态：客户端按 GLOrderStatusEnum 的名字读 */
    static String statusName(int st) {
        switch (st) {
            case 1: return "ORDER_STATUS_CREATE";
            case 2: return "ORDER_STATUS_WAIT_SEND";
            case 3: return "ORDER_STATUS_WAIT_CONFIRM";
            case 4: return "ORDER_STATUS_CLOSE";
            case 5: return "ORDER_STATUS_FINISH";
            case -99: return "ORDER_STATUS_PAY_EXPIRE";
            default: return "ORDER_ALL";
        }
    }

    static JsonObject orderView(ShopServer s, JsonObject o) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            if (o.has("expressNum")) l.add("packageNo", o.get("expressNum"));
            subs.add(subOrder(s, l, o.get("orderNum").getAsString(), statusName(status(o))));
        }
        int st = status(o);
        return s.obj("orderNum", o.get("orderNum"), "orderFee", o.get("orderFee"), "supportPayTypeList", List.of(1, 2, 3), "payTypeList", List.of(1, 2, 3),
                "itemOrders", subs, "orderStatus", st, "endTime", time(o.get("endTime").getAsLong()), "userId", o.get("userId"),
                "buttonTitle", st == 1 ? "立即支付" : statusText(st), "orderCommentStatus", o.has("commented") ? 1 : 0,
                "returnPriceText", "");
    }

    static JsonObject orderDetail(ShopServer s, JsonObject o) {
        JsonObject v = orderView(s, o);
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("itemOrders")) subs.add(e.getAsJsonObject());
        JsonObject a = o.getAsJsonObject("address");
        JsonObject t = s.obj("goodsFee", o.get("goodsFee"), "expressFee", o.get("expressFee"), "couponMoney", o.get("couponMoney"), "income", o.get("income"));
        int count = 0;
        for (JsonObject sub : subs) count += sub.get("buyNum").getAsInt();
        v.add("shopOfOrderPOJOs", shopsOf(s, subs));
        v.addProperty("createTime", time(o.get("createTime").getAsLong()));
        v.addProperty("payTypeName", o.get("payType").getAsInt() == 2 ? "微信支付" : o.get("payType").getAsInt() == 3 ? "银联支付" : "支付宝支付");
        v.add("receiver", a.get("name"));
        v.add("phone", a.get("phone"));
        v.addProperty("location", a.get("province").getAsString() + a.get("city").getAsString() + a.get("country").getAsString() + a.get("addressDetail").getAsString());
        v.add("orderDesc", o.get("orderDesc"));
        v.add("orderSettlementInfoList", infoList(s, t));
        v.addProperty("goodsCount", count);
        v.add("adLinks", new JsonArray());
        if (o.has("expressNum")) v.addProperty("transportInfo", "顺丰速运 " + o.get("expressNum").getAsString());
        return v;
    }

    // ================================================================ addresses, favourites, history, coupons, VIP, income, group buys

    private static void mine(ShopServer s) {
        s.on("address.html", r -> {
            long uid = r.uid();
            List<JsonObject> list = addresses(s, uid);
            switch (r.str("op")) {
                case "list":
                    return s.arr(list);
                case "insert":
                case "edit": {
                    JsonObject a = null;
                    if (r.str("op").equals("edit")) {
                        for (JsonObject x : list) if (x.get("addressId").getAsLong() == r.lng("addressId")) a = x;
                        if (a == null) throw new Fail(NOT_EXISTED, "地址不存在");
                    } else {
                        a = s.obj("addressId", s.nextId());
                        list.add(a);
                    }
                    if (r.str("name").isEmpty() || !r.str("phone").matches("1\\d{10}") || r.str("address").isEmpty()) {
                        if (r.str("op").equals("insert")) list.remove(a);
                        throw fail("请填写完整的收货人、手机号和地址");
                    }
                    for (String k : new String[]{"name", "phone", "province", "city", "country", "idcardNum", "idCartFront", "idCartBack"}) a.addProperty(k, r.str(k));
                    a.addProperty("addressDetail", r.str("address"));
                    boolean def = r.bool("isDefault") || list.size() == 1;
                    if (def) for (JsonObject x : list) x.addProperty("defaultAddress", x == a);
                    else if (!a.has("defaultAddress")) a.addProperty("defaultAddress", false);
                    a.addProperty("checked", false);
                    return a;
                }
                case "delete": {
                    JsonObject gone = null;
                    for (JsonObject x : list) if (x.get("addressId").getAsLong() == r.lng("addressId")) gone = x;
                    if (gone == null) throw new Fail(NOT_EXISTED, "地址不存在");
                    list.remove(gone);
                    if (gone.get("defaultAddress").getAsBoolean() && !list.isEmpty()) list.get(0).addProperty("defaultAddress", true);
                    return s.tree("删除成功");
                }
                case "setDefault": {
                    boolean found = false;
                    for (JsonObject x : list) found |= x.get("addressId").getAsLong() == r.lng("addressId");
                    if (!found) throw new Fail(NOT_EXISTED, "地址不存在");
                    for (JsonObject x : list) x.addProperty("defaultAddress", x.get("addressId").getAsLong() == r.lng("addressId"));
                    return s.tree("设置成功");
                }
                default:
                    throw fail("不支持的操作");
            }
        });
        s.on("area/address/area_address.html", r -> s.obj("version", 1, "address", s.data.get("areas")));
        s.on("favorite/update_user_favorite.html", r -> {
            long uid = r.uid();
            int type = r.num("type");
            long dataId = r.lng("dataId");
            JsonObject f = findFav(s, uid, type, dataId);
            if (r.num("isFavorite") == 1 && f == null) {
                s.favorites.add(s.obj("favoriteId", s.nextId(), "userId", uid, "type", type, "dataId", dataId, "time", System.currentTimeMillis()));
            } else if (r.num("isFavorite") == 0 && f != null) {
                s.favorites.remove(f);
            }
            int count = filter(s.favorites, x -> x.get("type").getAsInt() == type && x.get("dataId").getAsLong() == dataId).size();
            return s.obj("isFavorite", r.num("isFavorite"), "favorite", r.num("isFavorite") == 1, "favoriteNum", count);
        });
        s.on("favorite/favorite_list.html", r -> {
            long uid = r.uid();
            int type = r.num("type");
            List<JsonObject> favs = filter(s.favorites, x -> x.get("userId").getAsLong() == uid && x.get("type").getAsInt() == type);
            java.util.Collections.reverse(favs);
            JsonArray list = new JsonArray();
            for (JsonObject f : r.slice(favs, 20)) {
                long id = f.get("dataId").getAsLong();
                JsonObject item = null;
                if (type == 1) {
                    for (JsonObject g : s.goods.values()) if (g.get("itemId").getAsLong() == id) item = s.usa(g);
                } else if (type == 2) {
                    for (JsonElement e : recommends(s, 1, 100)) if (e.getAsJsonObject().get("authorRecId").getAsLong() == id) item = e.getAsJsonObject();
                    if (item != null) item = s.obj("id", id, "title", item.get("displayTitle"), "authorName", item.get("authorName"),
                            "imgUrl", item.get("displayImageUrl"), "proportion", 1.0, "totalShareNum", item.getAsJsonArray("shares").size(), "shares", item.get("shares"));
                } else if (type == 3) {
                    JsonObject p = SocialRoutes.post(s, id);
                    if (p != null) item = SocialRoutes.postView(s, p, uid);
                } else if (type == 4) {
                    JsonObject a = SocialRoutes.article(s, id);
                    if (a != null) item = SocialRoutes.articleBrief(s, a);
                }
                if (item != null) {
                    item.add("favoriteId", f.get("favoriteId"));
                    list.add(item);
                }
            }
            return s.obj("dataList", list);
        });
        s.on("favorite/batch_cancel_favorite.html", r -> {
            long uid = r.uid();
            List<String> ids = ids(r.str("favoriteIds"));
            s.favorites.removeIf(f -> f.get("userId").getAsLong() == uid && ids.contains(f.get("favoriteId").getAsString()));
            return new JsonObject();
        });
        s.on("user/track/my_track_list.html", r -> {
            List<Map.Entry<Long, Long>> all = new ArrayList<>(s.tracks.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>()).entrySet());
            java.util.Collections.reverse(all);
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (Map.Entry<Long, Long> e : r.slice(all, 10)) {
                JsonObject g = s.usa(s.goods.get(e.getKey()));
                g.addProperty("timestamp", e.getValue());
                days.computeIfAbsent(time(e.getValue()).substring(0, 10), k -> new JsonArray()).add(g);
            }
            JsonArray out = new JsonArray();
            days.forEach((d, l) -> out.add(s.obj("date", d, "list", l)));
            return out;
        });
        s.on("user/track/delete_track.html", r -> {
            LinkedHashMap<Long, Long> t = s.tracks.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>());
            for (String id : ids(r.str("shareIdList"))) t.remove(Long.parseLong(id));
            return s.tree(true);
        });
        s.on("user/track/clear_my_track.html", r -> {
            s.tracks.remove(r.uid());
            return s.tree(true);
        });
        s.on("coupon/coupon.html", r -> {
            List<JsonObject> mine = coupons(s, r.uid());
            int[] n = new int[4];
            for (JsonObject c : mine) n[couponState(c)]++;
            int want = r.has("listType") ? r.num("listType") : 1;
            JsonArray list = new JsonArray();
            for (JsonObject c : r.slice(filter(mine, c -> couponState(c) == want), 20)) list.add(couponView(s, c, c));
            return s.obj("unusedAmount", n[1], "usedAmount", n[2], "overdueAmount", n[3], "couponList", list);
        });
        s.on("user/favocode/act_favo_code.html", r -> {
            long uid = r.uid();
            String code = r.str("favoCode").trim();
            for (JsonElement e : s.data.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("code").getAsString().equalsIgnoreCase(code)) {
                    for (JsonObject mine : coupons(s, uid)) {
                        if (mine.get("id").getAsLong() == c.get("id").getAsLong()) throw fail("该兑换码已使用过");
                    }
                    grant(s, uid, c);
                    return s.obj("alterMsg1", "兑换成功", "alterMsg2", c.get("desc").getAsString() + " 已放入您的账户");
                }
            }
            throw new Fail(NOT_EXISTED, "兑换码无效");
        });
        s.on("vip/get_vip_info.html", r -> {
            long end = s.vipEnd.getOrDefault(r.uid(), 0L);
            long left = end - System.currentTimeMillis();
            return s.obj("vip", left > 0, "days", left > 0 ? (int) Math.ceil(left / 86400000.0) : 0, "expirationDate", end > 0 ? time(end).substring(0, 10) : "",
                    "notice", "开通会员享专属客服与会员价", "strategyUrl", s.url("h5/vip_strategy.html"), "headImage", s.url("img/vip_head.png"),
                    "headImageProportion", 2.0, "bodyImage", s.url("img/vip_body.png"), "bodyImageProportion", 1.0, "userProtocolUrl", s.url("h5/vip_protocol.html"));
        });
        s.on("vip/get_vip_package.html", r -> s.obj("userProtocolUrl", s.url("h5/vip_protocol.html"), "headImage", s.url("img/vip_head.png"), "headImageProportion", 2.0,
                "vipPackageList", s.data.get("vipPackages"), "vipEquityList", List.of(
                        s.obj("image", s.url("img/vip_e1.png"), "imageProportion", 1.0, "firstTitle", "专属客服", "secondTitle", "一对一服务"),
                        s.obj("image", s.url("img/vip_e2.png"), "imageProportion", 1.0, "firstTitle", "会员价", "secondTitle", "部分商品更优惠"))));
        s.on("vip/order/vip_order_create.html", r -> {
            JsonObject pkg = null;
            for (JsonElement e : s.data.getAsJsonArray("vipPackages")) if (e.getAsJsonObject().get("vipType").getAsInt() == r.num("vipType")) pkg = e.getAsJsonObject();
            if (pkg == null) throw new Fail(NOT_EXISTED, "套餐不存在");
            JsonObject v = s.obj("vipOrderNum", "V" + s.nextId(), "userId", r.uid(), "price", pkg.get("price").getAsDouble(), "days", pkg.get("days"), "paid", false);
            s.vipOrders.add(v);
            return s.obj("vipOrderNum", v.get("vipOrderNum"), "price", v.get("price"));
        });
        s.on("income/query_income.html", r -> {
            long uid = r.uid();
            double pending = 0, drawing = 0;
            for (JsonObject i : s.incomes) {
                if (i.get("userId").getAsLong() != uid) continue;
                if (i.get("kind").getAsString().equals("withdraw") && i.get("status").getAsString().equals("审核中")) drawing += -i.get("amount").getAsDouble();
            }
            for (JsonObject o : s.ordersOf(uid)) if (status(o) == 2 || status(o) == 3) pending += o.get("orderFee").getAsDouble() * 0.05;
            return s.obj("preIncome", Math.round(pending * 100) / 100.0, "remainingSum", s.users.get(uid).get("income"), "withdrawingDeposit", drawing,
                    "depositRule", "满 50 元可提现，1-3 个工作日到账");
        });
        s.on("income/income_list.html", r -> {
            long uid = r.uid();
            // cashType：0 全部，1 预收益（未到账的订单收益），2 已到账
            int cashType = r.has("cashType") ? r.num("cashType") : 0;
            List<JsonObject> list = filter(s.incomes, i -> i.get("userId").getAsLong() == uid && (cashType == 0
                    || i.get("kind").getAsString().equals("order") && i.get("status").getAsString().equals("已到账") == (cashType == 2)));
            java.util.Collections.reverse(list);
            JsonArray a = new JsonArray();
            JsonObject u = s.users.get(uid);
            for (JsonObject i : r.slice(list, 20)) {
                a.add(s.obj("userAvatar", s.url(u.get("avatar").getAsString()), "userNick", u.get("userName"),
                        "orderFeeName", i.get("kind").getAsString().equals("withdraw") ? "提现到支付宝" : "订单金额",
                        "orderFee", i.has("orderFee") ? i.get("orderFee") : 0, "incomeStatusDescName", "状态", "incomeStatusDesc", i.get("status"), "amount", i.get("amount")));
            }
            return a;
        });
        s.on("income/withdraw_income.html", r -> {
            long uid = r.uid();
            double cash = r.dbl("cash");
            JsonObject u = s.users.get(uid);
            if (r.str("account").isEmpty() || r.str("accountName").isEmpty()) throw fail("请填写支付宝账号和姓名");
            if (cash < 50) throw fail("满 50 元可提现");
            if (cash > u.get("income").getAsDouble()) throw fail("可提现余额不足");
            u.addProperty("income", Math.round((u.get("income").getAsDouble() - cash) * 100) / 100.0);
            s.incomes.add(s.obj("userId", uid, "amount", -cash, "kind", "withdraw", "status", "审核中", "account", r.str("account")));
            return s.tree("提现申请已提交");
        });
        s.on("groupbuy/group_buy_list.html", r -> {
            List<JsonElement> gbs = filter(s.data.getAsJsonArray("groupBuys"), e -> true);
            // orderType 2（最热）：参团人数多的在前，人数相同时商品销量高的在前；1（最新）按开团的先后（数据里的顺序）
            if (r.num("orderType") == 2) {
                gbs.sort(Comparator.comparingInt((JsonElement e) -> -groupJoinCount(s, e.getAsJsonObject().get("id").getAsLong()))
                        .thenComparingLong(e -> -s.goods.get(e.getAsJsonObject().get("shareId").getAsLong()).get("volume").getAsLong()));
            }
            return groupBuyList(s, s.arr(gbs));
        });
        s.on("groupbuy/my_group_buy.html", r -> {
            long uid = r.uid();
            JsonArray mine = new JsonArray(), byDay = new JsonArray();
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonElement e : s.data.getAsJsonArray("groupBuys")) {
                JsonObject gb = e.getAsJsonObject();
                long id = gb.get("id").getAsLong();
                List<JsonObject> joins = filter(s.groupJoins, j -> j.get("userId").getAsLong() == uid && j.get("groupBuyId").getAsLong() == id && j.has("orderNum"));
                if (joins.isEmpty()) continue;
                mine.add(gb);
                JsonObject g = s.goods.get(gb.get("shareId").getAsLong());
                int joined = groupJoinCount(s, id);
                days.computeIfAbsent(time(joins.get(0).get("time").getAsLong()).substring(0, 10), k -> new JsonArray()).add(s.obj(
                        "groupBuyItemImg", s.url(g.get("img").getAsString()), "groupBuyName", gb.get("name"), "groupBuyPrice", price(gb.get("groupPrice").getAsDouble()),
                        "itemCurPrice", price(g.get("price").getAsDouble()), "joinPeople", joined, "groupStatus", joined >= gb.get("startPeople").getAsInt() ? 1 : 0,
                        "transitionInfo", s.obj("relateType", 1, "shareId", g.get("shareId"), "groupBuyId", id)));
            }
            days.forEach((d, l) -> byDay.add(s.obj("joinTime", d, "groupBuyInfoList", l)));
            JsonObject out = groupBuyList(s, mine);
            out.add("myGroupByListPojos", byDay);
            return out;
        });
        s.on("groupbuy/join_groups_list.html", r -> {
            long gid = r.lng("groupBuyId");
            JsonArray a = new JsonArray();
            for (JsonObject j : filter(s.groupJoins, j -> (gid <= 0 || j.get("groupBuyId").getAsLong() == gid) && j.has("orderNum"))) {
                JsonObject u = s.userBrief(j.get("userId").getAsLong());
                JsonObject g = s.goods.get(j.get("shareId").getAsLong());
                a.add(s.obj("id", j.get("groupBuyId"), "avatar", u.get("userAvatar"), "userName", u.get("userName"), "buyTime", time(j.get("time").getAsLong()),
                        "uToken", "u" + j.get("userId").getAsString(), "shareList", List.of(s.obj("shareId", g.get("shareId"), "imgUrl", s.url(g.get("img").getAsString()), "itemTitle", g.get("title")))));
            }
            return a;
        });
        s.on("bargaingroup/bargain_activity_list.html", r -> s.obj("list", new JsonArray()));
    }

    static JsonObject groupBuyList(ShopServer s, JsonArray gbs) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : gbs) {
            JsonObject gb = e.getAsJsonObject();
            JsonObject g = s.goods.get(gb.get("shareId").getAsLong());
            int joined = groupJoinCount(s, gb.get("id").getAsLong());
            list.add(s.obj("id", gb.get("id"), "activityName", gb.get("name"), "activitySubName", gb.get("subName"), "imgUrl", s.url(g.get("img").getAsString()),
                    "itemPCMainImage", s.url(g.get("img").getAsString()), "groupPrice", gb.get("groupPrice"), "oriPrice", g.get("price"),
                    "startPeople", gb.get("startPeople"), "joinPeople", joined, "startTime", now - 3600000L, "endTime", now + gb.get("hours").getAsLong() * 3600000L,
                    "groupStatus", joined >= gb.get("startPeople").getAsInt() ? 2 : 1, "uniqueTag", "gb" + gb.get("id"),
                    "transitionInfo", s.obj("relateType", 1, "shareId", g.get("shareId"), "groupBuyId", gb.get("id")), "labelPOJOList", new JsonArray()));
        }
        return s.obj("systemTime", now, "groupBuyText", "拼团更优惠", "totalNum", list.size(), "groupBuyProportion", 2.0, "carouselFigureProportion", 2.5,
                "carouselFigureList", new JsonArray(), "groupBuyInfoList", list);
    }

    static JsonObject findFav(ShopServer s, long uid, int type, long dataId) {
        for (JsonObject f : s.favorites) {
            if (f.get("userId").getAsLong() == uid && f.get("type").getAsInt() == type && f.get("dataId").getAsLong() == dataId) return f;
        }
        return null;
    }

    /** 用户的优惠券；第一次查询时发放新人券 */
    static List<JsonObject> coupons(ShopServer s, long uid) {
        List<JsonObject> list = s.userCoupons.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            s.userCoupons.put(uid, list);
            grant(s, uid, s.data.getAsJsonArray("coupons").get(0).getAsJsonObject());
        }
        return list;
    }

    static void grant(ShopServer s, long uid, JsonObject c) {
        long now = System.currentTimeMillis();
        s.userCoupons.get(uid).add(s.obj("ticketId", s.nextId(), "id", c.get("id"), "desc", c.get("desc"), "value", c.get("value"),
                "minPrice", c.get("minPrice"), "start", now, "end", now + c.get("days").getAsLong() * 86400000L, "used", false));
    }

    /** 1 未使用，2 已使用，3 已过期 */
    static int couponState(JsonObject c) {
        if (c.get("used").getAsBoolean()) return 2;
        return c.get("end").getAsLong() < System.currentTimeMillis() ? 3 : 1;
    }

    static JsonObject couponView(ShopServer s, JsonObject c, JsonObject mine) {
        long now = System.currentTimeMillis();
        return s.obj("id", mine == null ? c.get("id") : mine.get("ticketId"), "couponNum", c.get("desc"),
                "couponDesc", c.get("desc"), "couponValue", c.get("value"),
                "priceLimitTip", c.get("minPrice").getAsDouble() > 0 ? "满" + c.get("minPrice").getAsInt() + "元可用" : "无门槛",
                "shareLimitTip", "全场通用", "startTime", time(mine == null ? now : mine.get("start").getAsLong()).substring(0, 10),
                "endTime", time(mine == null ? now + c.get("days").getAsLong() * 86400000L : mine.get("end").getAsLong()).substring(0, 10),
                "status", mine == null ? 1 : couponState(mine), "willOverdue", mine != null && mine.get("end").getAsLong() - now < 3 * 86400000L);
    }
}
