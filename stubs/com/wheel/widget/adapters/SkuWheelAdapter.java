// Stand-in for the wheel picker library (not served by any registry): wheel items from a list of SKU values.
package com.wheel.widget.adapters;

import android.content.Context;

import com.mivonor.lylx.app.pojo.ItemSkuPOJO;

import java.util.List;

public class SkuWheelAdapter extends AbstractWheelTextAdapter {

    private final List<ItemSkuPOJO.ValueSku> items;

    public SkuWheelAdapter(Context context, List<ItemSkuPOJO.ValueSku> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return items.get(index).getValue();
    }
}
