/*
 * Base RxJava observer that stores the Disposable from onSubscribe and disposes it on the first
 * onNext, on onError and on onComplete. onError logs by exception type and shows a toast only for
 * ErrorMsgException. Subclasses get this cleanup only when they call super.
 */
package com.example.gamelibrary.http;

import android.content.Context;
import android.util.Log;

import com.example.gamelibrary.http.exception.EmptyDataException;
import com.example.gamelibrary.http.exception.ErrorMsgException;
import com.example.gamelibrary.http.exception.SuccessEmptyException;
import com.example.gamelibrary.http.exception.UnCaughtException;
import com.hjq.toast.Toaster;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    private static final String TAG = BaseObserver.class.getCanonicalName();
    protected Disposable disposable;
    private boolean showDialog = false;
    private Context mContext;

    public BaseObserver() {
    }

    protected BaseObserver(Context context) {
        this(context, false);
    }

    public BaseObserver(Context context, boolean show) {
        this(context, show, "加载中...");
    }

    protected BaseObserver(Context context, boolean show, String message) {
        this.mContext = context;
        this.showDialog = show;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T value) {
        // Disposing here means a stream stops after its first value, so a subclass calling
        // super.onNext receives no further items or onComplete.
        hideDialog();
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        if (e instanceof EmptyDataException) {
            Log.e("onError", "EmptyDataException");
        } else if (e instanceof ErrorMsgException) {
            Log.e("onError", e.getMessage());
            Toaster.show(e.getMessage());
        } else if (e instanceof SuccessEmptyException) {
            Log.e("onError", e.getMessage());
        } else if (e instanceof UnCaughtException) {
            // Any other Throwable is neither logged nor shown; only disposal happens.
            Log.e("onError", "UnCaughtException");
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        hideDialog();
    }

    /**
     * Only disposes the subscription; the null and isDisposed checks make a repeat call, e.g.
     * onComplete after onNext, do nothing.
     */
    private void hideDialog() {
        try {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

        }catch (Exception e){
            Log.e("onComplete", e.getMessage());
        }
    }
}
