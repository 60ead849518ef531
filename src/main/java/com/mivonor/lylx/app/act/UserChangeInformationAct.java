/*
 * Lets the logged-in user edit nickname, sex, birthday, signature and avatar, and posts the edit
 * with op editInfo to user_info.html. The form starts from values held by UserSessionManager and
 * CommonVariables. Sex and birthday are kept in fields that the confirm step reads later. The
 * avatar goes through a chain of activity results: PicActivity returns 10000 (camera) or 20000
 * (gallery), that result goes to ClipImageActivity, and the cropped file is scaled, shown and
 * uploaded. The upload first fetches a token from the server, then sends the file through a Qiniu
 * UploadManager, and the returned key is stored in avatarKey for the next confirm.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.constants.AppConstants;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SafeParser;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserChangeInformationAct extends GLParentActivity {
    private ImageView userAvatarImg;
    private TextView userNameText;
    private TextView userBirthdayText;
    private TextView userSummaryText;
    /**
     * One file under FileUtils' root dir serves as the camera output, the crop target and the
     * upload source. It is deleted when the screen opens and whenever an activity result is not
     * RESULT_OK.
     */
    private File avatarTempFile;
    public static final int REQUEST_CODE_BIRTHDAY_SELECT = 1;
    /**
     * Never null after initView; an empty value means unset and is left out of the request.
     * toBirthdaySelectAct splits it on "-" and needs at least three parts.
     */
    private String birthday;
    /**
     * Holds 1 for male and 2 for female, matching the radio mapping. Any other value from the
     * session leaves both radios unchecked and is sent back unchanged.
     */
    private int userSex;

    /**
     * Request code for the PicActivity chooser, whose result code 10000 starts the camera and
     * 20000 starts the gallery picker.
     */
    public static final int REQUEST_QUEDE = 800;

    public static final int REQUEST_CODE_MEDIA_CAMERA = 2;

    public static final int REQUEST_CODE_MEDIA_IMAGE = 3;

    public static final int REQUEST_CODE_MEDIA_CROP = 4;

    private SVProgressHUD svProgressHUD;

    private static final String AVATAR_TEMP_FILE_NAME = "user_avatar_temp.jpg";

    /**
     * Stays null until an upload completes with an OK response, and a failed upload resets it to
     * null. The upload is asynchronous, so confirming before it completes sends the previous
     * value.
     */
    private String avatarKey = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Without a session the screen closes before any layout is set, so none of the view fields
        // are initialised.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(UserChangeInformationAct.this);
            return;
        }
        setContentView(R.layout.user_change_information);
        svProgressHUD = new SVProgressHUD(mContext);
        View userAvatarContainer = findView(R.id.user_avatar_container);
        userAvatarImg = findView(R.id.user_avatar);
        userNameText = findView(R.id.user_name);
        RadioGroup userSexGroup = findView(R.id.user_sex_group);
        userBirthdayText = findView(R.id.user_birthday);
        RadioButton userMale = findView(R.id.sex_male);
        RadioButton userFemale = findView(R.id.sex_female);
        userSummaryText = findView(R.id.user_summary);
        TextView userPhoneText = findView(R.id.user_phone);
        TextView confirm = findView(R.id.confirm);

        ClickUtil.setNoFastClickListener(userAvatarContainer, this);
        ClickUtil.setNoFastClickListener(userBirthdayText, this);
        ClickUtil.setNoFastClickListener(confirm, this);
        ViewUtil.applyAppTypeface(userFemale);
        ViewUtil.applyAppTypeface(userMale);

        initHeaderBar();
        String avatarUrl = UserSessionManager.getUserAvatar(UserChangeInformationAct.this);
        // A remote avatar is loaded with the default avatar resource as its loading, empty and
        // error image. With no URL, the default drawable is set directly.
        if (!TextUtils.isEmpty(avatarUrl)) {
            int defaultAvatarResId = UserSessionManager.getDefaultAvatarResId();
            DisplayImageOptions options = ImageOptionsUtils.createDisplayOptions(defaultAvatarResId,
                    defaultAvatarResId, defaultAvatarResId, new MarginBitmapDisplayer());
            ImageUtil.displayImage(avatarUrl, userAvatarImg, options);
        } else {
            userAvatarImg.setImageDrawable(UserSessionManager.getDefaultAvatar(UserChangeInformationAct.this));
        }
        String userName = UserSessionManager.getUserName(UserChangeInformationAct.this);
        userNameText.setText(userName);
        birthday = UserSessionManager.getUserBirthday(UserChangeInformationAct.this);
        // Normalised to empty so that setText and the later isBlank checks never see null.
        if (birthday == null) {
            birthday = "";
        }
        userBirthdayText.setText(birthday);
        // Falls back to the built-in default signature when CommonVariables holds nothing under
        // "summary".
        String summary = (String) CommonVariables.getInstance().getObjectOrDefault("summary", "爱海淘，爱宝贝，更爱一起淘宝贝！");
        userSummaryText.setText(summary);
        userPhoneText.setText(UserSessionManager.getUserPhone(UserChangeInformationAct.this));
        userSex = UserSessionManager.getUserSex(UserChangeInformationAct.this);
        switch (userSex) {
            case 1: {
                userMale.setChecked(true);
                break;
            }
            case 2: {
                userFemale.setChecked(true);
                break;
            }
        }
        // The listener is registered after the initial setChecked calls, so restoring the saved
        // sex does not run it. A checked id other than the two radios leaves userSex unchanged.
        userSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sex_male: {
                        userSex = 1;
                        break;
                    }
                    case R.id.sex_female: {
                        userSex = 2;
                        break;
                    }
                }
                closeInputMethod();
            }
        });
        // Deleting the file here keeps uploadImg's exists() check from picking up an image left
        // over from an earlier visit.
        avatarTempFile = new File(FileUtils.getDefaultRootDir() + "/" + AVATAR_TEMP_FILE_NAME);
        FileUtils.deleteFile(avatarTempFile);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.settings_change_information);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    // TitleBar reports view id 10001, and this screen handles it by finishing
                    // itself.
                    case 10001: {
                        ActivityNavigator.getInstance().finishActivity(UserChangeInformationAct.this);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Hides the soft keyboard of the focused view and then clears focus. When nothing has focus it
     * does nothing.
     */
    private void closeInputMethod() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //清焦点
            getWindow().getDecorView().clearFocus();
        }
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        // Every handled click, and any other view passed in, ends with the keyboard closed.
        switch (view.getId()) {
            case R.id.confirm:
                confirmUserInfo();
                break;
            case R.id.user_avatar_container:
                getPhoto();
                break;
            case R.id.user_birthday:
                toBirthdaySelectAct();
                break;
        }
        closeInputMethod();
    }

    /**
     * Opens the chooser for a result; onActivityResult reads its result code under REQUEST_QUEDE.
     */
    private void getPhoto() {
        Intent intent = new Intent(mContext, PicActivity.class);
        ActivityNavigator.getInstance().startActivityForResultWithAnim(mContext, intent, REQUEST_QUEDE, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
    }

    /**
     * Fills the list with the string-array resource resId, using the province item layout for each
     * row.
     */
    private void setAdapter(ListView lv, int resId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, resId,
                        R.layout.list_province_adapter_item);
        lv.setAdapter(adapter);
    }

    private void toBirthdaySelectAct() {
        String birthday2 = birthday;
        // With no birthday set, the picker opens on today's date as produced by
        // TimeUtil.formatDate.
        if (StringUtil.isBlank(birthday2)) {
            birthday2 = com.mivonor.lylx.app.util.TimeUtil.formatDate(new Date());
        }
        // The value is split three times, once per part. For "1990-05-08" this gives 1990, 05 and
        // 08, which getIntSafe turns into the extras year, month and date.
        String yearStr = birthday2.split("-")[0];
        String monthStr = birthday2.split("-")[1];
        String dayStr = birthday2.split("-")[2];

        int year = com.mivonor.lylx.app.util.SafeParser.getIntSafe(yearStr);
        int month = SafeParser.getIntSafe(monthStr);
        int day = SafeParser.getIntSafe(dayStr);

        Intent intent = new Intent(this, BirthdaySelectAct.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("date", day);
        startActivityForResult(intent, REQUEST_CODE_BIRTHDAY_SELECT);
    }

    /**
     * 验证用户填写的信息是否合法
     */
    private boolean validateUserInfo() {
        // The 2 to 20 length check uses the trimmed text, but the pattern is run on the untrimmed
        // text. For example, "  a " trims to length 1 and is rejected.
        String nickname = userNameText.getText().toString();
        if (nickname.trim().length() < 2 || nickname.trim().length() > 20) {
            svProgressHUD.showErrorWithStatus("昵称长度必须在2~20之间");
            return false;
        } else {
            // find() succeeds if the pattern matches anywhere in the nickname, unless
            // NICKNAME_PATTERN itself is anchored.
            if (!AppConstants.NICKNAME_PATTERN.matcher(nickname).find()) {
                svProgressHUD.showErrorWithStatus("昵称含有不合法的字符");
                return false;
            }
        }
        // Only an empty signature is rejected; text made only of spaces passes because it is not
        // trimmed.
        if (TextUtils.isEmpty(userSummaryText.getText().toString())) {
            svProgressHUD.showErrorWithStatus("个性签名不能为空");
            return false;
        }
        return true;
    }

    private void confirmUserInfo() {
        if (validateUserInfo()) {
            //执行提交操作
            String nickname = userNameText.getText().toString();
            String summary = userSummaryText.getText().toString();
            long userId = UserSessionManager.getUserId(UserChangeInformationAct.this);
            // With no positive user id the method does nothing and shows no message.
            if (userId > 0) {
                Map<String, Object> paramsMap = new LinkedHashMap<>();
                paramsMap.put("op", "editInfo");
                paramsMap.put("userId", userId);
                paramsMap.put("userSex", userSex);
                paramsMap.put("userName", nickname);
                // Sent even when null, which is the case when no avatar upload has completed.
                paramsMap.put("userAvatar", avatarKey);
                paramsMap.put("summary", summary);
                // Birthday is only sent when the user has one, so a blank value is never posted.
                if (!StringUtil.isBlank(birthday)) {
                    paramsMap.put("birthday", birthday);
                }
                ProgressDialogUtil.showLoading(mContext);
                // The request runs on the io scheduler and its callbacks run on the main thread.
                // addSubscription registers it with the parent activity.
                addSubscription(ApiClient.createHttpsApi().postUserInfo("user_info.html", ApiClient.signParams(mContext, paramsMap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<UserInfoPOJO>(mContext) {
                            @Override
                            public void success(GsonResult<UserInfoPOJO> gsonResult) {
                                super.success(gsonResult);
                                ProgressDialogUtil.hideProgress(mContext);
                                UserInfoPOJO userInfoPOJO = gsonResult.getModel();
                                // The server's returned profile replaces the stored session data
                                // before the screen closes.
                                UserSessionManager.saveUserInfo(mContext, userInfoPOJO, false, false);
                                ToastNetworkHelper.showShortToast(mContext, gsonResult.getMessage());
                                ActivityNavigator.getInstance().finishActivity(UserChangeInformationAct.this);
                            }

                            @Override
                            public void failure(GsonResult<UserInfoPOJO> gsonResult) {
                                // The loading dialog is hidden before the parent failure handling
                                // runs.
                                ProgressDialogUtil.hideProgress(mContext);
                                super.failure(gsonResult);
                            }
                        }));
            }
        }
    }

    /**
     * Works in two steps: a token request with op "1" for the current user, then a Qiniu put under
     * a random UUID key. Nothing happens when the temp file is missing.
     */
    private void uploadImg() {
        if (avatarTempFile != null && avatarTempFile.exists()) {
            final String key = UUID.randomUUID().toString();
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("userId", UserSessionManager.getUserId(UserChangeInformationAct.this));
            paramsMap.put("op", "1");
            addSubscription(ApiClient.createHttpsApi().requestUploadToken("user_info.html", ApiClient.signParams(mContext, paramsMap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mContext) {
                        @Override
                        public void success(GsonResult<String> gsonResult) {
                            super.success(gsonResult);
                            UploadManager uploadManager = new UploadManager(ApiClient.uploadConfiguration());
                            String token = gsonResult.getModel();
                            // The completion handler runs after the token callback has returned,
                            // so avatarKey changes at some later point. Confirm does not wait for
                            // it.
                            uploadManager.put(avatarTempFile, key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String uploadedKey, ResponseInfo info, JSONObject jsonObject) {
                                    if (info.isOK()) {
                                        //上传成功
                                        avatarKey = uploadedKey;
                                    } else {
                                        avatarKey = null;
                                    }
                                }
                            }, null);
                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Custom result codes such as 1, 10000 and 20000 are not RESULT_OK, so those results also
        // reach the delete below. For 10000, the delete happens before the camera is launched to
        // write the file again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MEDIA_CROP) {
                // The crop result is decoded at the avatar view's layout width and height and
                // written back over the same file at quality 100. This means the uploaded file is
                // the scaled version.
                Bitmap bitmap = ImageOptionsUtils.decodeScaledBitmap(avatarTempFile.getAbsolutePath(),
                        userAvatarImg.getLayoutParams().width, userAvatarImg.getLayoutParams().height);
                ImageOptionsUtils.saveBitmapToFile(avatarTempFile, bitmap, true, 100);
                userAvatarImg.setImageBitmap(bitmap);
                uploadImg();
            } else if (requestCode == REQUEST_CODE_MEDIA_IMAGE) {
                String realPath;
                // A picker result without data ends handling here.
                if (data == null) {
                    return;
                }
                // The picked content Uri is resolved to a file path. ClipImageActivity receives it
                // as realPath and is given avatarTempFile as imagePath, with width and height
                // extras of 1 each.
                realPath = ImageOptionsUtils.getRealPathFromUri(data.getData(), mContext);

                Intent intent1 = new Intent(mContext, ClipImageActivity.class);
                intent1.putExtra("imagePath", avatarTempFile.getAbsolutePath());
                intent1.putExtra("realPath", realPath);
                intent1.putExtra("width", 1);
                intent1.putExtra("height", 1);
                startActivityForResult(intent1, REQUEST_CODE_MEDIA_CROP);
            } else if (requestCode == REQUEST_CODE_MEDIA_CAMERA) {
                // No realPath is passed on this path because the camera has already written its
                // photo into avatarTempFile.
                Intent intent1 = new Intent(mContext, ClipImageActivity.class);
                intent1.putExtra("imagePath", avatarTempFile.getAbsolutePath());
                intent1.putExtra("width", 1);
                intent1.putExtra("height", 1);
                startActivityForResult(intent1, REQUEST_CODE_MEDIA_CROP);
            }
        } else {
            FileUtils.deleteFile(avatarTempFile);
        }
        if (requestCode == REQUEST_CODE_BIRTHDAY_SELECT) {
            switch (resultCode) {
                case 1: {
                    // Result code 1 from BirthdaySelectAct is expected to carry an Intent; a
                    // missing birthday extra becomes empty.
                    birthday = data.getStringExtra("birthday");
                    if (birthday == null) {
                        birthday = "";
                    }
                    userBirthdayText.setText(birthday);
                    break;
                }
            }
        }
        if (requestCode == REQUEST_QUEDE) {
            switch (resultCode) {
                case 10000: {
                    Intent intentAvatar = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    //下面这句指定调用相机拍照后的照片存储的路径
                    intentAvatar.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".FileProvider", avatarTempFile));
                    startActivityForResult(intentAvatar,
                            REQUEST_CODE_MEDIA_CAMERA);
                    break;
                }
                case 20000: {
                    // The gallery result comes back under REQUEST_CODE_MEDIA_IMAGE and continues
                    // to the crop step.
                    startActivityForResult(
                            new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_MEDIA_IMAGE);
                    break;
                }
            }
        }

    }

    /**
     * Marks this screen as needing a logged-in user; initView also checks the session itself.
     */
    @Override
    public boolean needUserLogin() {
        return true;
    }
}
