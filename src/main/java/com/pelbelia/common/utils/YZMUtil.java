/*
 * Runs a one-second countdown on a TextView. When the subscription starts, the view is disabled
 * and restyled. Each second its text is replaced with the seconds left. When the count ends, it is
 * re-enabled, given its default label and restyled again. Only type values 1 and 3 change colors
 * or backgrounds; any other type changes just the enabled state and the text.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pelbelia.common.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class YZMUtil {


    /**
     * Countdown length in seconds. It is both the number of ticks taken and the first value shown.
     */
    private static Long YZM_TIME = 60L;

    public static void startCountDown(final TextView tvGetCode, final Context mCtx, final int type) {
        // Read once, so the tick count and the mapped values use the same length for this run.
        final Long codeTimes = YZM_TIME;
        // interval emits 0 at once and then 1, 2 and so on each second on RxJava's computation
        // scheduler. take keeps ticks 0 to 59.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(codeTimes)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) throws Exception {
                        // Turns a tick into seconds left: tick 0 gives 60 and tick 59 gives 1, so
                        // the label counts from 60 down to 1.
                        return codeTimes - tick;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs on the calling thread when subscribe is called,
                        // before any tick, so the view locks at once and startCountDown must be
                        // called on the main thread.
                        tvGetCode.setEnabled(false);
                        tvGetCode.setClickable(false);
                        // Type 1 changes the text color and background; type 3 changes only the
                        // background.
                        if (type == 1) {
                            tvGetCode.setTextColor(Color.parseColor("#666666"));
                            tvGetCode.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_yzm_lock_resetpw));
                        }else if (type==3){
                            tvGetCode.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_yzm_lock));
                        }
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        // YZM_Countdown2 is a format string that takes the seconds left as its one
                        // argument.
                        tvGetCode.setText(mCtx.getResources().getString(R.string.YZM_Countdown2, secondsLeft));
                    }


                    @Override
                    public void onComplete() {
                        // take completes right after its sixtieth item, so this runs at about 59
                        // seconds, just after 1 is shown. It undoes the locking done on subscribe,
                        // with backgrounds matching each type.
                        tvGetCode.setEnabled(true);
                        tvGetCode.setClickable(true);
                        tvGetCode.setText(mCtx.getResources().getString(R.string.YZM_get));
                        if (type == 1) {
                            tvGetCode.setTextColor(Color.parseColor("#5405D3"));
                            tvGetCode.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_yzm_resetpw));
                        }else if (type==3){
                            tvGetCode.setBackground(mCtx.getResources().getDrawable(R.drawable.bg_yzm_reg));
                        }
                    }
                });
    }

}
