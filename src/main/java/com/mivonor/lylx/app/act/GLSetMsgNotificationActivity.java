/*
 * Settings screen with two toggles for notification sound and vibration. initView reads the
 * current flags from NotificationUtil and sets each toggle to match, and setListener writes each
 * later change straight back through NotificationUtil. needUserLogin returns true for this screen.
 */
package com.mivonor.lylx.app.act;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.util.NotificationUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.zcw.togglebutton.ToggleButton;

/**
 * 消息通知
 */

public class GLSetMsgNotificationActivity extends GLParentActivity {

    //声音开关
    private ToggleButton tbtnSwitchSound = null;

    //震动开关
    private ToggleButton tbtnSwitchVibration = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_msg_notify_layouot);
        tbtnSwitchSound = (ToggleButton) findView(R.id.tbtnSwitchSound);
        tbtnSwitchVibration = (ToggleButton) findView(R.id.tbtnSwitchVibration);
        initHeaderBar();

        //初始化开关状态
        boolean isSoundEnabled = NotificationUtil.isSoundNotifyEnabled();
        boolean isVibrationEnabled = NotificationUtil.isVibrationNotifyEnabled();

        // setToggleOn and setToggleOff are used here to show the stored state; the change
        // callbacks that write it back are wired in setListener.
        if (isSoundEnabled) {
            tbtnSwitchSound.setToggleOn();
        } else {
            tbtnSwitchSound.setToggleOff();
        }

        if (isVibrationEnabled) {
            tbtnSwitchVibration.setToggleOn();
        } else {
            tbtnSwitchVibration.setToggleOff();
        }
    }

    //初始化设置导航栏内容
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.msg_notification));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().goBack(GLSetMsgNotificationActivity.this);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void setListener() {
        //声音开关监听
        tbtnSwitchSound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                NotificationUtil.setSoundNotify(on);
            }
        });
        //震动开关监听
        tbtnSwitchVibration.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                NotificationUtil.setVibrationNotify(on);
            }
        });
    }
    @Override
    public boolean needUserLogin() {
        return true;}
}
