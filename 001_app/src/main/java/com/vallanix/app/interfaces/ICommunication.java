package com.vallanix.app.interfaces;

import com.vallanix.app.base.BaseConstant;

import java.util.List;

/**
 * 如果有一对多的回调的时候，需要调用此接口
 */

public interface ICommunication {

    /**
     * 显示某个页面
     *
     * @param id fragment/activity  view id
     */
    public void showPage(int id);


    /**
     * Same as showPage(int), plus a ShowViewMode that WndLifeBaseActivity passes unchanged to
     * ViewManager.
     */
    public void showPage(int id, BaseConstant.ShowViewMode showViewMode);

    /**
     * 同时显示多个页面
     *
     * @param ids fragment ids/activity ids
     */
    public void showPages(List<Integer> ids);


    /**
     * 显示多个View
     */
    public void showPages(List<Integer> ids, BaseConstant.ShowViewMode showViewMode);

    /**
     * 显示Home
     */
    public void showHomePages(List<Integer> ids);



    /**
     * 隐藏Page显示
     */
    public void hidePage(int id);


    /**
     * 隐藏多个Page
     */
    public void hidePages(List<Integer> ids);


    /***
     * 获得当前Page的ID
     * @return returns current page id list
     */
    public List<Integer> getCurrentPages();


    /**
     * 回退
     */
    public boolean backPage();

}
