/*
 * Lets the user create or edit one delivery address, including an ID-card number and optional
 * pictures of the two card sides. initView reads the "op" extra to choose insert or edit mode and
 * fills the fields. The toolbar's save action runs checkData, then confirmAddress builds a
 * parameter map and sends it through insertAddress or editAddress, which finish with
 * RESULT_CODE_SAVED on success. Region choice goes to AddressSelectAct, after getAddress fetches
 * the area data when no cached file exists. Card pictures from the camera or gallery are decoded
 * on a background task, handed back to the main thread through compressHandler, then uploaded with
 * a fetched token, and the stored key is sent on the next save.
 */
package com.mivonor.lylx.app.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.constants.AppConstants;
import com.mivonor.lylx.app.helper.PermissionChecker;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO;
import com.mivonor.lylx.app.pojo.StaticResourceAddressPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.EmptyMessageCallback;
import com.mivonor.lylx.app.view.EmptyMessageHandler;
import com.mivonor.lylx.app.view.PopUpWindow;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;


/**
 * A logged-in user is required: needUserLogin returns true and initView finishes the screen
 * otherwise. province, city and country hold the chosen region, and checkData needs all three
 * before anything is sent.
 */
public class AddressDetailAct extends GLParentActivity {
    private TextView addressName;
    private TextView addressPhone;
    private TextView addressLocation;
    private TextView addressDetail;
    private TextView addressIdNum;

    private ImageView zmLoading;
    private ImageView fmLoading;
    /**
     * Values stored in photoSelectFlag and passed to makePhoto. CARD_ZM routes a picture to
     * cardZm, zmData and idCartFront; CARD_FM routes it to cardFm, fmData and idCartBack.
     */
    public static final int CARD_ZM = 1;
    public static final int CARD_FM = 2;
    private ImageView cardZm;
    private ImageView cardFm;

    public static final int OPERATION_INSERT = 0x01;
    public static final int OPERATION_EDIT = 0x02;
    /**
     * Read from the "op" extra, with -1 when that extra is absent. Any value other than the two
     * constants above makes initView and confirmAddress finish the screen.
     */
    private int OPERATION_CODE;
    /**
     * This is 0x01, the same number as RESULT_CODE_SAVED. onActivityResult tells them apart
     * because one is checked against requestCode and the other against resultCode.
     */
    public final static int REQUEST_CODE_ADDRESS_SELECT = 0x01;
    public final static int REQUEST_PERMISSON = 0X01;
    /**
     * Set in initView so that leaving without a successful save reports this code to the caller.
     */
    public static final int RESULT_CODE_DEFAULT = 0x00;

    public static final int RESULT_CODE_SAVED = 0x01;
    public static final int RESULT_CODE_ERROR = 0x02;
    /**
     * Request codes for GLCardCameraActivity and the gallery picker, both handled in
     * onActivityResult.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 0x1D;
    private final int MEDIA_IMAGE_REQUEST_CODE = 0x1C;

    /**
     * Encoded bytes of the decoded bitmaps. makePhoto writes them on a background task, and
     * emptyMessageHandler reads them on the main thread after the message is posted.
     */
    private byte[] zmData;
    private byte[] fmData;

    private AddressListPOJO addressListPOJO;

    private SVProgressHUD svProgressHUD;
    private String province;
    private String country;
    private String city;
    /**
     * Remembers which card side the picker was opened for, because the chosen side is only needed
     * once the activity result comes back. The field is static, so its value outlives any single
     * instance.
     */
    public static int photoSelectFlag = 0;

    private Bitmap zmphoto;
    private Bitmap fmphoto;
    private ListAdapter lvAdapter;
    private PopUpWindow popWindow;
    private View viewShoot;
    /**
     * These start empty and hold the stored image URL in edit mode, or the key of a finished
     * upload. confirmAddress sends each one only when it is non-empty.
     */
    private String idCartFront = "";
    private String idCartBack = "";
    /**
     * Message types passed to emptyMessageHandler. makePhoto sends -1 when the type matches
     * neither side, and the handler's switch ignores that value.
     */
    private static final int COMPRESS_ZM_OK = 0x01;
    private static final int COMPRESS_FM_OK = 0x02;

    /**
     * Passed to SensorsDataUtil.trackPage, and stays null when the intent has no extras.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    @Override
    protected void initView() {
        // The login check runs before the layout is set, and the early return skips all view
        // setup.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setResult(RESULT_CODE_DEFAULT);
        setContentView(R.layout.address_detail);
        svProgressHUD = new SVProgressHUD(mContext);
        initHeaderBar();

        addressName = (TextView) findView(R.id.address_name);
        addressPhone = (TextView) findView(R.id.address_phone);
        addressLocation = (TextView) findView(R.id.iv_address_choose);
        addressDetail = (TextView) findView(R.id.address_detail);
        addressIdNum  = (TextView) findView(R.id.address_id_num);
        zmLoading = (ImageView) findView(R.id.zm_loading);
        fmLoading = (ImageView) findView(R.id.fm_loading);
        cardZm = (ImageView) findView(R.id.iv_card_zm);
        cardFm = (ImageView) findView(R.id.iv_card_fm);

        // Each animation is stopped before it is started, so it restarts from its first frame.
        // Whether the spinner is seen is controlled only by its visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) zmLoading.getBackground();
        animationDrawable.stop();
        animationDrawable.start();
        animationDrawable = (AnimationDrawable) fmLoading.getBackground();
        animationDrawable.stop();
        animationDrawable.start();
        Intent intent = getIntent();
        OPERATION_CODE = intent.getIntExtra("op", -1);
        // Fills the phone from the session when it is non-blank. The insert branch below sets it
        // again, and the edit branch replaces it with the saved address's phone.
        String phone = UserSessionManager.getUserPhone(this);
        if(phone != null && phone.trim().length() > 0){
            addressPhone.setText(phone);
        }

        TextView idCardTitle = (TextView) findView(R.id.idCardTitle);
        TextView idCardInfo = (TextView) findView(R.id.idCardInfo);
        // Text from the static resource, when present, replaces the layout's own text. The info
        // text gains a five-character prefix.
        GLStaticResourceUtil mGLStaticResourceUtil = GLStaticResourceUtil.getInstance();
        StaticResourceAddressPOJO mStaticResourceAddressPOJO = mGLStaticResourceUtil.getAddress();
        String defaultIdCardTitle = idCardTitle.getText().toString();
        String defaultIdCardInfo  = idCardInfo.getText().toString();
        if(mStaticResourceAddressPOJO != null){
            defaultIdCardTitle = mStaticResourceAddressPOJO.getIdCardTitle();
            defaultIdCardInfo  = "温馨提示："+mStaticResourceAddressPOJO.getIdCardInfo();
        }

        // Colors the title from its start up to the first full-width "（". For example, "AB（C）"
        // gives start 2, so characters 0 and 1 are colored. If the mark is missing (-1) or at
        // index 0, setText is skipped, and the layout's title stays even when the static resource
        // supplied another.
        if (defaultIdCardTitle != null) {
            int start = defaultIdCardTitle.indexOf("（");
            if (start > 0) {
                SpannableString spannableString = new SpannableString(defaultIdCardTitle);
                ForegroundColorSpan purpleSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                spannableString.setSpan(purpleSpan, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                idCardTitle.setText(spannableString);
            }
        }
        // Colors the first five characters, which is exactly the added prefix when the static
        // resource is present. If the text has five or fewer characters, setText is skipped and
        // the layout text is kept.
        if(defaultIdCardInfo.length() > 5){
            SpannableString spannableString = new SpannableString(defaultIdCardInfo);
            ForegroundColorSpan mGreenSpan = new ForegroundColorSpan(Color.parseColor("#E61128"));
            spannableString.setSpan(mGreenSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            idCardInfo.setText(spannableString);
        }
        setSenDataProperties();
        switch (OPERATION_CODE){
            case OPERATION_INSERT:
                mToolbarLogic.setNavTitle("新增地址");
                addressPhone.setText(UserSessionManager.getUserPhone(this));
                break;
            case OPERATION_EDIT:
                mToolbarLogic.setNavTitle("编辑地址");
                // The region parts are copied from the saved entry so that checkData passes
                // without a new selection. toAddressSelectAct also hands the current region to the
                // picker.
                addressListPOJO = (AddressListPOJO) intent.getSerializableExtra("addressListPOJO");
                province = addressListPOJO.getProvince();
                city = addressListPOJO.getCity();
                country = addressListPOJO.getCountry();
                addressName.setText(addressListPOJO.getName());
                addressPhone.setText(addressListPOJO.getPhone());
                addressLocation.setText(getLastAddressArea(addressListPOJO));
                addressDetail.setText(addressListPOJO.getAddressDetail());
                addressIdNum.setText(addressListPOJO.getIdcardNum());
                // A non-empty stored URL is both shown and kept in idCartFront or idCartBack. This
                // lets a save without a new photo send the existing image back.
                if(!TextUtils.isEmpty(addressListPOJO.getIdCartFront())){
                    idCartFront = addressListPOJO.getIdCartFront();
                    ImageUtil.displayImage(idCartFront,cardZm,ImageOptionsUtils.getDisplayOptions());
                }
                if(!TextUtils.isEmpty(addressListPOJO.getIdCartBack())){
                    idCartBack  = addressListPOJO.getIdCartBack();
                    ImageUtil.displayImage(idCartBack,cardFm,ImageOptionsUtils.getDisplayOptions());
                }
                break;
            default:
                // An unknown or missing "op" closes the screen right away.
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }

    private void setSenDataProperties(){
        SensorsDataUtil.trackPage(mContext,"编辑新增收货地址页",mViewPageDataModel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // bindNoFastClick routes these taps to onNoFastClick, where the view id picks the action.
        ClickUtil.bindNoFastClick(addressLocation, this);
        ClickUtil.bindNoFastClick(cardZm, this);
        ClickUtil.bindNoFastClick(cardFm, this);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setRightText("保存");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // View id 10001 closes the screen without saving, and 10005 starts the save
                // through confirmAddress.
                switch (viewId){
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                        break;
                    case 10005:
                        confirmAddress();
                        break;
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its message and returns
     * false. The phone and ID-card checks use find(), which succeeds when the pattern matches any
     * part of the text, so any whole-value rule depends on anchors inside the patterns. The region
     * is complete only when province, city and country are all non-empty.
     */
    private boolean checkData(){
        String name = addressName.getText().toString();
        String phone = addressPhone.getText().toString();
        String locat = addressDetail.getText().toString();
        String idcardNum = addressIdNum.getText().toString();
        if(TextUtils.isEmpty(name)){
            svProgressHUD.showErrorWithStatus("收货人输入不能为空");
            return false;
        }else if(TextUtils.isEmpty(phone)){
            svProgressHUD.showErrorWithStatus("手机号码不能为空");
            return false;
        }else if(!AppConstants.PHONE_PATTERN.matcher(phone).find()){
            svProgressHUD.showErrorWithStatus("手机号码输入有误");
            return false;
        }else if (TextUtils.isEmpty(idcardNum)) {
            svProgressHUD.showErrorWithStatus("身份证号码不能为空");
            return false;
        }else if(!AppConstants.ID_CARD_PATTERN.matcher(idcardNum).find()) {
            svProgressHUD.showErrorWithStatus("身份证号码输入有误");
            return false;
        }else if(TextUtils.isEmpty(locat)) {
            svProgressHUD.showErrorWithStatus("请输入详细地址");
            return false;
        }else if(TextUtils.isEmpty(province)) {
            svProgressHUD.showErrorWithStatus("请选择所在地区");
            return false;
        }else if(TextUtils.isEmpty(city)) {
            svProgressHUD.showErrorWithStatus("请选择所在地区");
            return false;
        }else if( TextUtils.isEmpty(country)){
            svProgressHUD.showErrorWithStatus("请选择所在地区");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when validation fails. The values are read again from the views after
     * checkData, and the LinkedHashMap keeps them in insertion order before signing.
     */
    private void confirmAddress() {
        if(checkData()){
            String name = addressName.getText().toString();
            String phone = addressPhone.getText().toString();
            String locat = addressDetail.getText().toString();
            String idCart = addressIdNum.getText().toString();
            long   userId = UserSessionManager.getUserId(this);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            params.put("name", name);
            params.put("phone", phone);
            params.put("address",locat);
            params.put("idcardNum", idCart);
            params.put("province", province);
            params.put("city", city);
            params.put("country", country);
            // Card keys are left out of the request when no picture is stored or uploaded for that
            // side.
            if(!TextUtils.isEmpty(idCartFront)){
                params.put("idCartFront", idCartFront);
            }
            if(!TextUtils.isEmpty(idCartBack)){
                params.put("idCartBack", idCartBack);
            }
            switch (OPERATION_CODE){
                case OPERATION_INSERT:
                    insertAddress(params);
                    break;
                case OPERATION_EDIT:
                    // Edit mode adds the entry's id and sends its default flag back as 1 or 0,
                    // keeping the flag as it was.
                    params.put("addressId", addressListPOJO.getAddressId());
                    params.put("isDefault", addressListPOJO.isDefaultAddress()?1:0);
                    editAddress(params);
                    break;
                default:
                    ActivityNavigator.getInstance().finishActivity(this);
                    break;
            }
        }
    }

    /**
     * Adds op=insert to the caller's map and shows the loading dialog. The request runs on the io
     * scheduler, and its result is delivered on the main thread. On success the dialog is hidden,
     * the server message is shown, RESULT_CODE_SAVED is set and the screen closes. On failure only
     * the dialog is hidden here before the base handling runs.
     */
    private void insertAddress(Map<String,Object> params){
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        params.put("op","insert");
        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi()
                .insertAddress("address.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddressListPOJO>(mContext){
                    @Override
                    public void success(GsonResult<AddressListPOJO> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        ToastNetworkHelper.showShortToast(mContext, result.getMessage());
                        setResult(RESULT_CODE_SAVED);
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                    }

                    @Override
                    public void failure(GsonResult<AddressListPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }
                }));
    }

    /**
     * Same flow as insertAddress, but with op=edit. On success the returned model is put in the
     * "addressListPOJO" extra of the result intent, so the caller gets the updated entry.
     */
    private void editAddress(Map<String,Object> params){
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        params.put("op","edit");
        ProgressDialogUtil.showLoading(mContext);
        addSubscription(ApiClient.createHttpsApi()
                .editAddress("address.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddressListPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<AddressListPOJO> result) {
                        super.success(result);
                        svProgressHUD.showSuccessWithStatus("保存成功");
                        ProgressDialogUtil.hideProgress(mContext);
                        AddressListPOJO model = result.getModel();
                        Intent intent1 = new Intent();
                        intent1.putExtra("addressListPOJO", model);
                        setResult(RESULT_CODE_SAVED, intent1);
                        ActivityNavigator.getInstance().finishActivity(AddressDetailAct.this);
                    }

                    @Override
                    public void failure(GsonResult<AddressListPOJO> result) {
                        ProgressDialogUtil.hideProgress(mContext);
                        super.failure(result);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued callbacks so a finished decode does not update this destroyed screen's
        // views.
        if (compressHandler != null) {
            compressHandler.removeCallbacksAndMessages(null);
            compressHandler = null;
        }
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()){
            case R.id.iv_address_choose:
                // If a readable area file is cached, the picker opens directly. Otherwise
                // getAddress fetches the data first.
                AreaAddressPOJO areaAddressPOJO = (AreaAddressPOJO) FileUtils.readObjectFromFile(new File(FileUtils.getFilesDirPath(AddressDetailAct.this)+"address.json"));
                if (areaAddressPOJO!= null) {
                    this.toAddressSelectAct();
                } else {
                    this.getAddress();
                }
                break;
            case R.id.iv_card_zm:
                // The side is stored before getPhoto because gotoCamera and onActivityResult both
                // read photoSelectFlag later.
                photoSelectFlag = CARD_ZM;
                getPhoto(photoSelectFlag);
                break;
            case R.id.iv_card_fm:
                photoSelectFlag = CARD_FM;
                getPhoto(photoSelectFlag);
                break;
        }
    }

    /**
     * Sends the cached version, or 0 when no file can be read. Every outcome opens the picker:
     * success, null model, failure, connection failure and timeout alike. Only a success with a
     * model rewrites the cache file.
     */
    private void getAddress() {
        Map<String, Object> params = new LinkedHashMap<>();
        AreaAddressPOJO areaAddressPOJO = (AreaAddressPOJO) FileUtils.readObjectFromFile(new File(FileUtils.getFilesDirPath(mContext)+"address.json"));
        params.put("version", areaAddressPOJO == null?0:areaAddressPOJO.getVersion());
        addSubscription(ApiClient.createHttpsApi()
                .getAreaAddress("area/address/area_address.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AreaAddressPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<AreaAddressPOJO> result) {
                        super.success(result);
                        if (result == null || result.getModel() == null) {
                            AddressDetailAct.this.toAddressSelectAct();
                            return;
                        }
                        FileUtils.writeObjectToFile(result.getModel(), new File(FileUtils.getFilesDirPath(AddressDetailAct.this.mContext) + "address.json"));
                        AddressDetailAct.this.toAddressSelectAct();
                    }

                    @Override
                    public void failure(GsonResult<AreaAddressPOJO> result) {
                        AddressDetailAct.this.toAddressSelectAct();
                    }

                    @Override
                    public void connectFailed() {
                        AddressDetailAct.this.toAddressSelectAct();
                    }

                    @Override
                    public void requestTimeout() {
                        AddressDetailAct.this.toAddressSelectAct();
                    }
                }));
    }

    /**
     * Passes the current province, city and country so the picker can start from them. The
     * picker's answer comes back under REQUEST_CODE_ADDRESS_SELECT.
     */
    public void toAddressSelectAct() {
        Intent intent = new Intent(this, AddressSelectAct.class);
        intent.putExtra("param-value", province);
        intent.putExtra("param-value1", city);
        intent.putExtra("param-value2", country);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(
                mContext, intent, REQUEST_CODE_ADDRESS_SELECT, R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handled only for RESULT_OK. The matching spinner is shown before
        // decoding starts, and each decode asks for a 960 by 960 target size.
        if(resultCode == RESULT_OK) {
            if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                Uri imageUri = data.getData();
                switch (photoSelectFlag){
                    case CARD_ZM:
                        zmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_ZM,imageUri,960,960);
                        break;
                    case CARD_FM:
                        fmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_FM,imageUri,960,960);
                        break;
                }
            }else if(requestCode == MEDIA_IMAGE_REQUEST_CODE){
                // The gallery branch stops when no data intent came back.
                if(data == null ){
                    return;
                }
                Uri uri = data.getData();
                switch (photoSelectFlag){
                    case CARD_ZM:
                        zmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_ZM,uri,960,960);
                        break;
                    case CARD_FM:
                        fmLoading.setVisibility(View.VISIBLE);
                        makePhoto(CARD_FM,uri,960,960);
                        break;
                }
            }
        }
        // The address picker is handled outside the RESULT_OK block because it answers with
        // RESULT_CODE_SAVED (1), while RESULT_OK is -1. RESULT_CODE_DEFAULT leaves the current
        // region as it is.
        switch (requestCode){
            case REQUEST_CODE_ADDRESS_SELECT:
                switch (resultCode){
                    case RESULT_CODE_SAVED:
                        // The three extras replace the stored region, and the label is rebuilt
                        // from them.
                        province = data.getStringExtra("param-value");
                        city = data.getStringExtra("param-value1");
                        country = data.getStringExtra("param-value2");
                        addressLocation.setText(getLastAddressArea(province,city,country));
                        break;
                    case RESULT_CODE_DEFAULT:
                        break;
                }
                break;
        }
    }


    /**
     * Runs on a background task: it decodes the picture and stores the bitmap and its bytes in the
     * fields for the given side. It then posts a callback built from the side's flag and
     * emptyMessageHandler to compressHandler, so the view updates happen on that handler's thread.
     */
    private void makePhoto(final int type,final Uri uri, final int width, final int height) {
        mApp.getAppDataHolder().execute(new TaskRunner.BackgroundTask<Void>() {

            @Override
            public Void run() {
                int seleFlag = -1;
                Bitmap bitmap = ImageOptionsUtils.decodeBitmap(mApp, uri, width, height);
                Log.e("tag", "null=" + (bitmap == null));
                if (type == CARD_ZM) {
                    zmphoto = bitmap;
                    zmData = ImageOptionsUtils.toByteArray(zmphoto);
                    seleFlag =  COMPRESS_ZM_OK;
                } else if (type == CARD_FM) {
                    fmphoto = bitmap;
                    fmData = ImageOptionsUtils.toByteArray(fmphoto);
                    seleFlag =  COMPRESS_FM_OK;
                }
                EmptyMessageCallback compressCallback = new EmptyMessageCallback(seleFlag, emptyMessageHandler);
                Message compressMessage = Message.obtain(compressHandler, compressCallback);
                compressHandler.sendMessage(compressMessage);
                return null;
            }
        });
    }

    /**
     * Same as the Uri version, except that the bitmap is decoded from a file path.
     */
    private void makePhoto(final int type, final String uri, final int width, final int height) {
        mApp.getAppDataHolder().execute(new TaskRunner.BackgroundTask<Void>() {
            @Override
            public Void run() {
                int seleFlag = -1;
                Bitmap bitmap = ImageOptionsUtils.decodeBitmapFromPath(uri, width, height);
                if (type == CARD_ZM) {
                    zmphoto = bitmap;
                    zmData = ImageOptionsUtils.toByteArray(zmphoto);
                    seleFlag =  COMPRESS_ZM_OK;
                } else if (type == CARD_FM) {
                    fmphoto = bitmap;
                    fmData = ImageOptionsUtils.toByteArray(fmphoto);
                    seleFlag =  COMPRESS_FM_OK;
                }
                EmptyMessageCallback compressCallback = new EmptyMessageCallback(seleFlag, emptyMessageHandler);
                Message compressMessage = Message.obtain(compressHandler, compressCallback);
                compressHandler.sendMessage(compressMessage);
                return null;
            }
        });
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
    /**
     * Runs after a decode has been posted back. It shows the bitmap and uploads its bytes under a
     * new random UUID key, so every picture gets a distinct key.
     */
    private EmptyMessageHandler emptyMessageHandler = new EmptyMessageHandler() {
        @Override
        public void handleMessage(int msgType) {
            switch (msgType) {
                case COMPRESS_ZM_OK:
                    cardZm.setImageBitmap(zmphoto);
                    upLoadFile(zmData, UUID.randomUUID().toString(), true);
                    break;
                case COMPRESS_FM_OK:
                    cardFm.setImageBitmap(fmphoto);
                    upLoadFile(fmData, UUID.randomUUID().toString(), false);
                    break;

            }

        }

    };

    /**
     * Created while the activity is constructed, so it is bound to the constructing thread's
     * looper.
     */
    private Handler compressHandler = new Handler();



    /**
     * First fetches an upload token from user_info.html with op=1, then hands the token to upload.
     * Failure, connection failure, timeout and expired token all hide the spinner but keep the
     * previous stored value. A later save then sends the earlier image even though the new bitmap
     * is on screen.
     */
    private void upLoadFile(final byte[] data, final String key,
                            final boolean isZM) {

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSessionManager.getUserId(this));
        params.put("op", 1);
        addSubscription(ApiClient.createHttpsApi()
                .getUploadToken("user_info.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mContext) {

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        String Token = result.getModel();
                        AddressDetailAct.this.upload(Token, data, key, isZM);
                    }
                    @Override
                    public void failure(GsonResult<String> result) {
                        setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                        super.failure(result);
                    }

                    @Override
                    public void connectFailed() {
                        setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        setCardLoadingProgress(isZM ? idCartFront : idCartBack, isZM);
                        super.tokenExpired();
                    }

                }));


    }
    /**
     * Builds an UploadManager from ApiClient.uploadConfiguration for each upload and stores the
     * bytes under key using the token. The final null is the options argument. On success, the key
     * reported by the completion handler becomes the stored value for that side.
     */
    private void upload(String Token, final byte[] data, final String key, final boolean isZM) {
        com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager(ApiClient.uploadConfiguration());
        uploadManager.put(data, key, Token,
                new com.qiniu.android.storage.UpCompletionHandler() {

                    @Override
                    public void complete(String uploadedKey, ResponseInfo info,
                                         JSONObject response) {
                        // The spinner and stored value change only when info.isOK() is true.
                        // Otherwise the loading image stays visible.
                        if (info.isOK()) {
                            setCardLoadingProgress(uploadedKey, isZM);
                        }

                    }
                }, null);
    }

    /**
     * Shared by the success and failure paths: it stores the given value for one side and hides
     * that side's spinner.
     */
    private void setCardLoadingProgress(String imageUrl, boolean isZM){
        if(isZM) {
            idCartFront = imageUrl;
            zmLoading.setVisibility(View.GONE);
        }else {
            idCartBack = imageUrl;
            fmLoading.setVisibility(View.GONE);
        }
    }
    /**
     * Joins the non-null parts with a space after the province and the city. For example, "A",
     * null, "C" gives "A C", and "A", "B", null gives "A B " with a trailing space.
     */
    private String getLastAddressArea(AddressListPOJO addressListPOJO) {
        StringBuilder addressLocation = new StringBuilder();
        if (addressListPOJO.getProvince() != null) {
            addressLocation.append(addressListPOJO.getProvince()).append(" ");
        }
        if (addressListPOJO.getCity() != null) {
            addressLocation.append(addressListPOJO.getCity()).append(" ");
        }
        if (addressListPOJO.getCountry() != null) {
            addressLocation.append(addressListPOJO.getCountry());
        }
        return addressLocation.toString();
    }



    /**
     * Same joining rule as the overload above, applied to three separate strings. onActivityResult
     * uses it after the picker returns.
     */
    public String getLastAddressArea(String province, String city, String country) {
        StringBuilder addressLocation = new StringBuilder();
        if (province != null) {
            addressLocation.append(province).append(" ");
        }
        if (city != null) {
            addressLocation.append(city).append(" ");
        }
        if (country != null) {
            addressLocation.append(country);
        }
        return addressLocation.toString();
    }
    /**
     * The adapter is created and attached only once. Later calls with another list or array do
     * nothing because lvAdapter is already set.
     */
    private void setAdapter(ListView listView, int arrayId) {
        if (lvAdapter == null) {
            lvAdapter = ArrayAdapter.createFromResource(this, arrayId,
                    R.layout.list_province_adapter_item);
            listView.setAdapter(lvAdapter);
        }
    }
    private void getPhoto(int selfFlag){
        ImageView anchorView = null;
        // The popup view, its list and its click listener are built on first use and reused for
        // both card sides.
        if(viewShoot == null){
            viewShoot = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
            ListView lv = (ListView) findView(viewShoot, R.id.lv);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popWindow.dismiss();
                    // Row 0 opens the camera when permission is not denied, and shows an error
                    // otherwise. Any other row opens the gallery picker.
                    if(position == 0){
                        PermissionChecker mPermissionChecker = new PermissionChecker(mContext);
                        if (mPermissionChecker.hasDeniedPermission(Manifest.permission.CAMERA)) {
                            svProgressHUD.showErrorWithStatus("缺少相机权限,请到设置中授权后使用相机");
                        } else {
                            gotoCamera();
                        }
                    }else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, MEDIA_IMAGE_REQUEST_CODE);
                    }
                }
            });
            setAdapter(lv, R.array.get_photo);
        }
        if(popWindow == null) {
            popWindow = new PopUpWindow(viewShoot);
        }
        // The popup is anchored to the tapped side's image view.
        switch (selfFlag){
            case CARD_ZM:
                anchorView = cardZm;
                break;
            case CARD_FM:
                anchorView = cardFm;
                break;
        }

        // Pauses the calling thread for 100 ms before showing the popup. An interrupt is only
        // logged.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        popWindow.showPopupWindow(anchorView, Gravity.BOTTOM, 0, 0, PopUpWindow.ShowType.SHOW_AT_LOCATION);
    }

    /**
     * Passes the current side as "selectFlag", and the picture returns under
     * MEDIA_CAMERA_REQUEST_CODE.
     */
    private void gotoCamera(){
        Intent intent = new Intent(mContext, GLCardCameraActivity.class);
        intent.putExtra("selectFlag",photoSelectFlag);
        startActivityForResult(intent,MEDIA_CAMERA_REQUEST_CODE);
    }

    @Override
    public void finish() {
        // Deletes the temp directory before finishing, on every path that calls finish.
        FileUtils.deleteFile(FileUtils.getTempDirPath(mContext));
        super.finish();
    }

}
