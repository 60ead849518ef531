/*
 * Shows a single-choice list of sex filter options, one text row per ScreenSexPOJO, with the
 * chosen row in red and the rest in black. A tap clears every item's select flag, marks the tapped
 * item, redraws the whole list, writes the option's value into the shared ScreenValues, asks the
 * hosting FiltrateScreenAct to fetch again and then reports an analytics event. setScreenValues
 * has to be called before any row is tapped, and the Context passed in has to be a
 * FiltrateScreenAct.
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
import com.mivonor.lylx.app.pojo.ScreenSexPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

/**
 * 性别 adapter
 */
public class ScreenSexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the select flags changed here are written into the caller's own
     * objects.
     */
    private List<ScreenSexPOJO> items;
    private Context context;
    /**
     * Filter state shared with the activity; stays null until setScreenValues is called.
     */
    private ScreenValues mScreenValues;

    /**
     * The raw List is assigned unchecked, so an element that is not a ScreenSexPOJO fails only
     * when its row is bound.
     */
    public ScreenSexAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.mScreenValues = screenValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.only_text, parent, false);
        return new SexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SexViewHolder sexViewHolder = (SexViewHolder) holder;
        final ScreenSexPOJO sexBean = items.get(position);

        // Colour alone marks the selected row; the text itself never changes with selection.
        if (sexBean.isSelect()) {
            sexViewHolder.sexText.setTextColor(UiHelper.getColor(R.color.standard_red));
        } else {
            sexViewHolder.sexText.setTextColor(UiHelper.getColor(R.color.standard_text_black));
        }
        // The first row hides its divider so that lines appear only between rows.
        if (position == 0) {
            sexViewHolder.lineView.setVisibility(View.GONE);
        } else {
            sexViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        sexViewHolder.sexText.setText(sexBean.getTitle());
        sexViewHolder.sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position stays valid because every selection calls
                // notifyDataSetChanged, which rebinds each row with a fresh listener.
                onSexSelected(position, sexBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SexViewHolder extends RecyclerView.ViewHolder {
        private TextView sexText;
        private View lineView;

        public SexViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            sexText = (TextView) itemView.findViewById(R.id.sex_text);
        }
    }

    private void onSexSelected(int position, ScreenSexPOJO screenSexBean) {

        // Clearing every flag first leaves exactly one selected item once the tapped one is set.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        items.get(position).setSelect(true);
        notifyDataSetChanged();

        // Throws ClassCastException when the adapter was built with any other Context.
        FiltrateScreenAct act = ((FiltrateScreenAct) this.context);
        // Throws NullPointerException if setScreenValues was never called.
        this.mScreenValues.setSexType(screenSexBean.getValue());
        act.initFetchData();
        AnalyticsReporter.onEventWithParam(this.context, "Screen", "Sex", screenSexBean.getTitle());
    }
}
