package com.zendarel.click;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

/**
 * Clicks of a view as an Observable. The view's click listener is set on subscribe and cleared
 * on dispose.
 */
public final class ClickObservables {

    private ClickObservables() {
    }

    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnClickListener(null);
                }
            });
        });
    }
}
