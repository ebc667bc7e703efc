/*
 * Runs a ten-cell lucky-draw panel: a highlight steps around the cells on a timer and finally
 * stops on a target cell, then hands the stored lottery result to a callback. setupView fixes the
 * stepping order in itemViewArr. setPanelItemView fills the cells from a gift list and records
 * which stop index each gift id maps to. startGame runs a background thread that sleeps for each
 * tick and posts each step to the UI thread, and tryToStop or tryToStopByID sets the target and
 * starts the slowdown. The worker thread and the posted steps share currentIndex, currentSpeed,
 * stayIndex and the running flags, so setPanelItemView must come before tryToStopByID.
 */
package com.pelbelia.im.activity.test.test2;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.BlindBoxDetailBean;
import com.pelbelia.im.bean.LotteryResultBean;

import java.util.HashMap;
import java.util.List;

public class LuckyMonkeyPanelView extends FrameLayout {
    private static final int DEFAULT_SPEED = 350;
    private static final int MIN_SPEED = 100;

    /**
     * Order in which the highlight visits the cells, filled once by setupView; its ten slots match
     * the gift count setPanelItemView requires.
     */
    private ItemView[] itemViewArr = new ItemView[10];

    /**
     * There is no itemView6: the ten cells are item1 to item5 and item7 to item11 from the layout.
     */
    private PanelItemView itemView1;
    private PanelItemView itemView2;
    private PanelItemView itemView3;
    private PanelItemView itemView4;
    private PanelItemView itemView5;
    private PanelItemView itemView7;
    private PanelItemView itemView8;
    private PanelItemView itemView9;
    private PanelItemView itemView10;
    private PanelItemView itemView11;
    /**
     * Handed unchanged to callback when the spin stops, so the caller must set it before the stop
     * is reached.
     */
    public LotteryResultBean lotteryResult;

    /**
     * Maps a gift id to the stop index passed to tryToStop. Only setPanelItemView writes it and
     * nothing clears it, so ids from an earlier list remain until the same id is overwritten.
     */
    private HashMap<String, Integer> mapIndex = new HashMap<String, Integer>();
    //当前播放位置
    private int currentIndex = 0;
    //已跳动的次数
    private int currentTotal = 0;
    //目标停留
    private int stayIndex = 0;
    private boolean isMarqueeRunning = false;
    private boolean isGameRunning = false;
    private boolean isTryToStop = false;
    /**
     * Current tick delay in milliseconds, kept between MIN_SPEED and DEFAULT_SPEED by
     * getInterruptTime; the stop check also requires it to be back at DEFAULT_SPEED.
     */
    private int currentSpeed = DEFAULT_SPEED;

    public LotteryResultBean getLotteryResult() {
        return lotteryResult;
    }

    public void setLotteryResult(LotteryResultBean lotteryResult) {
        this.lotteryResult = lotteryResult;
    }

    public OnLuckPanStopCallback getCallback() {
        return callback;
    }

    public void setCallback(OnLuckPanStopCallback callback) {
        this.callback = callback;
    }

    /**
     * Raw-typed, so callback receives lotteryResult whatever T the subclass declares; when it is
     * null, the stop is not reported to anyone.
     */
    public OnLuckPanStopCallback callback;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_lucky_mokey_panel, this);
        setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMarquee();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing isGameRunning ends the startGame loop at its next check, after at most one more
        // sleep and posted step.
        stopMarquee();
        super.onDetachedFromWindow();
    }

    private void setupView() {
        itemView1 = findViewById(R.id.item1);
        itemView2 = findViewById(R.id.item2);
        itemView3 = findViewById(R.id.item3);
        itemView4 = findViewById(R.id.item4);
        itemView5 = findViewById(R.id.item5);
        itemView7 = findViewById(R.id.item7);
        itemView8 = findViewById(R.id.item8);
        itemView9 = findViewById(R.id.item9);
        itemView10 = findViewById(R.id.item10);
        itemView11 = findViewById(R.id.item11);
        // Array position, not item number, sets the visiting order: 5, 1, 2, 3, 4, 7, 11, 10, 9,
        // 8, then back to 5.
        itemViewArr[0] = itemView5;
        itemViewArr[1] = itemView1;
        itemViewArr[2] = itemView2;
        itemViewArr[3] = itemView3;
        itemViewArr[4] = itemView4;
        itemViewArr[5] = itemView7;
        itemViewArr[6] = itemView11;
        itemViewArr[7] = itemView10;
        itemViewArr[8] = itemView9;
        itemViewArr[9] = itemView8;

    }

    private void startMarquee() {
    }

    private void stopMarquee() {
        isMarqueeRunning = false;
        isGameRunning = false;
        isTryToStop = false;
    }

    /**
     * Counts one tick and returns the next delay. Before a stop is requested the delay stays 350
     * for the first nine ticks, then drops by 100 per tick once currentTotal reaches 10: 250, 150,
     * then 50 clamped to 100. After tryToStop it rises by 100 per tick and caps at 350, for
     * example 100, 200, 300, 350.
     */
    private long getInterruptTime() {
        currentTotal++;
        if (isTryToStop) {
            currentSpeed += 100;
            if (currentSpeed > DEFAULT_SPEED) {
                currentSpeed = DEFAULT_SPEED;
            }
        } else {
            if (currentTotal / itemViewArr.length > 0) {
                currentSpeed -= 100;
            }
            if (currentSpeed < MIN_SPEED) {
                currentSpeed = MIN_SPEED;
            }
        }
        return currentSpeed;
    }


    public boolean isGameRunning() {
        return isGameRunning;
    }

    /**
     * Resets the speed and tick count and starts a new worker thread. currentIndex is not reset,
     * so a new game continues from the cell where the last one stopped.
     */
    public void startGame() {
        isGameRunning = true;
        isTryToStop = false;
        currentSpeed = DEFAULT_SPEED;
        currentTotal = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isGameRunning) {
                    try {

                        // An interrupt only cuts the sleep short, and the step is still posted.
                        Thread.sleep(getInterruptTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Moves focus from last to next and wraps from 9 back to 0, so the
                            // highlight advances one cell per tick.
                            final int last = currentIndex;
                            currentIndex++;
                            if (currentIndex >= itemViewArr.length) {
                                currentIndex = 0;
                            }
                            final int next = currentIndex;
                            itemViewArr[last].setFocus(false);
                            itemViewArr[next].setFocus(true);
                            // Stops only when a stop was requested, the slowdown has reached
                            // DEFAULT_SPEED and the newly focused slot equals stayIndex. Otherwise
                            // the highlight keeps circling, so the target may be passed and
                            // reached again a lap later. The check runs on the UI thread, so
                            // callback is called there.
                            if (isTryToStop && currentSpeed == DEFAULT_SPEED && stayIndex == next) {
                                Log.d("xxlfc","  stayIndex:"+stayIndex);
                                isGameRunning = false;
                                if(callback != null)
                                    callback.callback(lotteryResult);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Only records the target and starts the slowdown; a later posted step performs the actual
     * stop. stayIndex must be in 0 to 9, or the stop condition never matches.
     */
    public void tryToStop(int stayIndex) {
        this.stayIndex = stayIndex;
        isTryToStop = true;
    }

    public void tryToStopByID(String strGiftID) {

        // A null or empty id returns without requesting a stop, so the game keeps running.
        if(strGiftID == null || strGiftID.isEmpty()){
            return;
        }
        Integer index = mapIndex.get(strGiftID);
        int stayIndex = index == null ? -1 : index;

        // An id missing from mapIndex falls back to stop index 0.
        if(stayIndex == -1){
            stayIndex = 0;
        }

        tryToStop(stayIndex);
        Log.d("xxlfc","strGiftID:"+strGiftID+"  resultIndex:"+stayIndex);
    }

    /**
     * Fills the cells in list order: list positions 1 to 5 go to itemView1 to itemView5, and 6 to
     * 10 go to itemView7 to itemView11. For each gift, mapIndex stores one less than that view's
     * slot in itemViewArr. For example, itemView1 in slot 1 maps to 0, and itemView5 in slot 0
     * wraps to 9. type picks the best-gift tag drawable, and a duplicate gift id keeps its last
     * mapping.
     */
    public void setPanelItemView(int type,List<BlindBoxDetailBean.GiftListDTO> mlist){

        // Any size other than ten shows a toast and changes nothing, and a null list throws here.
        if(mlist.size() != 10){
            ToastUtil.show("礼物数据异常，请联系管理员！");
            return;
        }
        for (int i = 0; i < mlist.size(); i++) {
            switch (i + 1) {
                case 1:
                    mapIndex.put(mlist.get(i).getGiftId(),0);
                    itemView1.setShowTitle1(mlist.get(i).getGiftname());
                    itemView1.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView1.setShowIcon(mlist.get(i).getGifticon());
                    showIsLargestGift(itemView1,type,mlist.get(i).getIs_big());
                    break;

                case 2:
                    itemView2.setShowTitle1(mlist.get(i).getGiftname());
                    itemView2.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView2.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),1);
                    showIsLargestGift(itemView2,type,mlist.get(i).getIs_big());
                    break;
                case 3:
                    itemView3.setShowTitle1(mlist.get(i).getGiftname());
                    itemView3.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView3.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),2);
                    showIsLargestGift(itemView3,type,mlist.get(i).getIs_big());
                    break;
                case 4:
                    itemView4.setShowTitle1(mlist.get(i).getGiftname());
                    itemView4.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView4.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),3);
                    showIsLargestGift(itemView4,type,mlist.get(i).getIs_big());
                    break;
                case 5:
                    itemView5.setShowTitle1(mlist.get(i).getGiftname());
                    itemView5.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView5.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),9);
                    showIsLargestGift(itemView5,type,mlist.get(i).getIs_big());
                    break;
                case 6:
                    itemView7.setShowTitle1(mlist.get(i).getGiftname());
                    itemView7.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView7.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),4);
                    showIsLargestGift(itemView7,type,mlist.get(i).getIs_big());
                    break;
                case 7:
                    itemView8.setShowTitle1(mlist.get(i).getGiftname());
                    itemView8.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView8.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),8);
                    showIsLargestGift(itemView8,type,mlist.get(i).getIs_big());
                    break;
                case 8:
                    itemView9.setShowTitle1(mlist.get(i).getGiftname());
                    itemView9.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView9.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),7);
                    showIsLargestGift(itemView9,type,mlist.get(i).getIs_big());
                    break;
                case 9:
                    itemView10.setShowTitle1(mlist.get(i).getGiftname());
                    itemView10.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView10.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),6);
                    showIsLargestGift(itemView10,type,mlist.get(i).getIs_big());
                    break;
                case 10:
                    itemView11.setShowTitle1(mlist.get(i).getGiftname());
                    itemView11.setShowTitle2(mlist.get(i).getNeedcoin() + CommonAppConfig.getInstance().getCoinName());
                    itemView11.setShowIcon(mlist.get(i).getGifticon());
                    mapIndex.put(mlist.get(i).getGiftId(),5);
                    showIsLargestGift(itemView11,type,mlist.get(i).getIs_big());
                    break;
            }
        }

    }

    private void showIsLargestGift(PanelItemView itemView,int type,String isLargestGift){
        itemView.setIsLargestGift(type,isLargestGift);
    }
    /**
     * The cast holds because setupView fills every slot with a PanelItemView; each cell gets its
     * overlay image reset and its highlight cleared.
     */
    public void setLuckType(int type){
        for(ItemView itemView:itemViewArr){
            ((PanelItemView)itemView).setOverType(type);
        }
    }
}
