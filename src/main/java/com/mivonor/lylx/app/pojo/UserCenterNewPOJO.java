/*
 * Models the user-centre screen as user info, four counters and two resource groups. Each group is
 * a ResourcePOJO that pairs a list of ad links with a list of static entries. The three nested
 * types define value equality field by field, so comparing two ResourcePOJO objects walks down
 * into the equals of each element. The outer class defines no equals, so whole screens compare by
 * identity.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户中心
 */
public class UserCenterNewPOJO implements Serializable {

    private UserInfoPOJO userInfo; // 用户基本信息

    /**
     * The counters are primitive ints, so a missing value reads as 0, never null.
     */
    private int cartNum; // 购物车商品数
    private int collectionNum; // 收藏商品数
    private int pugNum; // 悦单数量
    private int couponNum; // 优惠券数

    /**
     * The order and service sections share the ResourcePOJO type but are separate instances, and
     * either can be null.
     */
    private ResourcePOJO orderResource; // 订单资源跳转

    private ResourcePOJO serviceResource; // 服务中心资源

    // 用户中心资源
    public static class ResourcePOJO implements Serializable {
        /**
         * Either list may be null. Two groups are equal only when both lists match position by
         * position, because List equality depends on element order.
         */
        private List<AdLinkInfoPOJO> adLinks; // 广告推送资源
        private List<StaticResourcePOJO> staticResources; // 静态资源跳转

        public List<StaticResourcePOJO> getStaticResources() {
            return staticResources;
        }

        public void setStaticResources(List<StaticResourcePOJO> staticResources) {
            this.staticResources = staticResources;
        }

        public List<AdLinkInfoPOJO> getAdLinks() {
            return adLinks;
        }

        public void setAdLinks(List<AdLinkInfoPOJO> adLinks) {
            this.adLinks = adLinks;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ResourcePOJO that = (ResourcePOJO) o;
            // Compares the static list first and then the ad list. Each compares through the
            // element types' own equals, which the two nested classes below define.
            return ObjectUtils.equals(staticResources, that.staticResources) &&
                    ObjectUtils.equals(adLinks,that.adLinks);
        }

        @Override
        public int hashCode() {
            // Hashes the same two lists that equals compares, keeping the two methods in step.
            return ObjectUtils.hash(staticResources, adLinks);
        }
    }

    // 静态资源
    public static class StaticResourcePOJO implements Serializable {
        private String icon; // 图标
        private String title; // 名称
        /**
         * A primitive count that defaults to 0; equals compares it with ==.
         */
        private int count; // 数量
        private BasePageJumpPOJO jump; // 跳转信息

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public BasePageJumpPOJO getJump() {
            return jump;
        }

        public void setJump(BasePageJumpPOJO jump) {
            this.jump = jump;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            StaticResourcePOJO that = (StaticResourcePOJO) o;
            // The cheap int comparison runs first, so the object comparisons are skipped when the
            // counts differ.
            return count == that.count &&
                    ObjectUtils.equals(icon, that.icon) &&
                    ObjectUtils.equals(title, that.title) &&
                    ObjectUtils.equals(jump, that.jump);
        }

        @Override
        public int hashCode() {
            // The field order here differs from the order in equals, but both cover the same four
            // fields, which is what keeps the pair consistent.
            return ObjectUtils.hash(icon, title, count, jump);
        }
    }

    // 广告推送资源
    public static class AdLinkInfoPOJO implements Serializable {

        private String title; // 标题
        private BasePageJumpPOJO jump; // 跳转信息
        private String image; // 图片
        /**
         * A double that defaults to 0.0 when not supplied.
         */
        private double proportion; // 广告位的宽高值
        /**
         * The no-argument constructor leaves every field at its default, which lets frameworks
         * create the object empty and fill it through the setters.
         */
        public AdLinkInfoPOJO() {

        }


        /**
         * Sets only the image; the title and jump stay null and the proportion stays 0.0.
         */
        public AdLinkInfoPOJO(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public BasePageJumpPOJO getJump() {
            return jump;
        }

        public void setJump(BasePageJumpPOJO jump) {
            this.jump = jump;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getProportion() {
            return proportion;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AdLinkInfoPOJO that = (AdLinkInfoPOJO) o;
            // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0. The three
            // object fields follow through null-tolerant comparisons.
            return Double.compare(that.proportion, proportion) == 0 &&
                    ObjectUtils.equals(title, that.title) &&
                    ObjectUtils.equals(jump, that.jump) &&
                    ObjectUtils.equals(image, that.image);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals uses.
            return ObjectUtils.hash(title, jump, image, proportion);
        }
    }


    public UserInfoPOJO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoPOJO userInfo) {
        this.userInfo = userInfo;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getPugNum() {
        return pugNum;
    }

    public void setPugNum(int pugNum) {
        this.pugNum = pugNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public ResourcePOJO getOrderResource() {
        return orderResource;
    }

    public void setOrderResource(ResourcePOJO orderResource) {
        this.orderResource = orderResource;
    }

    public ResourcePOJO getServiceResource() {
        return serviceResource;
    }

    public void setServiceResource(ResourcePOJO serviceResource) {
        this.serviceResource = serviceResource;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
}
