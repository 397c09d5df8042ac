/*
 * Shows one line of text holding a name passed in the fragment arguments. The window lifecycle
 * goes to an ExamplePresenter built with that same name, with the page reported as the radio media
 * source.
 */
package com.vallanix.example;

import android.widget.TextView;

import com.vallanix.app.base.BaseConstant;
import com.vallanix.app.base.WndLifeBaseFragment;
import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;

/**
 * One page of the example: a line of text with the page's name, which it is given as
 * BaseConstant.FRAG_FIRST_PARAM.
 */
public class ExamplePage extends WndLifeBaseFragment {

    @Override
    public int getLayout() {
        // The root of this platform layout is a single TextView, which the cast in initView relies
        // on.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView() {
        ((TextView) getContentView()).setText(getName());
    }

    @Override
    public void initData() {
    }

    @Override
    public IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP() {
        // A new presenter is built on every call, each holding the name read at that moment.
        return new ExamplePresenter(getName());
    }

    @Override
    public SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID() {
        return SourceConstantsDef.MEDIA_SOURCE_ID.RADIO;
    }

    private String getName() {
        // The arguments must be set with this key before the view is built; if the key is missing,
        // the text is null.
        return getArguments().getString(BaseConstant.FRAG_FIRST_PARAM);
    }
}
