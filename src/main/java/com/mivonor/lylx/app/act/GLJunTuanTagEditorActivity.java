/*
 * Tag editor screen that preloads tags passed in INTENT_SELECTED_TAGS into a TagsEditor and
 * fetches popular tags from the server. Each popular tag is shown as a chip that commits its name
 * into the editor when tapped. The toolbar's confirm action returns the editor text, with
 * full-width commas turned into ',', under the same extra key. Both confirm and back hide the soft
 * keyboard before leaving.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.tageditor.AutoWrapLineLayout;
import com.mivonor.lylx.app.view.tageditor.TagViewUtils;
import com.mivonor.lylx.app.view.tageditor.TagsEditor;

import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLJunTuanTagEditorActivity extends GLParentActivity {

    /**
     * One key serves both ways: it carries the starting tags in and the comma-joined editor text
     * back out.
     */
    public static final String INTENT_SELECTED_TAGS = "SelectedTags";
    private TagsEditor mTagsEditor;
    private AutoWrapLineLayout mHotTagLayout;
    private SVProgressHUD svProgressHUD;

    /*----------------神策发送数据----------------*/
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The tracking model stays null when the intent has no extras, and trackPage receives that
        // null.
        if (bundle != null){
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_tag_editor);
        svProgressHUD = new SVProgressHUD(mContext);
        mTagsEditor = (TagsEditor) findView(R.id.tag_editor);
        mHotTagLayout = (AutoWrapLineLayout) findView(R.id.hot_tag_container);
        initHeader();
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_SELECTED_TAGS)) {
            // Incoming tags are split on ", ", "," or the full-width comma "，". Commits are deferred
            // with post so they run after the current setup pass rather than during it.
            final String[] tags = intent.getStringExtra(INTENT_SELECTED_TAGS).split(", |，|,|， ");
            mTagsEditor.post(new Runnable() {
                @Override
                public void run() {
                    // For example, "a, b，c" splits into a, b and c, which are committed in that
                    // order.
                    for (String tag : tags) {
                        mTagsEditor.commitUsualTag(tag);
                    }
                }
            });
        }
        // The fetch is asynchronous, so popular tags appear only after the response arrives,
        // possibly after the user has started typing.
        fetchData();
        setSenDataProperties();
    }

    private void setSenDataProperties(){
        SensorsDataUtil.trackPage(mContext, "编辑内容标签页", mViewPageDataModel);
    }

    private void fetchData() {
        // No query parameters: the map is empty and only what signParams adds is sent.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        addSubscription(ApiClient.createHttpsApi()
                .getHotTag("/meiquan/get_hot_tag.html", ApiClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<JunTuanTagPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<JunTuanTagPOJO>> s) {
                        super.success(s);
                        List<JunTuanTagPOJO> model = s.getModel();
                        // The model may be null or empty; setHotTagLayout ignores both cases.
                        setHotTagLayout(model);
                    }
                }));
    }

    private void setHotTagLayout(List<JunTuanTagPOJO> list) {
        if (!CollectionUtil.isCollectionEmpty(list)) {
            // Chips are appended to any already in the layout and never replaced. fetchData is
            // called once, from initView.
            for (final JunTuanTagPOJO item : list) {
                mHotTagLayout.addView(TagViewUtils.getTagLayout(mContext, item.getTagName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // item is final, so each chip's listener captures its own tag name.
                        mTagsEditor.commitUsualTag(item.getTagName());
                    }
                }));
            }
        }
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("添加标签");
        mToolbarLogic.setRightText(UiHelper.getString(R.string.confirm));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        onBackPressed();
                        break;
                    case 10005:
                        onConfirm();
                        break;
                }
            }
        });
    }

    private void onConfirm() {
        String content = mTagsEditor.getText().toString();
        // Full-width commas are normalised before the blank check. For example, "a，b" is returned
        // as "a,b".
        content = content.replace("，", ",");
        if (StringUtil.isBlank(content)) {
            svProgressHUD.showErrorWithStatus("请输入标签内容");
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECTED_TAGS, content);
            setResult(Activity.RESULT_OK, intent);
            // The keyboard is hidden before finishing so it does not stay over the screen
            // underneath.
            hideInput(mTagsEditor);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideInput(mTagsEditor);
        super.onBackPressed();
    }
}
