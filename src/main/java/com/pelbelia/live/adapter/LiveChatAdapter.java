/*
 * Binds live-room chat messages into six row layouts chosen by view type: plain chat, system
 * notices, gift text, enter-room text, mic-link requests and gift messages with an avatar. Names
 * in gift-avatar rows and enter-room system rows are clickable and report user ids to the
 * PartyUserChatClickListener. Mic-link request rows send agree or refuse requests with the stream
 * from setStream; on success they update both the bean's status and the row. The anchor id, stream
 * and listener are read when a row binds or is clicked, not when they are set.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.TextViewHelper;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.List;

public class LiveChatAdapter extends BaseMutiRecyclerAdapter<LiveChatBean, BaseReclyViewHolder> {

    /**
     * Null until setChatClickListener; the mic-link callbacks check for null, but the name clicks
     * and the enter-room row click call it directly, so it must be set before those rows can be
     * clicked.
     */
    private PartyUserChatClickListener mChatClickListener;
    /**
     * Sent with every agree and refuse request from a mic-link row.
     */
    private String mStream;
    /**
     * Compared with each gift's receiver id to tell setGiftMsg whether the receiver is the anchor;
     * starts empty.
     */
    private String strAnchorID;
    private Context mCtx;

    public LiveChatAdapter(List<LiveChatBean> list, Context c) {
        super(list);
        strAnchorID = "";
        mCtx = c;
        // Only types 0 to 3, 8 and 9 have layouts; convert switches on the same numbers.
        addItemType(0, R.layout.item_recly_live_chat_normal);
        addItemType(1, R.layout.item_recly_live_chat_sysytem);
        addItemType(2, R.layout.item_recly_live_chat_gift);
        addItemType(3, R.layout.item_recly_live_chat_enter_room);
        addItemType(8, R.layout.item_recly_live_chat_user_apply_mic);
        addItemType(9, R.layout.item_recly_live_chat_gift_info);
    }

    public String getStrAnchorID() {
        // Maps null to "", so callers of the getter never get null.
        return strAnchorID == null ? "" : strAnchorID;
    }

    public void setStrAnchorID(String strAnchorID) {
        this.strAnchorID = strAnchorID;
    }

    public void setChatClickListener(PartyUserChatClickListener listener) {
        this.mChatClickListener = listener;
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, LiveChatBean item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                convertNormal(helper, item);
                break;
            case 1:
                convertSystem(helper, item);
                break;
            case 2:
                convertGift(helper, item);
                break;
            case 3:
                convertEnterRoom(helper, item);
                break;
            case 8:
                convertApplyView(helper, item);
                break;
            case 9:
                convertGiftInfo(helper, item);
                break;
            // Any other type binds nothing.
            default:
                break;

        }
    }

    public void setStream(String stream) {
        this.mStream = stream;
    }

    private void convertGift(BaseReclyViewHolder helper, LiveChatBean liveChatBean) {
        // Gift rows show the content with the sender and receiver names coloured by spanner.
        helper.setText(R.id.tv_content, spanner(liveChatBean));
    }

    private void convertGiftInfo(BaseReclyViewHolder helper, final LiveChatBean item) {
        // The text is built only once Glide delivers the avatar, so the row keeps its previous
        // text until then; nothing is written to the disk cache. The row's tag names the message
        // it shows now, so a load begun for a message the row showed before writes nothing.
        final TextView tvContent = helper.getView(R.id.tv_content);
        // The tag is set before the load starts, so both callbacks below can compare the row's
        // current message by reference.
        tvContent.setTag(item);
        // The base class's mContext is used, both for Glide and for building the text.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (tvContent.getTag() != item) {
                            return;
                        }

                        try {
                            // setGiftMsg gets "1" for VIP type 1 and "" otherwise, a span that
                            // opens the sender's profile, one that opens the receiver's, "1" if
                            // the receiver is the anchor and "0" if not, then the names and a
                            // suffix such as "Rose×3" from the liang name and the age. Any
                            // exception while building, such as a null age, is printed and the row
                            // keeps its old text.
                            tvContent.setText(TextViewHelper.setGiftMsg(mContext,
                                    item.getVipType() == 1 ? "1" : "",
                                    "1", resource, new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            // Removes the underline so the clickable names look
                                            // like plain text.
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            mChatClickListener.onShowUserInfo(item.getId(), "", "");
                                        }
                                    }, new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            mChatClickListener.onShowUserInfo(item.getToUserID(), "", "");

                                        }
                                    }, strAnchorID.equals(item.getToUserID()) ? "1" : "0",
                                    item.getUserNiceName(), "送给", item.getToUserNiceName()
                                    , item.getLiangName() + "×" + item.getAge().toString()));
                            // ClickableSpan gets no clicks without LinkMovementMethod; the
                            // highlight colour 0 hides the tint on press.
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                            tvContent.setHighlightColor(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Builds the same message with the placeholder Glide hands over, which may
                        // be null, in place of the avatar.
                        if (tvContent.getTag() != item) {
                            return;
                        }
                        try {
                            tvContent.setText(TextViewHelper.setGiftMsg(mContext,
                                    item.getVipType() == 1 ? "1" : "",
                                    "1", placeholder, new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            mChatClickListener.onShowUserInfo(item.getId(), "", "");
                                        }
                                    }, new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            mChatClickListener.onShowUserInfo(item.getToUserID(), "", "");

                                        }
                                    }, strAnchorID.equals(item.getToUserID()) ? "1" : "0",
                                    item.getUserNiceName(), "送给", item.getToUserNiceName()
                                    , item.getLiangName() + "×" + item.getAge().toString()));
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                            tvContent.setHighlightColor(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * 送礼消息中给送礼人和收礼人名字设置颜色
     */
    private CharSequence spanner(LiveChatBean liveChatBean) {
        // When either name is empty the content is returned with no colouring.
        if (StringUtil.isEmpty(liveChatBean.getUserNiceName()) || StringUtil.isEmpty(liveChatBean.getToUserNiceName())) {
            return liveChatBean.getContent();
        }
        String content = liveChatBean.getContent();
        SpannableString spanner = new SpannableString(content);

        // Two span objects are needed because setting one span object twice on a Spannable moves
        // it instead of adding a second range.
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.WHITE);

        // Assumes the content starts with the sender's name: a 3-character name colours indices 0
        // to 2, and never past the end of a shorter content.
        spanner.setSpan(span1, 0, Math.min(liveChatBean.getUserNiceName().length(), content.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the last occurrence, so if the receiver's name also appears earlier in the text
        // only the later one is coloured; a content without it gets no second colour.
        int start = content.lastIndexOf(liveChatBean.getToUserNiceName());
        // lastIndexOf gives -1 when the receiver's name is absent.
        if (start >= 0) {
            spanner.setSpan(span2, start, start + liveChatBean.getToUserNiceName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanner;
    }

    private void convertSystem(BaseReclyViewHolder helper, final LiveChatBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        TextView textView = helper.getView(R.id.tv_content);
        // Rows whose content contains the literal "进入聊天室" get an image and a click; all others get
        // plain text.
        if (item.getContent().contains("进入聊天室")) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            String content = item.getContent();
            if (item.getVipType() == 1) {
                // For VIP type 1, two spaces are inserted after each "欢迎" in the text.
                content = item.getContent().replace("欢迎", "欢迎  ");
            }
            // The index given to setMidImage is the content's length with "进入聊天室" removed:
            // "欢迎Tom进入聊天室" gives 5, the point where that literal starts.
            textView.setText(TextViewHelper.setMidImage(mContext, item.getVipType() + "", content,
                    content.replace("进入聊天室", "").length()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile of the user who entered, by the message's id, with no name
                    // or avatar.
                    mChatClickListener.onShowUserInfo(item.getId(), "", "");
                }
            });
        } else {
            textView.setText(item.getContent());
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // A recycled row may still hold an enter-room row's click.
            textView.setOnClickListener(null);
        }
    }

    private void convertEnterRoom(BaseReclyViewHolder helper, LiveChatBean liveChatBean) {
        helper.setText(R.id.tv_content, liveChatBean.getContent());
    }

    private void convertNormal(BaseReclyViewHolder helper, LiveChatBean liveChatBean) {
        TextView textView = helper.getView(R.id.tv_content);
        StringBuffer buffer = new StringBuffer();
        // Builds "name:content"; the length passed to setLeftImage is the name length plus 1, the
        // index just past the colon: "Tom:hi" gives 4.
        buffer.append(liveChatBean.getUserNiceName())
                .append(":")
                .append(liveChatBean.getContent());
        textView.setText(TextViewHelper.setLeftImage(mContext,
                liveChatBean.getVipType() + "", buffer.toString(),
                liveChatBean.getUserNiceName().length() + 1));
    }

    private void convertApplyView(BaseReclyViewHolder helper, final LiveChatBean item) {
        helper.setText(R.id.tv_name, item.getUserNiceName());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setImageUrl(item.getAvatar(), R.id.iv_avatar);
        View btnRefuse = helper.getView(R.id.btn_refuse);
        View btnAgree = helper.getView(R.id.btn_agree);
        View ivVip = helper.getView(R.id.iv_vip);
        // INVISIBLE keeps the badge's space, so names line up with or without it.
        if (item.getVipType() == 1) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.INVISIBLE);
        }
        final TextView btnSelected = helper.getView(R.id.btn_selected);
        final View llUnselected = helper.getView(R.id.ll_un_selected);
        // Status 0 shows the agree and refuse buttons, 1 shows the approved label and 2 the
        // rejected label; any other value leaves both views as the recycled row had them.
        int linkMicStatus = item.getLinkMicStatus();
        if (linkMicStatus == 0) {//未处理
            llUnselected.setVisibility(View.VISIBLE);
            btnSelected.setVisibility(View.INVISIBLE);
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only on click; a response with a non-zero code just
                    // shows its message, and the row keeps its buttons.
                    LiveHttpUtil.agreeLinkMic(item.getId(), mStream, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                if (mChatClickListener != null) {
                                    mChatClickListener.onLinkMicAgree(item.getId(), item.getUserNiceName(), item.getAvatar());
                                }
                                // Storing the status on the bean makes a later rebind show the
                                // label instead of the buttons.
                                item.setLinkMicStatus(1);
                                btnSelected.setVisibility(View.VISIBLE);
                                llUnselected.setVisibility(View.INVISIBLE);
                                btnSelected.setText(WordUtil.getString(R.string.approved));
                                // Both buttons stop taking clicks once the request has succeeded.
                                btnAgree.setClickable(false);
                                btnRefuse.setClickable(false);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHttpUtil.anchorRefuseApplyLinkMic(item.getId(), mStream, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                if (mChatClickListener != null) {
                                    mChatClickListener.onLinkMicRefuse(item.getId(), item.getUserNiceName(), item.getAvatar());
                                }
                                // Status 2 makes a later rebind show the rejected label.
                                item.setLinkMicStatus(2);
                                btnSelected.setVisibility(View.VISIBLE);
                                llUnselected.setVisibility(View.INVISIBLE);
                                btnSelected.setText(WordUtil.getString(R.string.rejected));
                                btnAgree.setClickable(false);
                                btnRefuse.setClickable(false);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
        } else if (linkMicStatus == 1) {//已同意
            btnSelected.setVisibility(View.VISIBLE);
            llUnselected.setVisibility(View.INVISIBLE);
            btnSelected.setText(WordUtil.getString(R.string.approved));
        } else if (linkMicStatus == 2) {//已拒绝
            btnSelected.setVisibility(View.VISIBLE);
            llUnselected.setVisibility(View.INVISIBLE);
            btnSelected.setText(WordUtil.getString(R.string.rejected));
        }
    }

    /**
     * Empties the backing list in place and redraws every row.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Both mic-link callbacks receive the applicant's id, name and avatar; onShowUserInfo is given
     * only an id, with an empty name and avatar.
     */
    public interface PartyUserChatClickListener {
        void onLinkMicAgree(String uid, String userNiceName, String avatar);

        void onLinkMicRefuse(String uid, String userNiceName, String avatar);

        void onShowUserInfo(String id, String userNiceName, String avatar);
    }


}
