/*
 * Demonstrates a WndLifeBaseActivity with three pages sharing the window content area and page 1
 * as home. An ExamplePresenter created in initPresenters receives the activity's lifecycle steps
 * through getWndLifeManagerFP. Each page is an ExamplePage carrying its name as the
 * FRAG_FIRST_PARAM argument.
 */
package com.vallanix.example;

import android.os.Bundle;

import com.vallanix.app.base.BaseConstant;
import com.vallanix.app.base.WndLifeBaseActivity;
import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;

import java.util.Collections;
import java.util.List;

/**
 * The example activity: three pages in the window's content area, the first one as home.
 */
public class ExampleActivity extends WndLifeBaseActivity {

    public static final int PAGE_HOME = 1;
    public static final int PAGE_LIST = 2;
    public static final int PAGE_DETAIL = 3;

    private ExamplePresenter mPresenter;

    @Override
    public int getLayout() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initFragments() {
        addPage(PAGE_HOME, "home page");
        addPage(PAGE_LIST, "list page");
        addPage(PAGE_DETAIL, "detail page");
    }

    private void addPage(int id, String name) {
        ExamplePage page = new ExamplePage();
        Bundle args = new Bundle();
        args.putString(BaseConstant.FRAG_FIRST_PARAM, name);
        page.setArguments(args);
        // The info is stored directly in mFragmentSA, keyed by the same id that the info holds.
        mFragmentSA.put(id, createFragmentInfoOnly(android.R.id.content, id, page));
    }

    @Override
    public void initPresenters() {
        mPresenter = new ExamplePresenter("activity");
    }

    @Override
    public List<Integer> getHostFragmentID() {
        return Collections.singletonList(PAGE_HOME);
    }

    @Override
    public boolean onMainPageBackPressed() {
        // Returning false lets back on the home page leave for the home screen, which
        // ExampleLauncher then prints.
        System.out.println("    onMainPageBackPressed: false, so the home screen is started");
        return false;
    }

    @Override
    public SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID() {
        return SourceConstantsDef.MEDIA_SOURCE_ID.RADIO;
    }

    @Override
    public IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP() {
        return mPresenter;
    }
}
