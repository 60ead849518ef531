/*
 * Region tree in which each AddressBean holds SubAreaListBeanX children, each of those holds
 * SubAreaListBean children, and every level exposes only an areaName and its child list. The
 * nested classes are static and Serializable, so the whole tree, together with the version number,
 * can be written and read as one object graph through Java serialization.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据：省(AddressBean) → 市(SubAreaListBeanX) → 区(SubAreaListBean)，本地缓存为address.json
 */
public class AreaAddressPOJO implements Serializable {
    private int version;//数据版本，请求时带上以判断是否需要更新
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type without a cast; it
     * is null when absent.
     */
    private ArrayList<AddressBean> address;

    public int getVersion() {
        return version;
    }

    public ArrayList<AddressBean> getAddress() {
        return address;
    }

    /** 省 */
    public static class AddressBean implements Serializable {
        private String areaName;
        private List<SubAreaListBeanX> subAreaList;

        public String getAreaName() {
            return areaName;
        }

        public List<SubAreaListBeanX> getSubAreaList() {
            return subAreaList;
        }

        /** 市 */
        public static class SubAreaListBeanX implements Serializable {
            private String areaName;
            private List<SubAreaListBean> subAreaList;

            public String getAreaName() {
                return areaName;
            }

            public List<SubAreaListBean> getSubAreaList() {
                return subAreaList;
            }

            /** 区 */
            public static class SubAreaListBean implements Serializable {
                /**
                 * Leaf level: it has a name and no child list.
                 */
                private String areaName;

                public String getAreaName() {
                    return areaName;
                }
            }
        }
    }
}
