/*
 * Builds the app's standard dialogs: a non-cancelable loading dialog, confirm dialogs made through
 * Builder, and a list dialog over string resources. showSimpleNoTitleDialog configures a Builder
 * and adapts its one-method SimpleCallback to SimpleCallback2. Builder only collects settings;
 * build turns them into an AlertDialog without showing it.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelbelia.common.R;

/**
 * 常用的对话框
 */
public class DialogUitl {

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, WordUtil.getString(R.string.loading));
    }

    public static Dialog loadingDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // The back key and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 没有标题的确认框
     */
    public static void showSimpleNoTitleDialog(Context context, String content, final SimpleCallback callback) {
        // Cancelable, so the back key or an outside tap closes it without any callback; the cancel
        // button reaches the empty onCancelClick.
        new Builder(context).setContent(content).showTitle(false).setCancelable(true)
                .setClickCallback(new SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        callback.onConfirmClick(dialog, content);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).build().show();
    }

    /**
     * 选项列表，点击时回调选项的文字和它的字符串资源 id
     */
    public static void showStringArrayDialog(Context context, final Integer[] array, final StringArrayDialogCallback callback) {
        // The texts are resolved once, so the label shown and the one passed back match. which
        // indexes both arrays, and the resource id is unboxed as the tag.
        final String[] texts = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            texts[i] = WordUtil.getString(array[i]);
        }
        new AlertDialog.Builder(context).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onItemClick(texts[which], array[which]);
            }
        }).show();
    }

    public static class Builder {
        private Context mContext;
        private String mContent;
        private String mConfirmString;
        private String mCancelString;
        /**
         * Defaults to false, so a built dialog ignores the back key and outside taps unless
         * setCancelable(true) is called.
         */
        private boolean mCancelable;
        private boolean mShowTitle = true;
        private boolean mBackgroundDimEnabled = true;
        private SimpleCallback2 mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfrimString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            mShowTitle = showTitle;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setClickCallback(SimpleCallback2 clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // A null confirm or cancel text falls back to the confirm and cancel strings, so both
            // buttons are always present. Clicking either one dismisses the AlertDialog, and with
            // a null mClickCallback the click only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(mContent).setCancelable(mCancelable)
                    .setPositiveButton(mConfirmString != null ? mConfirmString : WordUtil.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mClickCallback != null) {
                                // Passes the message text as content, the same string that was
                                // given to setContent.
                                mClickCallback.onConfirmClick((Dialog) dialog, mContent);
                            }
                        }
                    })
                    .setNegativeButton(mCancelString != null ? mCancelString : WordUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mClickCallback != null) {
                                mClickCallback.onCancelClick();
                            }
                        }
                    });
            if (mShowTitle) {
                builder.setTitle(R.string.tip);
            }
            AlertDialog dialog = builder.create();
            // The window exists after create(), so setDimAmount(0) goes here; the caller still has
            // to call show().
            if (!mBackgroundDimEnabled) {
                dialog.getWindow().setDimAmount(0);
            }
            return dialog;
        }
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
