/*
 * Every observer is wrapped so it forwards a value only while the pending flag, set by setValue,
 * is still true, and clears it; with several observers only the first one called after a set gets
 * the value.
 */
package com.bravevan.myapplication.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events: each value set or posted reaches an observer once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, once(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(once(observer))
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    private fun once(observer: Observer<in T>) = Observer<T> {
        // An observer attached later, with nothing pending, gets no current value.
        if (pending.compareAndSet(true, false)) observer.onChanged(it)
    }
}
