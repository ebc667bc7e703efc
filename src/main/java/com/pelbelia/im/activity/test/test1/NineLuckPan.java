/*
 * Draws a prize board of twelve rounded cells laid clockwise around the border of a four-by-four
 * grid, starting at the top-left cell, and animates a highlight around it. onSizeChanged derives
 * the cell size and rebuilds mRects, which onDraw then walks to paint each cell (the highlighted
 * one chosen by mPosition) and any supplied bitmaps and titles on top. startAnim drives the
 * highlight with a ValueAnimator whose integer values are taken modulo 12. When a run ends it
 * stores the stop as the next start and reports the final index and its mLuckStr label to the
 * listener, while mClickStartFlag keeps a second startAnim from overlapping a running spin.
 */
package com.pelbelia.im.activity.test.test1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelia.im.R;

import java.util.ArrayList;
import java.util.List;

public class NineLuckPan extends View {
    private float mStrokWidth = 5;
    private int[] mItemColor = {Color.GREEN,
            Color.YELLOW};
    private Paint mOuterCirclePaint;
    private int mOuterCircleWidth;
    private int mOuterCircleBackgroundColor;

    private int mSmallCircleRadius;
    private int mSmallCircleBlueColor;
    private int mSmallCircleYellowColor;
    private Paint mSmallCirclePaint;

    private int mInnerCircleBackgroundColor;
    private Paint mInnerPaint;
    private Paint mPaint;
    private ArrayList<RectF> mRects;
    private int mRectSize;
    private boolean mClickStartFlag = false;//是否点击抽奖按钮
    private int mRepeatCount = 3;//抽奖转动圈数
    private int mLuckNum = 3;//中奖数字位置
    private int mPosition = -1;//当前位置
    /**
     * Start value of the next spin; each finished run sets it to mLuckNum.
     */
    private int mStartLuckPosition = 0;

    public OnLuckPanAnimEndListener getOnLuckPanAnimEndListener() {
        return onLuckPanAnimEndListener;
    }

    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener onLuckPanAnimEndListener) {
        this.onLuckPanAnimEndListener = onLuckPanAnimEndListener;
    }

    /**
     * Receives the final cell index and the mLuckStr text at that index when a spin ends.
     */
    public interface OnLuckPanAnimEndListener{
        void onAnimEnd(int position,String des);
    }

    private OnLuckPanAnimEndListener onLuckPanAnimEndListener;

    /**
     * The one- and two-argument constructors chain here, so init runs exactly once for every
     * construction path, after the field initializers.
     */
    public NineLuckPan(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getmLuckNum() {
        return mLuckNum;
    }

    /**
     * Read by startAnim, so a change affects the next spin. The end listener also copies the
     * current value into mStartLuckPosition, so changing it mid-spin makes the next start differ
     * from where the highlight stopped. Keep it in 0..11 so the stop cell equals it.
     */
    public void setmLuckNum(int mLuckNum) {
        this.mLuckNum = mLuckNum;
    }

    public int[] getmImgs() {
        return mImgs;
    }

    public void setmImgs(int[] mImgs) {
        this.mImgs = mImgs;
        invalidate();
    }

    public String[] getmLuckStr() {
        return mLuckStr;
    }

    public void setmLuckStr(String[] mLuckStr) {
        this.mLuckStr = mLuckStr;
        invalidate();
    }
    /**
     * Twelve drawable ids, the same count as the cell indices.
     */
    private int[] mImgs = {R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,

            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,
            R.drawable.ic_22,

    };
    /**
     * The end callbacks index this array with a cell index from 0 to 11, so a replacement set
     * through setmLuckStr needs at least twelve entries.
     */
    private String[] mLuckStr = {
            "子鼠",
            "丑牛",
            "萝卜",
            "刺猬",
            "北极虾",
            "糖葫芦",

            "钝角",
            "香肠",
            "南瓜",
            "IP地址",
            "安装",
            "土狗",
    };

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * When non-empty, the list must hold at least twelve bitmaps, because drawImages reads one per
     * cell by index.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        invalidate();
    }

    private List<Bitmap> bitmaps;

    public List<String> getTitles() {
        return titles;
    }

    /**
     * Unlike setBitmaps this does not call invalidate, so new titles show only on the next redraw.
     * When non-empty, the list needs at least twelve entries.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    private List<String> titles;

    /**
     * Gap in pixels between cells and between the grid and the frame, set in init to 10 dp.
     */
    private int padding ;
    /**
     * The range is read when this field is initialized, which is after the fields above because
     * Java initializes fields in text order. With the defaults it runs from 0 to 3 * 12 + 3 = 39
     * over 5000 ms, and 39 % 12 = 3, so it stops on cell 3. startAnim sets it again from the
     * current start cell and mLuckNum, so setmLuckNum picks the next stop.
     */
    ValueAnimator valueAnimator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 12 + mLuckNum).setDuration(5000);

    public NineLuckPan(Context context) {
        this(context,null);
    }

    public NineLuckPan(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Runs from the three-argument constructor, so the paints, colors, padding and an empty mRects
     * all exist before the first onSizeChanged fills the list.
     */
    private void init(Context context) {

        // Frame thickness, which initRect also uses as the margin before the first row and column.
        mOuterCircleWidth = (int) context.getResources().getDimension(R.dimen.dp_10);
        mOuterCircleBackgroundColor = context.getResources().getColor(R.color.red2);
        mOuterCirclePaint = new Paint();
        mOuterCirclePaint.setColor(mOuterCircleBackgroundColor);
        mOuterCirclePaint.setAntiAlias(true);
        mOuterCirclePaint.setStrokeWidth(mOuterCircleWidth);
        mOuterCirclePaint.setStyle(Paint.Style.FILL);
        mSmallCircleRadius = (int) context.getResources().getDimension(R.dimen.dp_10);
        // The zero check keeps a color already stored in the field. At construction the field is
        // still 0, so the resource color is used.
        mSmallCircleBlueColor = mSmallCircleBlueColor == 0 ? context.getResources().getColor(R.color.blue1) : mSmallCircleBlueColor;
        mSmallCircleYellowColor = mSmallCircleYellowColor == 0 ? context.getResources().getColor(R.color.yellow2) : mSmallCircleYellowColor;
        mSmallCirclePaint = new Paint();
        mSmallCirclePaint.setColor(mSmallCircleBlueColor);
        mSmallCirclePaint.setAntiAlias(true);
        mInnerCircleBackgroundColor = context.getResources().getColor(R.color.textBB3);
        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setColor(mInnerCircleBackgroundColor);
        mInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokWidth);
        mRects = new ArrayList<>();
        padding = dp2px(getContext(),10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cells are painted first so the bitmaps and titles land on top of them.
        drawRects(canvas);
        drawImages(canvas);
    }

    private void drawImages(Canvas canvas){
        for (int i = 0; i < mRects.size(); i++) {
            RectF rectF = mRects.get(i);
            // Integer division on mRectSize. With a cell size of 197, the offset is 49, so the
            // image box starts 49 px left of the cell center.
            float left = rectF.centerX() - mRectSize / 4;
            float top = rectF.centerY() - mRectSize / 4;
            // The loop index is also the list index, so a non-empty list shorter than mRects
            // throws.
            if (bitmaps != null && bitmaps.size() > 0) {
                Bitmap sBitmap = bitmaps.get(i);
                // Each bitmap is scaled to half the cell size (197 / 2 = 98 px square) and raised
                // by mRectSize / 8 (24 px for a 197 px cell) above the centered position.
                canvas.drawBitmap(Bitmap.createScaledBitmap(sBitmap, mRectSize / 2, mRectSize / 2, false),
                        left, top - mRectSize / 8
                        , null);
            }

            if (titles != null && titles.size() > 0) {
                // Text size and a stroke width of 1 are set on mInnerPaint, the same paint
                // drawInnerBackground fills with, so these settings carry over to it.
                mInnerPaint.setTextSize(getContext().getResources().getDimension(R.dimen.dp_10));
                mInnerPaint.setStrokeWidth(1);
                String s = titles.get(i);
                // Titles longer than five characters are cut: "abcdefg" becomes "abcde...".
                if (s.length() > 5) {
                    s = s.substring(0, 5) + "...";
                }
                // Baseline sits three quarters of a cell below the image top, less 20 px, and
                // slightly left of the image edge.
                canvas.drawText(s, left - mRectSize / 30, top + 3 * mRectSize / 4 - 20, mInnerPaint);

            }

        }
    }


    private void drawRects(Canvas canvas) {
        for (int i = 0; i < mRects.size(); i++) {
            RectF rectF = mRects.get(i);

            // The base color is reset for every cell, so the highlight color set for one cell does
            // not leak into the next.
            mPaint.setColor(getContext().getResources().getColor(R.color.textBB1));

            // Only the cell whose index equals mPosition is highlighted; the initial -1, or any
            // value outside 0..11, highlights none.
            if (mPosition == i) {
                mPaint.setColor(getContext().getResources().getColor(R.color.textBB2));
            }
            canvas.drawRoundRect(rectF, 10, 10, mPaint);

            if (mPosition == i) {
                mPaint.setColor(getContext().getResources().getColor(R.color.line_D1));

                // Inner marker inset by 10 px on each side, so a 197 px cell gets a 177 px square.
                RectF rect = new RectF();
                rect.left = rectF.left + 10;
                rect.top = rectF.top + 10;
                rect.right = rectF.right - 10;
                rect.bottom = rectF.bottom - 10;
                canvas.drawRect(rect, mPaint);
            }
        }
    }

    /**
     * Appends twelve cells clockwise: 0 to 3 along the top row, 4 to 6 down the right column, 7 to
     * 9 right to left along the bottom, and 10 to 11 up the left column. A cell in column c spans
     * from mOuterCircleWidth + padding * (c + 1) + mRectSize * c for mRectSize. With frame and
     * padding at 30 and size 197, cell 1 spans x 287 to 484. mRectSize must be set before this
     * runs.
     */
    private void initRect() {
        int width = getWidth();
        int left = 0;
        //第一个
        mRects.add(new RectF(left + mOuterCircleWidth + padding,
                mOuterCircleWidth + padding, mRectSize + mOuterCircleWidth + padding,
                mRectSize + mOuterCircleWidth + padding
        ));


        mRects.add(new RectF(mRectSize + mOuterCircleWidth + padding * 2,
                mOuterCircleWidth + padding, mRectSize * 2 + mOuterCircleWidth + padding * 2,
                mRectSize + mOuterCircleWidth + padding
        ));
        mRects.add(new RectF(mRectSize * 2 + mOuterCircleWidth + padding * 3,
                mOuterCircleWidth + padding, mRectSize * 3 + mOuterCircleWidth + padding * 3,
                mRectSize + mOuterCircleWidth + padding
        ));
        mRects.add(new RectF(mRectSize * 3 + mOuterCircleWidth + padding * 4,
                mOuterCircleWidth + padding, mRectSize * 4 + mOuterCircleWidth + padding * 4,
                mRectSize + mOuterCircleWidth + padding
        ));
        // Right column starts here, reusing the column-3 x range with rows 1 to 3.
        mRects.add(new RectF(mRectSize * 3 + mOuterCircleWidth + padding * 4,
                mRectSize + mOuterCircleWidth + padding * 2, mRectSize * 4 + mOuterCircleWidth + padding * 4,
                mRectSize * 2 + mOuterCircleWidth + padding * 2
        ));
        mRects.add(new RectF(mRectSize * 3 + mOuterCircleWidth + padding * 4,
                mRectSize * 2 + mOuterCircleWidth + padding * 3, mRectSize * 4 + mOuterCircleWidth + padding * 4,
                mRectSize * 3 + mOuterCircleWidth + padding * 3
        ));
        mRects.add(new RectF(mRectSize * 3 + mOuterCircleWidth + padding * 4,
                mRectSize * 3 + mOuterCircleWidth + padding * 4, mRectSize * 4 + mOuterCircleWidth + padding * 4,
                mRectSize * 4 + mOuterCircleWidth + padding * 4
        ));
        // Bottom row runs right to left, so consecutive indices stay adjacent on the board.
        mRects.add(new RectF(mRectSize * 2 + mOuterCircleWidth + padding * 3,
                mRectSize * 3 + mOuterCircleWidth + padding * 4, mRectSize * 3 + mOuterCircleWidth + padding * 3,
                mRectSize * 4 + mOuterCircleWidth + padding * 4
        ));
        mRects.add(new RectF(mRectSize + mOuterCircleWidth + padding * 2,
                mRectSize * 3 + mOuterCircleWidth + padding * 4, mRectSize * 2 + mOuterCircleWidth + padding * 2,
                mRectSize * 4 + mOuterCircleWidth + padding * 4
        ));
        mRects.add(new RectF(mOuterCircleWidth + padding,
                mRectSize * 3 + mOuterCircleWidth + padding * 4, mRectSize + mOuterCircleWidth + padding,
                mRectSize * 4 + mOuterCircleWidth + padding * 4
        ));
        // Left column climbs upward, ending with cell 11 beside cell 0, so value % 12 moves the
        // highlight in one unbroken loop.
        mRects.add(new RectF(mOuterCircleWidth + padding,
                mRectSize * 2 + mOuterCircleWidth + padding * 3, mRectSize + mOuterCircleWidth + padding,
                mRectSize * 3 + mOuterCircleWidth + padding * 3
        ));
        mRects.add(new RectF(mOuterCircleWidth + padding,
                mRectSize + mOuterCircleWidth + padding * 2, mRectSize + mOuterCircleWidth + padding,
                mRectSize * 2 + mOuterCircleWidth + padding * 2
        ));

    }

    /**
     * 绘制内部的背景
     *
     * @param canvas
     */
    private void drawInnerBackground(Canvas canvas) {
        // The bottom edge uses getWidth(), so this fill assumes a square view.
        canvas.drawRect(mOuterCircleWidth + getPaddingLeft(),
                mOuterCircleWidth + getPaddingTop(),
                getWidth() - mOuterCircleWidth - getPaddingRight(),
                getWidth() - mOuterCircleWidth - getPaddingBottom(),
                mInnerPaint);
    }

    /**
     * 绘制外层饰品的小圆
     *
     * @param canvas
     */
    private void drawOuterDecorateSmallCircle(Canvas canvas) {


        //绘制顶部小圆
        int itemCount = 10;
        // Inner span between the two frame edges, shared by all four rows of circles.
        int decorateWidth = getWidth() - mOuterCircleWidth * 2 - getPaddingLeft() - getPaddingRight();
        // Ten circles along the top. The gap is (decorateWidth - 2r * 9) / 9, using integer
        // division. With decorateWidth 940 and r 30 it is 400 / 9 = 44, so centers fall at 30 +
        // 104 * i, from 30 to 966.
        for (int i = 0; i < itemCount; i++) {
            mSmallCirclePaint.setColor(i % 2 == 0 ? mSmallCircleYellowColor : mSmallCircleBlueColor);
            canvas.drawCircle(
                    mOuterCircleWidth + (decorateWidth - mSmallCircleRadius * 2 * (itemCount - 1)) / (itemCount - 1) * i +
                            mSmallCircleRadius * 2 * i + getPaddingLeft()
                    , ((mOuterCircleWidth - mSmallCircleRadius * 2) / 2) + mSmallCircleRadius + getPaddingTop(),
                    mSmallCircleRadius,
                    mSmallCirclePaint);
        }

        //绘制底部小圆
        for (int i = 0; i < itemCount; i++) {
            mSmallCirclePaint.setColor(i % 2 == 0 ? mSmallCircleYellowColor : mSmallCircleBlueColor);
            // Same x positions as the top row. The y is measured from getWidth(), which again
            // assumes a square view.
            canvas.drawCircle(
                    mOuterCircleWidth + (decorateWidth - mSmallCircleRadius * 2 * (itemCount - 1)) / (itemCount - 1) * i +
                            mSmallCircleRadius * 2 * i + getPaddingLeft()
                    , getWidth() - mOuterCircleWidth + ((mOuterCircleWidth - mSmallCircleRadius * 2) / 2) + mSmallCircleRadius - getPaddingBottom()
                    , mSmallCircleRadius,
                    mSmallCirclePaint);
        }

        //绘制左侧小圆
        itemCount = itemCount - 1;
        // Nine circles per side, starting 2 * mOuterCircleWidth from the top, with the gap divided
        // by 9 instead of 10.
        for (int i = 0; i < itemCount; i++) {
            // The left side puts yellow on odd indices and the right side on even ones, so the two
            // columns alternate in opposite phase.
            mSmallCirclePaint.setColor(i % 2 == 1 ? mSmallCircleYellowColor : mSmallCircleBlueColor);
            canvas.drawCircle(
                    mOuterCircleWidth / 2 + getPaddingLeft()
                    , mOuterCircleWidth * 2 + (decorateWidth - mSmallCircleRadius * 2 * (itemCount)) / (itemCount) * i +
                            mSmallCircleRadius * 2 * i + getPaddingTop(),
                    mSmallCircleRadius,
                    mSmallCirclePaint);
        }

        //绘制右侧小圆
        for (int i = 0; i < itemCount; i++) {
            mSmallCirclePaint.setColor(i % 2 == 0 ? mSmallCircleYellowColor : mSmallCircleBlueColor);
            canvas.drawCircle(
                    getWidth() - mOuterCircleWidth / 2 - getPaddingRight()
                    , mOuterCircleWidth * 2 + (decorateWidth - mSmallCircleRadius * 2 * (itemCount)) / (itemCount) * i +
                            mSmallCircleRadius * 2 * i + getPaddingTop(),
                    mSmallCircleRadius,
                    mSmallCirclePaint);
        }
    }

    /**
     * 绘制外层的圆角边框
     *
     * @param canvas
     */
    private void drawOuterRoundCircle(Canvas canvas) {
        //使用圆角矩形框代替圆形 并且挖空

        //使用clipRect 得到一个"箱型"的畫布
        canvas.save();
        // DIFFERENCE removes the inner square from the clip, so the rounded rectangle below shows
        // only as a frame mOuterCircleWidth thick.
        canvas.clipRect(
                new Rect(
                        mOuterCircleWidth + getPaddingLeft(),
                        mOuterCircleWidth + getPaddingTop(),
                        getWidth() - mOuterCircleWidth - getPaddingRight(),
                        getWidth() - mOuterCircleWidth - getPaddingBottom()
                ),
                Region.Op.DIFFERENCE
        );
        canvas.drawRoundRect(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getWidth() - getPaddingBottom()
                , 18, 18
                , mOuterCirclePaint);
        // Restores the canvas saved above, so the clip does not affect later drawing.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Four cells plus five gaps and two frame edges fit in the shorter side. For 1000 x 1000
        // with frame and padding at 30: (1000 - 60 - 150) / 4 = 197, using integer division.
        mRectSize = (Math.min(w, h) - mOuterCircleWidth * 2 - padding * 5) / 4;
        // Without clearing, every size change would append twelve more cells, and the index-based
        // drawing would read stale ones.
        mRects.clear();
        initRect();
    }

    private float left;
    private float top;

    /**
     * Sums the ceiling of each character's width, so the result is never below the exact width. A
     * null or empty string gives 0.
     */
    private int getTextWidth(Paint mTextPaint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            mTextPaint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * Stores the highlighted index and requests a redraw; the animator calls this on every frame.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        invalidate();
    }

    public void startAnim() {
        // Ignores taps while a spin runs; the end listener clears the flag.
        if (mClickStartFlag) {
            return;
        }
        mClickStartFlag = true;
        // With start 0, three laps and mLuckNum 3, the range is 0..39. The next run goes 3..39 and
        // lands on 3 again unless mLuckNum changes, for example to 7, which gives 3..43.
        valueAnimator.setIntValues(mStartLuckPosition, mRepeatCount * 12 + mLuckNum);
        // Each start adds its own listeners: the update listener replaces the last one, and the end
        // listener removes itself once the spin ends.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // Values past 11 wrap to the board index: 39 % 12 = 3.
                setPosition(animatedValue % 12);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes itself so that a later start, which adds a fresh end listener, does not
                // fire this one as well.
                animation.removeListener(this);
                mClickStartFlag = false;
                // The next spin begins from this stop.
                mStartLuckPosition = mLuckNum;
                if (onLuckPanAnimEndListener!=null){
                    // mPosition holds the last animated value mod 12, so mLuckStr needs an entry
                    // at that index.
                    onLuckPanAnimEndListener.onAnimEnd(mPosition,mLuckStr[mPosition]);
                }
            }
        });
        valueAnimator.start();

    }

    /**
     * Only adds another end listener. It does not stop the animation, and the given position is
     * reported once, when the current or next run finishes.
     */
    public void endAnim(int  position){
        // If a spin started by startAnim is running, both its end listener and this one fire when
        // it finishes, so the callback runs twice: once with mPosition and once with position.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                mClickStartFlag = false;
                mStartLuckPosition = mLuckNum;
                if (onLuckPanAnimEndListener!=null){
                    // position indexes mLuckStr directly, so it must be within the array's length.
                    onLuckPanAnimEndListener.onAnimEnd(position,mLuckStr[position]);
                }
            }
        });
    }

    /**
     * Rounds half up before truncating. At density 3, 10 dp gives 30.5, which becomes 30. At
     * density 2.625 it gives 26.75, which becomes 26.
     */
    public int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
