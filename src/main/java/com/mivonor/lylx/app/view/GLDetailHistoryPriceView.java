/*
 * A vertical panel with a title, made of "历史价格" plus the chosen sku's values, above a 150dp
 * PriceLineView. setHistoryPriceChart fills the title and hands the price points to the line view,
 * which it hides when there are none. Clicking the title passes the current sku back through
 * OnHistoryPriceCallback. The line view scales the prices between their minimum and maximum, draws
 * them as a polyline, labels the extreme prices, and prints the first and last dates.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.SkuHistoryPricePOJO;
import com.mivonor.lylx.app.util.NumberUtil;

import java.util.List;

/**
 * 图文详情里的历史价格：当前规格名称，下面是按日期的价格折线，标出最高价和最低价。
 */
public class GLDetailHistoryPriceView extends LinearLayout {

    /** 宿主（图文详情页）实现，用于接收历史价格区域的事件 */
    public interface OnHistoryPriceCallback {
        /** 点击规格名称：换一个规格查看 */
        void onSelectedSize(ItemSkuPOJO.ItemSku sku);
    }

    private OnHistoryPriceCallback mCallback;
    private final TextView tvTitle;
    private final PriceLineView mLineView;

    public GLDetailHistoryPriceView(Context context) {
        this(context, null);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(0xff333333);
        addView(tvTitle);
        mLineView = new PriceLineView(context);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (150 * density)));
    }

    public void setHistoryPriceCallback(OnHistoryPriceCallback callback) {
        mCallback = callback;
    }

    public void setHistoryPriceChart(SkuHistoryPricePOJO pojo, ItemSkuPOJO itemSkuPOJO, final ItemSkuPOJO.ItemSku itemSku) {
        StringBuilder title = new StringBuilder("历史价格");
        // Two spaces go before aVal and one before bVal, giving for example "历史价格  红色 XL". A null
        // sku leaves only "历史价格".
        if (itemSku != null) {
            if (itemSku.getaVal() != null) {
                title.append("  ").append(itemSku.getaVal());
            }
            if (itemSku.getbVal() != null) {
                title.append(" ").append(itemSku.getbVal());
            }
        }
        tvTitle.setText(title);
        // The listener is replaced on each call and passes the itemSku captured here to the
        // callback, even when it is null.
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSelectedSize(itemSku);
                }
            }
        });
        // A null pojo is treated the same as an empty list: the chart is hidden.
        List<SkuHistoryPricePOJO.PricePoint> points = pojo == null ? null : pojo.getHistoryPrices();
        mLineView.setPoints(points);
        mLineView.setVisibility(points == null || points.isEmpty() ? GONE : VISIBLE);
    }

    /** 价格折线 */
    private static class PriceLineView extends View {
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<SkuHistoryPricePOJO.PricePoint> mPoints;

        PriceLineView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mLinePaint.setColor(0xffff3b30);
            mLinePaint.setStrokeWidth(2 * density);
            mTextPaint.setColor(0xff999999);
            mTextPaint.setTextSize(10 * density);
        }

        void setPoints(List<SkuHistoryPricePOJO.PricePoint> points) {
            // The list is stored by reference, and invalidate makes the next onDraw read it.
            mPoints = points;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mPoints == null || mPoints.isEmpty()) {
                return;
            }
            double max = Double.MIN_VALUE, min = Double.MAX_VALUE;
            // This first pass finds the price range, which the second pass uses to scale y.
            for (SkuHistoryPricePOJO.PricePoint point : mPoints) {
                max = Math.max(max, point.getPrice());
                min = Math.min(min, point.getPrice());
            }
            float textSize = mTextPaint.getTextSize();
            // Leaves two text heights at the top for the price labels and two at the bottom for
            // the dates.
            float top = textSize * 2, bottom = getHeight() - textSize * 2;
            // Dividing the width by n - 1 puts the first point at x = 0 and the last at the right
            // edge; for example, width 300 with 4 points gives a step of 100. A single point gets
            // a step of 0 and is drawn at x = 0.
            float step = mPoints.size() > 1 ? (float) getWidth() / (mPoints.size() - 1) : 0;
            float lastX = 0, lastY = 0;
            for (int i = 0; i < mPoints.size(); i++) {
                SkuHistoryPricePOJO.PricePoint point = mPoints.get(i);
                float x = step * i;
                // Maps a price linearly so that min sits at bottom and max at top. For example,
                // min 10, max 20, price 15, top 20 and bottom 130 give y = 130 - 0.5 * 110 = 75.
                // When all prices are equal, the line is drawn flat at mid-height, which also
                // avoids dividing by zero.
                float y = max == min ? (top + bottom) / 2 : (float) (bottom - (point.getPrice() - min) / (max - min) * (bottom - top));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mLinePaint);
                }
                // Every point equal to the maximum or the minimum gets a label, so a repeated
                // extreme price is labelled more than once.
                if (point.getPrice() == max || point.getPrice() == min) {
                    // Clamps x so that no label starts later than four text sizes from the right
                    // edge, which keeps labels near the end on screen.
                    canvas.drawText("\u00a5" + NumberUtil.formatTwoDecimals(point.getPrice()), Math.min(x, getWidth() - textSize * 4), y - textSize / 2, mTextPaint);
                }
                lastX = x;
                lastY = y;
            }
            // Draws the first date flush left and the last date right-aligned using measureText.
            // Both baselines sit half a text size above the bottom.
            canvas.drawText(mPoints.get(0).getDate(), 0, getHeight() - textSize / 2, mTextPaint);
            String lastDate = mPoints.get(mPoints.size() - 1).getDate();
            canvas.drawText(lastDate, getWidth() - mTextPaint.measureText(lastDate), getHeight() - textSize / 2, mTextPaint);
        }
    }
}
