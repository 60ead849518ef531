/*
 * Lists preset price ranges for a filter screen. Tapping one copies its bounds into the minimum
 * and maximum TextViews, stores them in the shared ScreenValues, asks the hosting
 * FiltrateScreenAct to fetch again and reports an analytics event. The context must be that
 * activity, and setScreenValues must be called before any tap, because applyPriceFilter casts the
 * one and writes to the other.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenPricePOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;

import java.util.List;

public class ScreenPriceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ScreenPricePOJO> priceItems;
    private ScreenValues mScreenValues;
    /**
     * These text fields belong to the host screen, and each tap overwrites them.
     */
    private TextView minPriceView;
    private TextView maxPriceView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPriceHolder((ScreenPriceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPriceHolder(parent,viewType);
    }
    public ScreenPriceAdapter(Context context, List<ScreenPricePOJO> items, TextView minPriceView, TextView maxPriceView) {
        priceItems = items;
        this.context = context;
        this.minPriceView = minPriceView;
        this.maxPriceView = maxPriceView;
    }

    public void setScreenValues(ScreenValues screenValues){
        mScreenValues = screenValues;
    }

    public ScreenPriceHolder createPriceHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_price_grey, parent, false);
        return new ScreenPriceHolder(view);
    }

    public void bindPriceHolder(ScreenPriceHolder holder, int position) {
        // The listener is set anew on every bind and captures this row's price range.
        final ScreenPricePOJO priceItem = priceItems.get(position);

        holder.priceText.setText(priceItem.getTitle());
        holder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minPrice = priceItem.getMinPrice();
                int maxPrice = priceItem.getMaxPrice();

                minPriceView.setText(String.valueOf(minPrice));
                // A max price of -1 leaves the max field empty, but -1 itself is still passed on
                // to applyPriceFilter.
                if (priceItem.getMaxPrice() != -1) {
                    maxPriceView.setText(String.valueOf(maxPrice));
                } else {
                    maxPriceView.setText("");
                }
                applyPriceFilter(minPrice, maxPrice);
            }
        });
    }

    private void applyPriceFilter(int minPrice, int maxPrice) {
        FiltrateScreenAct act = (FiltrateScreenAct) context;
        FiltrateScreenAct activity = act;
        // ScreenValues is updated before initFetchData, so the fetch that follows can see the
        // chosen bounds.
        mScreenValues.setMinPrice(minPrice);
        mScreenValues.setMaxPrice(maxPrice);
        activity.initFetchData();
        // For example, min 100 and max -1 give "100~-1".
        String statistics = minPrice + "~" + maxPrice;
        // 上报统计事件
        AnalyticsReporter.onEventWithParam(context, "Screen", "Price", statistics);
    }

    public class ScreenPriceHolder extends RecyclerView.ViewHolder{

        private TextView priceText;

        public ScreenPriceHolder(View itemView) {
            super(itemView);
            priceText= (TextView) itemView.findViewById(R.id.price_text);
        }
    }

    @Override
    public int getItemCount() {
        return priceItems.size();
    }
}
