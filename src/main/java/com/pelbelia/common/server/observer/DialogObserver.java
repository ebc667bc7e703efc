/*
 * Wraps a request with the loading dialog: it is shown on subscribe and dismissed on error or
 * completion, and onNext is left to subclasses.
 */
package com.pelbelia.common.server.observer;

import android.app.Dialog;
import android.content.Context;

import com.pelbelia.common.utils.DialogUitl;

import io.reactivex.disposables.Disposable;

/**
 * 请求期间显示加载框的观察者
 */
public abstract class DialogObserver<T> extends DefaultObserver<T> {

    private final Dialog mDialog;

    public DialogObserver(Context context) {
        // loadingDialog makes a non-cancelable dialog, so only onError or onComplete closes it.
        mDialog = DialogUitl.loadingDialog(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDialog.show();
    }

    @Override
    public void onError(Throwable e) {
        mDialog.dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        mDialog.dismiss();
    }
}
