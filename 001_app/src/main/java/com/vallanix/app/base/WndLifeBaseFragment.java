/*
 * Base Fragment that inflates its layout and forwards its lifecycle to a window-life presenter
 * with the FRAGMENT view type. onCreateView inflates getLayout into mContentView, runs initView,
 * creates the presenter from getWndLifeManagerFP and reports creation, then runs initData. Later
 * callbacks, including hide and show changes, report to that presenter. A host can attach an
 * ICommunication for page switching.
 */
package com.vallanix.app.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallanix.app.interfaces.ICommunication;
import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;
import com.vallanix.commontools.base.presenter.WndLifeManagerPresenter;
import com.vallanix.commontools.constants.BasePresenterConstants;

public abstract class WndLifeBaseFragment extends Fragment {


    /**
     * Created in onCreateView; the later lifecycle callbacks dereference it, so they rely on
     * onCreateView having run.
     */
    private WndLifeManagerPresenter mWndLifeP;

    //    如果对Activity：Fragment有一对多的需求
    protected ICommunication mCommunication;


    /**
     * Null until onCreateView inflates it; initView and initData run after inflation, so they can
     * look up child views from it.
     */
    protected View mContentView;


    //返回业务逻辑View的布局
    public abstract int getLayout();
    public abstract void initView();


    public abstract void initData();



    public abstract IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP();



    public  abstract  SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the platform attaches the returned view to the container
        // itself.
        mContentView = inflater.inflate(getLayout(), container, false);

        initView();

        //       创建IWindowLife的Presenter
        mWndLifeP = new WndLifeManagerPresenter(getWndLifeManagerFP());
        mWndLifeP.onViewCreate(savedInstanceState,getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);

        // Runs after the presenter has been created and notified of creation.
        initData();
        return mContentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


        // Reports hide and show changes, which the platform raises when a fragment is hidden or
        // shown rather than removed.
        mWndLifeP.onViewHiddenChanged(hidden, getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);
    }

    @Override
    public void onResume() {
        super.onResume();



        mWndLifeP.onViewResume(getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);
    }

    @Override
    public void onPause() {
        super.onPause();



        mWndLifeP.onViewPause(getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);
    }

    @Override
    public void onStop() {
        super.onStop();

        mWndLifeP.onViewStop(getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWndLifeP.onViewDestroy(getMediaSourceID(), BasePresenterConstants.ViewType.FRAGMENT);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Until this is called mCommunication is null, so subclasses must check it before use.
     */
    public void setCommunication(ICommunication communication) {
        mCommunication = communication;
    }


}
