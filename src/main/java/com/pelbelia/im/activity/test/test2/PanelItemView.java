/*
 * Displays one prize cell: a name line, a second text line (which the panel sets to the price), an
 * icon loaded from a URL, a best-gift tag and an overlay image that serves as the highlight.
 * setFocus shows or hides the overlay while the panel steps, and setOverType sets the overlay
 * image. A tap runs flipAnimation to swap the two text lines unless isFlipAnimal(false) was
 * called. The views are looked up once in the constructor, and each setter checks its view for
 * null.
 */
package com.pelbelia.im.activity.test.test2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.R;

public class PanelItemView extends FrameLayout implements ItemView {

    private ConstraintLayout layRoot;
    private ImageView overlay;
    private TextView tvTips;
    private TextView tvTips2;
    private ImageView imgGiftBestTag;
    private ImageView imgIcon;
    private boolean isShowFlipAnimal = true;
    /**
     * Kept for ImgLoader.display in setShowIcon.
     */
    private Context mctx;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context mctx, @Nullable AttributeSet attrs) {
        this(mctx, attrs, 0);
    }

    public PanelItemView(Context mctx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mctx, attrs, defStyleAttr);
        this.mctx = mctx;
        inflate(mctx, R.layout.view_panel_item, this);
        imgGiftBestTag = findViewById(R.id.gift_best_tag);
        overlay = findViewById(R.id.overlay);
        layRoot = findViewById(R.id.item_bg);
        tvTips = findViewById(R.id.tv_tips_vp);
        tvTips2 = findViewById(R.id.tv_tips2_vp);
        tvTips2.setText("6666");
        imgIcon = findViewById(R.id.img_gift_vp);
        layRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so isFlipAnimal affects every later tap.
                if(isShowFlipAnimal)
                    flipAnimation();
            }
        });

    }
    /**
     * Both values of type set the same drawable, and every call also hides the highlight through
     * setFocus(false).
     */
    public void setOverType(int type){
        if(type == 1) {
            if (overlay != null) {
                overlay.setImageResource(R.drawable.ic_5002_svg);
                setFocus(false);
            }
        }else{
            if (overlay != null) {
                overlay.setImageResource(R.drawable.ic_5002_svg);
                setFocus(false);
            }
        }
    }
    /**
     * Only the string "1" shows the tag, using ic_bg_luck_select_bb for type 1 and ic_4554_svg
     * otherwise; any other value hides it. isLargeGift must not be null, since equals is called on
     * it.
     */
    public void setIsLargestGift(int type,String isLargeGift){
        if(type == 1){
            if (imgGiftBestTag != null) {
                if(isLargeGift.equals("1")) {
                    imgGiftBestTag.setVisibility(VISIBLE);
                    imgGiftBestTag.setImageResource(R.drawable.ic_bg_luck_select_bb);
                }else{
                    imgGiftBestTag.setVisibility(INVISIBLE);
                }
            }
        }else{
            if (imgGiftBestTag != null) {
            if(isLargeGift.equals("1")) {
                imgGiftBestTag.setVisibility(VISIBLE);
                imgGiftBestTag.setImageResource(R.drawable.ic_4554_svg);
            }else{
                imgGiftBestTag.setVisibility(INVISIBLE);
            }
        }
        }
    }
    /**
     * INVISIBLE, not GONE, keeps the cell's size unchanged while the highlight moves.
     */
    public void setFocus(boolean focus) {
        if (overlay != null) {
            overlay.setVisibility(focus ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * GONE also gives up the overlay's layout space, unlike setFocus(false).
     */
    public void hideOverlay() {
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }

    public void setShowTitle1(String show) {
        if (tvTips != null) {
            tvTips.setText(show);
        }
    }
    public void setShowTitle2(String show) {
        if (tvTips2 != null) {
            tvTips2.setText(show);
        }
    }

    public void setShowIcon(String iconUrl){
        if (imgIcon != null) {
            ImgLoader.display(this.mctx, iconUrl, imgIcon);
        }
    }
    public void isFlipAnimal(boolean isFlipAnimal){
       this.isShowFlipAnimal = isFlipAnimal;
    }

    /**
     * Swaps tvTips and tvTips2; whichever is not GONE turns away first. Each half lasts 500 ms,
     * about 1 s per flip.
     */
    private void flipAnimation() {

        final TextView visibleText;
        final TextView invisibletext;
        // A GONE tvTips means the last flip left tvTips2 showing, so tvTips2 turns away now; in
        // every other case tvTips turns away.
        if (tvTips.getVisibility() == GONE) {
            visibleText = tvTips2;
            invisibletext = tvTips;
        } else {
            visibleText = tvTips;
            invisibletext = tvTips2;
        }
        //生成 ObjectAnimator: 沿Y轴旋转
        final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleText, "rotationY", 0f, 90f);
        visToInvis.setDuration(500);
        //设置旋转动画的加速器: 加速
        visToInvis.setInterpolator(new AccelerateInterpolator());
        //生成 从-90度 旋转到 0度 的动画
        final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibletext, "rotationY", -90f, 0f);
        //设置动画的变化时间
        invisToVis.setDuration(500);
        //设置 第二段动画的 加速器:减速
        invisToVis.setInterpolator(new DecelerateInterpolator());

        // The second half starts only when the first ends, so the two texts never turn at the same
        // time. The explicit start angles reset each view's rotation on every flip.
        visToInvis.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                visibleText.setVisibility(GONE);
                invisToVis.start();
                invisibletext.setVisibility(VISIBLE);
            }
        });
        visToInvis.start();
    }

}
