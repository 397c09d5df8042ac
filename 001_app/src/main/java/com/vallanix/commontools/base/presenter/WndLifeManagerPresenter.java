/*
 * Passes each window lifecycle step unchanged to another IWndLifePresenter given at construction,
 * so callers can hold this type while the real handling lives in the delegate. Every method
 * forwards its arguments one to one and returns. It keeps no state besides the delegate, and it
 * never filters, merges or reorders steps, so the order the delegate sees is exactly the order the
 * caller sends.
 */
package com.vallanix.commontools.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.constants.BasePresenterConstants;

/**
 * WndLifeManagerPresenter.
 * <p/>
 * <p> 把View的每个生命周期步骤转交给子类提供的IWndLifePresenter.</p>
 */
public class WndLifeManagerPresenter implements IWndLifeManagerContract.IWndLifePresenter {

    /**
     * Fixed for the life of this object; the constructor does not check it, so a null delegate
     * makes every forwarding call throw NullPointerException.
     */
    private final IWndLifeManagerContract.IWndLifePresenter mWndLifePresenter;

    public WndLifeManagerPresenter(IWndLifeManagerContract.IWndLifePresenter wndLifePresenter) {
        mWndLifePresenter = wndLifePresenter;
    }

    @Override
    public void onViewCreate(Bundle savedInstanceState, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                             BasePresenterConstants.ViewType viewType) {
        // savedInstanceState goes through as given, and Android passes null on a first creation,
        // so the delegate must accept null.
        mWndLifePresenter.onViewCreate(savedInstanceState, sourceID, viewType);
    }

    @Override
    public void onViewStart(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewStart(sourceID, viewType);
    }

    @Override
    public void onViewNewIntent(Intent intent, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewNewIntent(intent, sourceID, viewType);
    }

    @Override
    public void onViewResume(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewResume(sourceID, viewType);
    }

    @Override
    public void onViewPause(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewPause(sourceID, viewType);
    }

    @Override
    public void onViewStop(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewStop(sourceID, viewType);
    }

    @Override
    public void onViewDestroy(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        mWndLifePresenter.onViewDestroy(sourceID, viewType);
    }

    @Override
    public void onViewHiddenChanged(boolean hidden, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                    BasePresenterConstants.ViewType viewType) {
        // The flag goes through as received; this class keeps no hidden state of its own to
        // compare against.
        mWndLifePresenter.onViewHiddenChanged(hidden, sourceID, viewType);
    }
}
