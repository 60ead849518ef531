/*
 * Holds one module's layout settings: a raw listJson string, type codes, title and more-menu
 * images with their proportions, a column count, four inset paddings, line and column padding, and
 * a bottom padding with its color. Nothing here checks or converts these values; unset numbers
 * read 0, flags false and strings null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;

public class ModulePOJO implements Serializable {
    /**
     * Kept as unparsed text; decoding it is left to callers.
     */
    private String listJson;
    private String moduleName;
    /**
     * The only field with a setter, so it is the one value callers can change after the module is
     * filled.
     */
    private int modulePosition;
    /**
     * type and moduleType are two separate int codes; no values or mapping between them are
     * defined here.
     */
    private int type;
    private int moduleType;
    /**
     * Proportions come in mixed precision: float here and for moreMenuImageProportion, double for
     * proportion, widthProportion and titleImageRatio.
     */
    private float titleImageProportion;
    private String image;
    private boolean showTopBanner;
    private double proportion;
    private String moreUrl;
    private boolean showMoreMenu;
    private int adPosition;
    private int bottomPadding;
    /**
     * The color is a string; no parsing or format check happens here.
     */
    private String bottomPaddingColor;
    private String title;
    private String text;
    /**
     * Reads 0 when not supplied; nothing here enforces a minimum.
     */
    private int columnNumber;
    private int topInsetsPadding;
    private int leftInsetsPadding;
    private int bottomInsetsPadding;
    private int rightInsetsPadding;
    private int linePadding;
    private int columnPadding;
    private double widthProportion;
    private float moreMenuImageProportion;
    private String moreMenuImage;
    private double titleImageRatio;

    public String getListJson() {
        return listJson;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public int getType() {
        return type;
    }

    public int getModuleType() {
        return moduleType;
    }

    public float getTitleImageProportion() {
        return titleImageProportion;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowTopBanner() {
        return showTopBanner;
    }

    public double getProportion() {
        return proportion;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public boolean isShowMoreMenu() {
        return showMoreMenu;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public String getBottomPaddingColor() {
        return bottomPaddingColor;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public int getTopInsetsPadding() {
        return topInsetsPadding;
    }

    public int getLeftInsetsPadding() {
        return leftInsetsPadding;
    }

    public int getBottomInsetsPadding() {
        return bottomInsetsPadding;
    }

    public int getRightInsetsPadding() {
        return rightInsetsPadding;
    }

    public int getLinePadding() {
        return linePadding;
    }

    public int getColumnPadding() {
        return columnPadding;
    }

    public double getWidthProportion() {
        return widthProportion;
    }

    public float getMoreMenuImageProportion() {
        return moreMenuImageProportion;
    }

    public String getMoreMenuImage() {
        return moreMenuImage;
    }

    public double getTitleImageRatio() {
        return titleImageRatio;
    }
}
