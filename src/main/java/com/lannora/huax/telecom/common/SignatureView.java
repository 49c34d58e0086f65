/*
 * Signature pad that keeps finished strokes on an off-screen white bitmap and the stroke in
 * progress in a Path. Touch events build the path, smoothed by curves through midpoints, and on
 * lift paint it into the bitmap; onDraw shows the bitmap, then the live path. The bitmap exists
 * only after the first non-zero size, so until then no image is kept or saved. The isSign flag and
 * an optional listener that gets each touch action let screens react to signing.
 */
package com.lannora.huax.telecom.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannora.huax.telecom.interfaces.signatureActionInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指划过的笔画画在一张白底位图上，可保存成 JPG、清空、判断是否已签名。
 */
public class SignatureView extends View {

    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    /**
     * Null until onSizeChanged gets a non-zero size; each use checks it, or its canvas, for null.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;
    /**
     * Set once a stroke has moved across the pad; clear() resets it.
     */
    private boolean isSign = false;
    private signatureActionInterface mInterface;

    public SignatureView(Context context) {
        super(context);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in pixels, not dp, so strokes look thinner on denser screens.
        mPaint.setStrokeWidth(8);
    }

    public void setInterface(signatureActionInterface anInterface) {
        this.mInterface = anInterface;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero size, so such a change is skipped and the old bitmap is
        // kept.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new size keeps what was drawn so far in the top-left corner.
        Bitmap old = mBitmap;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
        if (old != null) {
            // If the view shrank, the part of the old drawing outside the new size is cut off.
            mCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The screens hide their "please sign" hint on ACTION_DOWN (0).
        if (mInterface != null) {
            mInterface.getFingureAction(event.getAction());
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the previous point as the control point and ends at the midpoint: with last
                // (0,0) and now (10,4), it adds a curve ending at (5,2).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                // Only movement counts as signing, so a tap without movement leaves isSign false.
                isSign = true;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap between the last midpoint and the lift point.
                mPath.lineTo(x, y);
                // The finished stroke goes onto the bitmap, the path starts empty again.
                if (mCanvas != null) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what lets the view receive the MOVE and UP events that follow.
        return true;
    }

    /**
     * 是否已签名
     */
    public boolean isSign() {
        return isSign;
    }

    /**
     * 清空签名
     */
    public void clear() {
        if (mCanvas != null) {
            mCanvas.drawColor(Color.WHITE);
        }
        mPath.reset();
        isSign = false;
        invalidate();
    }

    /**
     * 把签名保存为 JPG
     */
    public void saveJPG_After(String path) {
        if (mBitmap == null) {
            return;
        }
        // Only the bitmap is written, so a stroke still under the finger is not in the file.
        save(mBitmap, path, 100);
    }

    /**
     * 读出 srcPath 的图片，压缩后另存到 newPath（上传用的小文件）。
     */
    public void bFactory(String srcPath, String newPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        save(bitmap, newPath, 50);
        bitmap.recycle();
    }

    private static void save(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // I/O failures are printed and swallowed, so the method returns normally whether or
            // not the file was written.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
