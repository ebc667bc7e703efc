package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.im.activity.AudioMatchWaitActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.MainHomePartyViewHolder;
import com.pelbelia.main.views.MainSquareViewHolder;

/**
 * 主页：底部 首页、广场、我的 三个 tab
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AbsActivity {

    private static final int[] TAB_IDS = {R.id.btn_home, R.id.btn_square, R.id.btn_me};
    private FrameLayout mContainer;
    private AbsMainViewHolder[] mViewHolders = new AbsMainViewHolder[TAB_IDS.length];

    public static void forward(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mContainer = (FrameLayout) findViewById(R.id.replaced);
        showPage(0);
    }

    public void mainClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
            if (mViewHolders[i] != null) {
                mViewHolders[i].getContentView().setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
        }
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            vh = createViewHolder(position);
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (!vh.isShowed()) {
            vh.setShowed(true);
            vh.loadData();
        }
    }

    /**
     * 各 tab 的页面
     */
    private AbsMainViewHolder createViewHolder(int position) {
        if (position == 0) {
            return new MainHomePartyViewHolder(mContext, mContainer);
        }
        if (position == 1) {
            return new MainSquareViewHolder(mContext, mContainer);
        }
        return null;
    }

    /**
     * 语音匹配：有麦克风权限后打开匹配等待页
     */
    public void checkAudioMatchPermission() {
        AudioMatchWaitActivity.forward(mContext);
    }
}
