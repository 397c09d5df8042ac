/*
 * Logs window lifecycle callbacks to standard output, one indented line per call, each prefixed
 * with the name given at construction. Every callback goes through print with a fixed step label
 * and ignores its other arguments, such as the saved state bundle or the intent. The printed order
 * therefore matches the order in which the caller invokes the callbacks. The hidden-state callback
 * also puts its flag into the label.
 */
package com.vallanix.example;

import android.content.Intent;
import android.os.Bundle;

import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;
import com.vallanix.commontools.constants.BasePresenterConstants;

/**
 * Prints each window lifecycle step that it receives, with its media source and view type.
 */
public class ExamplePresenter implements IWndLifeManagerContract.IWndLifePresenter {

    /**
     * Set once and used only as the log prefix; a null name prints as "null".
     */
    private final String mName;

    public ExamplePresenter(String name) {
        mName = name;
    }

    private void print(String step, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                       BasePresenterConstants.ViewType viewType) {
        // With name "A", step onViewResume and source RADIO, the line starts "    A: onViewResume
        // RADIO", followed by the view type's string form.
        System.out.println("    " + mName + ": " + step + " " + sourceID + " " + viewType);
    }

    @Override
    public void onViewCreate(Bundle savedInstanceState, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                             BasePresenterConstants.ViewType viewType) {
        print("onViewCreate", sourceID, viewType);
    }

    @Override
    public void onViewStart(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        print("onViewStart", sourceID, viewType);
    }

    @Override
    public void onViewNewIntent(Intent intent, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                BasePresenterConstants.ViewType viewType) {
        print("onViewNewIntent", sourceID, viewType);
    }

    @Override
    public void onViewResume(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        print("onViewResume", sourceID, viewType);
    }

    @Override
    public void onViewPause(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        print("onViewPause", sourceID, viewType);
    }

    @Override
    public void onViewStop(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        print("onViewStop", sourceID, viewType);
    }

    @Override
    public void onViewDestroy(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
        print("onViewDestroy", sourceID, viewType);
    }

    @Override
    public void onViewHiddenChanged(boolean hidden, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                    BasePresenterConstants.ViewType viewType) {
        // Puts the flag into the label, for example "onViewHiddenChanged(true)", so hide and show
        // calls can be told apart.
        print("onViewHiddenChanged(" + hidden + ")", sourceID, viewType);
    }
}
