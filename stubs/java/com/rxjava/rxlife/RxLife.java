// Stand-in for RxLife (com.rxjava.rxlife, for RxJava 3), which Maven Central does not serve: only what this
// app calls. toMain(owner) turns an Observable into an ObservableLife that delivers on the main thread.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
