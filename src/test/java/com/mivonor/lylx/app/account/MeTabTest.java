package com.mivonor.lylx.app.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.fragment.GLUserCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivonor.lylx.app.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J33: the me tab (tab 4): login gate when signed out, the user's header when signed in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void signedOutTabAsksToLogIn() {
        GLUserCenterFragment me = Screens.meTab();
        View root = me.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llHeaderLogin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llHeaderInfo).getVisibility());
        click(root.findViewById(R.id.viewGouWuChe));
        Activity next = AppDriver.next();
        assertTrue(next instanceof UserLoginOrRegisterAct);
    }

    @Test
    public void signedInTabShowsTheUser() {
        AppDriver.login("13800000002");
        GLUserCenterFragment me = Screens.meTab();
        View root = me.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llHeaderInfo).getVisibility());
        String name = AppDriver.server().user(9002).get("userName").getAsString();
        assertEquals(name, ((TextView) root.findViewById(R.id.tvNickName)).getText().toString());
        // 默认的两组菜单（我的团购、我的VIP、收货地址、邀请码……）
        assertTrue(((android.view.ViewGroup) root.findViewById(R.id.user_center_item_container)).getChildCount() >= 2);
    }
}
