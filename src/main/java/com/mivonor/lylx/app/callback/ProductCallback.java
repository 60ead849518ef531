/*
 * Forwards topic and tag clicks in a share-order detail header to its host.
 */
package com.mivonor.lylx.app.callback;

import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicPOJO;

/**
 * 晒单详情头部回调
 */
public interface ProductCallback {
    void onTopicClick(JunTuanTopicPOJO topicPOJO);

    void onTagClick(JunTuanTagPOJO tagPOJO);
}
