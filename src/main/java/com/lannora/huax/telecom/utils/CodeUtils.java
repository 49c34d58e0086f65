/*
 * Draws image captcha codes. One shared instance keeps the last code. createBitmap replaces it
 * with four random characters from CHARS and paints them on a 180x70 light-gray bitmap, each in a
 * random dark color, boldness and skew, crossed by three random lines. getCode returns that last
 * code, so it must be read before the next createBitmap call replaces it.
 */
package com.lannora.huax.telecom.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成随机验证码并画成图片，getCode 返回最后一次画出的验证码，
 * 调用方用 equalsIgnoreCase 比较用户输入。
 */
public class CodeUtils {

    /**
     * Leaves out 0, 1, i, l, o and all capital letters, which are easy to misread in the image.
     */
    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z'
    };

    private static CodeUtils mCodeUtils;

    // 验证码位数、图片大小（px）、字号、干扰线条数
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 180;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 50;
    private static final int LINE_NUMBER = 3;

    private final Random mRandom = new Random();
    private String code = "";

    public static synchronized CodeUtils getInstance() {
        if (mCodeUtils == null) {
            mCodeUtils = new CodeUtils();
        }
        return mCodeUtils;
    }

    /**
     * Makes a new code and draws it; the code kept for getCode is replaced by this one.
     */
    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // step = 180 / 5 = 36, so character i starts between 18 + 36·i and 18 + 36·i + 17; the
        // fourth starts at 126 to 143, leaving room for its width.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // Skew is one of -0.5, -0.4 … 0.5.
            paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            // 每个字符横向依次排开，纵向随机偏移
            int x = step / 2 + step * i + mRandom.nextInt(step / 2);
            // The baseline falls between 50 and 69, inside the 70-pixel height.
            int y = FONT_SIZE + mRandom.nextInt(HEIGHT - FONT_SIZE);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /** 最后一次 createBitmap 画出的验证码 */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    private int randomColor() {
        // Each channel stays below 150, keeping text and lines dark against the 238 gray
        // background.
        return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
    }
}
