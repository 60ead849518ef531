/*
 * Describes one label placed on a home-page image: its type, text, colour, image, centre position,
 * image size, arrow direction and status. All members are accessors with no range checks, so
 * values such as labelX outside 0 to 1 or an unlisted status are kept as given. Equals and
 * hashCode are not overridden, so two labels are equal only when they are the same object, which
 * also governs List.equals over label lists.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

/**
 * 首页标签
 *
 *
 */
public class LabelPOJO implements Serializable {

    private long id;//标签id

    private int labelType;//标签类型
    private String labelName;//标签名称
    private String labelColor;//标签颜色，以#开头，如#ff4477
    private String labelImageUrl;//标签图片地址

    private float labelX;//标签中心点x轴位置，取值区间0-1，表示百分比
    private float labelY;//标签中心点y轴位置，取值区间0-1，表示百分比
    /**
     * Stored as given; nothing here relates these sizes to proportion or computes one from the
     * other.
     */
    private int imgWidth;
    private int imgHeight;

    private int directType;//图片标签中箭头方向：0 向右 1 向左
    private float proportion;

    /**
     * An int set from outside; nothing here computes it from a route or any other field.
     */
    private int routeHashCode;
    /**
     * Kept as any int; no check limits it to the listed values.
     */
    private int labelStatus;//标签状态  0标签删除  1上线  2叠加


    public int getDirectType() {
        return directType;
    }

    public void setDirectType(int directType) {
        this.directType = directType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public void setLabelImageUrl(String labelImageUrl) {
        this.labelImageUrl = labelImageUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public float getLabelX() {
        return labelX;
    }

    public void setLabelX(float labelX) {
        this.labelX = labelX;
    }

    public float getLabelY() {
        return labelY;
    }

    public void setLabelY(float labelY) {
        this.labelY = labelY;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public int getRouteHashCode() {
        return routeHashCode;
    }

    public void setRouteHashCode(int routeHashCode) {
        this.routeHashCode = routeHashCode;
    }

    /**
     * Prints all thirteen fields; the string fields are wrapped in single quotes, so a null one
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "LabelPOJO{" +
                "directType=" + directType +
                ", id=" + id +
                ", imgHeight=" + imgHeight +
                ", imgWidth=" + imgWidth +
                ", labelColor='" + labelColor + '\'' +
                ", labelImageUrl='" + labelImageUrl + '\'' +
                ", labelName='" + labelName + '\'' +
                ", labelStatus=" + labelStatus +
                ", labelType=" + labelType +
                ", labelX=" + labelX +
                ", labelY=" + labelY +
                ", proportion=" + proportion +
                ", routeHashCode=" + routeHashCode +
                '}';
    }
}
