/*
 * Lists the users the current user follows, grouped by key under sticky headers, with a side
 * letter bar that jumps to each group. After the views are built, initUserData requests the
 * relations. On a non-empty result, setKeyId numbers the groups and setListViewData builds the
 * adapter and the letter-to-position map. The "Flag" extra picks the mode: true opens a tapped
 * user's home page, while false lets the user pick up to 10 users. The title bar action then
 * returns the picked users as an "@name " string under the result extra "text".
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.MyFocusListAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.SearchHistory;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.UserPOJO;
import com.mivonor.lylx.app.pojo.UserRelPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.view.EnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;

public class MyFocusOnAct extends GLParentActivity implements View.OnClickListener, ItemClickCallback {
    private long userId;
    private SVProgressHUD svProgressHUD;
    /**
     * False until setListViewData reads the "Flag" extra, which defaults to true; it decides what
     * a tap on a row does.
     */
    private boolean flag;
    private List<UserRelPOJO> userRelPOJOs;
    private UltimateRecyclerView mRecyclerView;
    private EnLetterView enLetterView;
    /**
     * Counts the current picks, kept in step with selectedUser by initTvSelect and capped at 10.
     */
    private int selectCount = 0;
    /**
     * Names of the picked users in pick order, which resultAct joins into the returned text.
     */
    private Set<String> selectedUser;
    /**
     * Maps each group key to the adapter position of its first user; it stays null until data
     * arrives, and the letter bar jumps with it.
     */
    private Map<String, Integer> userPositionMap;

    @Override
    public boolean needUserLogin() {
        // Marks this screen as one that needs a logged-in user.
        return true;
    }

    @Override
    protected void initData() {
        // Read once; it is sent with the session token in the relation request.
        userId = UserSessionManager.getUserId(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.my_focus_on);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();
        View searchView=findViewById(R.id.my_focus_on_search);
        // Clicks on the search box come back to onClick, which opens the search screen for
        // followed users.
        SearchHistory.bindSearchClick(searchView,this);
        ((TextView)searchView.findViewById(R.id.searvh_user_tv)).setText("搜索我的关注");
        initListView();
        initUserData();
    }

    // 初始化顶部导航栏
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.my_focus);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int position) {
                // 10001 closes without a result; 10005 is the right-side "done" text set by
                // initTvSelect, and it returns the picks.
                switch (position) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(MyFocusOnAct.this);
                        break;
                    case 10005:
                        resultAct();
                        break;
                }
            }
        });
    }

    private void initListView() {
        View view = findView(R.id.my_focus_list);
        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(flag);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        enLetterView = (EnLetterView) findView(view, R.id.letter_bar);
        TextView textView = (TextView) findView(view, R.id.character);
        enLetterView.setTextView(textView);
        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Touches before the data loads, or on a letter with no group, do nothing.
                if (userPositionMap != null && userPositionMap.size() > 0) {
                    Integer itemPosition = userPositionMap.get(letter);
                    if (itemPosition != null) {
                        mRecyclerView.scrollVerticallyToPosition(itemPosition);
                    }
                }
            }
        });
        // Placeholder letter shown until the data arrives; an empty or null list keeps it, and no
        // adapter is set.
        enLetterView.setLetters(new String[] { "#" });
    }

    private void initUserData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 5);
        params.put("userId", userId);
        params.put("token", UserSessionManager.getToken(this));
        addSubscription(ApiClient.createHttpsApi().getUserRel("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<UserPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserPOJO> result) {
                        super.success(result);
                        userRelPOJOs = result.getModel().getList();
                        if (userRelPOJOs != null && userRelPOJOs.size() > 0){
                            setKeyId();
                            setListViewData();
                        }
                    }

                    @Override
                    public void failure(GsonResult<UserPOJO> result) {
                        super.failure(result);
                    }
                }));
    }

    // 设置listView显示内容和侧边显示的字母
    private void setListViewData() {
        // getBooleanExtra returns true when the extra is absent, so browsing is the default mode.
        if (getIntent() != null){
            flag = getIntent().getBooleanExtra("Flag", true);
        }
        MyFocusListAdapter adapter = new MyFocusListAdapter(MyFocusOnAct.this, userRelPOJOs, flag, MyFocusOnAct.this);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
        if (userPositionMap == null){
            userPositionMap = new LinkedHashMap<>();
        }
        userPositionMap.clear();
        String key="";
        int itemCount = adapter.getDataCount();
        // Assumes users sharing a key are adjacent and records where each run starts. For example,
        // keys A,A,B,C,C give {A:0, B:2, C:3}. A key that appears again later overwrites its
        // earlier position.
        for (int i = 0; i < itemCount; i++) {
            UserRelPOJO pojo = adapter.getItem(i);
            if (pojo != null){
                String keyTmp = pojo.getKey();
                if (!keyTmp.equals(key)){
                    key = keyTmp;
                    userPositionMap.put(keyTmp, i);
                }
            }
        }

        // The bar shows only the keys present, in their list order.
        String[] letters = userPositionMap.keySet().toArray(new String[0]);
        enLetterView.setLetters(letters);
        enLetterView.invalidate();
    }

    @Override
    public void onClickItem(int position, View view) {
        if (flag) {
            // Browse mode: the row position indexes userRelPOJOs directly, and the target page is
            // tagged with this page's name.
            long toUserId = userRelPOJOs.get(position).getUserId();
            GLViewPageDataModel model = new GLViewPageDataModel("我的关注页");
            ActivityRouter.openHomePage(mContext,toUserId,model);
        } else {
            // Pick mode toggles by user name and updates the row's check icon and the counter.
            if (selectedUser == null) {
                selectedUser = new LinkedHashSet<String>();
            }
            UserRelPOJO pojo = userRelPOJOs.get(position);
            ImageView imageView = (ImageView) findView(view, R.id.itemCheck);
            if (selectedUser.contains(pojo.getUserName())) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_unchecked));
                initTvSelect(-1);
                selectedUser.remove(pojo.getUserName());
            } else {
                // At 10 picks a further pick is refused with a message, but un-picking still
                // works.
                if (selectCount == 10) {
                    svProgressHUD.showErrorWithStatus("最多只能@10个人，下次再@TA吧");
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked));
                    initTvSelect(+1);
                    selectedUser.add(pojo.getUserName());
                }
            }
        }
    }

    private void initTvSelect(int num) {
        // The counter text shows, for example, "(3/10)完成" for three picks, and is cleared at 0.
        selectCount += num;
        if (selectCount==0){
            mToolbarLogic.setRightText("");
        }else{
            String result = "(" + selectCount + "/10)完成";
            mToolbarLogic.setRightText(result);
        }
    }

    private void resultAct() {
        // With no picks the screen finishes without setting a result, so the caller gets Android's
        // default cancelled result. Picks "a" and "b" return "@a @b ".
        if (selectedUser != null && selectedUser.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : selectedUser) {
                stringBuilder.append("@" + str + " ");
            }
            // The result intent is this activity's own intent with the "text" extra added.
            setResult(Activity.RESULT_OK, getIntent().putExtra("text", stringBuilder.toString()));
        }
        finish();
    }

    private void setKeyId(){
        // Consecutive users with the same key share one id, starting at 1; for example, keys
        // A,A,B,A give 1,1,2,3.
        int keyId = 0;
        String key = null;
        for (UserRelPOJO pojo : userRelPOJOs){
            if (key == null || !key.equals(pojo.getKey())){
                keyId ++;
            }
            pojo.setKeyId(keyId);
            key = pojo.getKey();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search text view is handled; other clicks are ignored.
        switch (v.getId()) {
        case R.id.searvh_user_tv:
            ActivityNavigator.getInstance().openActivity(this,SearchMyFocusAct.class,false);
            break;
        }
    }

}
