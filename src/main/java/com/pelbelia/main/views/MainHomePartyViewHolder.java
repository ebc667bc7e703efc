/*
 * Builds the voice party home screen: a two-column grid of party categories under a header with a
 * rank button, an online count, match tips, a banner and audio and party buttons. loadData calls
 * CommonRefreshView.initData, whose DataHelper.loadData requests both the category list and the
 * header data from getMainHomeList. The header response and the checkTalk response both write
 * mCanAudioMatch, the online count and the tips, and the audio button's click reads
 * mCanAudioMatch. init must run before loadData, because it creates the refresh view, the adapter
 * and the header views. init registers with EventBus, and onDestroy unregisters and cancels the
 * header request.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsMainViewHolder;
import com.pelbelia.im.activity.AudioMatchWaitActivity;
import com.pelbelia.im.event.AudioMatchContinueMatchEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ChatPartyListActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.RankActivity;
import com.pelbelia.main.adapter.MainHomePartyAdapter;
import com.pelbelia.main.bean.BannerBean;
import com.pelbelia.main.bean.ChatPartyTypeBean;
import com.pelbelia.main.dialog.AudioMatchChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  语音派对首页
 */

public class MainHomePartyViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<ChatPartyTypeBean> {

    private MainHomePartyAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    /**
     * Last banner list received. Clicks use it to map a position to a link, and the next header
     * response is compared against it.
     */
    private List<BannerBean> mBannerList;
    /**
     * Set in loadMainHomeOtherData when the new banner list differs in size or in any item.
     * showBanner calls Banner.update only when it is true, so a response identical to the shown
     * list skips the update.
     */
    private boolean mBannerNeedUpdate;
    private Banner mBanner;
    private TextView mTvOnlineNum;
    private TextView mTvAudioMatchTips;
    /**
     * True only when the latest header or checkTalk response had isfree equal to "0". It decides
     * whether the audio button asks MainActivity for permission or opens the charge dialog.
     */
    private boolean mCanAudioMatch;
    private String mStrOnlineNum;//在线人数格式字符串
    /**
     * Resolved once in init and reused for the title span and for every online-count span.
     */
    private int mGlobalColor;

    public MainHomePartyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_party;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_home);
        mAdapter = new MainHomePartyAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mGlobalColor = ContextCompat.getColor(mContext, R.color.globalv2);
        View headView = mAdapter.getHeadView();
        ImageView imgRank = headView.findViewById(R.id.img_rank);
        TextView title = headView.findViewById(R.id.title);
        String audioWord = WordUtil.getString(R.string.audio);
        String tip = WordUtil.getString(R.string.main_home_tip_1);
        SpannableString spannableString = new SpannableString(tip);
        // Only the first occurrence of the audio word is colored. If the tip lacks the word,
        // indexOf returns -1 and the title is shown uncolored. Example: a two-character word found
        // at index 4 gets a span from 4 to 6, with the end excluded.
        int index = tip.indexOf(audioWord);
        if (index >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(mGlobalColor), index, index + audioWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(spannableString);
        imgRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RankActivity.class);
            }
        });
        mTvOnlineNum = headView.findViewById(R.id.tv_online_num);
        mStrOnlineNum = WordUtil.getString(R.string.main_home_tip_3);
        mBanner = headView.findViewById(R.id.banner);
        // Banner.update receives BannerBean objects, so each path handed to the loader is cast
        // back to read its image URL.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImgLoader.display(mContext, ((BannerBean) path).getImageUrl(), imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores positions outside the current list, and only non-empty links open, in
                // WebViewActivity.
                if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
                    BannerBean bean = mBannerList.get(position);
                    if (bean != null) {
                        String link = bean.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            WebViewActivity.forward(mContext, link, false);
                        }
                    }
                }
            }
        });
        mTvAudioMatchTips = headView.findViewById(R.id.tv_audio_match_tips);
        headView.findViewById(R.id.btn_audio).setOnClickListener(this);
        headView.findViewById(R.id.btn_party).setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        // Position 0 spans both columns and every other position takes one. Example: items at
        // positions 1 and 2 share a row, and 3 and 4 share the next.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatPartyTypeBean>() {
            @Override
            public RefreshAdapter<ChatPartyTypeBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Every call, whatever p is, also refetches the header data; p is not passed to
                // getChatPartyTypes.
                loadMainHomeOtherData();
                MainHttpUtil.getChatPartyTypes(callback);
            }

            @Override
            public List<ChatPartyTypeBean> processData(String[] info) {
                // Arrays.toString joins the JSON object strings as "[a, b]", which fastjson parses
                // as one array. Iterator.remove drops items during the walk without a
                // ConcurrentModificationException. Example: ids "1" and "-1" leave only "1"; "-1"
                // is the same id the party button opens.
                List<ChatPartyTypeBean> list = JSON.parseArray(Arrays.toString(info), ChatPartyTypeBean.class);
                Iterator<ChatPartyTypeBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ChatPartyTypeBean bean = iterator.next();
                    if (bean.getId().equals("-1")) {
                        iterator.remove();
                    }
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ChatPartyTypeBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatPartyTypeBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Needed for onAudioMatchContinueMatchEvent to receive events, and it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void loadMainHomeOtherData() {
        MainHttpUtil.getMainHomeList(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An error answer leaves the header as it was.
                if (code != 0) {
                    return;
                }
                // The first info string holds one object with slide_list, isfree, online_count and
                // tips.
                JSONObject obj = JSON.parseObject(info[0]);
                // Reset on each response, so a list equal to the shown one leaves update off.
                mBannerNeedUpdate = false;
                List<BannerBean> bannerList = JSON.parseArray(obj.getString("slide_list"), BannerBean.class);
                // Example: three old banners against three new ones whose second item differs sets
                // the flag at i = 1 and stops the loop. Four new banners against three old ones
                // sets it without comparing items. A null or empty new list leaves the flag false.
                if (bannerList != null && bannerList.size() > 0) {
                    if (mBannerList != null && mBannerList.size() == bannerList.size()) {
                        for (int i = 0, size = mBannerList.size(); i < size; i++) {
                            BannerBean bean = mBannerList.get(i);
                            if (bean == null || !bean.isEqual(bannerList.get(i))) {
                                mBannerNeedUpdate = true;
                                break;
                            }
                        }
                    } else {
                        mBannerNeedUpdate = true;
                    }
                }
                // Replaced even when unchanged, so clicks always use the newest links. A null or
                // empty list here makes showBanner hide the banner.
                mBannerList = bannerList;
                mCanAudioMatch = "0".equals(obj.getString("isfree"));
                if (mTvOnlineNum != null) {
                    String num = obj.getString("online_count");
                    // Example: with a count of "128", the first "128" in the formatted text gets
                    // the highlight. If the count is not found, the text is shown plain.
                    String value = String.format(mStrOnlineNum, num);
                    SpannableString spannableString = new SpannableString(value);
                    int index = value.indexOf(num);
                    if (index >= 0) {
                        spannableString.setSpan(new ForegroundColorSpan(mGlobalColor), index, index + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvOnlineNum.setText(spannableString);
                }
                if (mTvAudioMatchTips != null) {
                    mTvAudioMatchTips.setText(obj.getString("tips"));
                }
                // Runs after every successful response, so visibility and the adapter refresh
                // follow the latest data.
                showBanner();
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshView.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume, so the match permission and the online count follow the server
        // each time the screen returns.
        checkAudioMatchAuthority();
    }

    private void showBanner() {
        if (mBanner == null) {
            return;
        }
        if (mBannerList != null && mBannerList.size() > 0) {
            // Visibility is changed only when it differs from the target.
            if (mBanner.getVisibility() != View.VISIBLE) {
                mBanner.setVisibility(View.VISIBLE);
            }
            if (mBannerNeedUpdate) {
                mBanner.update(mBannerList);
            }
        } else {
            if (mBanner.getVisibility() != View.GONE) {
                mBanner.setVisibility(View.GONE);
            }
        }
        // Called after every header update, even when the banner itself did not change.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the header request by its tag; this happens before super.onDestroy.
        MainHttpUtil.cancel("getMainHomeList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_audio) {
            // Order matters: teenager mode blocks with a toast first, then a showing float button
            // returns silently, and only then does mCanAudioMatch pick between permission and
            // charging.
            if (CommonAppConfig.getInstance().isTeenagerType()) {
                ToastUtil.show(R.string.a_137);
                return;
            }
            if (CommonAppConfig.getInstance().isFloatButtonShowing()) {
                return;
            }
            // mContext must be a MainActivity here, or the cast throws ClassCastException.
            if (mCanAudioMatch) {
                ((MainActivity) mContext).checkAudioMatchPermission();
            } else {
                chargeToUnlockMatch();
            }
        } else if (id == R.id.btn_party) {
            // Passes "-1", the id the category grid filters out, so that list is reachable only
            // through this button.
            ChatPartyListActivity.forward(mContext, "-1");
        }
    }

    private void chargeToUnlockMatch() {
        AudioMatchChargeDialogFragment fragment = new AudioMatchChargeDialogFragment();
        fragment.setActionListener(new AudioMatchChargeDialogFragment.ActionListener() {
            @Override
            public void onCharge() {
                // After a charge, authority is rechecked, so the next tap can go to matching
                // without a reload.
                checkAudioMatchAuthority();
            }
        });
        fragment.show(getActivity().getSupportFragmentManager());
    }

    private void checkAudioMatchAuthority() {
        // Refreshes the same fields as the header response but leaves the banner alone. A non-zero
        // code changes nothing.
        MainHttpUtil.checkTalk(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mCanAudioMatch = "0".equals(obj.getString("isfree"));
                    if (mTvOnlineNum != null) {
                        String num = obj.getString("online_count");
                        String value = String.format(mStrOnlineNum, num);
                        SpannableString spannableString = new SpannableString(value);
                        int index = value.indexOf(num);
                        if (index >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(mGlobalColor), index, index + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mTvOnlineNum.setText(spannableString);
                    }
                    if (mTvAudioMatchTips != null) {
                        mTvAudioMatchTips.setText(obj.getString("tips"));
                    }
                }
            }
        });
    }

    //继续匹配
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMatchContinueMatchEvent(AudioMatchContinueMatchEvent e) {
        // ThreadMode.MAIN runs this on the main thread, so starting the activity from any posting
        // thread is fine.
        AudioMatchWaitActivity.forward(mContext);
    }

    @Override
    public void onItemClick(ChatPartyTypeBean bean, int position) {
        // Opens the party list for the tapped category's id.
        ChatPartyListActivity.forward(mContext, bean.getId());
    }
}
