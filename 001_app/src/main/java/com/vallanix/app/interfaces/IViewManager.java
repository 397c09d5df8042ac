/*
 * Contract for the page manager: T is the per-page record kept and returned by
 * getCurrentViewInfos, and M is the manager type used to place pages. Pages are registered by id,
 * then shown, hidden or stepped back by id.
 */
package com.vallanix.app.interfaces;

import android.util.SparseArray;

import com.vallanix.app.base.BaseConstant;
import com.vallanix.app.bean.FragmentInfo;

import java.util.List;

public interface IViewManager<T,M> {

    //添加View
    public void addViews(SparseArray<T> fragments,M fragmentManager);
    /**
     * Unlike the first addViews, this takes FragmentInfo entries directly and no manager argument.
     */
    public void addViews(SparseArray<FragmentInfo> fragments);
    public void setFragmentManager(M fragmentManager);



    void showView(int viewId);

    void showView(int viewId, BaseConstant.ShowViewMode showViewMode);

    //show views
    void showViews(List<Integer> ids);

    //show home views
    void showHomeViews(List<Integer> ids);

    //show views
    void showViews(List<Integer> ids, BaseConstant.ShowViewMode showViewMode);


    //hide views
    void hideViews(List<Integer> ids);


    //hide view;
    void hideView(int viewId);


    /**
     * Returns a boolean outcome of the back step, which WndLifeBaseActivity passes out unchanged
     * from backPage.
     */
    boolean back();

    /**
     * Checked by WndLifeBaseActivity.onBackPressed to choose between stepping back a page and the
     * main-page Back handling.
     */
    boolean isMoreOneFragmentInStack();


    List<T> getCurrentViewInfos();
}
