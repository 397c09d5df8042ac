/*
 * Declares the receiver of window lifecycle steps, where every callback carries the media source
 * and whether an Activity or a Fragment sent it, so one implementation can serve both kinds of
 * view. WndLifeManagerPresenter forwards to an implementation of it, and the tests record the
 * calls to check their order.
 */
package com.vallanix.commontools.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.constants.BasePresenterConstants;

/**
 * Contract for the window lifecycle: each step of an Activity or Fragment, with its media source
 * and ViewType.
 */
public interface IWndLifeManagerContract {

    /**
     * Each method is only a notification with no result to act on, so an implementation cannot
     * veto or alter a step.
     */
    interface IWndLifePresenter {

        void onViewCreate(Bundle savedInstanceState, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                          BasePresenterConstants.ViewType viewType);

        void onViewStart(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType);

        void onViewNewIntent(Intent intent, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                             BasePresenterConstants.ViewType viewType);

        void onViewResume(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType);

        void onViewPause(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType);

        void onViewStop(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType);

        void onViewDestroy(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType);

        /**
         * hidden is the new state; a page that another page replaces reports true, as the fragment
         * test expects.
         */
        void onViewHiddenChanged(boolean hidden, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                 BasePresenterConstants.ViewType viewType);
    }
}
