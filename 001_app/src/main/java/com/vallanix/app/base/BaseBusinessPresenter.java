/*
 * Abstract presenter base whose subclasses attach and detach a view of type V.
 */
package com.vallanix.app.base;

public abstract class BaseBusinessPresenter<V> {
    public abstract void registerView(V v);

    public abstract void unregisterView();

    /**
     * Presenter的init方法必须被框架调用
     */
    public abstract void init();

}
