/*
 * Holds the chart as rows of cells and finds a size row by one of its cell values through findRow.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 尺码表：第一行是表头，其余每行是一个尺码
 */
public class SizeChartPOJO implements Serializable {
    private List<SizeChartRow> rows;

    public List<SizeChartRow> getRows() {
        return rows;
    }

    /**
     * 找出有格子等于 value 的那一行（不含表头），没有则返回 null
     */
    public SizeChartRow findRow(String value) {
        if (rows == null || value == null) {
            return null;
        }
        // Starts at 1 to skip the header row, so with one row or none the loop never runs and the
        // method returns null. For rows of header, [S, 80] and [M, 84], findRow("M") checks S and
        // 80, then returns the M row.
        for (int i = 1; i < rows.size(); i++) {
            SizeChartRow row = rows.get(i);
            // A row whose cell list is null is skipped instead of stopping the search.
            if (row.getCells() == null) {
                continue;
            }
            for (SizeChartCell cell : row.getCells()) {
                // Calls equals on the non-null argument, so cells with a null value simply do not
                // match. The first matching row wins even if later rows also match.
                if (value.equals(cell.getValue())) {
                    return row;
                }
            }
        }
        return null;
    }
}
