/*
 * Shows one home-page module as a horizontal list and routes taps on its cells. Each bindData call
 * builds a new HomeHorizonAdapter from the module, the closet layout and its share list, and sets
 * a click listener that captures those same objects. Taps on a share open its goods detail, with a
 * tab id and data type looked up in static maps on GLNewHomeFragment. Taps at or past the end of
 * the share list open the layout's active detail instead. One page data model, labelled with the
 * home page name, is made per holder and sent with every route.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.HomeHorizonAdapter;
import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.HorizontalListView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 首页水平滚动布局
 */
public class GLHomeHorizontalHolder extends UltimateRecyclerviewViewHolder {
    private Context mContext;


    private final HorizontalListView listView;
    private HomeHorizonAdapter adapter;
    private final View spaceView;

    /**
     * Made once in the constructor and reused by every click this holder routes.
     */
    private final GLViewPageDataModel viewPageDataModel;
    private Activity activity;


    public GLHomeHorizontalHolder(View itemView, Context context, ItemClickListener clickCallback) {
        super(itemView);
        mContext = context;

        listView = UiHelper.findView(itemView, R.id.horizontallistview1);
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);

        viewPageDataModel = new GLViewPageDataModel("首页");

    }

    public void bindData(int pos, final int pageIndex, final int dataIndex, boolean needPlaceHolder, int rowid, final ModulePOJO module,final LayoutClosetPOJO detailPojo, final List<SharePOJO> pojolist) {
        mPosition = pos;
        // The adapter and the listener are replaced on every bind, so a recycled holder does not
        // keep the previous module's data.
        adapter = new HomeHorizonAdapter(mContext, module ,detailPojo, pojolist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position<pojolist.size()){
                    SharePOJO pojo = pojolist.get(position);
                    // Both maps hold strings keyed by share id; a share id missing from either map
                    // gives null, and parsing that null throws NumberFormatException.
                    HashMap<Long, String> shareIdDataType = GLNewHomeFragment.shareIdToDataType;
                    HashMap<Long, String> shareIdTabeId = GLNewHomeFragment.shareIdToTabId;
                    ActivityRouter.openGoodsDetail(mContext, pojo.getShareId(), viewPageDataModel,
                            Long.valueOf(Long.parseLong(shareIdTabeId.get(pojo.getShareId()))), Integer.parseInt(shareIdDataType.get(pojo.getShareId())));
                }else {
                    double proportion = detailPojo.getProportion();
                    long id1 = detailPojo.getId();
                    ActivityRouter.openActiveDetailForResult(mContext, id1, proportion, detailPojo.getRequestUrl(), viewPageDataModel,detailPojo.getDataType());
                }
            }
        });

    }


}
