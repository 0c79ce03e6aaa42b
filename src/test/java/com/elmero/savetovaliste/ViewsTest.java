/*
 * Covers two widgets in a plain Activity. The first is Dialog.AlertDialog, tested through an
 * anonymous subclass that records which callback a button click reaches. The second is
 * AspectRatioVideoView, whose measured size is compared with a plain VideoView's and with the
 * numbers that a 16:9 video gives.
 */
package com.elmero.savetovaliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.VideoView;

import com.elmero.savetovaliste.dialogs.Dialog;
import com.elmero.savetovaliste.views.AspectRatioVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The alert dialog and the aspect-ratio video view. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new test object for each test, so every test gets its own activity and an
     * empty clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private Dialog.AlertDialog dialog(String positive, String negative) {
        // AlertDialog is an inner class, so it needs an enclosing Dialog; the arguments are the
        // positive label, negative label, title and message.
        Dialog.AlertDialog dialog = new Dialog().new AlertDialog(activity, positive, negative, "Title", "Message") {
            @Override
            public void onPositiveBtnClick() {
                clicks.add("positive");
            }

            @Override
            public void onNegativeBtnClick() {
                clicks.add("negative");
            }

            @Override
            public void prepareContent(View dialoglayout) {
            }
        };
        // dialogInner's buttons exist only once the dialog is shown, which clickButton relies on.
        dialog.show();
        return dialog;
    }

    /**
     * Clicks the wrapped Android dialog's button directly, then idles so the callback has run
     * before any check.
     */
    private static void clickButton(Dialog.AlertDialog dialog, int which) {
        dialog.dialogInner.getButton(which).performClick();
        AppTest.idle();
    }

    @Test
    public void alertDialogButtonsReachTheirCallbacks() {
        Dialog.AlertDialog both = dialog("Yes", "No");
        assertTrue(both.isVisible());
        ShadowAlertDialog shadow = shadowOf(both.dialogInner);
        assertEquals("Title", shadow.getTitle().toString());
        assertEquals("Message", shadow.getMessage().toString());
        clickButton(both, DialogInterface.BUTTON_NEGATIVE);
        // A new dialog is needed because the first was clicked already; clicks must then read
        // negative, then positive, in click order.
        both = dialog("Yes", "No");
        clickButton(both, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("negative", "positive"), clicks);

        // An empty negative label hides that button (GONE) while the positive one stays visible.
        Dialog.AlertDialog positiveOnly = dialog("Yes", "");
        assertEquals(View.VISIBLE, positiveOnly.dialogInner.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, positiveOnly.dialogInner.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    private static void layOut(View view, int width, int height) {
        // EXACTLY specs offer the view a fixed box, so the measured size shows only the view's own
        // choice within it.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void videoViewKeepsTheVideosAspectInsideTheOfferedBounds() {
        AspectRatioVideoView view = new AspectRatioVideoView(activity);
        VideoView plain = new VideoView(activity);
        // Without a video size, the view must measure exactly as a plain VideoView does.
        layOut(view, 960, 960);
        layOut(plain, 960, 960);
        assertEquals(plain.getMeasuredWidth(), view.getMeasuredWidth());
        assertEquals(plain.getMeasuredHeight(), view.getMeasuredHeight());

        // A 1920 by 1080 video in a 960 square keeps width 960 and gets height 960 × 1080 / 1920 =
        // 540; in a 1920 square the height is 1080.
        view.setVideoSize(1920, 1080);
        layOut(view, 960, 960);
        assertEquals(960, view.getMeasuredWidth());
        assertEquals(540, view.getMeasuredHeight());
        layOut(view, 1920, 1920);
        assertEquals(1080, view.getMeasuredHeight());

        // A size set before the first layout must give the same 540 and not be lost.
        AspectRatioVideoView sizedFirst = new AspectRatioVideoView(activity);
        sizedFirst.setVideoSize(1920, 1080);
        layOut(sizedFirst, 960, 960);
        assertEquals(540, sizedFirst.getMeasuredHeight());
    }
}
