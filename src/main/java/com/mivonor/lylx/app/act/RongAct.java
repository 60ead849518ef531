/*
 * Shows the local Rong IM conversations of private, group, discussion and customer service type in
 * a ListView, and opens the tapped one through RongCloudUtil. initData reads the incoming page
 * model, initView builds the list and adapter and tracks the page view, and setListener wires row
 * taps, so setListener needs initView to have run first. While resumed, the activity is registered
 * as a store observer. Every store change and every resume reloads the whole list, so changes made
 * while paused show up on return.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ConversationAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云会话列表（私聊、群聊、讨论组、客服），点击进入会话页
 */
public class RongAct extends GLParentActivity implements RongIMClient.StoreObserver {

    private String mPageName = "消息列表页";

    /**
     * Page model passed in under the param-value-viewpage extra; it is never null after initData,
     * which falls back to an empty model.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    private ListView lvConversation = null;

    private TextView tvEmpty = null;

    private ConversationAdapter mAdapter = null;

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rong_layout);
        lvConversation = (ListView) findView(R.id.lvConversation);
        tvEmpty = (TextView) findView(R.id.tvEmpty);

        initHeaderBar();

        mAdapter = new ConversationAdapter(mContext);
        lvConversation.setAdapter(mAdapter);

        // Tracks the page with mPageName, the same name later passed to copy when a conversation
        // is opened.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.my_message));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int nViewID) {
                switch (nViewID) {
                    case 10001: // 返回按钮
                        ActivityNavigator.getInstance().finishActivity(RongAct.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = mAdapter.getItem(position);
                // The conversation page gets the model returned by copy(mPageName), not
                // mViewPageDataModel itself.
                GLViewPageDataModel model = mViewPageDataModel.copy(mPageName);
                RongCloudUtil.getInstance(mContext).startConversation(mContext,
                        conversation.getConversationType(), conversation.getConversationTargetId(),
                        conversation.getUIConversationTitle(), model);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 会话或未读数变化时刷新列表
        RongIMClient.getInstance().addStoreObserver(this);
        refreshConversations();
    }

    @Override
    protected void onPause() {
        // Pairs with the add in onResume, so store changes are handled only while the activity is
        // in front.
        RongIMClient.getInstance().removeStoreObserver(this);
        super.onPause();
    }

    @Override
    public void onStoreChanged() {
        refreshConversations();
    }

    /**
     * 读取本地会话列表（置顶优先，其次最新消息在前）
     */
    private void refreshConversations() {
        List<Conversation> conversations = RongIMClient.getInstance().getConversationList(
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.CUSTOMER_SERVICE);
        // The adapter is cleared and refilled on every call, so a refresh replaces rows instead of
        // merging them; four stored conversations always end as exactly four rows.
        mAdapter.clear();
        for (Conversation conversation : conversations) {
            mAdapter.add(UIConversation.obtain(conversation, false));
        }
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when nothing was loaded; for example, no conversation of the
        // four types gives count 0 and VISIBLE.
        tvEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
