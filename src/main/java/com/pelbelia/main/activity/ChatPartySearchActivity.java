/*
 * Implements a search screen for chat parties. Text typed into the field is debounced by 500 ms
 * through MyHandler, and the keyboard search action searches at once. Both paths end in search(),
 * which stores the trimmed term in mKey and makes the refresh view reload. The view's DataHelper
 * then pages through MainHttpUtil.searchList with that term. Tapping a result asks the server to
 * check the room before opening the audience screen. Every new search, each keystroke and
 * onDestroy first cancel the request tagged "search" and any pending delayed message.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ChatPartySearchAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 搜索开黑大厅界面
 */

public class ChatPartySearchActivity extends AbsActivity implements View.OnClickListener {
    private CommonRefreshView mRefreshView;
    private EditText mEditText;
    private ChatPartySearchAdapter mSearchAdapter;
    private InputMethodManager imm;
    private MyHandler mHandler;
    /**
     * mKey is the last committed search term, and loadData sends a request only while it is
     * non-empty. mPage records the page number the refresh view last asked for.
     */
    private String mKey;
    private int mPage;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ChatPartySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_party_search;
    }

    @Override
    protected void main() {
        super.main();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText = (EditText) findViewById(R.id.edit);
        // The keyboard's search action searches immediately instead of waiting for the typing
        // delay, and returning true consumes the action.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the in-flight "search" request and any pending delayed
                // search, so only text left unchanged for 500 ms is searched. Typing "abc" quickly
                // sends one request, for "abc".
                MainHttpUtil.cancel("search");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                // Whitespace-only text counts as non-empty here, so the delayed search() trims it
                // and shows the empty-content toast.
                if (!TextUtils.isEmpty(s)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                } else {
                    // An emptied field drops the key and clears the shown results, so paging
                    // cannot reuse an old term.
                    mKey = null;
                    if (mSearchAdapter != null) {
                        mSearchAdapter.clearData();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_search);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The refresh view gets its adapter, its requests and its parsing through this helper.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatPartyBean>() {
            @Override
            public RefreshAdapter<ChatPartyBean> getAdapter() {
                // The adapter is built once on first request and reused for every later search.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new ChatPartySearchAdapter(mContext);
                    mSearchAdapter.setOnItemClickListener(new OnItemClickListener<ChatPartyBean>() {
                        @Override
                        public void onItemClick(final ChatPartyBean bean, int position) {
                            // As in the party lists, the room opens once the server confirms it.
                            LiveHttpUtil.checkLive(bean.getUid(), bean.getStream(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0) {
                                        ChatPartyAudienceActivity.forward(mContext, bean);
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                    });
                }
                return mSearchAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With no key, no request is sent.
                mPage = p;
                if (!TextUtils.isEmpty(mKey)) {
                    MainHttpUtil.searchList(mKey, p, callback);
                }
            }

            @Override
            public List<ChatPartyBean> processData(String[] info) {
                // The first info entry is a JSON object whose "list" field holds the array of
                // parties.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), ChatPartyBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ChatPartyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatPartyBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        // The handler is created after the listeners above, which null-check it; onDestroy sets it
        // back to null.
        mHandler = new MyHandler(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    private void search() {
        // An empty or blank field only shows a toast and leaves the current results untouched.
        String key = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        MainHttpUtil.cancel("search");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The key is stored before initData so that loadData, when the refresh view calls it,
        // reads the new term.
        mKey = key;
        mRefreshView.initData();
    }

    /**
     * 清空搜索框
     */
    private void clearEditText() {
        // An already empty field returns early so the keyboard is not raised for nothing.
        // Otherwise setting empty text fires onTextChanged, which clears mKey and the results.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        mEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            clearEditText();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending work is stopped before the activity goes away, so neither a response nor a
        // delayed search reaches a destroyed screen.
        MainHttpUtil.cancel("search");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }


    /**
     * Any message runs search() on the held activity. release() clears that reference so a message
     * handled after onDestroy does nothing.
     */
    private static class MyHandler extends Handler {

        private ChatPartySearchActivity mActivity;

        public MyHandler(ChatPartySearchActivity activity) {
            mActivity = new WeakReference<>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                mActivity.search();
            }
        }

        public void release() {
            mActivity = null;
        }
    }

}
