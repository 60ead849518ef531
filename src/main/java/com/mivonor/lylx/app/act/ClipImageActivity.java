/*
 * Shows an image, scaled to the screen and rotated by the degree read from its file, under a crop
 * frame that is either round or sized from the caller's width and height. The clip button writes
 * the cropped bitmap over the file at imagePath and finishes with RESULT_OK and no data, so
 * callers read the result from that path. Cancel finishes without setting a result, and the
 * decoded bitmap is recycled in onDestroy.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.clipimage.ClipImageView;
import com.mivonor.lylx.app.clipimage.ClipView;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;

import java.io.File;

/**
 * 裁剪图片，参数传递必须按照给定的参数来
 */
public class ClipImageActivity extends Activity {
    private ClipImageView clipImageView;
    private ClipView clipView;
    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipimage);
        clipImageView = (ClipImageView) findViewById(R.id.clip_iv);
        clipView = (ClipView) findViewById(R.id.clipview);
        Button btnClip = (Button) findViewById(R.id.bt_clip);
        Button btnCancel = (Button) findViewById(R.id.bt_cancel);

        Bundle bundle = getIntent().getExtras();
        // Extras are required: imagePath is the output file and the fallback source, realPath is
        // read instead when it is non-empty, and width and height default to 1.
        path = bundle.getString("imagePath");
        String realPath = bundle.getString("realPath", "");
        int width = bundle.getInt("width", 1);
        int height = bundle.getInt("height", 1);
        boolean isRound = bundle.getBoolean("round", false);

        if (isRound) {
            clipView.setRound(true);
            // The round area needs the view's measured size, which is known only after layout; the
            // listener removes itself so it runs only once.
            clipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    clipView.setRoundArea(clipView.getWidth(), clipView.getHeight());
                    clipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            // A non-round frame takes its line height and line width from the caller's height and
            // width.
            clipView.setLineHeight(height);
            clipView.setLineWidth(width);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipImageActivity.this.finish();
            }
        });
        Point screenSize = DeviceUtil.getScreenSize(this);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        if (!TextUtils.isEmpty(realPath)) {
            // Decoding is sampled to the screen size to limit memory, and the bitmap is then
            // rotated by the degree stored in the same file.
            bitmap = ImageOptionsUtils.decodeSampledBitmap(realPath, screenWidth, screenHeight);
            int degree = ImageOptionsUtils.readPictureDegree(realPath);
            bitmap = ImageOptionsUtils.rotateBitmap(bitmap, degree);
        } else {
            bitmap = ImageOptionsUtils.decodeSampledBitmap(path, screenWidth, screenHeight);
            int degree = ImageOptionsUtils.readPictureDegree(path);
            bitmap = ImageOptionsUtils.rotateBitmap(bitmap, degree);
        }
        clipImageView.setImageBitmap(bitmap);
        btnClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is saved to the imagePath file even when the image was read from
                // realPath.
                ImageOptionsUtils.saveBitmapToFile(new File(path), clipImageView.clip(), false, 0);
                setResult(Activity.RESULT_OK);
                ClipImageActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only if it exists and has not already been recycled, then drops the
        // reference.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

}
