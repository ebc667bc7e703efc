/*
 * Base RxJava observer that leaves onNext to subclasses, does nothing on subscribe or completion,
 * and shows the error's message as a toast on failure.
 */
package com.pelbelia.common.server.observer;

import com.pelbelia.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果的观察者：出错时提示服务器给的原因
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
