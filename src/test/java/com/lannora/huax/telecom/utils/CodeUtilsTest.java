package com.lannora.huax.telecom.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CodeUtilsTest.TextRecordingCanvas.class)
public class CodeUtilsTest {

    /** Canvas shadow that also keeps every string drawn, in order. */
    @Implements(Canvas.class)
    public static class TextRecordingCanvas extends ShadowLegacyCanvas {
        static final StringBuilder drawn = new StringBuilder();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn.append(text);
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    public void keptCodeIsWhatWasDrawnAndOnlyItPasses() {
        CodeUtils codeUtils = CodeUtils.getInstance();
        // Drawn twice: the "change code" link redraws, and the kept code must follow the new image.
        for (int i = 0; i < 2; i++) {
            TextRecordingCanvas.drawn.setLength(0);
            Bitmap bitmap = codeUtils.createBitmap();
            String code = codeUtils.getCode();

            assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
            assertEquals(4, code.length());
            assertEquals(code, TextRecordingCanvas.drawn.toString());
            // The screens compare with equalsIgnoreCase: the typed code in upper case passes,
            // a code with one character changed does not.
            assertTrue(code.toUpperCase().equalsIgnoreCase(codeUtils.getCode()));
            String wrong = (code.charAt(0) == '2' ? '3' : '2') + code.substring(1);
            assertFalse(wrong.equalsIgnoreCase(codeUtils.getCode()));
        }
    }
}
