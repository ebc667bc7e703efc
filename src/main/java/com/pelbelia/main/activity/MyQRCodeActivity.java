/*
 * Fetches the user's invite QR code image and link from the server and shows the image. The share
 * button opens a share dialog with both, and that dialog calls back into this activity. A QR tap
 * opens the invite share dialog. A poster share goes through a MobShareUtil made on first use,
 * which reports the result by toast. onDestroy cancels the "getQRCode" request and releases the
 * share helper if one was made.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.dialog.InviteShareDialogFragment;
import com.pelbelia.common.dialog.ShareWithCopyDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 我的二维码：服务器给的邀请二维码，分享按钮打开带复制链接的分享弹窗
 */
public class MyQRCodeActivity extends AbsActivity implements View.OnClickListener, ShareWithCopyDialogFragment.ClickActionListener {

    private ImageView mQRCode;
    /**
     * Null until the request succeeds; onClick treats it as the sign that data has arrived.
     */
    private String mQRCodeUrl;
    /**
     * The "href" link, shared together with the image.
     */
    private String mLinkUrl;
    /**
     * Created on the first poster share and released in onDestroy.
     */
    private MobShareUtil mMobShareUtil;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyQRCodeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_qrcode));
        mQRCode = (ImageView) findViewById(R.id.iv_qr_code);
        findViewById(R.id.btn_share).setOnClickListener(this);
        MainHttpUtil.getQRCode(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success means code 0 with at least one info entry. Anything else shows the
                // server message and leaves both URLs null, so sharing stays off.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mQRCodeUrl = obj.getString("qrcode");
                    mLinkUrl = obj.getString("href");
                    ImgLoader.display(mContext, mQRCodeUrl, mQRCode);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Before the request succeeds there is nothing to share, so taps are ignored.
        if (mQRCodeUrl == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The dialog reads the link and the image URL under these keys.
        bundle.putString("webUrl", mLinkUrl);
        bundle.putString("inviteQRCodeUrl", mQRCodeUrl);
        ShareWithCopyDialogFragment fragment = new ShareWithCopyDialogFragment();
        fragment.setArguments(bundle);
        // Registers this activity for the dialog's QR and poster callbacks below.
        fragment.setClickActionListener(this);
        fragment.show(getSupportFragmentManager());
    }

    @Override
    public void onQRCodeClick(String qrCodeUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("inviteQRCodeUrl", qrCodeUrl);
        InviteShareDialogFragment fragment = new InviteShareDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager());
    }

    @Override
    public void onSharePoster(String shareType, String posterPath) {
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.shareImage(shareType, posterPath, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean success) {
                // The toast text depends on the callback's success flag.
                ToastUtil.show(success ? R.string.share_success : R.string.share_failure);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getQRCode");
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }
        super.onDestroy();
    }
}
