/*
 * Describes a home-page mixed block: a main image with its ratio and background, a jump target, a
 * column count and a list of small grid cells. Equals and hashCode cover the same seven fields,
 * and the small cells are compared through their own equals.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 混排信息
 *
 *
 */
public class LayoutMixGridPOJO implements Serializable {

    private String mainImageUrl;//分期图片url
    private boolean mainImageShow;//大图连接的页面是已分期的页面(true)，还是分期中(false)的页面
    private double proportion;//宽高比
    private String backGround;//背景颜色
    private BasePageJumpPOJO transitionInfo;//混排转场信息
    /**
     * Because LayoutBaseGridPOJO equality includes its exposure and click flags, marking any small
     * cell as exposed or clicked also changes this block's equals result and hash.
     */
    private List<LayoutBaseGridPOJO> baseGrids;//混排小图列表
    /**
     * Stored as given; nothing here checks it against the size of baseGrids.
     */
    private int columnNum;//布局列数

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public boolean isMainImageShow() {
        return mainImageShow;
    }

    public void setMainImageShow(boolean mainImageShow) {
        this.mainImageShow = mainImageShow;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public List<LayoutBaseGridPOJO> getBaseGrids() {
        return baseGrids;
    }

    public void setBaseGrids(List<LayoutBaseGridPOJO> baseGrids) {
        this.baseGrids = baseGrids;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LayoutMixGridPOJO that = (LayoutMixGridPOJO) o;

        // Compares the primitives first and the reference fields after; Double.compare again
        // treats 0.0 and -0.0 as different ratios.
        return mainImageShow == that.mainImageShow
                && Double.compare(that.proportion, proportion) == 0
                && columnNum == that.columnNum
                && ObjectUtils.equals(mainImageUrl, that.mainImageUrl)
                && ObjectUtils.equals(backGround, that.backGround)
                && ObjectUtils.equals(transitionInfo, that.transitionInfo)
                && ObjectUtils.equals(baseGrids, that.baseGrids);
    }

    /**
     * Hashes the same seven fields equals compares; any new compared field must be added to both.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.hash(mainImageUrl, mainImageShow, proportion, backGround,
                transitionInfo, baseGrids, columnNum);
    }
}
