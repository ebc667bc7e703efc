/*
 * Draws a TextView holding a CenterAlignImageSpan into a bitmap with native graphics, finds the
 * rows covered by the red square it drew, and checks that the square's centre falls midway between
 * the text's ascent and descent.
 */
package com.pelbelia.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 16: a line of text drawn with the span has the image centred on the text's height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CenterAlignImageSpanTest {

    @Test
    public void imageIsCentredOnTheLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(activity);
        // Large text makes the line much taller than the 20-pixel image, so a wrong alignment
        // would show.
        tv.setTextSize(40);
        tv.setTextColor(Color.BLACK);
        ColorDrawable red = new ColorDrawable(Color.RED);
        // The bounds give the image its 20 by 20 size; the text is black, so the only red pixels
        // come from the image.
        red.setBounds(0, 0, 20, 20);
        SpannableString text = new SpannableString("ab X cd");
        // The span covers index 3 to 4, the "X", which the image replaces.
        text.setSpan(new CenterAlignImageSpan(red), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        // Exactly 600 wide with an unspecified height, so the view measures its own height for one
        // line.
        tv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tv.layout(0, 0, 600, tv.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(600, tv.getHeight(), Bitmap.Config.ARGB_8888);
        tv.draw(new Canvas(bitmap));

        int top = -1;
        int bottom = -1;
        // Scans row by row and stops at the first red pixel in each row; top keeps the first red
        // row and bottom the last.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        assertTrue(top >= 0);
        // Twenty red rows show that the image was drawn at its own size.
        assertEquals(20, bottom - top + 1);
        Paint.FontMetricsInt fm = tv.getPaint().getFontMetricsInt();
        // The line's baseline within the view is the layout's baseline plus the top padding.
        int baseline = tv.getLayout().getLineBaseline(0) + tv.getTotalPaddingTop();
        // ascent is negative and descent positive around the baseline; with baseline 80, ascent
        // -74 and descent 20 the middle is (6 + 100) / 2 = 53, rounded down.
        int textMiddle = (baseline + fm.ascent + baseline + fm.descent) / 2;
        // top + 10 is the centre row of the 20-pixel image.
        assertEquals(textMiddle, top + 10);
    }
}
