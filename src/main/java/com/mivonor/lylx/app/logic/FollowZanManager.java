/*
 * Sends follow or unfollow requests for topics and like or unlike requests for articles, then
 * reports each outcome to the listener that is set. Each public method passes an endpoint and the
 * intended state to one of two private request methods. These sign a single id parameter, post it
 * on an IO thread and deliver the result on the main thread. Listeners are read when the response
 * arrives, so one set after the call still gets it, and a null listener just drops the result.
 * playFollowIconAnimation only changes the icon and makes no request.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.net.ApiPath;
import com.mivonor.lylx.app.util.net.ParamKeys;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 最in：话题关注/取消关注、资讯点赞/取消点赞
 */
public class FollowZanManager {

    /**
     * 关注结果
     */
    public interface FollowListener {
        /**
         * @param isFollow true关注，false取消关注
         * @param isSuccess 请求是否成功
         */
        void onFollow(boolean isFollow, boolean isSuccess);
    }

    /**
     * 点赞结果
     */
    public interface ZanListener {
        /**
         * @param isZan true点赞，false取消点赞
         * @param isSuccess 请求是否成功
         */
        void onZan(boolean isZan, boolean isSuccess);
    }

    /**
     * Used both to sign parameters and by ResultSubscriber in every request.
     */
    private final Context mContext;
    private FollowListener mFollowListener;
    private ZanListener mZanListener;

    public FollowZanManager(Context context) {
        mContext = context;
    }

    public void setFollowListener(FollowListener listener) {
        mFollowListener = listener;
    }

    public void setZanListener(ZanListener listener) {
        mZanListener = listener;
    }

    /** 关注话题 */
    public void followTopic(long topicId) {
        requestFollow(ApiPath.ADD_TOPIC_FOLLOW, topicId, true);
    }

    /** 取消关注话题 */
    public void unfollowTopic(long topicId) {
        requestFollow(ApiPath.CANCEL_TOPIC_FOLLOW, topicId, false);
    }

    /** 点赞资讯 */
    public void addInformationZan(long informationId) {
        requestZan(ApiPath.ADD_INFORMATION_ZAN, informationId, true);
    }

    /** 取消点赞资讯 */
    public void cancelInformationZan(long informationId) {
        requestZan(ApiPath.CANCEL_INFORMATION_ZAN, informationId, false);
    }

    /**
     * The follow flag is echoed back unchanged so the listener knows which action the result
     * belongs to. Each call sends its own request and gives its own callback.
     */
    private void requestFollow(String path, long topicId, final boolean follow) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(ParamKeys.TOPIC_ID, topicId);
        ApiClient.createHttpsApi().postStringResult(path, ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        // The base class handles the result before the listener is told.
                        super.success(result);
                        if (mFollowListener != null) {
                            mFollowListener.onFollow(follow, true);
                        }
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        super.failure(result);
                        if (mFollowListener != null) {
                            mFollowListener.onFollow(follow, false);
                        }
                    }
                });
    }

    /**
     * Same flow as requestFollow, with the information id as the only parameter and the zan flag
     * echoed back.
     */
    private void requestZan(String path, long informationId, final boolean zan) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(ParamKeys.INFORMATION_ID, informationId);
        ApiClient.createHttpsApi().postStringResult(path, ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        if (mZanListener != null) {
                            mZanListener.onZan(zan, true);
                        }
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        super.failure(result);
                        if (mZanListener != null) {
                            mZanListener.onZan(zan, false);
                        }
                    }
                });
    }

    /**
     * 关注图标换成已关注/未关注并做一次缩放动画
     */
    public void playFollowIconAnimation(boolean followed, ImageView ivFollow) {
        if (ivFollow == null) {
            return;
        }
        // Grey icon for the followed state, red for not followed.
        ivFollow.setImageResource(followed ? R.drawable.icon_followed_grey : R.drawable.icon_follow_red);
        // Grows from 60% to full size around the view's centre over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        ivFollow.startAnimation(animation);
    }
}
