/*
 * Second part of the product detail: recommendation text and images, detail images, attributes, a
 * size chart, a title image with its proportion and recommended items, all read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品图文详情及推荐
 */
public class GoodsDetailMorePOJO implements Serializable {
    private String recommendReason;
    private List<String> recommendReasonImg;
    private boolean supportTranslate;
    private List<ItemImagePOJO> detailImageList;
    /**
     * Integer padding value passed through unchanged.
     */
    private int bottomPadding;
    private List<ItemAttributePOJO> itemAttributes;
    /**
     * Flag kept apart from sizeChart; the two are not checked against each other, so sizeChart may
     * still be null.
     */
    private boolean hasSizeChart;
    private SizeChartPOJO sizeChart;
    private String titleImg;
    private double imgProportion;
    private List<USAListPOJO> recommendList;

    public String getRecommendReason() {
        return recommendReason;
    }

    public List<String> getRecommendReasonImg() {
        return recommendReasonImg;
    }

    public boolean isSupportTranslate() {
        return supportTranslate;
    }

    public List<ItemImagePOJO> getDetailImageList() {
        return detailImageList;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public List<ItemAttributePOJO> getItemAttributes() {
        return itemAttributes;
    }

    public boolean isHasSizeChart() {
        return hasSizeChart;
    }

    public SizeChartPOJO getSizeChart() {
        return sizeChart;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public List<USAListPOJO> getRecommendList() {
        return recommendList;
    }
}
