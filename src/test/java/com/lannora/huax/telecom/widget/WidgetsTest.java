package com.lannora.huax.telecom.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannora.huax.telecom.common.SignatureView;
import com.lannora.huax.telecom.widget.VerifyCode.VerifyCodeView;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bombBoxButtonsRunTheirOwnListeners() {
        final List<String> clicks = new ArrayList<>();
        MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(activity);
        builder.setContent("您的号码已欠费停机，请充值开机后再办理!");
        builder.setRight("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add("right");
                dialog.dismiss();
            }
        });
        builder.setLeft("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add("left");
            }
        });
        MyBombBoxAdapter dialog = builder.create();
        dialog.show();

        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        assertEquals(2, buttons.size());
        Button right = buttons.get(0).getText().toString().equals("充值") ? buttons.get(0) : buttons.get(1);
        right.performClick();
        assertEquals("[right]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signatureIsReportedOnlyAfterAStroke() {
        final List<Integer> actions = new ArrayList<>();
        SignatureView view = new SignatureView(activity);
        view.setInterface(actions::add);
        view.layout(0, 0, 300, 150);
        assertFalse(view.isSign());

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        assertFalse(view.isSign());
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 60));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 120, 90));
        assertTrue(view.isSign());
        assertEquals(Integer.valueOf(MotionEvent.ACTION_DOWN), actions.get(0));

        view.clear();
        assertFalse(view.isSign());
    }

    @Test
    public void verifyCodeReportsCompleteInputOnlyAtSixCharacters() {
        final VerifyCodeView view = new VerifyCodeView(activity);
        final List<String> completed = new ArrayList<>();
        final int[] invalid = {0};
        view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                completed.add(view.getEditContent());
            }

            @Override
            public void invalidContent() {
                invalid[0]++;
            }
        });
        view.editText.setText("12345");
        assertTrue(completed.isEmpty());
        assertEquals(1, invalid[0]);
        view.editText.append("6");
        assertEquals("[123456]", completed.toString());
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
