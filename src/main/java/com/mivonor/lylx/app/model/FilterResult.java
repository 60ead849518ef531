/*
 * Holds filter choices as a plain data tree: a FilterResult wraps one FilterData, which carries
 * separate lists of shops, brands, shop and brand groups, filter options, categories, chosen
 * categories, price ranges and two lists of size labels. Each nested type is a bean of private
 * fields whose setter and getter store and return the value as given, with no copying, checks or
 * cross-links. Nothing keeps the flat lists and the grouped lists in step, so a shop in
 * shopKeyGroups need not appear in shops, and the same holds for brands. Fields stay null, or 0
 * for ints, until a setter runs.
 */
package com.mivonor.lylx.app.model;

import java.util.List;

/**
 * Callers must null-check getData before reading any list, since data is filled only by setData.
 */
public class FilterResult {

    private FilterData data;

    public void setData(FilterData data) {
        this.data = data;
    }

    public FilterData getData() {
        return data;
    }

    /**
     * Static nested, so it can be built and passed on without a FilterResult instance; a
     * FilterResult only refers to one through its data field.
     */
    public static class FilterData {

        /**
         * Every list field below starts null rather than empty, so a getter returns null when its
         * part of the filter was never set; the lists are the caller's own objects and may hold
         * duplicates or be changed after being stored.
         */
        private List<Shop> shops;
        private List<Brand> brands;
        private List<ShopKeyGroup> shopKeyGroups;
        private List<BrandGroup> brandGroups;
        private List<FilterOption> filterOptions;
        private List<CategoryItem> categoryList;
        private List<CategorySelection> categorySelections;
        private List<PriceRange> priceRanges;
        /**
         * Size labels are kept as strings, so any ordering or numeric comparison is left to the
         * code that reads them.
         */
        private List<String> euSizeList;
        private List<String> usSizeList;


        /**
         * Under JavaBeans naming this pair exposes a property called shops2 while the field is
         * shops, so tools that match by accessor name see shops2; brands2 below works the same
         * way.
         */
        public void setShops2(List<Shop> shops) {
            this.shops = shops;
        }

        public void setBrands2(List<Brand> brands) {
            this.brands = brands;
        }

        public void setShopKeyGroups(List<ShopKeyGroup> shopKeyGroups) {
            this.shopKeyGroups = shopKeyGroups;
        }

        public void setBrandGroups(List<BrandGroup> brandGroups) {
            this.brandGroups = brandGroups;
        }

        public void setFilterOptions(List<FilterOption> filterOptions) {
            this.filterOptions = filterOptions;
        }

        public void setCategoryList(List<CategoryItem> categoryList) {
            this.categoryList = categoryList;
        }

        public void setCategorySelections(List<CategorySelection> categorySelections) {
            this.categorySelections = categorySelections;
        }

        public void setPriceRanges(List<PriceRange> priceRanges) {
            this.priceRanges = priceRanges;
        }

        public void setEuSizeList(List<String> euSizeList) {
            this.euSizeList = euSizeList;
        }

        public void setUsSizeList(List<String> usSizeList) {
            this.usSizeList = usSizeList;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this FilterData
         * too.
         */
        public List<Shop> getShops2() {
            return shops;
        }

        public List<Brand> getBrands2() {
            return brands;
        }

        public List<ShopKeyGroup> getShopKeyGroups() {
            return shopKeyGroups;
        }

        public List<BrandGroup> getBrandGroups() {
            return brandGroups;
        }

        public List<FilterOption> getFilterOptions() {
            return filterOptions;
        }

        public List<CategoryItem> getCategoryList() {
            return categoryList;
        }

        public List<CategorySelection> getCategorySelections() {
            return categorySelections;
        }

        public List<PriceRange> getPriceRanges() {
            return priceRanges;
        }

        public List<String> getEuSizeList() {
            return euSizeList;
        }

        public List<String> getUsSizeList() {
            return usSizeList;
        }

        /**
         * Flat brand entry with the same two fields as BrandGroup.BrandItem, yet a distinct type,
         * so a list of one cannot be assigned to the other without mapping each entry.
         */
        public static class Brand {

            private int brandId;
            private String brandName;

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public int getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }
        }

        /**
         * One heading in the grouped shop list: a string key, an int keyId and the shops under it.
         * Nothing ties key to keyId or checks that the shops list is non-null or non-empty.
         */
        public static class ShopKeyGroup {

            private String key;
            private int keyId;
            private List<GroupShop> shops;

            public void setKey(String key) {
                this.key = key;
            }

            public void setKeyId(int keyId) {
                this.keyId = keyId;
            }

            public void setShops(List<GroupShop> shops) {
                this.shops = shops;
            }

            public String getKey() {
                return key;
            }

            public int getKeyId() {
                return keyId;
            }

            public List<GroupShop> getShops() {
                return shops;
            }

            /**
             * Shop entry inside a group; same shape as Shop but a separate class.
             */
            public static class GroupShop {

                private int shopId;
                private String shopName;

                public void setShopId(int shopId) {
                    this.shopId = shopId;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public int getShopId() {
                    return shopId;
                }

                public String getShopName() {
                    return shopName;
                }
            }
        }

        /**
         * Flat shop entry for the shops list; shopId is an int, so an unset id reads as 0.
         */
        public static class Shop {

            private int shopId;
            private String shopName;

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }
        }

        /**
         * Mirrors ShopKeyGroup for brands: key, keyId and the brands listed under that heading.
         */
        public static class BrandGroup {

            private String key;
            private int keyId;
            private List<BrandItem> brands;

            public void setKey(String key) {
                this.key = key;
            }

            public void setKeyId(int keyId) {
                this.keyId = keyId;
            }

            public void setBrands(List<BrandItem> brands) {
                this.brands = brands;
            }

            public String getKey() {
                return key;
            }

            public int getKeyId() {
                return keyId;
            }

            public List<BrandItem> getBrands() {
                return brands;
            }

            public static class BrandItem {

                private int brandId;
                private String brandName;

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public int getBrandId() {
                    return brandId;
                }

                public String getBrandName() {
                    return brandName;
                }
            }
        }

        /**
         * Pairs a display title with an int value; value defaults to 0 when never set, which
         * cannot be told apart from an explicit 0.
         */
        public static class FilterOption {

            private String title;
            private int value;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * Flat category row that names both levels in one object: first-level id, name and index
         * next to second-level id, name and index, plus an img string. Two rows sharing a
         * firstCateId repeat its name and index, and the class does not check that those copies
         * agree.
         */
        public static class CategoryItem {

            private int firstCateId;
            private String firstCateName;
            private int firstCateIndex;
            private String secondCateName;
            private int secondCateId;
            private int secondCateIndex;
            private String img;

            public void setFirstCateId(int firstCateId) {
                this.firstCateId = firstCateId;
            }

            public void setFirstCateName(String firstCateName) {
                this.firstCateName = firstCateName;
            }

            public void setFirstCateIndex(int firstCateIndex) {
                this.firstCateIndex = firstCateIndex;
            }

            public void setSecondCateName(String secondCateName) {
                this.secondCateName = secondCateName;
            }

            public void setSecondCateId(int secondCateId) {
                this.secondCateId = secondCateId;
            }

            public void setSecondCateIndex(int secondCateIndex) {
                this.secondCateIndex = secondCateIndex;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getFirstCateId() {
                return firstCateId;
            }

            public String getFirstCateName() {
                return firstCateName;
            }

            public int getFirstCateIndex() {
                return firstCateIndex;
            }

            public String getSecondCateName() {
                return secondCateName;
            }

            public int getSecondCateId() {
                return secondCateId;
            }

            public int getSecondCateIndex() {
                return secondCateIndex;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Same six category fields as CategoryItem but without img and in a different field order;
         * being a separate type, a CategoryItem must be copied field by field to become a
         * selection.
         */
        public static class CategorySelection {

            private int firstCateId;
            private String firstCateName;
            private int firstCateIndex;
            private int secondCateId;
            private String secondCateName;
            private int secondCateIndex;

            public void setFirstCateId(int firstCateId) {
                this.firstCateId = firstCateId;
            }

            public void setFirstCateName(String firstCateName) {
                this.firstCateName = firstCateName;
            }

            public void setFirstCateIndex(int firstCateIndex) {
                this.firstCateIndex = firstCateIndex;
            }

            public void setSecondCateId(int secondCateId) {
                this.secondCateId = secondCateId;
            }

            public void setSecondCateName(String secondCateName) {
                this.secondCateName = secondCateName;
            }

            public void setSecondCateIndex(int secondCateIndex) {
                this.secondCateIndex = secondCateIndex;
            }

            public int getFirstCateId() {
                return firstCateId;
            }

            public String getFirstCateName() {
                return firstCateName;
            }

            public int getFirstCateIndex() {
                return firstCateIndex;
            }

            public int getSecondCateId() {
                return secondCateId;
            }

            public String getSecondCateName() {
                return secondCateName;
            }

            public int getSecondCateIndex() {
                return secondCateIndex;
            }
        }

        /**
         * Titled price band with int bounds; the setters accept any pair, so minPrice may exceed
         * maxPrice or be negative unless the caller guards against it.
         */
        public static class PriceRange {

            private String title;
            private int minPrice;
            private int maxPrice;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setMinPrice(int minPrice) {
                this.minPrice = minPrice;
            }

            public void setMaxPrice(int maxPrice) {
                this.maxPrice = maxPrice;
            }

            public String getTitle() {
                return title;
            }

            public int getMinPrice() {
                return minPrice;
            }

            public int getMaxPrice() {
                return maxPrice;
            }
        }
    }
}
