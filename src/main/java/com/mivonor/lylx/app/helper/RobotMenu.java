/*
 * Builds the customer-service robot's bottom menu bar from static chat-menu data and swaps it with
 * the chat input layout. showRobotMenu hides the chat layout and adds an icon to its input row
 * that brings the bar back. It then rebuilds the bar: an icon that returns to the chat input, then
 * one equal-width entry per top-level menu item, each preceded by a 1dp line. Tapping an entry of
 * depth 1 runs its advert action. Other entries open showSubMenu, a popup placed over that entry,
 * whose items either follow a link or hand text to MenuCallback.
 */
package com.mivonor.lylx.app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.CustomerServiceChatMenuPOJO;
import com.mivonor.lylx.app.pojo.CustomerServiceChatSubMenuPOJO;
import com.mivonor.lylx.app.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLFontTextView;

/* *****************************************
  机器人--菜单
 ****************************************** */
public class RobotMenu {

    private StaticResCustomerServiceChatPOJO menuContent;
    private LinearLayout robotMenuView;
    private Context mContext;
    private LinearLayout chatLayout;

    private MenuCallback menuCallback;

    /**
     * The menu content is read once here and used by both showRobotMenu and showSubMenu.
     * showSubMenu can only be reached from entries built when this menu was non-null and
     * non-empty.
     */
    public RobotMenu(Context context, LinearLayout robotMenuView, LinearLayout chatLayout, MenuCallback menuCallback) {
        this.chatLayout = chatLayout;
        this.mContext = context;
        this.robotMenuView = robotMenuView;
        this.menuCallback = menuCallback;
        menuContent = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
    }

    public void showRobotMenu() {
        robotMenuView.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);

        //缩小图标
        LinearLayout rl_bottom = (LinearLayout) chatLayout.findViewById(R.id.rl_bottom);
        // Inserted at index 0, so the icon comes before the existing children of rl_bottom.
        // Tapping it switches back to the menu bar.
        ImageView imageDown = new ImageView(mContext);
        imageDown.setImageResource(R.drawable.kefu_caidan);
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayout.leftMargin = DeviceUtil.dp2px(6);
        rl_bottom.addView(imageDown, 0, imageLayout);

        ClickUtil.setNoFastClickListener(imageDown, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                robotMenuView.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            }
        });

        // Clearing first means a rebuild replaces the old bar instead of adding a second set of
        // entries.
        robotMenuView.removeAllViews();

        ImageView imageUp = new ImageView(mContext);
        imageUp.setImageResource(R.drawable.shu_ru_zhuang_tai);
        int padding = DeviceUtil.dp2px(10);
        imageUp.setPadding(padding, padding, padding, padding);
        robotMenuView.addView(imageUp, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ClickUtil.setNoFastClickListener(imageUp, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                robotMenuView.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        });

        // A width of 0 with weight 1 shares the room left after the icon and the 1dp lines equally
        // among the entries. Each entry is preceded by a line, so the first line separates the
        // first entry from the icon.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(DeviceUtil.dp2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0), LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (menuContent != null && !CollectionUtil.isCollectionEmpty(menuContent.getMenu())) {
            for (int i = 0; i < menuContent.getMenu().size(); i++) {
                View line = new View(mContext);
                line.setBackgroundColor(UiHelper.getColor(R.color.zfl_dividing_line));
                robotMenuView.addView(line, lineParam);

                final CustomerServiceChatMenuPOJO menu = menuContent.getMenu().get(i);
                // Captured so the popup can be placed over this entry's slot.
                final int pos = i;
                TextView menuTv = new GLFontTextView(mContext);
                menuTv.setText(menu.getTitle());
                menuTv.setTextColor(UiHelper.getColor(R.color.zfl_black));
                menuTv.setGravity(Gravity.CENTER);
                robotMenuView.addView(menuTv, tvParam);

                // if depth == 1 advert
                ClickUtil.setNoFastClickListener(menuTv, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (menu.getDepth() == 1) {
                            AdvertClickActionUtil.handleAdvertClick(mContext, menu);
                        } else {
                            showSubMenu(menu, pos);
                        }
                    }
                });
            }
        }
    }

    /**
     * showSubMenu calls sendNativeMsg when the menu data enables the native robot and sendMsg
     * otherwise; both receive the sub-item's content text.
     */
    public interface MenuCallback {
        void sendNativeMsg(String content);
        void sendMsg(String content);
    }

    private void showSubMenu(final CustomerServiceChatMenuPOJO menuPOJO, int pos) {
        int padding = DeviceUtil.dp2px(10);
        int dividerInset = DeviceUtil.dp2px(5);
        LinearLayout menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < menuPOJO.getSubMenu().size(); i++) {
            // Lines go only between items, inset 5dp on each side, so n items get n - 1 lines.
            if (i != 0) {
                View line = new View(mContext);
                line.setBackgroundColor(UiHelper.getColor(R.color.standard_bg_grey3));
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(1));
                layoutParam.setMargins(dividerInset, 0, dividerInset, 0);
                menu.addView(line, layoutParam);
            }
            final CustomerServiceChatSubMenuPOJO subMenu = menuPOJO.getSubMenu().get(i);
            TextView menuText = new TextView(mContext);
            menuText.setText(subMenu.getTitle());
            menuText.setTextColor(UiHelper.getColor(R.color.zfl_black));
            menuText.setPadding(padding, padding, padding, padding);
            menu.addView(menuText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ClickUtil.setNoFastClickListener(menuText, new ClickUtil.NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // The popup is dismissed before any action runs. A non-null link takes
                    // precedence; only items without a link send their content.
                    popupWindow.dismiss();
                    if (subMenu.getLink() != null) {
                        AdvertClickActionUtil.handleAdvertClick(mContext, subMenu.getLink());
                    } else {
                        if (menuContent.isEnableNativeRobot()) {
                            menuCallback.sendNativeMsg(subMenu.getContent());
                        } else {
                            menuCallback.sendMsg(subMenu.getContent());
                        }
                    }
                }
            });
        }

        Drawable dw = UiHelper.getDrawable(R.drawable.shape_round_border4);

        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        int popWidth = DeviceUtil.dp2px(80);
        // Centres the 80dp popup over the tapped entry's slot, counting slots from 40dp in from
        // the left. For example, if dp2px(40) is 120 and dp2px(80) is 240 on a 1080px screen with
        // 3 entries, itemWidth = (1080 - 120) / 3 = 320, moveX = (320 - 240) / 2 = 40, and pos 1
        // gives locX = 120 + 320 + 40 = 480.
        int itemWidth = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(40)) / menuContent.getMenu().size();
        // Gravity.BOTTOM makes this an offset up from the bottom edge: 50dp plus the navigation
        // bar height.
        int locY = DeviceUtil.dp2px(50) + DeviceUtil.getNavigationBarHeight(mContext);
        int moveX = (itemWidth - popWidth) / 2;
        // A slot narrower than the popup would give a negative shift; clamping puts the popup's
        // left edge at the slot's left edge.
        if (moveX < 0) {
            moveX = 0;
        }
        int locX = DeviceUtil.dp2px(40) + itemWidth * pos + moveX;
        popupWindow.showAtLocation(robotMenuView, Gravity.START | Gravity.BOTTOM, locX, locY);
    }
}
