/*
 * Shows shop detail content in a popup, taking the detail model, layout gravity and icon from the
 * fragment arguments and passing them to the content view. The close button cancels the bottom
 * sheet held by GLGoodsTopFragment.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.DetailInfoPOJO;
import com.mivonor.lylx.app.view.GLDetailShopInfoPopupContentView;

public class GoodsBottomFragment extends Fragment {
    private TextView tvComplet;
    private GLDetailShopInfoPopupContentView llInfoContentView;
    private DetailInfoPOJO detailInfo;
    private int layoutGravity;
    private String icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_detail_shopinfo_popu,null);
        // Expects arguments holding "detail" as a serializable DetailInfoPOJO, plus
        // "layoutGravity" and "icon"; a missing "layoutGravity" reads as 0.
        Bundle bundle = getArguments();
        detailInfo =(DetailInfoPOJO) bundle.getSerializable("detail");
        layoutGravity= bundle.getInt("layoutGravity");
        icon  = bundle.getString("icon");

        initView(view);
        return view;
    }

    private void initView(View view) {
        llInfoContentView = (GLDetailShopInfoPopupContentView) view.findViewById(R.id.llInfoContentView);
        tvComplet = (TextView) view.findViewById(R.id.tvComplet);
        //刷新数据到界面上
        updateContent();
        // Closes the popup through the sheet held by GLGoodsTopFragment; does nothing if it is
        // not set.
        tvComplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭按钮，关闭弹层
                if(GLGoodsTopFragment.bottomSheet != null) {
                    GLGoodsTopFragment.bottomSheet.cancel();
                }
            }
        });
    }

    private void updateContent() {
        // Passes all three argument values to the content view in a single call.
        llInfoContentView.setInfoContentData(layoutGravity,icon,detailInfo);
    }
}
