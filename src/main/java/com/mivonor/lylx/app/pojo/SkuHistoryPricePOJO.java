/*
 * Holds a SKU's price history as points, each with a date string and a double price, all
 * read-only.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 某个 SKU 的历史价格，按时间先后
 */
public class SkuHistoryPricePOJO implements Serializable {
    private List<PricePoint> historyPrices;

    public List<PricePoint> getHistoryPrices() {
        return historyPrices;
    }

    public static class PricePoint implements Serializable {
        /**
         * The date is a String, so ordering or comparing points by time needs parsing. Nothing
         * here sorts them.
         */
        private String date;
        private double price;

        public double getPrice() {
            return price;
        }

        public String getDate() {
            return date;
        }
    }
}
