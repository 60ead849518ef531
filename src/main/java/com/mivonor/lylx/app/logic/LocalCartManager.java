/*
 * Keeps a guest shopping cart as a JSON array of LocalAddToCartPOJO under the "localCart" key in
 * CommonVariables, and pushes it to the server later. Each method reads the whole list through
 * getLocalCart, changes it in memory and writes the whole list back as JSON. Adding and removing
 * disabled items match entries with LocalAddToCartPOJO.equals, while remove and update match on
 * shareId and skuId. syncLocalCart posts the list, clears it on success and closes the login
 * screen.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;

import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.pojo.CartAddPOJO;
import com.mivonor.lylx.app.pojo.LocalAddToCartPOJO;
import com.mivonor.lylx.app.pojo.ShopCartListPOJO;
import com.mivonor.lylx.app.pojo.ShopCartPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 本地购物车管理类
 * 
 */
public class LocalCartManager {

    /**
     * 获取本地购物车记录
     * 
     * @return 本地购物车列表
     */
    public static List<LocalAddToCartPOJO> getLocalCart() {
        // The anonymous TypeToken subclass keeps the generic element type so Gson builds
        // LocalAddToCartPOJO objects rather than maps.
        Type type = new TypeToken<ArrayList<LocalAddToCartPOJO>>() {}.getType();
        String json = CommonVariables.getInstance().getString("localCart", null);
        // Gson returns null for a null JSON string, so before anything is stored this returns
        // null, and callers must check for that.
        return new Gson().fromJson(json, type);
    }

    /**
     * 添加商品到本地缓存中
     * 
     * @param shareId 分享ID
     * @param skuId 商品SKU ID
     * @param buyNum 购买数量
     * @param groupBuyId 团购ID
     */
    public static void addToLocalCart(long shareId, long skuId, int buyNum, long groupBuyId) {
        // Read, change and write back: the JSON stored before this call is replaced wholesale at
        // the end.
        List<LocalAddToCartPOJO> localList = LocalCartManager.getLocalCart();
        LocalAddToCartPOJO localPoJo = new LocalAddToCartPOJO(shareId, skuId, buyNum, groupBuyId);

        if (localList != null) {
            // 遍历本地购物车
            boolean isExist = false;
            int position = -1;
            for (int i = 0; i < localList.size(); i++) {
                // Only the first entry equal to the new item is merged; how a match is decided is
                // left to LocalAddToCartPOJO.equals.
                if (localList.get(i).equals(localPoJo)) {
                    isExist = true;
                    position = i;
                    break;
                }
            }

            if (isExist) {
                // 本地购物车内有记录，则增加购物车内的购买数量
                long targetBuyNum = localList.get(position).getBuyNum();
                targetBuyNum += localPoJo.getBuyNum();
                localList.get(position).setBuyNum(targetBuyNum);
            } else {
                // When 20 entries are already stored, the last one is dropped before the new item
                // is appended, so the list never grows past 20.
                if (localList.size() >= 20) {
                    // 本地购物车中，只存储20条记录，多余的删除最后一条
                    localList.remove(localList.size() - 1);
                }
                localList.add(localPoJo);
            }
        } else {
            // With no stored cart, the new item starts a one-element list.
            localList = new ArrayList<LocalAddToCartPOJO>();
            localList.add(localPoJo);
        }

        // 将新的记录保存进本地
        CommonVariables.getInstance().putString("localCart",
                new Gson().toJson(localList));
    }

    /**
     * 清除本地购物车缓存
     */
    public static void clearLocalCart() {
        // Writes "[]" rather than removing the key, so getLocalCart afterwards returns an empty
        // list, not null.
        ArrayList<LocalAddToCartPOJO> newList = new ArrayList<LocalAddToCartPOJO>();
        CommonVariables.getInstance().putString("localCart",
                new Gson().toJson(newList));
    }

    /**
     * 从本地购物车中移除下柜商品
     * 
     * @param list 商品列表
     */
    public static void removeDisabledFromLocalCart(List<ShopCartPOJO> list) {
        List<LocalAddToCartPOJO> localList = LocalCartManager.getLocalCart();
        if (localList == null) {
            return;
        }
        List<LocalAddToCartPOJO> removedList = new ArrayList<LocalAddToCartPOJO>();

        // Collects every disabled product across all server cart groups into probe items built
        // from the same four fields the local entries hold.
        for (ShopCartPOJO shopCartPOJO : list) {
            List<ShopCartListPOJO> goods = shopCartPOJO.getShoppingCartListPOJOs();

            for (ShopCartListPOJO productPOJO : goods) {
                // 下柜商品要从本地购物车移除
                if (productPOJO.isDisabled()) {
                    LocalAddToCartPOJO item = new LocalAddToCartPOJO(productPOJO.getShareId(),
                            productPOJO.getSkuId(), productPOJO.getBuyNum(), productPOJO.getGroupBuyId());
                    removedList.add(item);
                }
            }
        }

        // removeAll drops every local entry equal to any probe item, so the result depends on
        // LocalAddToCartPOJO.equals. The list is saved even when nothing matched.
        localList.removeAll(removedList);
        CommonVariables.getInstance().putString("localCart",
                new Gson().toJson(localList));
    }

    /**
     * 获取商品的本地购物车数量
     * 
     * @return 本地购物车记录条数
     */
    public static int getLocalCartCount() {
        List<LocalAddToCartPOJO> carts = LocalCartManager.getLocalCart();
        // Counts stored entries, not units: one entry with a quantity of 5 counts as 1.
        return carts == null ? 0 : carts.size();
    }

    /**
     * 从购物车中删除商品
     * 
     * @param shareId 分享ID
     * @param skuId 商品SKU ID
     */
    public static void removeFromLocalCart(long shareId, long skuId) {
        List<LocalAddToCartPOJO> localCart = LocalCartManager.getLocalCart();

        if (!CollectionUtil.isCollectionEmpty(localCart)) {
            for (int i = 0; i < localCart.size(); i++) {
                LocalAddToCartPOJO localPoJo = localCart.get(i);

                if (localPoJo.getShareId() == shareId && localPoJo.getSkuId() == skuId) {
                    // Only the first entry with this shareId and skuId is removed and saved; the
                    // break ends the loop immediately after the list changes.
                    localCart.remove(localPoJo);
                    CommonVariables.getInstance().putString("localCart",
                            new Gson().toJson(localCart));
                    break;
                }
            }
        }
    }

    /**
     * 从购物车中更新商品数量
     * 
     * @param shareId 分享ID
     * @param skuId 商品SKU ID
     * @param currentBuyNum 当前购买数量
     */
    public static void updateLocalCartBuyNum(long shareId, long skuId, long currentBuyNum) {
        List<LocalAddToCartPOJO> localCart = LocalCartManager.getLocalCart();
        if (!CollectionUtil.isCollectionEmpty(localCart)) {
            for (int i = 0; i < localCart.size(); i++) {
                LocalAddToCartPOJO localPoJo = localCart.get(i);

                if (localPoJo.getShareId() == shareId && localPoJo.getSkuId() == skuId) {
                    // Replaces the quantity outright, unlike addToLocalCart, which adds to it;
                    // nothing is saved when no entry matches.
                    localPoJo.setBuyNum(currentBuyNum);
                    CommonVariables.getInstance().putString("localCart",
                            new Gson().toJson(localCart));
                    break;
                }
            }
        }
    }

    /**
     * 将本地购物车同步到服务器
     */
    public static void syncLocalCart(final Context context) {
        final List<LocalAddToCartPOJO> list = LocalCartManager.getLocalCart();

        // With nothing stored locally there is nothing to upload, so the login screen is closed at
        // once.
        if (CollectionUtil.isCollectionEmpty(list)) {
            // 本地购物车无数据，直接退出登录页
            ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
        } else {
            Map<String, Object> bizParams = new LinkedHashMap<String, Object>();
            // The whole local list goes up as the single jsonParam value, and ApiClient.signParams
            // signs it with the context.
            bizParams.put("jsonParam", list);

            // 将本地购物车中的商品同步到服务器
            Subscription subscription =
                    ApiClient
                            .createHttpsApi()
                            .postCartAdd("cart/cart_sync.html", ApiClient.signParams(context, bizParams))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<CartAddPOJO>(context) {

                                @Override
                                public void success(GsonResult<CartAddPOJO> result) {
                                    // super.success runs first, then the local history is cleared.
                                    // Only a successful sync empties the local cart.
                                    super.success(result);
                                    // 清空本地购物车历史
                                    LocalCartManager.clearLocalCart();
                                    ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
                                }

                                @Override
                                public void tokenExpired() {
                                    // An expired token still closes the login screen but does not
                                    // clear the local cart.
                                    ActivityNavigator.getInstance().finishActivity(UserLoginOrRegisterAct.class);
                                }
                            });
            
            // The subscription is handed to the activity's addSubscription only when the context
            // is a GLParentActivity; otherwise it is not tracked here.
            if (context instanceof GLParentActivity) {
                ((GLParentActivity) context).addSubscription(subscription);
            }
        }
    }
}
