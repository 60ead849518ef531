/*
 * Robolectric tests of the photo flows: viewing and saving a post's images, the nine-photo limit
 * on the filter screen, and the full path from album pick through crop, filter, post and topic
 * choice to the upload on the test server. Gallery is registered as the media provider and lists
 * the files addPictures writes to external storage, so the album sees real pictures. Robolectric
 * records a started activity without launching it, so screens are chained by taking each started
 * intent and starting its target by hand.
 */
package com.mivonor.lylx.app.social;

import android.app.Activity;
import android.widget.EditText;
import com.mivonor.lylx.app.act.PostDisplayChooseTopicAct;
import com.mivonor.lylx.app.act.PostDisplayGoodsAct;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.lylx.app.act.ImagePreviewActivity;
import com.mivonor.lylx.server.ShopServer;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.mivonor.lylx.app.act.AlbumAct;
import com.mivonor.lylx.app.act.GLCleverPhotoActivity;
import com.mivonor.lylx.app.act.GLCutPhotoActivity;
import com.mivonor.lylx.app.fragment.GLJunTuanFragment;
import com.mivonor.lylx.app.logic.GLCutPhotoLogic;
import org.robolectric.shadows.ShadowContentResolver;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mivonor.lylx.app.AppDriver;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLJunTuanDetailActivity;
import com.mivonor.lylx.app.act.GLReviewImageActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mivonor.lylx.app.social.Social.field;
import static com.mivonor.lylx.app.social.Social.runUploadService;
import static com.mivonor.lylx.app.social.Social.view;
import static com.mivonor.lylx.app.social.Social.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pick, crop, filter and tag photos; view, zoom and save images. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Kept so the tests can read the records the app sent to the server.
     */
    private static ShopServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.server();
    }

    @Test
    public void postImagesOpenInTheViewerAndSave() {
        // Opens the detail of post 501 through the helper in JunTuanTest.
        GLJunTuanDetailActivity detail = JunTuanTest.openPost(501);
        // Read by reflection, the post's image list gives the count the viewer must show.
        ShowProductPOJO post = (ShowProductPOJO) field(detail, "mShowProductPOJO");
        int count = post.getImgUrl().size();
        View image = view(R.id.juntuan_image);
        // The tag picks the last of count images, and the viewer must open on that page out of
        // count pages.
        image.setTag(count - 1);
        ((ItemClickCallback) detail).onClickItem(0, image);
        GLReviewImageActivity viewer = (GLReviewImageActivity) AppDriver.next();
        ViewPager pager = (ViewPager) field(viewer, "hvpPager");
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(count - 1, pager.getCurrentItem());

        // a long press offers "save picture"
        waitFor(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        // A pager page may be the photo view itself or a layout that holds it.
        View photo = page instanceof ViewGroup ? page.findViewById(R.id.pvImage) : page;
        assertNotNull(photo);
        photo.performLongClick();
        AppDriver.idle();
        // The save entry is found by its text in the newest dialog.
        View save = Social.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(R.string.save_picture));
        assertNotNull(save);
        save.performClick();
        AppDriver.idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one non-empty JPEG in the camera folder shows the single save wrote one file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    /** The device's gallery: two pictures on disk, listed by the media provider the album queries. */
    public static class Gallery extends ContentProvider {
        /**
         * A static list read by every query. addPictures clears it, so each call replaces the
         * earlier pictures.
         */
        static final List<File> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its URI, selection or sort, returns the same two columns: the
            // file path and a date added of 1000 plus the index, so later pictures are newer.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < PICTURES.size(); i++) {
                c.addRow(new Object[]{PICTURES.get(i).getAbsolutePath(), 1000L + i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, which matches the files addPictures writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report null or zero rows.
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

    static void addPictures(int n) throws IOException {
        // Files go to DCIM/Trip under external storage; mkdirs does nothing when the folder
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        dir.mkdirs();
        Gallery.PICTURES.clear();
        for (int i = 0; i < n; i++) {
            // Each picture is 300 by 200 with its red channel at 40 times its index, so picture 2
            // is rgb(80, 120, 200).
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            File f = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.PICTURES.add(f);
        }
        // Registered under the media authority, so content queries for media URIs reach this
        // Gallery.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
    }

    static Intent waitForIntent() {
        // A one-element array, because the lambda cannot assign a local; it carries out the intent
        // the polling found.
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void removingOneOfNinePhotosBringsBackTheAddTile() throws IOException {
        addPictures(9);
        ArrayList<String> urls = new ArrayList<>();
        for (File f : Gallery.PICTURES) {
            urls.add(f.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GLCleverPhotoActivity.class)
                .putStringArrayListExtra("param-value", new ArrayList<>(urls))
                .putStringArrayListExtra("param-value2", new ArrayList<>(urls));
        // Both extras carry the same nine paths.
        GLCleverPhotoActivity clever = AppDriver.start(GLCleverPhotoActivity.class, intent);
        ViewGroup thumbs = clever.findViewById(R.id.llImageThum);
        // nine photos leave no add tile
        assertEquals(9, thumbs.getChildCount());
        // the album reports the last photo taken out of the selection
        ArrayList<String> unselected = new ArrayList<>(urls.subList(8, 9));
        // The first extra holds the removed path and the second holds the eight that stay.
        clever.sendBroadcast(new Intent("module.zhefengle.cn.on_choosePhotoForUnSlected_action")
                .putStringArrayListExtra("param-value", unselected)
                .putStringArrayListExtra("param-value1", new ArrayList<>(urls.subList(0, 8))));
        AppDriver.idle();
        // Still nine children: eight photos plus the add tile, which sits at index 8.
        assertEquals(9, thumbs.getChildCount());
        // Clears earlier starts so that waitForIntent returns the one caused by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        thumbs.getChildAt(8).performClick();
        assertEquals(AlbumAct.class.getName(), waitForIntent().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickCropFilterAndPostPhotos() throws IOException {
        // The signed-in user's id is kept to match the post on the server.
        long me = AppDriver.login("13800000002").getUserId();
        addPictures(2);
        GLJunTuanFragment tab = JunTuanTest.junTuanTab();
        tab.openPublish();
        AlbumAct album = (AlbumAct) AppDriver.next();
        RecyclerView grid = (RecyclerView) field(album, "albumGrid");
        // Waits for three cells for the two pictures, all three laid out as children, before any
        // child is tapped.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3));
        // Selects the picture in child 1 through its check area.
        grid.getChildAt(1).findViewById(R.id.check_layout).performClick();
        AppDriver.idle();
        TextView done = album.findViewById(R.id.tvRightText);
        // The label counts the picked photos against the limit of nine.
        assertEquals("(1/9) 完成", done.getText().toString());
        done.performClick();
        GLCutPhotoActivity cut = (GLCutPhotoActivity) AppDriver.next();
        // A separate copy, put back into the next intent further down.
        ArrayList<String> picked = new ArrayList<>((List<String>) field(cut, "mUrls"));
        assertEquals(1, picked.size());
        // the shown photo's position is found again by its url
        assertEquals(0, ((GLCutPhotoLogic) field(cut, "mCutPhotoLogic")).getUrlAndPos(picked.get(0)));
        cut.findViewById(R.id.tvNextText).performClick();
        Intent toClever = waitForIntent();
        // The cut screen clears its url list in finish(); a device hands the next screen a parcelled
        // copy, Robolectric the same list object, so the copy is put back here.
        toClever.putStringArrayListExtra("param-value2", picked);
        GLCleverPhotoActivity clever = AppDriver.start(GLCleverPhotoActivity.class, toClever);
        clever.findViewById(R.id.tvNextText).performClick();
        // The filter screen's next tap starts the post screen, which is launched here from that
        // intent.
        PostDisplayGoodsAct post = AppDriver.start(PostDisplayGoodsAct.class, waitForIntent());
        // the picked photo previews full size
        ((ViewGroup) post.findViewById(R.id.photo_container)).getChildAt(0).performClick();
        ImagePreviewActivity preview = (ImagePreviewActivity) AppDriver.next();
        // One picked photo gives a preview pager of one page titled 1/1.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvNavTitle)).getText().toString());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.img_preview_pager)).getAdapter().getCount());
        // the post goes under a topic tapped in the topic list, laid out at phone size
        AppDriver.advance(1000);
        post.findViewById(R.id.topic_layout).performClick();
        PostDisplayChooseTopicAct choose = (PostDisplayChooseTopicAct) AppDriver.next();
        RecyclerView topics = ((UltimateRecyclerView) choose.findViewById(R.id.recycler_view)).mRecyclerView;
        assertTrue(waitFor(() -> topics.getAdapter().getItemCount() > 0));
        // Laying the list out binds its rows so the first one can be tapped.
        AppDriver.layout(choose);
        topics.getChildAt(0).findViewById(R.id.topic_name).performClick();
        JunTuanTopicInfoPOJO topic = (JunTuanTopicInfoPOJO) shadowOf(choose).getResultIntent().getSerializableExtra("SelectTopic");
        // The chooser's result is handed to the post screen by hand, using the chooser's own
        // intent, result code and data.
        shadowOf(post).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(topic.getTopicName(), ((TextView) post.findViewById(R.id.joined_topic)).getText().toString());
        ((EditText) post.findViewById(R.id.post_text)).setText("周末出游随手拍");
        // After publishing and running the upload service, the server must hold a post with this
        // user's id, the text and one image.
        post.findViewById(R.id.tvRightText).performClick();
        AppDriver.idle();
        runUploadService();
        assertTrue(waitFor(() -> server.records("posts").stream().anyMatch(p -> p.get("userId").getAsLong() == me
                && p.get("content").getAsString().equals("周末出游随手拍") && p.getAsJsonArray("images").size() == 1)));
        // the post names the image by the key it was uploaded under, and the server serves it
        JsonObject posted = server.records("posts").stream().filter(p -> p.get("content").getAsString().equals("周末出游随手拍")).findFirst().get();
        // The image entry holds the key the upload was stored under, and that key must resolve to
        // a stored upload.
        assertNotNull(AppDriver.uploaded(posted.getAsJsonArray("images").get(0).getAsString()));
        // The topic tapped in the list is the one stored with the post.
        assertEquals(topic.getTopicId(), posted.get("topicId").getAsLong());
    }
}
