/*
 * Abstract presenter base whose subclasses attach and detach an object of type P, with no bound
 * placed on P.
 */
package com.vallanix.app.base;

public abstract class BaseFunctionPresenter<P> {
    public abstract void registerBusinessPresenter(P p);

    public abstract void unregisterBusinessPresenter();

    /**
     * 每个function下的Presenter的init方法必须被框架调用
     */
    public abstract void init();

}
