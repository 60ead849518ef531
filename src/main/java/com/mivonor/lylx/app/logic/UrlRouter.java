/*
 * Decides where a link opens. Links under the app's web host go to openRoute, links in the app's
 * own scheme go to DeepLinkHandler, and anything else opens as a web page. openRoute first cuts
 * out a ref= value, if any, and saves it as the referral source; the detail page also receives it.
 * It then checks the url for fixed route fragments by plain substring search in a fixed order, and
 * the first fragment found decides the page; a link that matches none opens as a web page.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.DeepLinkHandler;
import com.mivonor.lylx.app.util.NumberUtil;

public class UrlRouter {
    /**
     * Only links that start with one of these two prefixes exactly, including case, count as web
     * routes.
     */
    private static final String HTTP_PREFIX = "http://m.shop.example/";
    private static final String HTTPS_PREFIX = "https://m.shop.example/";
    private static final String SCHEME_PREFIX = "shopapp:";
    private static final String REFER_PARAM = "ref=";
    private static final String PATH_SEPARATOR = "/#/";

    private static final String DETAIL_ROUTE = "detail&";
    private static final String BRAND_ROUTE = "typeList&brand";
    private static final String FIRST_CATE_ROUTE = "cateList/firstCate";
    private static final String CATEGORY_ROUTE = "typeList&categoryList";
    private static final String EDITOR_RECOMMEND_ROUTE = "activity/editorRecom";
    private static final String SHOP_ROUTE = "typeList&shop";

    /**
     * Static methods only; the private constructor prevents instances.
     */
    private UrlRouter() {
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX));
    }

    public static boolean isAppSchemeUrl(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return false;
        }
        // Every "unsafe:" occurrence is removed before the prefix check, so a link with "unsafe:"
        // in front of the scheme still counts. open passes the original, unstripped string on to
        // DeepLinkHandler.
        String url = schemeUrl.replaceAll("unsafe:", "");
        return url.startsWith(SCHEME_PREFIX);
    }

    /**
     * 打开app内部url
     */
    public static void open(Context mContext, String url) {
        // Web prefixes are checked first, then the app scheme.
        if (isHttpUrl(url)) {
            openRoute(mContext, url);
        } else if (isAppSchemeUrl(url)) {
            DeepLinkHandler.handleUri(mContext, Uri.parse(url), url);
        } else {
            // 打开外部url
            ActivityRouter.openWebPage(mContext, url, "", false, false, null);
        }
    }

    /**
     * 打开路由
     */
    public static void openRoute(Context mContext, String url) {
        String fromId = null;
        //获取refer标识符
        int refIndex = url.indexOf(REFER_PARAM);
        if (refIndex != -1) {
            int sharpIndex = url.indexOf(PATH_SEPARATOR);
            try {
                fromId = url.substring(refIndex + REFER_PARAM.length(), sharpIndex);
            } catch (Exception e) {
            }
            // Runs whenever "ref=" is present, even when extraction failed and fromId is null.
            DeepLinkHandler.saveRefSource(fromId, mContext);
        }
        //进入app的路由规则
        //1/详情页
        int detailIndex = url.indexOf(DETAIL_ROUTE);
        if (detailIndex != -1) {
            //商品详情页
            String proid = url.substring(detailIndex + DETAIL_ROUTE.length());
            int fromIdIndex = proid.indexOf("&");
            if (fromIdIndex != -1) {
                proid = proid.substring(0, fromIdIndex);
            }

            long productId = NumberUtil.stringToLong(proid);
            ActivityRouter.openGoodsDetail(fromId, mContext, productId, null);
            return;
        }
        //2/品牌街
        int brandIndex = url.indexOf(BRAND_ROUTE);
        // Requires the last "&" in the url to sit at least one character past the fragment, and
        // skips one separator character after it. In "typeList&brand/42&Name" the text from the
        // character after "/" up to the last "&" gives id 42, and the text after the last "&"
        // gives the name "Name".
        if (brandIndex != -1 && url.lastIndexOf("&") >= brandIndex + BRAND_ROUTE.length() + 1) {
            int endIndex = url.lastIndexOf("&");
            int startIndex = brandIndex + BRAND_ROUTE.length() + 1;
            String brandid = url.substring(startIndex, endIndex);
            int brandId = NumberUtil.parseInt(brandid);
            String brandName = url.substring(url.lastIndexOf("&") + 1);

            GLViewPageDataModel pageModel = new GLViewPageDataModel();
            pageModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);

            // Brand lists pass 3 as the first argument and the brand id third; the category and
            // shop branches below pass 1 and 4.
            ActivityRouter.openFiltrate(mContext, 3, brandId, 0, 0, 0, "", brandName, -1, pageModel);
            return;
        }
        //3/跳入分类页面
        if (url.indexOf(FIRST_CATE_ROUTE) != -1) {
            // Selects tab 1 of the main activity through its static instance; no id is read from
            // the link.
            GLMainActivity.getIns().setSelectedTab(1);
            return;
        }

        //4.打开分类
        int categoryIndex = url.indexOf(CATEGORY_ROUTE);
        // Same split as the brand route: "typeList&categoryList/5&17" gives category 5 and
        // sub-category 17. The brand fragment is checked first, so a url holding both goes to the
        // brand page.
        if (categoryIndex != -1 && url.lastIndexOf("&") >= categoryIndex + CATEGORY_ROUTE.length() + 1) {
            int cateIndex = url.lastIndexOf("&");
            String subCateid = url.substring(categoryIndex + CATEGORY_ROUTE.length() + 1, cateIndex);
            int cateId = NumberUtil.parseInt(subCateid);
            int subcateId = NumberUtil.parseInt(url.substring(url.lastIndexOf("&") + 1));
            GLViewPageDataModel pageModel = new GLViewPageDataModel();
            pageModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);

            ActivityRouter.openFiltrate(mContext, 1, 0, 0, cateId, subcateId, "", "", -1, pageModel);
            return;
        }

        //5.编辑推荐系列活动推荐列表
        int editorIndex = url.indexOf(EDITOR_RECOMMEND_ROUTE);
        if (editorIndex != -1) {
            // Skips one separator character after the fragment and takes the whole remaining tail
            // as the id: "activity/editorRecom/88" gives 88.
            String id = url.substring(editorIndex + EDITOR_RECOMMEND_ROUTE.length() + 1);
            long seriesId = NumberUtil.stringToLong(id);
            ActivityRouter.openSeriesRecommend(mContext, seriesId, null);
            return;
        }
        //6.商铺列表
        int shop = url.indexOf(SHOP_ROUTE);
        // Same split as the brand route, but the id is passed as the shop id and the text after
        // the last "&" as the shop name.
        if (shop != -1 && url.lastIndexOf("&") >= shop + SHOP_ROUTE.length() + 1) {
            int endIndex = url.lastIndexOf("&");
            int startIndex = shop + SHOP_ROUTE.length() + 1;
            String shopIdStr = url.substring(startIndex, endIndex);
            int shopId = NumberUtil.parseInt(shopIdStr);
            String shopName = url.substring(url.lastIndexOf("&") + 1);

            GLViewPageDataModel pageModel = new GLViewPageDataModel();
            pageModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);

            ActivityRouter.openFiltrate(mContext, 4, 0, 0, 0, 0, "", shopName, shopId, pageModel);
            return;
        }
        //如果不是app内部路由的url,则使用自带的webview浏览器打开新的界面
        ActivityRouter.openWebPage(mContext, url, "", false, false, null);
    }
}
