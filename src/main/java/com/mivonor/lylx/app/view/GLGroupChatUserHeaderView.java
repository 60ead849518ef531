/*
 * Fills a horizontal row with circular avatars followed by an optional count cell. Every setter
 * clears the row, works out from the available width how many avatars fit, adds that many, then
 * appends the count. Callbacks are looked up only when a view is clicked, so they may be set
 * before or after the data. The chat-user setters report clicks by numeric user id, the group-buy
 * setter by user token, and the count cell through its own callback.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.ChatUserInfoPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyUserListPOJO;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.List;

/**
 * 一排圆形头像（群成员、话题参与者、参团用户），放不下的不显示；末尾可显示总人数，点击看全部。
 */
public class GLGroupChatUserHeaderView extends LinearLayout {

    public interface IOnClickHeaderCallback {
        void onClickHeader(long userId);
    }

    public interface IOnClickUTokenHeaderCallback {
        void onClickHeader(String userToken);
    }

    public interface IOnClickTotalPeopleCallback {
        void onClickTotalPeople();
    }

    private IOnClickHeaderCallback mHeaderCallback;
    private IOnClickUTokenHeaderCallback mUTokenHeaderCallback;
    private IOnClickTotalPeopleCallback mTotalPeopleCallback;
    /**
     * When true, the count cell is appended and one avatar slot is kept free for it. It is read
     * only while the row is built, so change it before setting data.
     */
    private boolean mShowTotalPeople = true;
    /**
     * Avatar side and gap in pixels, fixed at construction from 34 dp and 8 dp.
     */
    private final int mHeaderSize;
    private final int mMargin;

    public GLGroupChatUserHeaderView(Context context) {
        this(context, null);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mHeaderSize = (int) (34 * density);
        mMargin = (int) (8 * density);
    }

    public void setOnClickHeaderCallback(IOnClickHeaderCallback callback) {
        mHeaderCallback = callback;
    }

    public void setOnClickUTokenHeaderCallback(IOnClickUTokenHeaderCallback callback) {
        mUTokenHeaderCallback = callback;
    }

    public void setOnClickTotalPeopleCallback(IOnClickTotalPeopleCallback callback) {
        mTotalPeopleCallback = callback;
    }

    public void setShowTotalPeople(boolean showTotalPeople) {
        mShowTotalPeople = showTotalPeople;
    }

    public void setGroupMembers(List<ChatUserInfoPOJO> members) {
        // Members and operators show their list size as the count, so the number stays right even
        // when some avatars are dropped for lack of room.
        setChatUsers(members, members == null ? 0 : members.size(), 0);
    }

    public void setGroupOperators(List<ChatUserInfoPOJO> operators) {
        setChatUsers(operators, operators == null ? 0 : operators.size(), 0);
    }

    /** reservedWidth: 同一行里其他内容占去的宽度 */
    public void setTopicJoinUsers(int count, List<ChatUserInfoPOJO> users, int reservedWidth) {
        // Unlike the other chat setters, the count comes from the caller and can be larger than
        // the list.
        setChatUsers(users, count, reservedWidth);
    }

    /**
     * Uses the full width with nothing reserved. joinPeople goes into the count cell as given,
     * whatever number of avatars fits.
     */
    public void setGroupBuyPepleHeaderJoin(List<GroupBuyUserListPOJO> users, int joinPeople) {
        removeAllViews();
        int max = maxHeaders(0);
        for (int i = 0; users != null && i < users.size() && i < max; i++) {
            final GroupBuyUserListPOJO user = users.get(i);
            addHeader(user.getAvatar(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUTokenHeaderCallback != null) {
                        mUTokenHeaderCallback.onClickHeader(user.getuToken());
                    }
                }
            });
        }
        addTotalPeople(joinPeople);
    }

    private void setChatUsers(List<ChatUserInfoPOJO> users, int count, int reservedWidth) {
        removeAllViews();
        int max = maxHeaders(reservedWidth);
        // Stops at the smaller of the list size and the slot count. A null list adds no avatars
        // but still adds the count cell.
        for (int i = 0; users != null && i < users.size() && i < max; i++) {
            final ChatUserInfoPOJO user = users.get(i);
            addHeader(user.getUserAvatar(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeaderCallback != null) {
                        mHeaderCallback.onClickHeader(user.getUserId());
                    }
                }
            });
        }
        addTotalPeople(count);
    }

    /** 按可用宽度算能放几个头像（总人数要占一格） */
    private int maxHeaders(int reservedWidth) {
        // Before the first layout getWidth is 0, so the screen width is used instead. At density 3
        // an avatar is 102 px plus a 24 px margin, 126 px per slot. A 1080 px width fits 8 slots,
        // one goes to the count, leaving 7. With reservedWidth 300 the width is 780, which fits 6
        // and leaves 5.
        int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - reservedWidth;
        int max = width / (mHeaderSize + mMargin);
        // Clamping to zero covers a reserved width larger than the row, where the division would
        // go negative.
        return Math.max(mShowTotalPeople ? max - 1 : max, 0);
    }

    private void addHeader(String avatar, OnClickListener listener) {
        CircleImageView iv = new CircleImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(mHeaderSize, mHeaderSize);
        // Each avatar carries the right margin that maxHeaders counts in every slot.
        lp.rightMargin = mMargin;
        addView(iv, lp);
        ImageUtil.displayImage(avatar, iv);
        iv.setOnClickListener(listener);
    }

    private void addTotalPeople(int count) {
        if (!mShowTotalPeople) {
            return;
        }
        TextView tvTotal = new TextView(getContext());
        // The count cell is the size of an avatar without a margin and shows the raw number.
        tvTotal.setText(String.valueOf(count));
        tvTotal.setTextSize(12);
        tvTotal.setTextColor(0xff666666);
        tvTotal.setGravity(Gravity.CENTER);
        tvTotal.setBackgroundColor(0xfff2f2f2);
        addView(tvTotal, new LayoutParams(mHeaderSize, mHeaderSize));
        tvTotal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTotalPeopleCallback != null) {
                    mTotalPeopleCallback.onClickTotalPeople();
                }
            }
        });
    }
}
