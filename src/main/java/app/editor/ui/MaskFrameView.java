/*
 * Composites a photo with a mask and a decorative frame, both fitted to the screen. setFrame must
 * run before the first draw, because onDraw reads the photo, mask and frame bitmaps that it
 * stores. setFrame loads the mask and frame drawables chosen by an index and scales them with
 * scaleBitmap. Each draw paints the photo, then builds an alpha-only layer from the photo and the
 * mask with DST_ATOP and draws that layer with a clearing paint, then paints the frame on top.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ScaleGestureDetector;
import android.view.View;

public class MaskFrameView extends View {

    public Bitmap sourceBitmap,maskBitmap,frameBitmap;
    public Paint maskPaint,clearPaint;

    public boolean ready;
    public Matrix scaleMatrix;
    public  int frameResId,pipResId;
    /**
     * Pinch factor, kept between 1 and 1.5 by ScaleListener.
     */
    public float scale;
    public int screenWidth,screenHeight;

    public Paint framePaint;

    public MaskFrameView(Context context) {
        super(context);
        clearPaint=new Paint();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scaleMatrix= new Matrix();
        scale = 1f;
        framePaint = new Paint();
        ready =true;
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,new MaskFrameView.ScaleListener());
    }


    public void setFrame(Context context, Bitmap bitmap,int currentIndex){
        this.setWillNotDraw(false);
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        //屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density2 = context.getResources().getDisplayMetrics().density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        screenWidth=width;
        screenHeight=height;
        sourceBitmap = bitmap;
        // CLEAR sets destination pixels to transparent wherever this paint draws; onDraw uses it
        // for the mask pass.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));// 清除
        clearPaint.setAntiAlias(false);


        // Drawable names are built from the index: 3 gives frame_3 for the mask and pip3 for the
        // frame. getIdentifier returns 0 when no such drawable exists, so the index must match
        // both resources.
        frameResId = getResources().getIdentifier("frame_" + currentIndex, "drawable", context.getPackageName());
        pipResId=getResources().getIdentifier("pip"+currentIndex, "drawable", context.getPackageName());

        maskBitmap = BitmapFactory.decodeResource(getResources(), frameResId);

        //将框架drawable绘制为Bitmap
        Context context1 = getContext();
        Drawable drawable;
        if (Build.VERSION.SDK_INT < 21) {
            drawable = a.a.a.a.a.d(b.b.p.j.a().a(context1, pipResId)).mutate();
        } else {
            drawable = b.h.e.a.c(context1, pipResId);
        }
        // The frame drawable is rasterised at its intrinsic size into an ARGB bitmap. createBitmap
        // rejects sizes of 0 or less, so the drawable needs positive intrinsic dimensions.
        Bitmap frameDrawableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas frameDrawableCanvas = new Canvas(frameDrawableBitmap);
        drawable.setBounds(0, 0, frameDrawableCanvas.getWidth(), frameDrawableCanvas.getHeight());
        drawable.draw(frameDrawableCanvas);
        frameBitmap = frameDrawableBitmap;

        // Both overlays are fitted inside the screen with their aspect ratio kept, while
        // sourceBitmap is drawn at the size it was given.
        maskBitmap = scaleBitmap(maskBitmap,screenWidth,screenHeight);

        frameBitmap = scaleBitmap(frameBitmap,screenWidth,screenHeight);
    }
    //按比例缩放图片
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth;
        float scaleHeight;

        // Uses the smaller of the two ratios so the result fits both bounds: 1000 x 2000 into 1080
        // x 1920 gives ratios 1.08 and 0.96, hence 960 x 1920. A bitmap that already has the
        // target size keeps its size.
        if (height != newHeight || width != newWidth) {
            scaleWidth = (float) newWidth / width;
            scaleHeight = (float) newHeight / height;

            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }

            newHeight = (int) (height * scaleHeight);
            newWidth = (int) (width * scaleWidth);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
    /**
     * Set on every draw from the mask's size scaled to the canvas density. Both fields are static,
     * so all instances share the last value.
     */
    public static  int canvasWidth,canvasHeight;

    @Override
    public void onDraw(Canvas canvas) {
        //背景图设置
        Bitmap backgroundBitmap = sourceBitmap;

        // Two result bitmaps are allocated on every draw: an alpha-only one for the mask pass and
        // an ARGB one for the frame.
        Bitmap maskResultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ALPHA_8);

        Bitmap frameResultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        canvasWidth = maskBitmap.getScaledWidth(canvas);
        canvasHeight = maskBitmap.getScaledHeight(canvas);
        System.out.println("###### mask width "+maskBitmap.getWidth());
        System.out.println("###### mask height "+maskBitmap.getHeight());

        System.out.println("@@@@@ canvas width "+canvasWidth+"@@@@@@@ canvas height "+canvasHeight);
        System.out.println("@@@@@ bitmap width "+sourceBitmap.getWidth()+"@@@@@@@ bitmap height "+sourceBitmap.getHeight());

        //不变形
        canvas.drawBitmap(sourceBitmap,0,0,null);

        Canvas maskCanvas = new Canvas(maskResultBitmap);

        //设置模式
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        // With DST_ATOP the output alpha is the mask's alpha, and the ALPHA_8 target keeps only
        // alpha, so this layer takes the mask's shape.
        maskCanvas.drawBitmap(backgroundBitmap,0,0,null);

        maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        maskPaint.setXfermode(null);
        // Drawn with clearPaint's CLEAR mode, this pass erases canvas pixels where it draws
        // instead of adding colour.
        canvas.drawBitmap(maskResultBitmap, 0, 0, clearPaint);


        //框架设置
        Canvas frameCanvas = new Canvas(frameResultBitmap);
        // The frame is copied into frameResultBitmap, and that copy is painted last, over
        // everything else.
        frameCanvas.drawBitmap(frameBitmap,0,0,framePaint);

        ready=true;

//始终绘制框架层
        if(ready==true){
            System.out.println("Value "+ready);
            canvas.drawBitmap(frameResultBitmap, 0, 0, null);
        }else if (ready==false){
            System.out.println("Value "+ready);
        }


    }




    /**
     * Multiplies scale by each pinch step and clamps it to 1..1.5: from 1.2, a step of 1.5 gives
     * 1.8, which is stored as 1.5. The listener then sets scaleMatrix to that factor and redraws
     * the view.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 根据缩放因子调整图片的缩放比例
            scale *= detector.getScaleFactor();

            // 限制缩放比例
            scale = Math.max(1f, Math.min(scale, 1.5f));

            // 设置缩放矩阵
            scaleMatrix.setScale(scale, scale);

            // 重绘 View
            invalidate();

            return true;
        }
    }
}
