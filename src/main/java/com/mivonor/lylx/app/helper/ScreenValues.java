/*
 * Holds a product search's filter state and turns it into request parameters. Setters and
 * add/remove methods change single filters. initWithType resets everything except the filters that
 * belong to the query type, and copyValues duplicates another instance. getmParams writes each
 * filter into the shared mParams map, removing keys whose filter is unset, and returns that map.
 * Unset is marked by 0 for ids, type and sex, -1 for prices, and empty maps or lists.
 */
package com.mivonor.lylx.app.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品筛选条件：查询方式（1分类 2关键字 3品牌 4店铺）、分类、品牌、店铺、价格、性别、尺码，
 * 以及随请求发送的其他参数。getmParams()返回带上全部筛选条件的请求参数。
 */
public class ScreenValues implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 性别文字，以sexType为下标：0不限 1男 2女 */
    public static final String[] sexContent = {"全部", "男", "女"};

    /** 查询方式：1分类 2关键字 3品牌 4店铺 */
    private int queryType = 0;
    private String keyword;
    private String maskKey;
    /** 分类名（或品牌、店铺名） */
    private String typeName;
    /**
     * 0 means no category; sent as gc2 (and secondId as gc3) only when greater than 0.
     */
    private long firstId = 0;
    private long secondId = 0;
    /** 品牌名 -> 品牌id */
    private HashMap<String, Long> brandIds = new LinkedHashMap<>();
    /** 店铺名 -> 店铺id */
    private HashMap<String, Long> shops = new LinkedHashMap<>();
    /**
     * -1 means no limit. Any other value, including 0, is sent.
     */
    private double minPrice = -1;
    private double maxPrice = -1;
    /**
     * Used as an index into sexContent, so valid values are 0 to 2.
     */
    private int sexType = 0;
    private ArrayList<String> usSizeList = new ArrayList<>();
    private ArrayList<String> euSizeList = new ArrayList<>();
    /** 筛选页当前显示的子页面 */
    private int fragmentId = 0;
    /** 其他请求参数 */
    private HashMap<String, Object> mParams = new LinkedHashMap<>();

    public ScreenValues() {
    }

    /**
     * 清除筛选条件，只保留查询方式本身对应的条件
     */
    public void initWithType() {
        if (queryType != 1) {
            removeCateInfo();
            typeName = null;
        }
        if (queryType != 3) {
            brandIds.clear();
        }
        if (queryType != 4) {
            shops.clear();
        }
        minPrice = -1;
        maxPrice = -1;
        sexType = 0;
        usSizeList.clear();
        euSizeList.clear();
    }

    /**
     * 复制另一个筛选条件的全部值
     */
    public void copyValues(ScreenValues other) {
        if (other == null) {
            return;
        }
        queryType = other.queryType;
        keyword = other.keyword;
        maskKey = other.maskKey;
        typeName = other.typeName;
        firstId = other.firstId;
        secondId = other.secondId;
        // New containers keep later edits on either object from reaching the other, though the
        // stored values themselves are shared.
        brandIds = new LinkedHashMap<>(other.brandIds);
        shops = new LinkedHashMap<>(other.shops);
        minPrice = other.minPrice;
        maxPrice = other.maxPrice;
        sexType = other.sexType;
        usSizeList = new ArrayList<>(other.usSizeList);
        euSizeList = new ArrayList<>(other.euSizeList);
        fragmentId = other.fragmentId;
        mParams = new LinkedHashMap<>(other.mParams);
    }

    // ---------------- 请求参数 ----------------

    public void addParams(String key, Object value) {
        mParams.put(key, value);
    }

    public void removeParams(String key) {
        mParams.remove(key);
    }

    /**
     * 请求参数：其他参数加上当前的筛选条件
     */
    public Map<String, Object> getmParams() {
        putOrRemove("queryType", queryType > 0 ? queryType : null);
        putOrRemove("keyword", keyword);
        putOrRemove("maskKey", maskKey);
        putOrRemove("gc2", firstId > 0 ? firstId : null);
        putOrRemove("gc3", secondId > 0 ? secondId : null);
        putOrRemove("brandIds", brandIds.isEmpty() ? null : join(brandIds.values()));
        putOrRemove("shopIds", shops.isEmpty() ? null : join(shops.values()));
        putOrRemove("minPrice", minPrice != -1 ? minPrice : null);
        putOrRemove("maxPrice", maxPrice != -1 ? maxPrice : null);
        putOrRemove("sex", sexType != 0 ? sexType : null);
        putOrRemove("usSizes", usSizeList.isEmpty() ? null : join(usSizeList));
        putOrRemove("euSizes", euSizeList.isEmpty() ? null : join(euSizeList));
        return mParams;
    }

    private void putOrRemove(String key, Object value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    /**
     * Comma-separated in iteration order. Empty input gives an empty string, which callers avoid
     * by checking isEmpty first.
     */
    private static String join(Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    // ---------------- 查询方式、关键字 ----------------

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMaskKey(String maskKey) {
        this.maskKey = maskKey;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    // ---------------- 分类 ----------------

    public void setCateInfo(long firstId, long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }

    public void removeCateInfo() {
        firstId = 0;
        secondId = 0;
    }

    public long getFirstId() {
        return firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    // ---------------- 品牌、店铺 ----------------

    public HashMap<String, Long> getBrandIds() {
        // The live map is returned, so changes by the caller affect the next getmParams.
        return brandIds;
    }

    /**
     * Using an existing name replaces its id but keeps its original position in the order.
     */
    public void setBrand(String name, long id) {
        brandIds.put(name, id);
    }

    public void removeBrand(String name) {
        brandIds.remove(name);
    }

    public void clearBrand() {
        brandIds.clear();
    }

    public HashMap<String, Long> getShops() {
        return shops;
    }

    public void setShop(String name, long id) {
        shops.put(name, id);
    }

    public void removeShop(String name) {
        shops.remove(name);
    }

    public void clearShop() {
        shops.clear();
    }

    // ---------------- 价格（-1表示不限） ----------------

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void removeMinPrice() {
        minPrice = -1;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void removeMaxPrice() {
        maxPrice = -1;
    }

    // ---------------- 性别 ----------------

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    // ---------------- 尺码 ----------------

    public List<String> getUsSizeList() {
        // The live list is returned; adding through it bypasses the duplicate check in addUsSize.
        return usSizeList;
    }

    public void addUsSize(String size) {
        // Duplicates are ignored so the joined usSizes value never repeats a size.
        if (!usSizeList.contains(size)) {
            usSizeList.add(size);
        }
    }

    public void removeUsSize(String size) {
        usSizeList.remove(size);
    }

    public void clearUsSize() {
        usSizeList.clear();
    }

    public List<String> getEuSizeList() {
        return euSizeList;
    }

    public void addEuSize(String size) {
        if (!euSizeList.contains(size)) {
            euSizeList.add(size);
        }
    }

    public void removeEuSize(String size) {
        euSizeList.remove(size);
    }

    public void clearEuSize() {
        euSizeList.clear();
    }
}
