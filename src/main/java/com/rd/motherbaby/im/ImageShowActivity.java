/*
 * Shows a local image file, named by path in the "imageUrl" extra, in a full-screen DragImageView.
 * onCreate reads the file's dimensions, decodes a bitmap scaled down toward the screen size and
 * gives it to the view. A global layout listener then measures the status bar once and passes the
 * usable screen size to the view for its drag and zoom limits. Back finishes with a custom
 * transition, and onDestroy recycles the bitmap.
 */
package com.rd.motherbaby.im;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rd.motherbaby.R;

import java.io.File;

public class ImageShowActivity extends Activity implements View.OnClickListener {

    DragImageView imageView;

    int statusBarHeight;

    int screenWidth;

    int screenHeight;

    private RelativeLayout rootLayout;


    private ViewTreeObserver observer;

    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_img_show);
        // The extra must be present, because new File(null) throws NullPointerException.
        String pathName = getIntent().getStringExtra("imageUrl");
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Full display size; the status bar height is taken off later in onGlobalLayout.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        imageView = (DragImageView) findViewById(R.id.img_div);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_image_show);
        int oHeight = screenHeight;
        int oWidth = screenWidth;
        File file = new File(pathName);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            int imgWidth = options.outWidth;
            int imgHeigh = options.outHeight;
            // Integer ratios of image size to screen size. Subsampling happens when the larger
            // ratio is above 1, and then the larger ratio is used. For a
            // 1000x1800 screen: a 4000x6000 image gives 4 and 3, so 4 is used. A 4000x3000 image
            // gives 4 and 1, so 4 is used.
            int inSampleSize = imgWidth / oWidth;
            int inHeight = imgHeigh / oHeight;
            if (inSampleSize >= inHeight && inSampleSize > 1) {
                options.inSampleSize = inSampleSize;
            }
            if (inHeight > inSampleSize && inHeight > 1) {
                options.inSampleSize = inHeight;
            }
            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            // decodeFile can return null for an unreadable file, and then the view gets no bitmap.
            // setImageBitmap needs a non-null bitmap because it reads its size.
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } else {
            Toast.makeText(ImageShowActivity.this, "图片资源不存在", Toast.LENGTH_SHORT).show();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        this.imageView.setActivity(this);
        // 获取当前界面可视部分

        observer = imageView.getViewTreeObserver();
        // The listener fires on every layout pass. The statusBarHeight check makes the work run
        // once, unless the frame top is 0, in which case it repeats on each pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final ImageShowActivity activity = ImageShowActivity.this;

            @Override
            public final void onGlobalLayout() {
                if (activity.statusBarHeight == 0) {
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);// 统计出当前位置的程序区域
                    activity.statusBarHeight = r.top;// 获得程序距离屏幕上部的距离，实际上就是状态栏的高度
                    // With a 1920-high display and a 75-pixel status bar, the view's height limit
                    // becomes 1845.
                    activity.imageView.setScreenHeight(activity.screenHeight - activity.statusBarHeight);
                    activity.imageView.setScreenWidth(activity.screenWidth);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring repeat count 0 ignores key repeats from a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.img_show_activity_in, R.anim.img_show_activity_out);
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Recycling frees the pixel memory as the activity ends, and nulling the field keeps the
        // recycled bitmap from being used.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
