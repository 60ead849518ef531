/*
 * Popup form where the user fills in a goods tag for an image: title, price, currency, shop and
 * brand, returned as a JunTuanImageTagPOJO with RESULT_OK. The tag can arrive in the intent, be
 * rebuilt from a goods item picked in a chooser, or be created lazily the first time a field is
 * set. mImageTagPOJO is the state every handler reads and edits. Currency, shop and brand are
 * chosen in child screens under request codes 2, 3 and 4, and their results come back through
 * onActivityResult into the set methods. While the tag's shareId is nonzero, those pickers are not
 * opened, clear icons are hidden and text turns grey. onConfirm returns the tag only after
 * checkInput passes.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CurrencyPOJO;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.ArrayList;

public class GLJunTuanShowGoodsActivity extends GLParentActivity {

    /**
     * One key serves both ways: it carries the starting tag in and the edited tag back out.
     */
    public static final String INTENT_DISPLAY_GOODS = "DisplayGoods";
    private TextView mSelectText;
    private EditText mTitleText;
    private ImageView mTitleClear;
    private TextView mCurrencyText;
    private EditText mPriceText;
    private ImageView mPriceClear;
    private TextView mShopText;
    private TextView mBrandText;
    private TextView mConfirm;
    private TextView mCancel;
    private ImageView mShopClear;
    private ImageView mBrandClear;
    /**
     * Set only from the goods list returned for request code 1.
     */
    private DisplayGoodPOJO mGoodsItem;
    private JunTuanImageTagPOJO mImageTagPOJO;
    private SVProgressHUD svProgressHUD;

    /*----------------神策发送数据----------------*/
    private String mPageName = "输入图片标签视图";
    /**
     * Tracking context of the launching page, passed to trackPage when the view is built.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_DISPLAY_GOODS)) {
            // Without this extra mImageTagPOJO stays null until a field is chosen or confirm
            // creates it.
            mImageTagPOJO = (JunTuanImageTagPOJO) intent.getSerializableExtra(INTENT_DISPLAY_GOODS);
        }
        mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_show_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        mSelectText = (TextView) findView(R.id.goods_select);
        mTitleText = (EditText) findView(R.id.goods_title);
        mTitleClear = (ImageView) findView(R.id.goods_title_clear);
        mCurrencyText = (TextView) findView(R.id.goods_currency);
        mPriceText = (EditText) findView(R.id.goods_price);
        mPriceClear = (ImageView) findView(R.id.goods_price_clear);
        mShopText = (TextView) findView(R.id.goods_shop);
        mBrandText = (TextView) findView(R.id.goods_brand);
        mConfirm = (TextView) findView(R.id.confirm);
        mCancel = (TextView) findView(R.id.cancel);
        mShopClear = (ImageView) findView(R.id.goods_shop_clear);
        mBrandClear = (ImageView) findView(R.id.goods_brand_clear);
        // Fills the form only if a tag arrived with the intent; otherwise every field starts
        // empty.
        setGoodsInfo();
        setSenDataProperties();
    }

    private void setSenDataProperties(){
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickUtil.setOnClickListener(mSelectText, this);
        ClickUtil.setOnClickListener(mConfirm, this);
        ClickUtil.setOnClickListener(mCancel, this);
        ClickUtil.setOnClickListener(mTitleClear, this);
        ClickUtil.setOnClickListener(mPriceClear, this);
        ClickUtil.setOnClickListener(mCurrencyText, this);
        ClickUtil.setOnClickListener(mShopText, this);
        ClickUtil.setOnClickListener(mBrandText, this);
        ClickUtil.setOnClickListener(mShopClear, this);
        ClickUtil.setOnClickListener(mBrandClear, this);
        mTitleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title clear icon is visible only while the title has text.
                if (s.length() > 0) {
                    mTitleClear.setVisibility(View.VISIBLE);
                } else {
                    mTitleClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mPriceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The price clear icon can appear only for an editable tag, meaning no tag yet or
                // shareId 0, and only while the price has text.
                if (mImageTagPOJO == null || mImageTagPOJO.getShareId() == 0) {
                    if (editable.length() > 0) {
                        mPriceClear.setVisibility(View.VISIBLE);
                    } else {
                        mPriceClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mPriceClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                onConfirm();
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.goods_select:
                toChosseDisPlayGoodsAct();
                break;
            case R.id.goods_title_clear:
                mTitleText.setText("");
                break;
            case R.id.goods_currency:
                toChooseCurrencyAct();
                break;
            case R.id.goods_price_clear:
                mPriceText.setText("");
                break;
            case R.id.goods_shop:
                toChooseShopAct();
                break;
            case R.id.goods_shop_clear:
                // Clearing the shop also resets the tag's shop name to null and shop id to 0, so
                // the returned tag carries no shop.
                mShopText.setText("");
                mShopClear.setVisibility(View.INVISIBLE);
                if (mImageTagPOJO != null) {
                    mImageTagPOJO.setShopName(null);
                    mImageTagPOJO.setShopId(0);
                }
                break;
            case R.id.goods_brand:
                toChooseBrandAct();
                break;
            case R.id.goods_brand_clear:
                // Clears the brand the same way as the shop: name null, id 0.
                mBrandText.setText("");
                mBrandClear.setVisibility(View.INVISIBLE);
                if (mImageTagPOJO != null) {
                    mImageTagPOJO.setBrandName(null);
                    mImageTagPOJO.setBrandId(0);
                }
                break;
        }
    }

    private void toChooseCurrencyAct() {
        // The currency picker opens only for an editable tag, under request code 2, which
        // onActivityResult routes to setCurrency.
        if (mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
            startActivityForResult(new Intent(mContext, GLJunTuanChooseCurrencyActivity.class),
                    2);
        }
    }

    private void toChooseShopAct() {
        if (mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
            Intent intent = new Intent(mContext, GLJunTuanSearchActivity.class);
            // Type 4 makes the search screen look up shops. Its answer comes back as request code
            // 3 and goes to setShop.
            intent.putExtra(GLJunTuanSearchActivity.INTENT_SEARCH_TYPE, 4);
            startActivityForResult(intent, 3);
        }
    }

    private void toChooseBrandAct() {
        if (mImageTagPOJO == null || 0 == mImageTagPOJO.getShareId()) {
            Intent intent = new Intent(mContext, GLJunTuanSearchActivity.class);
            // Type 1 makes the search screen look up brands. Its answer comes back as request code
            // 4 and goes to setBrand.
            intent.putExtra(GLJunTuanSearchActivity.INTENT_SEARCH_TYPE, 1);
            startActivityForResult(intent, 4);
        }
    }

    private void toChosseDisPlayGoodsAct() {
        // The new tracking model names this page as the source for the chooser screen.
        GLViewPageDataModel takeViewPageDataModel = new GLViewPageDataModel(mPageName);
        ActivityRouter.openChooseDisplayGoods(mContext, 1, 2, 1, takeViewPageDataModel);
    }

    private void onConfirm() {
        if (checkInput()) {
            Intent intent = new Intent();
            // checkInput returning true means it created or kept a tag, so mImageTagPOJO is
            // non-null here. Type 1 is stamped on before the tag is returned.
            mImageTagPOJO.setType(1);
            intent.putExtra(INTENT_DISPLAY_GOODS, mImageTagPOJO);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private boolean checkInput() {
        // The title is required. The price is optional but must parse as a double: "12.5" stores
        // 12.5, while "12,5" shows a format error. The title is already written into the tag
        // before the price is checked. A blank price leaves any earlier price on the tag
        // unchanged.
        boolean isInputOk = true;
        String title = mTitleText.getText().toString();
        if (StringUtil.isBlank(title)) {
            svProgressHUD.showErrorWithStatus("商品标题不能为空");
            isInputOk = false;
        } else {
            if (mImageTagPOJO == null) {
                mImageTagPOJO = new JunTuanImageTagPOJO();
            }
            mImageTagPOJO.setItemTitle(title);
            String price = mPriceText.getText().toString();
            if (!StringUtil.isBlank(price)) {
                try {
                    mImageTagPOJO.setPrice(Double.valueOf(price));
                } catch (NumberFormatException e) {
                    svProgressHUD.showErrorWithStatus("商品价格格式不正确");
                    isInputOk = false;
                }
            }
        }
        return isInputOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the form untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Only the first goods item is used. It replaces the whole tag, so currency,
                    // shop and brand chosen earlier are discarded unless copyFromGoods supplies
                    // them.
                    ArrayList<DisplayGoodPOJO> list = (ArrayList<DisplayGoodPOJO>) data.getSerializableExtra("itemList");
                    if (!CollectionUtil.isCollectionEmpty(list)) {
                        mGoodsItem = list.get(0);
                        mImageTagPOJO = new JunTuanImageTagPOJO();
                        mImageTagPOJO.copyFromGoods(mGoodsItem);
                        setGoodsInfo();
                    }
                    break;
                case 2:
                    setCurrency((CurrencyPOJO) data.getSerializableExtra("SelectedCurrency"));
                    break;
                case 3:
                    setShop((SearchItemPOJO) data.getSerializableExtra(GLJunTuanSearchActivity.INTENT_SEARCH_RESULT));
                    break;
                case 4:
                    setBrand((SearchItemPOJO) data.getSerializableExtra(GLJunTuanSearchActivity.INTENT_SEARCH_RESULT));

                    break;
            }
        }
    }

    private void setShop(SearchItemPOJO pojo) {
        if (mImageTagPOJO == null) {
            mImageTagPOJO = new JunTuanImageTagPOJO();
        }
        // An id of 0, as in a name typed into the search screen's add-new row, keeps any earlier
        // shop id while the shop name changes.
        if (pojo.getId() != 0) {
            mImageTagPOJO.setShopId(pojo.getId());
        }
        mImageTagPOJO.setShopName(pojo.getText());
        mShopText.setText(pojo.getText());
        toggleTextColor(mShopText, mShopClear);
    }

    private void setBrand(SearchItemPOJO pojo) {
        if (mImageTagPOJO == null) {
            mImageTagPOJO = new JunTuanImageTagPOJO();
        }
        // Same rule as setShop: id 0 keeps the previous brand id.
        if (pojo.getId() != 0) {
            mImageTagPOJO.setBrandId(pojo.getId());
        }
        mImageTagPOJO.setBrandName(pojo.getText());
        mBrandText.setText(pojo.getText());
        toggleTextColor(mBrandText, mBrandClear);
    }

    private void setCurrency(CurrencyPOJO pojo) {
        if (mImageTagPOJO == null) {
            mImageTagPOJO = new JunTuanImageTagPOJO();
        }
        mImageTagPOJO.setCurrency(pojo.getSymbol());
        mImageTagPOJO.setCurrencyName(pojo.getName());
        mCurrencyText.setText(pojo.getName());
        // Passing null skips the icon step, since the currency field has no clear icon.
        toggleTextColor(mCurrencyText, null);

    }

    private void toggleTextColor(TextView textView, ImageView imageView) {
        // shareId 0 marks an editable tag: white text and a visible clear icon. Any other value
        // gives grey text and a hidden icon.
        if (0 == mImageTagPOJO.getShareId()) {
            textView.setTextColor(UiHelper.getColor(R.color.standard_white));
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setTextColor(UiHelper.getColor(R.color.grey5));
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs once at startup and again after a goods pick. It does nothing while there is no tag.
     */
    private void setGoodsInfo() {
        if (mImageTagPOJO != null) {
            clearText();
            mPriceClear.setVisibility(View.GONE);
            // The price field is made non-focusable whenever a tag is loaded, even one with
            // shareId 0.
            mPriceText.setFocusable(false);
            mTitleText.setText(mImageTagPOJO.getItemTitle());
            // The price is shown through String.valueOf, so a price is always written into the
            // field once a tag is loaded.
            mPriceText.setText(String.valueOf(mImageTagPOJO.getPrice()));
            mShopText.setText(mImageTagPOJO.getShopName());
            mBrandText.setText(mImageTagPOJO.getBrandName());
            mCurrencyText.setText(mImageTagPOJO.getCurrencyName());
            toggleTextColor(mCurrencyText, null);
            // Runs after the text is set, so this call has the final say on the price clear icon
            // over the price watcher and the GONE set above.
            toggleTextColor(mPriceText, mPriceClear);
            toggleTextColor(mShopText, mShopClear);
            toggleTextColor(mBrandText, mBrandClear);
        }
    }

    private void clearText() {
        mTitleText.setText("");
        mCurrencyText.setText("");
        mPriceText.setText("");
        mShopText.setText("");
        mBrandText.setText("");
        mTitleText.clearFocus();
        mPriceText.clearFocus();
        mPriceClear.setVisibility(View.INVISIBLE);
        mTitleClear.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }


    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Skips an enter animation and slides this popup out toward the bottom.
        this.overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }
}
