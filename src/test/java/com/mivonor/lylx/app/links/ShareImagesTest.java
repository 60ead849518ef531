/*
 * Drives the goods-detail share flow under Robolectric against the test server that AppDriver
 * starts. detail() opens goods 1001 and returns the next started activity, but only once its
 * group-buy buy button is shown and enabled, so both tests begin on a fully loaded page. When no
 * storage permission is granted, the share button only toasts a request for it. When permission is
 * granted, it opens the multi-image share page, and the test checks that page's save and Moments
 * buttons through toasts, the image directory and the clipboard.
 */
package com.mivonor.lylx.app.links;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.MultiImgShareActivity;
import com.mivonor.lylx.app.util.ActivityRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share goods images to WeChat Moments, or save them (from the goods detail's share button). */
@RunWith(RobolectricTestRunner.class)
public class ShareImagesTest {

    /**
     * Runs once per class, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Runs after every test, so the next test does not start with this one's activities still
     * open.
     */
    @After
    public void close() {
        AppDriver.closeAll();
    }

    private static Activity detail() {
        ActivityRouter.openGoodsDetail(RuntimeEnvironment.getApplication(), 1001L, null);
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof GLGoodsDetailActivity);
        // a group-buy goods: the page shows 原价购买 in place of 加入购物车
        TextView buy = detail.findViewById(R.id.tvOrgBuy);
        // The share button is clicked only after this wait; clicking earlier would act on a page
        // whose goods data may not have arrived.
        assertTrue(AppDriver.waitFor(() -> buy.isShown() && buy.isEnabled()));
        return detail;
    }

    @Test
    public void shareButtonNeedsStoragePermission() {
        Activity detail = detail();
        detail.findViewById(R.id.goods_detail_share).performClick();
        // Lets the click's queued work run before the latest toast is read.
        AppDriver.idle();
        // No permission is granted in this test, so the click stops at the permission toast and no
        // share page opens.
        assertEquals("请打开读写存储的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAreSavedAndWeChatIsReportedMissing() {
        // Both permissions are granted before the detail page opens, because the check runs on the
        // share click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity detail = detail();
        detail.findViewById(R.id.goods_detail_share).performClick();
        Activity share = AppDriver.next();
        assertTrue(share instanceof MultiImgShareActivity);
        EditText text = share.findViewById(R.id.multi_share_content);
        // A non-empty caption shows that the share page has loaded its content.
        assertTrue(AppDriver.waitFor(() -> text.getText().length() > 0));

        File dir = new File(MultiImgShareActivity.IMAGE_DIRECTORY);
        share.findViewById(R.id.multi_share_download_img).performClick();
        assertTrue(AppDriver.waitFor(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast())));
        // listFiles returns null when the directory is missing, and the next assertion covers that
        // case too.
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertTrue(saved != null && saved.length > 0);

        // Moments: the caption goes to the clipboard, the first image is saved, and WeChat is not on this device
        share.findViewById(R.id.multi_share_wx_share).performClick();
        assertTrue(AppDriver.waitFor(() -> "微信未安装".equals(ShadowToast.getTextOfLatestToast())));
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the caption shown in the edit box.
        assertEquals(text.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Finding no WeChat only raises a toast; the share page stays open.
        assertFalse(share.isFinishing());
    }
}
