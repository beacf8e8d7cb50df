// Stand-in for RxLife (com.rxjava.rxlife, for RxJava 3), which Maven Central does not serve: only what this
// app calls. Delivers the results on the main thread, and drops them once the owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** Call on the main thread. */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        Disposable disposable = upstream.subscribe(
                value -> main.post(() -> deliver(onNext, value)),
                error -> main.post(() -> deliver(onError, error)));
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
        });
        return disposable;
    }

    private <V> void deliver(Consumer<? super V> consumer, V value) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        try {
            consumer.accept(value);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
