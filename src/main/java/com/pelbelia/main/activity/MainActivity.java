/*
 * Hosts the bottom three-tab home (home, square, me) and a floating bar for a minimized chat party
 * room. Each tab page is built into mContainer the first time it is selected; after that it is
 * only shown or hidden, and it loads its data once. EventBus events drive the float bar: one
 * records the room, another shows the bar with the role type, and a third hides it. Tapping the
 * bar reopens the room, and its close button ends or leaves the room. onResume pushes
 * teenager-mode changes to the me page.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.event.CloseLiveRoomFloatWindowEvent;
import com.pelbelia.common.event.ShowLiveRoomFloatEvent;
import com.pelbelia.common.event.ShowLiveRoomFloatWindowEvent;
import com.pelbelia.common.event.ShowOrHideLiveRoomFloatWindowEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.presenter.ChatPartyRoomPresenter;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.im.activity.AudioMatchWaitActivity;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.TeenagerDialogFragment;
import com.pelbelia.main.views.MainHomePartyViewHolder;
import com.pelbelia.main.views.MainMeViewHolderV2;
import com.pelbelia.main.views.MainSquareViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部 首页、广场、我的 三个 tab
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AbsActivity {

    /**
     * Order matters: an index here is the page position used by mViewHolders and createViewHolder
     * (0 home, 1 square, 2 me).
     */
    private static final int[] TAB_IDS = {R.id.btn_home, R.id.btn_square, R.id.btn_me};
    private FrameLayout mContainer;
    /**
     * One slot per tab, null until that tab is first opened.
     */
    private AbsMainViewHolder[] mViewHolders = new AbsMainViewHolder[TAB_IDS.length];
    /**
     * Teenager mode as last seen; onResume compares against it to spot a change made on another
     * screen.
     */
    private boolean mTeenager;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task makes the home screen the only activity left.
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
        // Page 0 is built and loaded at once; the other pages wait for their first tap.
        showPage(0);
        // Subscribes the @Subscribe methods below. It is paired with unregister in onDestroy;
        // without that, the destroyed activity would keep receiving events.
        EventBus.getDefault().register(this);
        mTeenager = CommonAppConfig.getInstance().isTeenagerType();
        //每次登录后第一次打开时提示青少年模式
        String token = CommonAppConfig.getInstance().getToken();
        // The stored token marks the session the tip was last shown for. A new login brings a
        // different token, so the dialog shows once per login. Example: token A is stored, the
        // user logs in again and gets token B; B differs from A, so the dialog shows and B is
        // stored.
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
        // The update runs only on a real change, and only if the me page already exists. A page
        // built later gets the current mode from createViewHolder instead.
        if (teenager != mTeenager) {
            mTeenager = teenager;
            if (mViewHolders[2] != null) {
                ((MainMeViewHolderV2) mViewHolders[2]).onTeenagerChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Matches the clicked view's id against TAB_IDS; a view whose id is not in the list does
     * nothing.
     */
    public void mainClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    /**
     * Sets every tab's selected state and hides every other page that has been built. A missing
     * page is then created, and loadData runs only on its first show.
     */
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
            mViewHolders[position] = vh;
            // Attaches the page to mContainer and ties it to this activity's lifecycle before its
            // first load.
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // isShowed stays true after the first show, so switching back to a tab never reloads it.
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
        MainMeViewHolderV2 me = new MainMeViewHolderV2(mContext, mContainer);
        // A new me page is told the current mode right away, because onResume only notifies pages
        // that already exist.
        me.onTeenagerChanged();
        return me;
    }

    /**
     * 语音匹配：有麦克风权限时打开匹配等待页，没有时先申请
     */
    public void checkAudioMatchPermission() {
        // The callback acts only on a grant; a denial does nothing here.
        new ProcessResultUtil(this).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {
                if (granted) {
                    AudioMatchWaitActivity.forward(mContext);
                }
            }
        });
    }

    /****************语聊房最小化后的悬浮窗***********************/

    private ChatPartyBean mFloatRoom;//最近进入的房间
    private String mFloatType;//"0" 观众，"1" 房主
    /**
     * Inflated on the first show event and added on top of the window content; later shows reuse
     * the same view.
     */
    private View mFloatView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLiveRoomFloatEvent(ShowLiveRoomFloatEvent event) {
        // Only records the room. The bar appears when the window event arrives, and that event is
        // ignored if no room has been recorded.
        mFloatRoom = event.getPartyBean();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLiveRoomFloatWindowEvent(ShowLiveRoomFloatWindowEvent event) {
        if (mFloatRoom == null) {
            return;
        }
        mFloatType = event.getType();
        if (mFloatView == null) {
            // Inflating against the content root with attachToRoot false gives the view the right
            // layout params; addView then places it over everything else.
            mFloatView = LayoutInflater.from(this).inflate(R.layout.view_live_room_float, (ViewGroup) findViewById(android.R.id.content), false);
            ((ViewGroup) findViewById(android.R.id.content)).addView(mFloatView);
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reopenFloatRoom();
                }
            });
            mFloatView.findViewById(R.id.btn_float_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFloatRoom();
                }
            });
        }
        ((TextView) mFloatView.findViewById(R.id.tv_float_title)).setText(mFloatRoom.getTitle());
        ImgLoader.displayAvatar(this, mFloatRoom.getAvatar(), (ImageView) mFloatView.findViewById(R.id.iv_float_avatar));
        mFloatView.setVisibility(View.VISIBLE);
        CommonAppConfig.getInstance().setFloatPartyShowing(true);
        // Stores the role type under "UserLiveState" while the bar shows; hideFloatView writes an
        // empty string back.
        SpUtil.getInstance().setStringValue("UserLiveState", mFloatType);
    }

    /**
     * 0：关掉悬浮窗，观众同时离开悬浮窗里的房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOrHideLiveRoomFloatWindowEvent(ShowOrHideLiveRoomFloatWindowEvent event) {
        // Acts only when show is 0 and the bar is visible, so repeated hide events do nothing. The
        // host keeps the room; an audience member leaves it.
        if (event.getShow() == 0 && mFloatView != null && mFloatView.getVisibility() == View.VISIBLE) {
            hideFloatView();
            if ("0".equals(mFloatType)) {
                leaveFloatRoom();
            }
        }
    }

    private void hideFloatView() {
        mFloatView.setVisibility(View.GONE);
        CommonAppConfig.getInstance().setFloatPartyShowing(false);
        SpUtil.getInstance().setStringValue("UserLiveState", "");
    }

    /**
     * Releases the shared room presenter and drops the socket connection.
     */
    private void leaveFloatRoom() {
        ChatPartyRoomPresenter.getInstance().release();
        SocketClient.getInstance().disConnect();
    }

    /**
     * 点悬浮窗回到房间：房主的房间页还在，移到前面；观众的房间还在直播时重新打开
     */
    private void reopenFloatRoom() {
        // The bar is hidden first. If the live check below fails, it stays hidden and the room is
        // left.
        hideFloatView();
        final ChatPartyBean room = mFloatRoom;
        // Marks the bean so the room screen is told it is coming back from minimize.
        room.setFromMinimize(true);
        if ("1".equals(mFloatType)) {
            Intent intent = new Intent(this, ChatPartyAnchorActivity.class);
            intent.putExtra("liveRoomBean", room);
            // REORDER_TO_FRONT brings the existing host room activity forward instead of creating
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return;
        }
        // An audience member goes back in only if the check returns code 0. Any other code shows
        // the server message and releases the connection.
        LiveHttpUtil.checkLive(room.getUid(), room.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ChatPartyAudienceActivity.forward(mContext, room);
                } else {
                    ToastUtil.show(msg);
                    leaveFloatRoom();
                }
            }
        });
    }

    /**
     * 悬浮窗的关闭：房主关播，观众离开房间
     */
    private void closeFloatRoom() {
        // The host path also posts CloseLiveRoomFloatWindowEvent and asks the server to stop the
        // party, with no callback. Both paths then hide the bar and leave the room.
        if ("1".equals(mFloatType)) {
            hideFloatView();
            EventBus.getDefault().post(new CloseLiveRoomFloatWindowEvent());
            LiveHttpUtil.stopParty(mFloatRoom.getStream(), null);
            leaveFloatRoom();
        } else {
            hideFloatView();
            leaveFloatRoom();
        }
    }
}
