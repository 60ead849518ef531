/*
 * Writes PNG files with zxing, answers every media query with that file's path, and walks from the
 * home tab's scan icon through the scanner's album button to a picked-picture result. A shop link
 * in the picture closes the scanner and opens the goods page. A blank picture, or one holding
 * plain text, shows a tip dialog and keeps the scanner open. device() runs before each test to add
 * a camera and register the album provider.
 */
package com.mivonor.lylx.app.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.qrcode.CaptureActivity;
import com.mivonor.lylx.app.util.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a QR code from a picture picked in the album (the scan icon on the home tab). */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /** The album: one picture, whose file path is set by each test. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so scanPicture can set it and the provider instance can read it; it must be set
         * before the result is handed back.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the uri, projection and selection: every query gets one row whose DATA
            // column is the current path, so any picked uri resolves to that picture.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The album is read-only: inserts return null, and deletes and updates change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void device() {
        // a phone with a camera and an album
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @After
    public void close() {
        AppDriver.closeAll();
    }

    private static File picture(String text) throws Exception {
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A null text gives no matrix and an all-white picture. Encoding at 300 by 300 lets each
        // pixel read one cell: a set cell is black and the rest white.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, m != null && m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // ImageIO.write returns false when no PNG writer exists; throwing here stops a test from
        // scanning an empty file.
        if (!ImageIO.write(image, "png", file)) {
            throw new IOException("no png writer");
        }
        return file;
    }

    /** From the home tab's scan icon to the album picker, then back with the picture. */
    private static CaptureActivity scanPicture(File picture) {
        GLMainActivity main = AppDriver.start(GLMainActivity.class);
        main.setSelectedTab(0);
        AppDriver.idle();
        // Drops earlier starts so next() returns the scanner the icon opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.getFragment(0).getView().findViewById(R.id.ivScan).performClick();
        Activity a = AppDriver.next();
        assertTrue(a instanceof CaptureActivity);
        CaptureActivity capture = (CaptureActivity) a;
        assertTrue(!capture.isFinishing());

        capture.findViewById(R.id.llAlbum).performClick();
        // The album button starts a pick for a result; the test sends the result back itself with
        // a media uri that the provider above resolves.
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Gallery.path = picture.getAbsolutePath();
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return capture;
    }

    @Test
    public void shopLinkCodeOpensGoodsDetail() throws Exception {
        CaptureActivity capture = scanPicture(picture("https://m.shop.example/#/detail&1003"));
        // A shop link finishes the scanner, and the goods page start is recorded with share 1003.
        assertTrue(AppDriver.waitFor(capture::isFinishing));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GLGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003L, detail.getLongExtra("shareId", 0));
    }

    @Test
    public void pictureWithoutCodeOrWithTextShowsTips() throws Exception {
        CaptureActivity capture = scanPicture(picture(null));
        // A picture without a code shows the identification_of_failure string, and the scanner
        // stays open.
        assertTrue(AppDriver.waitFor(() -> tip().equals(UiHelper.getString(R.string.identification_of_failure))));
        assertTrue(!capture.isFinishing());

        CaptureActivity again = scanPicture(picture("SHOP VIP DAY 10% OFF"));
        // Plain text that is not a link is shown as it is in the tip.
        assertTrue(AppDriver.waitFor(() -> tip().equals("SHOP VIP DAY 10% OFF")));
        assertTrue(!again.isFinishing());
    }

    /** The message of the tip dialog on screen, or "" when none shows. */
    private static String tip() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when the latest dialog is not an AlertDialog or is no longer showing, so a
        // waitFor keeps polling.
        return d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : "";
    }
}
