/*
 * Drives a review end to end on a 1600dp-high screen configuration. The order is bought, marked
 * paid and shipped on the server, and confirmed as received. The test then opens the
 * finished-orders list and taps the order row's review button. One gallery photo is handed back
 * through the activity's shadow, and the review is submitted. The test checks the stored review's
 * image key and the uploaded bytes, then reopens the list, where the follow-up review shows the
 * posted text.
 */
package com.mivonor.lylx.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLEvaluateActivity;
import com.mivonor.lylx.app.common.GLOrderStatusEnum;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.server.ShopServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review a received goods with a photo from the gallery, from the finished-orders list; then the follow-up review shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EvaluateTest {

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void reviewWithPhotoIsStoredAndShownOnFollowUp() throws Exception {
        ShopServer server = AppDriver.server();
        long uid = AppDriver.login("13800000002").getUserId();
        String num = OrderSteps.buyNow(AppDriver.addAddress("王小明"), 1002, 50008);
        // && stops at the first failure, so shipping is not tried unless marking the order paid
        // succeeded.
        assertTrue(server.markPaid(num) && server.markShipped(num));
        OrderSteps.confirmReceipt(num);

        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_STATUS_FINISH.value, null);
        Activity list = AppDriver.next();
        // The row is looked up by order number once the list has loaded; it is not there before
        // the list's data arrives.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(list.getWindow().getDecorView(), num) != null));
        OrderSteps.row(list.getWindow().getDecorView(), num).findViewById(R.id.tvEvaluate).performClick();
        Activity evaluate = AppDriver.next();
        assertTrue(evaluate instanceof GLEvaluateActivity);

        // pick one photo from the gallery: it shows in the photo strip beside the add button
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jacket.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ViewGroup strip = evaluate.findViewById(R.id.add_picture_layout);
        // Before a pick the strip holds only the add button at index 0.
        strip.getChildAt(0).performClick();
        // The pick intent is only recorded by the shadow; no gallery runs, so the result has to be
        // delivered by hand.
        Intent pick = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the photo's file URI, so the strip grows to two children: the
        // add button and the photo.
        shadowOf(evaluate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, strip.getChildCount());

        ((EditText) evaluate.findViewById(R.id.evaluate_input)).setText("版型很好，颜色正");
        // The title bar's right text submits the review.
        evaluate.findViewById(R.id.tvRightText).performClick();
        assertTrue(AppDriver.waitFor(evaluate::isFinishing));
        // The order gains a commented field once the server has stored the review.
        assertTrue(AppDriver.waitFor(() -> OrderSteps.order(uid, num).has("commented")));
        // the photo went to the upload host: the review carries its key and the file is served under it
        JsonObject review = server.records("reviews").stream().filter(r -> r.has("orderNum") && r.get("orderNum").getAsString().equals(num)).findFirst().get();
        assertEquals(1, review.getAsJsonArray("images").size());
        // The image key in the review must resolve to non-empty uploaded bytes.
        byte[] uploaded = AppDriver.uploaded(review.getAsJsonArray("images").get(0).getAsString());
        assertTrue(uploaded != null && uploaded.length > 0);

        // the list, opened again, offers a follow-up review, whose page shows what was posted
        ActivityRouter.openOrderList(RuntimeEnvironment.getApplication(), GLOrderStatusEnum.ORDER_STATUS_FINISH.value, null);
        Activity list2 = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> OrderSteps.row(list2.getWindow().getDecorView(), num) != null));
        View row = OrderSteps.row(list2.getWindow().getDecorView(), num);
        // Once the order is reviewed, its row in the list shows the follow-up review button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAddEvaluate).getVisibility());
        row.findViewById(R.id.tvAddEvaluate).performClick();
        Activity again = AppDriver.next();
        TextView posted = again.findViewById(R.id.posted_text);
        assertTrue(AppDriver.waitFor(() -> "版型很好，颜色正".equals(posted.getText().toString())));
    }
}
