/*
 * Generic view manager contract with per-view info T and shared configuration M: views are added
 * singly or from an int-keyed SparseArray, then shown or hidden by int id, with back() and a
 * stack-depth check.
 */
package com.vallanix.app.interfaces;

import android.util.SparseArray;

import java.util.List;

/**
 * the interface of Page view manager
 */
public interface IViewManager<T, M> {

    void addViews(SparseArray<T> infos, M config);

    void addView(T info, M config);

    void showView(int id);

    @Deprecated
    void showView(int id, boolean isHideOthers);

    void showViews(List<Integer> ids);

    @Deprecated
    void showViews(List<Integer> ids, boolean isHideOthers);

    void hideViews(List<Integer> ids);

    void hideView(int id);

    void back();

    boolean isMoreOneFragmentInStack();

    List<T> getCurrentViewInfos();
}
