/*
 * Shows up to four image-and-text sign tiles in one row. The constructor caches the four tile
 * views in a fixed array, and bindSigns, called on each bind, fills, shows and wires the leading
 * tiles and hides the rest.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.ImageTextSignPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.view.ImageTextSignView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

public class ImageTextSignViewHolder extends UltimateRecyclerviewViewHolder {
    private ImageTextSignView[] signViews = new ImageTextSignView[4];

    public ImageTextSignViewHolder(View itemView) {
        super(itemView);
        signViews[0] = (ImageTextSignView) itemView.findViewById(R.id.image_text_sign1);
        signViews[1] = (ImageTextSignView) itemView.findViewById(R.id.image_text_sign2);
        signViews[2] = (ImageTextSignView) itemView.findViewById(R.id.image_text_sign3);
        signViews[3] = (ImageTextSignView) itemView.findViewById(R.id.image_text_sign4);
    }

    /**
     * signDataList may hold at most four entries, since each index goes straight into the
     * four-slot array. Example: three entries fill slots 0 to 2, and the second loop then hides
     * slot 3.
     */
    public void bindSigns(List<ImageTextSignPOJO> signDataList) {
        final int count = signDataList.size();
        for (int i = 0; i < count; i++) {
            final ImageTextSignPOJO signPOJO = signDataList.get(i);
            final ImageTextSignView signView = signViews[i];
            // Visibility is changed only when it differs from the target.
            if (signView.getVisibility() != View.VISIBLE) {
                signView.setVisibility(View.VISIBLE);
            }
            signView.setSignPOJO(signPOJO);
            ClickUtil.setNoFastClickListener(signView, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    // The listener captures this tile's signPOJO, so a tap sends that entry's jump
                    // data to the shared advert handler.
                    AdvertClickActionUtil.handleAdvertClick(signView.getContext(), signPOJO.getJumpPOJO());
                }
            });
        }
        // Starts at count, so only the slots left without data are hidden; with four entries this
        // loop does not run.
        for (int i = count; i < 4; i++) {
            final ImageTextSignView signView = signViews[i];
            // INVISIBLE rather than GONE keeps the empty slot's space, so the visible tiles stay
            // in their positions.
            if (signView.getVisibility() != View.INVISIBLE) {
                signView.setVisibility(View.INVISIBLE);
            }
            //消除点击事件
            ClickUtil.setNoFastClickListener(signView, null);
        }
    }
}
