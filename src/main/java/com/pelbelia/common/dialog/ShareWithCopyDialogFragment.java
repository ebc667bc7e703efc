/*
 * Share dialog that extends the common share list with a copy-link entry and keeps an off-screen
 * invite poster. The poster holds the app icon and name, the user's nickname, avatar and ID, and
 * the QR image. Copy puts the "webUrl" argument on the clipboard, and save forwards the QR URL to
 * the click listener. Any other share type renders the poster to a PNG, asking for storage
 * permission first, then reports the share type and file path and dismisses. The poster is
 * inflated without a parent and never attached, so it must be measured and laid out by hand before
 * it can be drawn. mPermissionEnable is shared between createPoster and checkPermissions so the
 * request is made only until access is granted once.
 */
package com.pelbelia.common.dialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;

public class ShareWithCopyDialogFragment extends CommonShareDialogFragment {

    private View mPosterView;
    private ImageView iv_app_icon;
    private TextView tv_app_name;
    private ImageView iv_avatar;
    private TextView tv_user_name;
    private ImageView iv_qr_code;
    private TextView tv_uid;
    private String mLinkUrl;
    private String mQRCodeUrl;
    /**
     * Receives both the QR save request and the poster path. If it is unset, the poster is still
     * written and the dialog still closes, but nothing is reported.
     */
    private ClickActionListener mClickActionListener;
    private ProcessResultUtil mProcessResultUtil;
    /**
     * Starts false and becomes true only after storage permission is granted. It stays true for
     * the dialog's lifetime, so later posters skip the request.
     */
    private boolean mPermissionEnable;
    private MobShareUtil mMobShareUtil;


    public void setClickActionListener(ClickActionListener clickActionListener) {
        mClickActionListener = clickActionListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProcessResultUtil = new ProcessResultUtil(getActivity());
        // Inflated with a null parent, so the poster has no window or layout params. Its fields
        // are filled here while it stays off screen.
        mPosterView = LayoutInflater.from(mContext).inflate(R.layout.view_invite_share_poster, null);
        Bundle bundle = getArguments();
        // This assumes arguments were set. A missing "webUrl" makes copy a no-op, since copyLink
        // ignores empty URLs.
        mLinkUrl = bundle.getString("webUrl");
        mQRCodeUrl = bundle.getString("inviteQRCodeUrl");
        iv_app_icon = mPosterView.findViewById(R.id.iv_app_icon);
        tv_app_name = mPosterView.findViewById(R.id.tv_app_name);
        iv_avatar = mPosterView.findViewById(R.id.iv_avatar);
        tv_user_name = mPosterView.findViewById(R.id.tv_user_name);
        iv_qr_code = mPosterView.findViewById(R.id.iv_qr_code);
        tv_uid = mPosterView.findViewById(R.id.tv_uid);

        ImgLoader.display(mContext, mQRCodeUrl, iv_qr_code);
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), iv_app_icon);
        tv_app_name.setText(CommonAppConfig.getInstance().getAppName());
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        tv_user_name.setText(userBean.getUserNiceName());
        ImgLoader.display(mContext, userBean.getAvatar(), iv_avatar);
        tv_uid.setText("ID：" + userBean.getId());
        // Replaces the base class's action listener with routing by item type. Every type other
        // than copy and save is treated as a poster share target.
        setActionListener(new CommonShareDialogFragment.ActionListener() {
            @Override
            public void onItemClick(String type) {
                if (CommonShareAdapter.TYPE_COPY.equals(type)) {
                    copyLink(mLinkUrl);
                } else if (CommonShareAdapter.TYPE_SAVE.equals(type)) {
                    if (mClickActionListener != null) {
                        mClickActionListener.onQRCodeClick(mQRCodeUrl);
                    }
                } else {
                    createPoster(type);
                }
            }
        });
    }

    /**
     * The answer may come later, from the permission dialog: the poster is made only then.
     */
    private void checkPermissions(final String type) {
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // A grant sets the flag and calls createPoster again, which now passes its check.
                // A denial shows save_failure, and no poster is made.
                if (result) {
                    mPermissionEnable = true;
                    createPoster(type);
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.save_failure));
                }
            }
        });
    }

    private void createPoster(final String type) {
        // Without permission the call only starts the request and returns. The poster is then
        // produced from the permission callback instead.
        if (!mPermissionEnable) {
            checkPermissions(type);
            return;
        }
        // The poster is laid out at exactly 330dp wide, and its height follows its content.
        int width = DpUtil.dp2px(330);
        layoutView(mPosterView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap bitmap = loadBitmapFromView(mPosterView);
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = StringUtil.generateFileName() + ".png";
        File file = new File(dir, fileName);
        // Only a successful save reports the path and closes the dialog. On failure the dialog
        // stays open with no message.
        if (BitmapUtil.getInstance().saveBitmap(bitmap, file)) {
            if (mClickActionListener != null) {
                mClickActionListener.onSharePoster(type, file.getPath());
            }
            dismiss();
        }
    }

    private Bitmap loadBitmapFromView(View view) {
        // Both sizes are zero unless layoutView ran first. Bitmap.createBitmap rejects a zero
        // width or height, which is why createPoster always lays the view out before calling this.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Re-applies the same bounds before drawing, so the canvas gets the full measured poster.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }


    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        // The width is forced with EXACTLY. The height is given as WRAP_CONTENT under AT_MOST, so
        // the content decides it. The final layout then uses the measured size, and that size
        // later sets the bitmap dimensions.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    protected CommonShareAdapter initAdapter() {
        CommonShareAdapter adapter = super.initAdapter();
        // Adds the copy-link item to whatever entries the base adapter already built.
        adapter.addLink();
        return adapter;
    }

    /**
     * 复制链接
     */
    private void copyLink(String url) {
        // A null or empty URL leaves the clipboard untouched and shows no toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", url));
        ToastUtil.show(WordUtil.getString(R.string.copy_success_1));
    }

    @Override
    public void onDestroy() {
        // Releases the share helper only when one has been set.
        super.onDestroy();
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }


    }

    /**
     * onQRCodeClick receives the QR image URL for the save entry. onSharePoster receives the
     * chosen share type and the path of the PNG just written.
     */
    public interface ClickActionListener {
        void onQRCodeClick(String qrCodeUrl);

        void onSharePoster(String shareType, String posterPath);
    }

}
