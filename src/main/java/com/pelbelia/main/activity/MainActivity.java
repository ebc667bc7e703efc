package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.TeenagerDialogFragment;
import com.pelbelia.main.views.MainMeViewHolderV2;
import com.pelbelia.main.views.MainSquareViewHolder;

/**
 * 主页：底部 首页、广场、我的 三个 tab
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AbsActivity {

    private static final int[] TAB_IDS = {R.id.btn_home, R.id.btn_square, R.id.btn_me};
    private FrameLayout mContainer;
    private AbsMainViewHolder[] mViewHolders = new AbsMainViewHolder[TAB_IDS.length];
    private boolean mTeenager;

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
        mTeenager = CommonAppConfig.getInstance().isTeenagerType();
        //每次登录后第一次打开时提示青少年模式
        String token = CommonAppConfig.getInstance().getToken();
        if (!token.equals(SpUtil.getInstance().getStringValue(SpUtil.TEENAGER_TIP_TOKEN))) {
            SpUtil.getInstance().setStringValue(SpUtil.TEENAGER_TIP_TOKEN, token);
            new TeenagerDialogFragment().show(getSupportFragmentManager());
        }
    }

    /**
     * 从青少年模式页回来时，模式变了就让我的页面更新
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean teenager = CommonAppConfig.getInstance().isTeenagerType();
        if (teenager != mTeenager) {
            mTeenager = teenager;
            if (mViewHolders[2] != null) {
                ((MainMeViewHolderV2) mViewHolders[2]).onTeenagerChanged();
            }
        }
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
        if (position == 1) {
            return new MainSquareViewHolder(mContext, mContainer);
        }
        if (position == 2) {
            MainMeViewHolderV2 me = new MainMeViewHolderV2(mContext, mContainer);
            me.onTeenagerChanged();
            return me;
        }
        return null;
    }
}
