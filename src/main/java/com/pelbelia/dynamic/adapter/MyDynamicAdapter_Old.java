/*
 * Binds MyDynamicBean posts into rows showing the avatar, nickname, text, an optional location and
 * topic, the like state and counts, and a nested RecyclerView of attached resources. That nested
 * grid keeps one DynamicResourceAdapter per recycled row. Child clicks in a row go through one
 * listener, which opens the more dialog, sends a like request or opens a chat built from the
 * post's author fields. A like response runs the shared frame animator, updates the bean and the
 * count text, and posts a DynamicLikeEvent. A sound listener records which row is playing so that
 * visibleRange can call watchPlay(-1) once that row leaves the visible range.
 */
package com.pelbelia.dynamic.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LifeVoiceMediaHelper;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.ValueFrameAnimator;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.server.observer.DefaultObserver;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.business.AnimHelper;
import com.pelbelia.dynamic.event.DynamicLikeEvent;
import com.pelbelia.dynamic.http.DynamicHttpUtil;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;
import com.pelbelia.dynamic.ui.dialog.DynamicMoreDialogFragment;
import com.pelbelia.im.activity.ChatRoomActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDynamicAdapter_Old extends BaseRecyclerAdapter<MyDynamicBean, BaseReclyViewHolder> {
    /**
     * Chooses the layout and which of the chat and more buttons a row shows; the constructor
     * always overwrites this default.
     */
    private int mFromType = 0;
    /**
     * Like animation frames: convert uses index 0 for the unliked image and the last index for the
     * liked one.
     */
    private Drawable[] mLikeAnimDrawables;
    private LifeVoiceMediaHelper mMediaHelper;
    /**
     * Shared by all rows; toggleLike points it at the tapped ImageView before each run.
     */
    private ValueFrameAnimator mValueFrameAnimator;
    private Activity mActivity;
    /**
     * Position of the last row found holding the playing sound; it starts at 0 and keeps its old
     * value when no row matches.
     */
    private int mLastSoundPlayPosition;


    public MyDynamicAdapter_Old(List<MyDynamicBean> list, AppCompatActivity activity, int type) {
        super(list);
        mFromType = type;
        mActivity = activity;
        // Helper looked up per activity; its sound listener and visibleRange share
        // mLastSoundPlayPosition.
        mMediaHelper = LifeVoiceMediaHelper.getByContext(activity);
        // When a sound resource starts, remember the row of the type-3 item whose attached resource
        // adapter holds it and is still bound to that item (a recycled grid serves a later row), so
        // visibleRange can tell whether that row is still on screen.
        mMediaHelper.addSingleSoundLisnter(new LifeVoiceMediaHelper.SingleSoundListner() {
            @Override
            public void single(int resId) {
                int size = size();
                if (size == 0) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    MyDynamicBean briefDynamicBean = getItem(i);
                    if (briefDynamicBean.getType() == 3) {
                        DynamicResourceAdapter adapter = briefDynamicBean.getResourceAdapter();
                        if (adapter != null && adapter.getDynamicBean() == briefDynamicBean && adapter.contain(resId)) {
                            mLastSoundPlayPosition = i;
                            break;
                        }
                    }
                }
            }
        });
        mLikeAnimDrawables = AnimHelper.createDrawableArray(activity, AnimHelper.LIKE_ANIM_LIST);
        // The animation lasts 500 ms with an overshoot; toggleLike calls start for a like and
        // reverse for an unlike.
        mValueFrameAnimator = ValueFrameAnimator.ofFrameAnim(mLikeAnimDrawables)
                .setSingleInterpolator(new OvershootInterpolator())
                .durcation(500);
        // One dispatcher for every child view that convert registers with addOnClickListener.
        setOnItemChildClickListener(onItemChildClickListener);
    }


    @Override
    public int getLayoutId() {
        // Only type 2 uses item_recly_my_dynamic; every other type uses the white variant.
        return mFromType == 2 ? R.layout.item_recly_my_dynamic : R.layout.item_recly_my_dynamic_white;
    }

    @Override
    protected void convert(BaseReclyViewHolder viewHolder, MyDynamicBean briefDynamicBean) {
        viewHolder.setImageUrl(briefDynamicBean.getAvatar(), R.id.img_avator);
        viewHolder.setText(R.id.tv_name, briefDynamicBean.getUser_nickname());
        viewHolder.setText(R.id.tv_title, briefDynamicBean.getContent());
        String addr = briefDynamicBean.getLocation();
        TextView addrTextView = viewHolder.getView(R.id.dt_location);
        // A null or empty location hides the label with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(addr)) {
            addrTextView.setText(briefDynamicBean.getLocation());
            addrTextView.setVisibility(View.VISIBLE);
        } else {
            addrTextView.setVisibility(View.GONE);
        }
        TextView topicTextView = viewHolder.getView(R.id.tv_topic);
        if (!TextUtils.isEmpty(briefDynamicBean.getTopic_titles())) {
            topicTextView.setText(briefDynamicBean.getTopic_titles());
            topicTextView.setVisibility(View.VISIBLE);
        } else {
            topicTextView.setVisibility(View.GONE);
        }
        // A rebound row shows the same frame the animation ends on; any islike value other than 1
        // shows the first, unliked frame.
        if (briefDynamicBean.getIslike() == 1) {
            viewHolder.setImageDrawable(R.id.img_zan, mLikeAnimDrawables[mLikeAnimDrawables.length - 1]);
        } else {
            viewHolder.setImageDrawable(R.id.img_zan, mLikeAnimDrawables[0]);
        }
        viewHolder.setText(R.id.dt_comment, "" + briefDynamicBean.getComments());
        viewHolder.setText(R.id.tv_zan, "" + briefDynamicBean.getLikes());
        viewHolder.setText(R.id.tv_time, briefDynamicBean.getDatatime());
        RecyclerView recyclerView = viewHolder.getView(R.id.reclyView);
        DynamicResourceAdapter resourceAdapter = (DynamicResourceAdapter) recyclerView.getAdapter();
        // The first bind of a row view creates and configures its grid; later binds of the
        // recycled view only swap in the new bean and its resources, so the touch listener and
        // decoration are added once.
        if (resourceAdapter == null) {
            resourceAdapter = new DynamicResourceAdapter(briefDynamicBean.getResourseBeanArray(), mActivity);
            resourceAdapter.setDynamicBean(briefDynamicBean);
            initReclyView(recyclerView, resourceAdapter);
            recyclerView.setAdapter(resourceAdapter);
        } else {
            resourceAdapter.setDynamicBean(briefDynamicBean);
            resourceAdapter.setData(briefDynamicBean.getResourseBeanArray());
        }
        // The bean keeps the resource adapter it was last bound to, which the sound listener above
        // searches by resId while the adapter is still bound to this bean.
        briefDynamicBean.setResourceAdapter(resourceAdapter);
        // Each button is registered for clicks only in the mFromType branch that shows it.
        viewHolder.addOnClickListener(R.id.vp_zan);
        viewHolder.addOnClickListener(R.id.img_avator);
        View moreView = viewHolder.getView(R.id.btn_more);
        View chatView = viewHolder.getView(R.id.btn_chat);
        // type 0 shows the chat button, type 3 hides both buttons, others show the more button
        if (mFromType == 0) {
            chatView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.INVISIBLE);
            viewHolder.addOnClickListener(R.id.btn_chat);
        } else if (mFromType == 3) {
            moreView.setVisibility(View.INVISIBLE);
            chatView.setVisibility(View.INVISIBLE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            viewHolder.addOnClickListener(R.id.btn_more);
        }
    }

    /**
     * Runs once per new nested grid. A touch on the grid returns whatever its parent's
     * onTouchEvent returns, the layout manager comes from the resource adapter, nested scrolling
     * is off, and one offscreen view is cached.
     */
    private void initReclyView(RecyclerView recyclerView, DynamicResourceAdapter resourceAdapter) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return ((View) view.getParent()).onTouchEvent(event);
            }
        });
        ItemDecoration decoration = new ItemDecoration(mActivity, 0x00ffdd00, 5, 5);
        recyclerView.setLayoutManager(resourceAdapter.createDefaultGridMannger());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(1);
    }

    /**
     * The follow and attent flags both come from isattent, and the chat gets the follow and black
     * flags as value == 1.
     */
    private void forwardChat(int position) {
        MyDynamicBean dynamicBean = mData.get(position);
        UserBean user = new UserBean();
        user.setId(dynamicBean.getUid());
        user.setAvatar(dynamicBean.getAvatar());
        user.setUserNiceName(dynamicBean.getUser_nickname());
        user.setCity(dynamicBean.getAddr());
        user.setIsFollow(dynamicBean.getIsattent());
        user.setIsattent(dynamicBean.getIsattent());
        user.setIsblack(dynamicBean.getIsblack());
        ChatRoomActivity.forward(mContext, user, user.getIsFollow() == 1, user.getIsblack() == 1, false);
    }

    private OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The avatar and the chat button both open the chat; a view id matching none of the
            // branches is ignored.
            int viewId = view.getId();
            if (viewId == R.id.btn_more) {
                showMoreDialog(position);
            } else if (viewId == R.id.vp_zan) {
                MyDynamicBean briefDynamicBean = mData.get(position);
                dynamicAddLike(view, briefDynamicBean);
            } else if (viewId == R.id.btn_chat) {
                forwardChat(position);
            } else if (viewId == R.id.img_avator) {
                forwardChat(position);
            }
        }
    };

    /**
     * mContext must be an AbsActivity, or the cast throws a ClassCastException.
     */
    private void showMoreDialog(int position) {
        MyDynamicBean myDynamicBean = mData.get(position);
        DynamicMoreDialogFragment fragment = new DynamicMoreDialogFragment();
        fragment.setDynamicBean(myDynamicBean).show(((AbsActivity) mContext).getSupportFragmentManager());
    }


    /**
     * Offers one button: delete when the post's uid equals the logged-in uid, and report
     * otherwise. getUid must not return null, or the equals call throws.
     */
    private void showBottomDialog(int position) {
        final MyDynamicBean briefDynamicBean = mData.get(position);
        final boolean isSelf = briefDynamicBean.getUid().equals(CommonAppConfig.getInstance().getUid());
        String deal = WordUtil.getString(isSelf ? R.string.delete : R.string.report);
        BottomDealFragment dealFragment = new BottomDealFragment();
        dealFragment.setDialogButtonArray(new BottomDealFragment.DialogButton(deal, new BottomDealFragment.ClickListnter() {
            @Override
            public void click(View view) {
                if (isSelf) {
                    deleteDynamic(briefDynamicBean, position);
                } else {
                    report(briefDynamicBean);
                }
            }
        }));
        dealFragment.show(((AbsActivity) mContext).getSupportFragmentManager());
    }

    /**
     * A null bean is ignored. On a true response the captured position is notified as removed, and
     * errors go to DialogObserver's own handling.
     */
    private void deleteDynamic(MyDynamicBean briefDynamicBean, final int position) {
        if (briefDynamicBean != null) {
            DynamicHttpUtil.delDynamic(briefDynamicBean.getId()).subscribe(new DialogObserver<Boolean>(mContext) {
                @Override
                public void onNext(Boolean deleted) {
                    if (deleted && mData.get(position) != null) {
                        notifyItemRemoved(position);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    private void report(MyDynamicBean briefDynamicBean) {
        if (briefDynamicBean != null) {
            DynamicReportActivity.forward(mContext, briefDynamicBean.getId());
        }
    }

    /**
     * Only the success path is handled here; the returned value decides the direction of the UI
     * update.
     */
    private void dynamicAddLike(final View view, final MyDynamicBean brief) {
        DynamicHttpUtil.dynamicAddLike(brief.getId()).subscribe(new DefaultObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                addLikeSuccess(view, brief, result);
            }
        });
    }

    private void toggleLike(View target, boolean isLike) {
        mValueFrameAnimator.anim((ImageView) target);
        if (isLike) {
            mValueFrameAnimator.start();
        } else {
            mValueFrameAnimator.reverse();
        }
    }

    /**
     * For example, likes 7 with result 1 gives islike 1, likes 8 and a forward animation, while
     * result 0 gives likes 6 and a reverse. tv_zan is searched in the clicked view's parent; if it
     * is not found there, only the bean changes.
     */
    private void addLikeSuccess(View view, MyDynamicBean brief, int result) {
        toggleLike(view.findViewById(R.id.img_zan), result == 1);
        brief.setIslike(result);
        if (result == 1) {
            brief.setLikes(brief.getLikes() + 1);
        } else {
            brief.setLikes(brief.getLikes() - 1);
        }
        TextView textView = ((View) view.getParent()).findViewById(R.id.tv_zan);
        if (textView != null) {
            textView.setText("" + brief.getLikes());
        }
        // Carries the new state, the count and the post id, tagged with this class's name.
        DynamicLikeEvent event = new DynamicLikeEvent(result, brief.getLikes(), brief.getId());
        event.setTag(MyDynamicAdapter_Old.class.getName());
        EventBus.getDefault().post(event);
    }

    /**
     * Takes the first and last visible positions as an inclusive range. If the last playing row
     * lies outside it, watchPlay(-1) is called; inside it, nothing happens. For example, playing
     * row 4 with range 0..3 triggers the call, while range 2..6 does not.
     */
    public void visibleRange(int first, int last) {
        if (first <= mLastSoundPlayPosition && mLastSoundPlayPosition <= last) {

        } else {
            mMediaHelper.watchPlay(-1);
        }
    }

    /**
     * Releases the shared like animator.
     */
    public void release() {
        if (mValueFrameAnimator != null) {
            mValueFrameAnimator.release();
        }
    }

    /**
     * Empties the backing list in place and redraws every row; mLastSoundPlayPosition keeps its
     * value.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
