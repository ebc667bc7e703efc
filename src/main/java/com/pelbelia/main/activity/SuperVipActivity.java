/*
 * Shows the current user's avatar, name and VIP state, and offers a purchase dialog. main binds
 * the views and loads both button backgrounds before calling setData, because the fetch callback
 * applies one of them. The confirm button opens BuyVipChargeDialogFragment with this activity as
 * its listener. onCharge runs setData again, so the screen reloads user info when the dialog
 * reports back.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ResourceUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.BuyVipChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 超级vip
 */

public class SuperVipActivity extends AbsActivity implements View.OnClickListener, BuyVipChargeDialogFragment.ActionListener {

    private ImageView mIvAvatar;
    private TextView mTvUsername;
    private TextView mTvVipTips;
    private TextView mBtnConfirm;
    private ImageView mIvVipImg;
    private Drawable mDrawableVip;
    private Drawable mDrawableNoVip;
    private boolean mIsVip;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SuperVipActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_vip;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.vip_17));
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvUsername=findViewById(R.id.tv_username);
        mTvVipTips = findViewById(R.id.tv_vip_tips);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mIvVipImg = findViewById(R.id.iv_vip_img);
        mBtnConfirm.setOnClickListener(this);
        // Both backgrounds are loaded once here and swapped in the callback instead of being
        // reloaded on each refresh.
        mDrawableVip = ResourceUtil.getDrawable(R.drawable.bg_btn_super_vip_renew, false);
        mDrawableNoVip = ResourceUtil.getDrawable(R.drawable.bg_btn_bottom_global, false);
        setData();
    }

    private void setData() {
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                //显示用户头像
                ImgLoader.display(mContext, bean.getAvatar(), mIvAvatar);
                //显示用户名
                mTvUsername.setText(bean.getUserNiceName());
                //获取vip信息
                UserBean.VipBean vipBean = bean.getVipinfo();
                mIsVip = vipBean.isVip();
                //判断是否已购买vip，从而显示对应图片和按键
                if (mIsVip) {
                    ImgLoader.display(mContext, R.mipmap.ic_super_vip_1, mIvVipImg);
                    mBtnConfirm.setText(WordUtil.getString(R.string.vip_16));
                    mBtnConfirm.setBackground(mDrawableVip);
                    mTvVipTips.setText(vipBean.getEndtime_str());
                } else {
                    ImgLoader.display(mContext, R.mipmap.ic_me_be_vip, mIvVipImg);
                    mBtnConfirm.setBackground(mDrawableNoVip);
                    mBtnConfirm.setText(WordUtil.getString(R.string.vip_15));
                    mTvVipTips.setText(WordUtil.getString(R.string.vip_19));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.btn_confirm){
            confirm();
        }
    }

    //购买确认
    private void confirm() {
        BuyVipChargeDialogFragment fragment = new BuyVipChargeDialogFragment();
        // The dialog receives whatever tip text is on screen: the end time for VIP users, the
        // fixed tip otherwise, or the layout's initial text if the fetch has not returned yet.
        fragment.setStrVipEndTimeTag(mTvVipTips.getText().toString().trim());
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager());
    }

    @Override
    public void onCharge() {
        // Invoked through the dialog's ActionListener. Refetching makes the screen show the VIP
        // state the server now returns.
        setData();
    }
}
