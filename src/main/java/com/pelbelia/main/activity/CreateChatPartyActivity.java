/*
 * Implements a screen that creates a voice chat party. At start it asks the server for party
 * types, room backgrounds and the last cover, then fills two grids and the cover image. The user
 * picks a type, a background, a title and a cover, either from the album or the camera or reusing
 * the last one. Hot-topic types also enable a topic picker. On confirm, a cover URL starting with
 * "http" is sent as is, and otherwise the picked file is uploaded first. confirmCreate then starts
 * the party and opens the anchor screen with a bean built from the reply. The selected type and
 * background, mImgFrontFile and mImgFrontUrl are shared by all these steps.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.upload.FileUploadManager;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.CreateChatPartySelectBgAdapter;
import com.pelbelia.main.adapter.CreateChatPartySelectTypeAdapter;
import com.pelbelia.main.bean.ChatPartyBgBean;
import com.pelbelia.main.bean.ChatPartyTypeBean;
import com.pelbelia.main.bean.HotTopicBean;
import com.pelbelia.main.dialog.SelectHotTopicDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建语音聊天界面
 */

public class CreateChatPartyActivity extends AbsActivity implements View.OnClickListener {
    private TextView mBtnSelectTopic;
    private TextView mBtnConfirm;
    private RecyclerView mRlvTypes;
    private ImageView mIvArrowRight;
    private TextView mTvSetTopicTitle;
    private EditText mEdtType;
    private RecyclerView mRlvBg;
    private ImageView mIvAddTag;
    private ImageView mIvDelTag;
    private RoundedImageView mImgCoverParty;

    private CreateChatPartySelectTypeAdapter mTypeAdapter;
    private CreateChatPartySelectBgAdapter mBgAdapter;

    /**
     * These hold the last tapped type and background. confirmCreate returns silently while either
     * is null.
     */
    private ChatPartyTypeBean mSelectedTypeBean;
    private ChatPartyBgBean mSelectedBgBean;

    private Dialog mLoading;
    /**
     * mImgFrontFile is the locally picked cover. mImgFrontUrl is either the server's last cover,
     * the remote name from an upload, or empty after the cover is deleted. onClick chooses between
     * direct creation and upload from these two.
     */
    private File mImgFrontFile;
    private String mImgFrontUrl;
    private Dialog mDialog;
    private ProcessImageUtil mImageUtil;

    private UploadStrategy mUploadStrategy;


    public static void forward(Context context) {

        Intent intent = new Intent(context, CreateChatPartyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_chat_party;
    }

    @Override
    protected void main() {
        super.main();

        setTitle(WordUtil.getString(R.string.create_party));
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mRlvTypes = (RecyclerView) findViewById(R.id.rlv_types);
        mIvArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        mTvSetTopicTitle = (TextView) findViewById(R.id.tv_select_topic);
        mEdtType = (EditText) findViewById(R.id.edt_type);
        mRlvBg = (RecyclerView) findViewById(R.id.rlv_bg);
        mIvAddTag = (ImageView) findViewById(R.id.img_addtag_part);
        mIvDelTag = (ImageView) findViewById(R.id.img_deltag_part);
        mBtnSelectTopic = (TextView) findViewById(R.id.btn_select_topic);
        mImgCoverParty = (RoundedImageView) findViewById(R.id.img_cover_party);

        mImgCoverParty.setOnClickListener(this);
        mBtnSelectTopic.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mIvDelTag.setOnClickListener(this);
        mBtnSelectTopic.setOnClickListener(this);
        mIvArrowRight.setOnClickListener(this);
        mRlvTypes.setHasFixedSize(true);
        // Types are laid out in a vertical grid of 3 columns, and backgrounds in a horizontal grid
        // of 2 rows that scrolls sideways.
        mRlvTypes.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRlvBg.setHasFixedSize(true);
        mRlvBg.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        // The request is asynchronous, so the grids and cover fill in after main() returns.
        loadData();

        initConfig();
    }

    private void initConfig() {
        // The image helper is built with the activity and reports album or camera results through
        // the callback set below.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                // A missing or non-existent file keeps the previous cover and only shows a toast.
                if (file == null || !file.exists()) {
                    ToastUtil.show(R.string.file_not_exist);
                } else {
                    mImgFrontFile = file;
                    // The picked file replaces the last cover, so confirming uploads it.
                    mImgFrontUrl = null;
                    if (mImgFrontFile != null) {
                        ImgLoader.display(mContext, file, mImgCoverParty);
                        // The add icon is swapped for the delete icon to show that a cover is set.
                        mIvAddTag.setVisibility(View.INVISIBLE);
                        mIvDelTag.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Shows the loading dialog, then uploads the single picked file. On success the remote name of
     * the first result becomes the cover and creation continues. If the result list is empty, the
     * previous mImgFrontUrl is passed on. The dialog is hidden once the upload has answered.
     */
    private void uploadCover() {
        showLoadingDialog();
        FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                // A null strategy means no uploader could be made, so the dialog is hidden and an
                // error toast shown.
                if (strategy != null) {
                    List<UploadBean> list = new ArrayList<>();
                    list.add(new UploadBean(mImgFrontFile));
                    mUploadStrategy = strategy;
                    mUploadStrategy.upload(list, true, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> list, boolean success) {
                            if (success) {
                                if (list.size() > 0) {
                                    mImgFrontUrl = list.get(0).getRemoteFileName();
                                }
                                disMissLoadingDialog();
                                confirmCreate(mImgFrontUrl);
                            } else {
                                disMissLoadingDialog();
                            }

                        }
                    });
                } else {
                    disMissLoadingDialog();
                    ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                }
            }
        });
    }

    private void loadData() {
        MainHttpUtil.getCreateinfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first info entry is a JSON object holding "typelist", "bglist" and
                    // "last_live_cover".
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ChatPartyTypeBean> typeBeanList = JSON.parseArray(obj.getString("typelist"), ChatPartyTypeBean.class);

                    // Adapters are built only on the first successful load; a later call would
                    // skip them but still rerun the title and cover steps below.
                    if (mTypeAdapter == null) {
                        mTypeAdapter = new CreateChatPartySelectTypeAdapter(typeBeanList, mContext);
                        mTypeAdapter.setItemClickListener(new OnItemClickListener<ChatPartyTypeBean>() {
                            @Override
                            public void onItemClick(ChatPartyTypeBean bean, int position) {
                                // Hot-topic types show the topic picker and prefill the title with
                                // the type's title. Other types hide the picker and blank the
                                // title for the user to type.
                                mSelectedTypeBean = bean;
                                if (bean.isHotTopic()) {
                                    mTvSetTopicTitle.setText(WordUtil.getString(R.string.select_party_topic));
                                    mBtnSelectTopic.setVisibility(View.VISIBLE);
                                    mIvArrowRight.setVisibility(View.VISIBLE);
                                    mEdtType.setText(bean.getTitle());
                                } else {
                                    mTvSetTopicTitle.setText(WordUtil.getString(R.string.edit_party_title));
                                    mBtnSelectTopic.setVisibility(View.INVISIBLE);
                                    mIvArrowRight.setVisibility(View.INVISIBLE);
                                    mEdtType.setText("");
                                }
                            }
                        });

                        if (typeBeanList != null && typeBeanList.size() > 0) {
                            ChatPartyTypeBean firstType = typeBeanList.get(0);
                            // The first type is preselected in the adapter only when it is a
                            // hot-topic type.
                            if (firstType != null && firstType.isHotTopic()) {
                                mTypeAdapter.selectFirstPosition();
                            }
                        }

                        mRlvTypes.setAdapter(mTypeAdapter);
                    }
                    // The first type's title fills both the title field and the topic button
                    // whenever it is non-empty, whatever the type kind.
                    if (typeBeanList != null && typeBeanList.size() > 0) {
                        String title = typeBeanList.get(0).getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            mEdtType.setText(title);
                            mBtnSelectTopic.setText(title);
                        }
                    }

                    List<ChatPartyBgBean> bgList = JSON.parseArray(obj.getString("bglist"), ChatPartyBgBean.class);

                    if (mBgAdapter == null) {
                        mBgAdapter = new CreateChatPartySelectBgAdapter(bgList, mContext);
                        mBgAdapter.setItemClickListener(new OnItemClickListener<ChatPartyBgBean>() {
                            @Override
                            public void onItemClick(ChatPartyBgBean bean, int position) {
                                mSelectedBgBean = bean;
                            }
                        });
                        mRlvBg.setAdapter(mBgAdapter);
                    }

                    if (bgList != null && bgList.size() > 0) {
                        // The first background is preselected only when the list has entries.
                        mBgAdapter.selectFirstPosition();
                    }

                    // The server's last cover replaces mImgFrontUrl. When it starts with "http",
                    // confirming reuses it with no upload.
                    mImgFrontUrl = obj.getString("last_live_cover");
                    if(!TextUtils.isEmpty(mImgFrontUrl)){
                        ImgLoader.display(CreateChatPartyActivity.this,mImgFrontUrl,mImgCoverParty);
                        mIvAddTag.setVisibility(View.INVISIBLE);
                        mIvDelTag.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 创建开黑大厅
     */
    private void confirmCreate(final String cover) {
        // Type and background must both be chosen, otherwise nothing happens and no message is
        // shown.
        if (mSelectedTypeBean == null) {
            return;
        }

        if (mSelectedBgBean == null) {
            return;
        }

        String title = mEdtType.getText().toString().trim();

        // Titles are trimmed, so a blank title shows the "set title" toast.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(WordUtil.getString(R.string.set_party_title_plz));
            return;
        }

        MainHttpUtil.startChatParty(mSelectedTypeBean.getId(), mSelectedBgBean.getId(), title,cover, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Chat server, stream, show id and title come from the reply. Uid and room id
                    // both take the current user's uid, and the background is the chosen one's
                    // thumb.
                    JSONObject obj = JSON.parseObject(info[0]);
                    ChatPartyBean bean = new ChatPartyBean();
                    bean.setChatserver(obj.getString("chatserver"));
                    bean.setStream(obj.getString("stream"));
                    bean.setShowid(obj.getString("showid"));
                    bean.setUid(CommonAppConfig.getInstance().getUid());
                    bean.setBg(mSelectedBgBean.getThumb());
                    bean.setRoomid(CommonAppConfig.getInstance().getUid());
                    bean.setAvatar(CommonAppConfig.getInstance().getUserBean().getAvatar());
                    bean.setTitle(obj.getString("title"));
                    // A new room starts with zero people and zero votes.
                    bean.setNums("0");
                    bean.setVotestotal("0");
                    ChatPartyAnchorActivity.forward(mContext, bean);
                    // The creation screen finishes so going back from the anchor screen does not
                    // return here.
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });

    }

    private void goToSelectTopic() {
        // Only a chosen hot-topic type opens the picker. The type id goes in the "id" argument,
        // and a picked topic's title replaces the title field.
        if (mSelectedTypeBean != null && mSelectedTypeBean.isHotTopic()) {
            final SelectHotTopicDialogFragment fragment = new SelectHotTopicDialogFragment();
            fragment.setTopicClickListener(new SelectHotTopicDialogFragment.TopicClickListener() {
                @Override
                public void onTopicClick(HotTopicBean bean) {
                    mEdtType.setText(bean.getTitle());
                    fragment.dismiss();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("id", mSelectedTypeBean.getId());
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // After deleting the cover, mImgFrontUrl is "" and the file is null, so this toast
            // stops creation until a new cover is set.
            if (TextUtils.isEmpty(mImgFrontUrl)&&mImgFrontFile==null){
                ToastUtil.show("请选择直播间封面");
                return;
            }
            if (mImgFrontUrl != null && mImgFrontUrl.startsWith("http")){
                confirmCreate(mImgFrontUrl);
            }else{
                uploadCover();
            }
        } else if (id == R.id.btn_select_topic || id == R.id.iv_arrow_right) {
            goToSelectTopic();
        } else if (id == R.id.img_cover_party) {
            chooseImage();
        } else if (id == R.id.img_deltag_part) {
            // Deleting clears both cover sources and restores the placeholder image and the add
            // icon.
            mImgFrontFile = null;
            mImgFrontUrl = "";
            mIvAddTag.setVisibility(View.VISIBLE);
            mIvDelTag.setVisibility(View.GONE);
            mImgCoverParty.setImageResource(R.drawable.bg_cover_null);
        }
    }

    private void chooseImage() {
        // The dialog items are string resource ids, and the chosen id comes back as tag.
        Integer[] integers = new Integer[]{R.string.alumb, R.string.camera};
        DialogUitl.showStringArrayDialog(mContext, integers, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else if (tag == R.string.alumb) {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * 显示正在上传封面的dialog
     */
    private void showLoadingDialog() {
        // The guard keeps a second loading dialog from stacking over one already showing.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = DialogUitl.loadingDialog(this);
        mDialog.show();
    }

    /**
     * 隐藏正在上传封面的dialog
     */
    public void disMissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // The reference is cleared so the next showLoadingDialog builds a fresh dialog.
            mDialog = null;
        }
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }
}
