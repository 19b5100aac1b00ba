/*
 * Flood-fills the touched region of the view's image with a chosen colour. onMeasure keeps a copy
 * of the drawable's bitmap scaled to the view size, so touch coordinates are bitmap pixels. A tap
 * calls beginFill, which copies the pixels into the shared pixels array and posts message 0.
 * workHandler then starts a thread that runs a scanline fill over that array and seedStack and
 * posts message 1, after which the pixels are written back and uiHandler shows the bitmap. The
 * filling flag blocks new taps until the result is shown or a step fails.
 */
package com.solmelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalrevan.www.jyxcodelibrary.R;

import java.util.Stack;

@SuppressLint("AppCompatCustomView")
public class ColourImageView extends ImageView {


    /**
     * Opaque white doubles as "no border colour": any other value read from the attributes makes
     * isFillable stop only at pixels of that colour.
     */
    private int borderColor = 0xFFFFFFFF;
    private boolean hasBorderColor = false;
    private Bitmap sourceBitmap;
    // 填充栈
    private Stack<Point> seedStack = new Stack<Point>();
    /**
     * Set on an accepted tap and cleared on each early return, on failure and once the filled
     * bitmap is shown; while it is set, further taps are ignored.
     */
    private boolean filling = false;
    public long lastClickTime;
    /**
     * Fill inputs shared by beginFill, workHandler and the fill thread; beginFill sets them all
     * before posting message 0.
     */
    int width;
    int height;
    int touchX;
    int touchY;
    int[] pixels;
    int targetColor;
    /**
     * Created without a looper, so it runs on the thread that builds the view; what 0 starts the
     * fill, and what 1 copies the filled array back into sourceBitmap and forwards it to
     * uiHandler.
     */
    private Handler workHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    floodFill(pixels, width, height, targetColor, fillColor,
                            touchX, touchY, workHandler);
                    break;
                case 1:
                    try {
                        sourceBitmap.setPixels(pixels, 0, width, 0, 0, width,
                                height);
                        Message osmsg = new Message();
                        osmsg.obj = sourceBitmap;
                        osmsg.what = 1;
                        uiHandler.sendMessage(osmsg);
                    } catch (Exception e) {
                        // If writing back fails, the image stays unchanged and filling is cleared
                        // so taps work again.
                        e.printStackTrace();
                        filling = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shows the bitmap carried in the message and releases the filling flag, which ends one fill.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            ColourImageView.this.setImageBitmap(bitmap);
            filling = false;
            super.handleMessage(msg);
        }
    };
    /**
     * Color.TRANSPARENT is 0, so beginFill returns without filling until setColor is called.
     */
    int fillColor = Color.TRANSPARENT;
    int orientation;

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
        // Orientation is read only once, here; onMeasure uses it to choose the view's shape.
        orientation = mConfiguration.orientation; // 获取屏幕方向

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ColourImageView);
        borderColor = ta.getColor(R.styleable.ColourImageView_border_color_name, 0xFFFFFFFF);
        hasBorderColor = borderColor != 0xFFFFFFFF;// 标记是否使用边界颜色
        ta.recycle();
        // sourceBitmap is still null at this point, so this only empties the seed stack.
        recycleBitmap();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getDrawable() == null) {
            return;
        }
        try {
            // Landscape keeps the measured size; otherwise the view is made square, using the
            // width for both sides.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横向
                setMeasuredDimension(width, height);
            } else {
                //竖向
                setMeasuredDimension(width, width);
            }
            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            Bitmap bm = drawable.getBitmap();
            // Scaling to the final measured size makes bitmap pixels match view coordinates one to
            // one; a drawable that is not a BitmapDrawable throws on the cast above and leaves
            // sourceBitmap unchanged.
            sourceBitmap = Bitmap.createScaledBitmap(bm, getMeasuredWidth(), getMeasuredHeight(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }// onLayout


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (filling)
                    return true;
                // filling is set before the 800 ms check. A tap less than 800 ms after the last
                // accepted one is dropped, and only accepted taps move lastClickTime. For example,
                // with taps at 0, 500 and 900 ms, the one at 500 is dropped and the one at 900 is
                // accepted.
                filling = true;
                long secondTime = System.currentTimeMillis();
                if (secondTime - lastClickTime < 800) {
                    filling = false;
                    return true;
                }
                lastClickTime = secondTime;
                beginFill(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Any action other than down or move goes straight to the superclass.
                return super.onTouchEvent(event);
        }
        Log.i("aa", x + "," + y);
        return super.onTouchEvent(event);
    }

    private void beginFill(final int x, final int y) {
        touchX = x;
        touchY = y;
        if (sourceBitmap == null) {
            filling = false;
            return;
        }
        Log.i("aa", "==mY=====" + touchY);
        try {
            // getPixel throws for coordinates outside the bitmap, for example a touch where the
            // view is larger than the scaled copy; the catch below then clears filling.
            int pixel = sourceBitmap.getPixel(x, y);
            // Transparent and border-coloured pixels never start a fill.
            if (pixel == Color.TRANSPARENT) {
                filling = false;
                return;
            }
            if (hasBorderColor && borderColor == pixel) {
                filling = false;
                return;// 使用边界填充
            }
            Log.i("aa", "====pixel===" + pixel);
            targetColor = pixel;
            if (fillColor == 0) {
                // 需要加载颜色
                filling = false;
                return;
            }
            // Filling with the colour that is already there would change nothing, so the method
            // returns.
            if (fillColor == targetColor) {
                filling = false;
                return;
            }
            width = sourceBitmap.getWidth();
            height = sourceBitmap.getHeight();
            // The pixels are copied into an array so the worker thread can fill them without
            // touching the bitmap.
            pixels = new int[width * height];
            sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            workHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("aa", "==Exception=====" + e.getMessage());
            filling = false;
        }
    }


    /**
     * 开始填充
     *
     * @param x
     * @param y
     */
    private void floodFill(final int[] pixels, final int width,
                           final int height, final int targetColor, final int newColor, int x,
                           int y, final Handler handler) {
        // seedStack is a field that pushSeeds also writes, so this first seed and every later one
        // go onto the same stack.
        seedStack.push(new Point(x, y));
        new Thread() {
            public void run() {
                Point seed;
                int xLeft;
                int xRight;
                // Each seed fills its whole horizontal run, then seeds the rows above and below
                // across that run's span. For example, with seed x=10, scanLeft fills 10, 9 and 8
                // and returns 3, so xLeft=8; scanRight fills 11 and 12 and returns 2, so
                // xRight=12.
                while (!seedStack.isEmpty()) {
                    seed = seedStack.pop();
                    int count = scanLeft(pixels, targetColor, width, height,
                            newColor, seed.x, seed.y);
                    xLeft = seed.x - count + 1;
                    count = scanRight(pixels, targetColor, width, height,
                            newColor, seed.x + 1, seed.y);
                    xRight = seed.x + count;
                    if (seed.y - 1 >= 0) {
                        pushSeeds(pixels, targetColor, width, height, seed.y - 1,
                                xLeft, xRight);
                    }
                    if (seed.y + 1 < height) {
                        pushSeeds(pixels, targetColor, width, height, seed.y + 1,
                                xLeft, xRight);
                    }
                }
                // Message 1 hands the result back to workHandler's thread, which updates the
                // bitmap.
                handler.sendEmptyMessage(1);
                super.run();
            }
        }.start();
    }

    /**
     * 添加种子
     */
    private void pushSeeds(int[] pixels, int targetColor, int width,
                           int height, int y, int xLeft, int xRight) {
        // Walks the span from xRight down to xLeft and pushes one seed per run of targetColor
        // pixels, at the run's rightmost pixel. For example, with xLeft=2, xRight=10 and the
        // target at columns 3–5 and 8–9, it pushes (9, y) and then (5, y).
        int p = y * width + xLeft;
        int y1 = y;
        int p1 = y * width + xRight;
        boolean needPush = false;
        while (p1 >= p) {
            int c = pixels[p1];
            if (c == targetColor) {
                if (!needPush) {
                    needPush = true;
                    // The array offset modulo the row width gives the column.
                    int x1 = p1 % width;
                    seedStack.push(new Point(x1, y1));
                }
            } else {
                needPush = false;
            }
            p1--;
        }
    }

    /**
     * 向右扫描
     */
    private int scanRight(int pixels[], int targetColor, int width, int height,
                          int newColor, int x, int y) {
        int count = 0;// 填充点个数
        int end = width;// 扫描终点
        int p = y * width + x;
        // Stops at the first non-fillable pixel or at the right edge, so the count is the number
        // of pixels turned to newColor from x rightwards.
        for (int p1 = p; x < end; x++, p1++) {
            if (isFillable(pixels, targetColor, p1)) {// 边界点或已被填充，直接跳出
                pixels[p1] = newColor;
                ++count;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * 向左扫描
     */
    private int scanLeft(int pixels[], int targetColor, int width, int height,
                         int newColor, int x, int y) {
        int count = 0;// 填充点个数
        int p = y * width + x;
        // Includes x itself, so a fillable seed returns at least 1; a result of 0 makes xLeft
        // equal x + 1 in floodFill.
        for (int p1 = p; x >= 0; x--, p1--) {
            if (isFillable(pixels, targetColor, p1)) {// 边界点或已被填充，直接跳出
                pixels[p1] = newColor;
                ++count;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * 当前点是否可填充
     */
    private boolean isFillable(int pixels[], int targetColor, int offset) {
        if (hasBorderColor) {// 使用边界颜色填充
            // With a border colour, any pixel not of that colour counts as fillable; without one,
            // the pixel's signed int value is compared against a fixed threshold.
            return pixels[offset] != borderColor;
        }
        return pixels[offset] > -0x444445;
    }

    // 设置颜色
    public void setColor(int newColor) {
        fillColor = newColor;
    }

    /**
     * After recycling, sourceBitmap is null, so taps are ignored until onMeasure scales a new
     * copy.
     */
    public void recycleBitmap() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        try{
            seedStack.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getColor() {
        return fillColor;
    }
}
