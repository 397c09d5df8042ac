/*
 * Contract a host offers its fragments: show or hide pages by integer id, report the current page
 * ids, manage fragment touch listeners and place fragments into containers.
 */
package com.vallanix.app.interfaces;

import android.app.Fragment;

import java.util.List;

public interface ICommunication {

    void showPage(int pageId);

    void showPages(List<Integer> pagesIds);

    void hidePage(int pageId);

    void hidePages(List<Integer> pagesIds);

    List<Integer> getCurrentPages();

    void registerFragmentTouchListener(IFragmentTouchListener l);

    void unRegisterFragmentTouchListener(IFragmentTouchListener l);

    void addFragment(int containerId, int targetId, Fragment fragment);

}
