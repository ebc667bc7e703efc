/*
 * Shows an invite card with a QR code image, the app's icon and name, and the current user's
 * nickname, avatar and ID, and can save that card as a PNG. init reads the QR URL from the
 * arguments and fills every view once, and only then wires the close and save buttons. The click
 * handler routes to dismiss or to saveQRCode. saveQRCode renders the card container's current
 * pixels to a bitmap and writes it under the camera image directory.
 */
package com.pelbelia.common.dialog;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.io.File;

public class InviteShareDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ActionListener mActionListener;
    private View rl_container;
    private View btn_save;
    private View btn_close;
    private ImageView iv_qr_code;
    private ImageView iv_app_icon;
    private TextView tv_app_name;
    private ImageView iv_avatar;
    private TextView tv_user_name;
    private TextView tv_uid;
    private TextView tv_code;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 330dp, converted to pixels. The height wraps the card, and the
        // dialog sits centred on screen.
        params.width = DpUtil.dp2px(330);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        // This assumes arguments were set. A missing key and an empty string both count as empty,
        // so the dialog closes before any view is looked up or any listener is set, and the save
        // path can never run against an unset container.
        String url = getArguments().getString("inviteQRCodeUrl");
        if (TextUtils.isEmpty(url)) {
            dismiss();
            return;
        }
        rl_container = findViewById(R.id.rl_container);
        btn_save = findViewById(R.id.btn_save);
        btn_close = findViewById(R.id.btn_close);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        // The QR code is the only image taken from the arguments. The icon, name and user fields
        // below all come from the app-wide config singleton.
        ImgLoader.display(mContext, url, iv_qr_code);

        iv_app_icon = findViewById(R.id.iv_app_icon);
        tv_app_name = findViewById(R.id.tv_app_name);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_uid = findViewById(R.id.tv_uid);

        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), iv_app_icon);
        tv_app_name.setText(CommonAppConfig.getInstance().getAppName());
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        tv_user_name.setText(userBean.getUserNiceName());
        ImgLoader.display(mContext, userBean.getAvatar(), iv_avatar);
        // The ID is prefixed with a full-width colon, matching the poster in
        // ShareWithCopyDialogFragment.
        tv_uid.setText("ID：" + userBean.getId());

        btn_close.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_save) {
            saveQRCode();
        }
    }

    private void saveQRCode() {
        // The cache is switched on only long enough to read it. Bitmap.createBitmap copies it, so
        // the saved bitmap stays usable after the cache is switched back off.
        rl_container.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rl_container.getDrawingCache());
        rl_container.setDrawingCacheEnabled(false);
        // The target directory is created on demand. The mkdirs result is not checked, so a
        // failure shows up only as a failed save.
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A generated name with a .png extension gives each save its own file, so earlier saves
        // are not overwritten.
        String fileName = StringUtil.generateFileName() + ".png";
        File file = new File(dir, fileName);
        // The success toast and the recycle happen only when saveBitmap reports success. On
        // failure the user sees no message.
        if (BitmapUtil.getInstance().saveBitmap(bitmap, file)) {
            ToastUtil.show(WordUtil.getString(R.string.save_success));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String actionId, String copyUrl);
    }


}
