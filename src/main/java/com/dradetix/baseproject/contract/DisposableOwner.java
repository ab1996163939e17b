/*
 * Lets a component accept Rx subscriptions whose lifetime it owns.
 */
package com.dradetix.baseproject.contract;

import io.reactivex.disposables.Disposable;

public interface DisposableOwner {

    void addDisposable(Disposable disposable);
}
