/*
 * Holds one chart row as a list of cells. findRow skips rows whose list is null.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SizeChartRow implements Serializable {
    private List<SizeChartCell> cells;

    public List<SizeChartCell> getCells() {
        return cells;
    }
}
