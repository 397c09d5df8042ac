/*
 * Keeps track of which fragments in a FragmentManager are visible, and keeps a stack of the id
 * groups that were shown together. Fragments are first added hidden, either by addViews for an
 * initial id map or by addView one at a time, and the shared map resolves ids in every later call.
 * The non-deprecated show calls hide all current fragments in the same transaction, record the new
 * ones in mCurrentFragmentInfos and push their ids as one stack level. back pops a level and
 * reshows the one beneath it, while hiding changes only the visible list, not the stack.
 */
package com.vallanix.app.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.SparseArray;

import com.vallanix.app.bean.FragmentInfo;
import com.vallanix.app.interfaces.IViewManager;
import com.vallanix.app.utils.CommonUtils;
import com.vallanix.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ViewManager implements IViewManager<FragmentInfo, FragmentManager> {
    private static final String TAG = "APP_BASE_" + ViewManager.class.getSimpleName();
    /**
     * Entries currently shown, in the order they were shown; hideCurrentViews empties it before
     * each replacing show.
     */
    private List<FragmentInfo> mCurrentFragmentInfos = new ArrayList<>();
    /**
     * Each element is one level of ids shown together, and the bottom level is the first group
     * shown; back needs at least two levels.
     */
    private Stack<List<Integer>> mViewShowStack = new Stack<>();
    /**
     * Id-to-entry map; addViews replaces it with the caller's array, so changes made on either
     * side are seen by both.
     */
    private SparseArray<FragmentInfo> mFragmentSA = new SparseArray<>();
    /**
     * Set by addViews, or by the first addView if addViews was never called; every show and hide
     * call needs it set.
     */
    private FragmentManager mFragmentManager;

    @Override
    public void addViews(SparseArray<FragmentInfo> viewSA, FragmentManager manager) {
        // Keeps the caller's array rather than a copy, which discards any entries that addView
        // stored earlier.
        mFragmentSA = viewSA;
        mFragmentManager = manager;
        //相当于事务的开头
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        int size = viewSA.size();
        for (int i = 0; i < size; i++) {
            int id = viewSA.keyAt(i);
            FragmentInfo fragmentInfo = viewSA.get(id);
            LogUtils.iL(TAG, "fragmentInfo: " + fragmentInfo.toString());
            Fragment fragment = fragmentInfo.getFragment();
            int contentID = fragmentInfo.getContentID();
            //将fragment装入容器中
            fragmentTransaction.add(contentID, fragment).hide(fragment);
        }
        //相当于事务的结尾
        fragmentTransaction.commit();
    }

    /**
     * 添加一个Fragment并隐藏
     */
    @Override
    public void addView(FragmentInfo fragmentInfo, FragmentManager manager) {
        LogUtils.iL(TAG, "fragmentInfo: " + fragmentInfo.toString());
        int id = fragmentInfo.getId();
        int contentID = fragmentInfo.getContentID();
        Fragment fragment = fragmentInfo.getFragment();
        mFragmentSA.put(id, fragmentInfo);

        // A manager already set by addViews is kept, and the argument is ignored.
        if (mFragmentManager == null) {
            mFragmentManager = manager;
        }

        //相当于事务的开头
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        //将fragment装入容器中
        fragmentTransaction.add(contentID, fragment).hide(fragment);

        //相当于事务的结尾
        fragmentTransaction.commit();
    }

    /**
     * Activity显示新的FragmentInfo，并隐藏当前显示的
     *
     * @param id 需要显示的Fragment的id
     */
    @Override
    public void showView(int id) {
        FragmentInfo view = mFragmentSA.get(id);
        // Skips only when this view is the single visible one; for example, with [A, B] visible,
        // showView(A) still hides both, shows A and pushes a new level [A].
        boolean isCurViews = (mCurrentFragmentInfos.size() == 1) && (mCurrentFragmentInfos.contains(view));
        if (isCurViews) {
            LogUtils.iL(TAG, "dest views is current views!!!");
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hide and show share one transaction, so the swap is committed once.
        hideCurrentViews(transaction);
        showView(id, view, transaction);
    }

    @Deprecated
    @Override
    public void showView(int id, boolean isHideCurrentView) {
        FragmentInfo view = mFragmentSA.get(id);
        // Also returns when the view is already visible among several others, unlike
        // showView(int).
        if (mCurrentFragmentInfos.contains(view)) {
            return;
        }
        if (isHideCurrentView) {
            showView(id);
            return;
        }
        // Without hiding, other fragments stay visible while the new stack level holds only this
        // id.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        showView(id, view, transaction);
    }

    private void showView(int id, FragmentInfo view, FragmentTransaction transaction) {
        LogUtils.iL(TAG, "show fragmentInfo: " + view.toString());
        Fragment fragment = view.getFragment();
        // commit schedules the transaction, while the bookkeeping below updates at once.
        transaction.show(fragment).commit();
        mCurrentFragmentInfos.add(view);
        //添加
        List<Integer> list = new ArrayList<>();
        list.add(id);
        // Every completed single show pushes a level; for example, hideView(A) followed by
        // showView(A) leaves [A] on the stack twice.
        mViewShowStack.add(list);
    }

    /**
     * 显示多个FragmentInfo
     */
    @Override
    public void showViews(List<Integer> viewIDs) {
        if (viewIDs == null) {
            return;
        }
        List<FragmentInfo> views = getFragmentInfos(viewIDs);

        // If CommonUtils.compare reports that the target entries match the current ones, nothing
        // is hidden, shown or pushed.
        boolean isCurViews = CommonUtils.compare(views,mCurrentFragmentInfos);
        if (isCurViews) {
            LogUtils.iL(TAG, "dest views is current views!!!");
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideCurrentViews(transaction);
        showViews(viewIDs, views, transaction);
    }

    @Deprecated
    @Override
    public void showViews(List<Integer> viewIDs, boolean isHideCurrentView) {
        if (viewIDs == null) {
            return;
        }
        List<FragmentInfo> views = new ArrayList<>();
        int viewIDSize = viewIDs.size();
        for (int i = 0; i < viewIDSize; i++) {
            int id = viewIDs.get(i);
            FragmentInfo fragmentInfo = mFragmentSA.get(id);
            // Returns before any transaction starts if any requested id is already visible, so no
            // part of the group is shown.
            if (mCurrentFragmentInfos.contains(fragmentInfo)) {
                return;
            }
            views.add(fragmentInfo);
        }

        if (isHideCurrentView) {
            showViews(viewIDs);
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        showViews(viewIDs, views, transaction);
    }

    private void showViews(List<Integer> viewIDs, List<FragmentInfo> views, FragmentTransaction transaction) {
        showViews(views, transaction);
        mCurrentFragmentInfos.addAll(views);
        //添加
        mViewShowStack.add(viewIDs);
    }

    /**
     * 隐藏某一个FragmentInfo
     */
    @Override
    public void hideView(int id) {
        // Precondition: the id must have been added to the map, otherwise there is no entry to
        // hide.
        FragmentInfo view = mFragmentSA.get(id);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        LogUtils.iL(TAG, "hide fragmentInfo: " + view.toString());
        Fragment fragment = view.getFragment();
        transaction.hide(fragment);
        transaction.commit();
        // Only the visible list changes; the stack keeps this id, so back can show it again.
        mCurrentFragmentInfos.remove(view);
    }

    /**
     * 隐藏多个FragmentInfo
     */
    @Override
    public void hideViews(List<Integer> viewIDs) {
        List<FragmentInfo> views = getFragmentInfos(viewIDs);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        int viewSize = views.size();
        for (int i = 0; i < viewSize; i++) {
            FragmentInfo fragmentInfo = views.get(i);
            Fragment fragment = fragmentInfo.getFragment();
            transaction.hide(fragment);
            LogUtils.iL(TAG, "hide fragmentInfo " + i + ": " + fragmentInfo.toString());
        }

        transaction.commit();
        // Removes every listed entry from the visible list and leaves the stack as it is.
        mCurrentFragmentInfos.removeAll(views);
    }

    /**
     * 获取当前显示的FragmentInfo
     *
     * @return 当前显示的FragmentInfo
     */
    @Override
    public List<FragmentInfo> getCurrentViewInfos() {
        // Returns the live list rather than a copy, so callers are expected only to read it.
        return mCurrentFragmentInfos;
    }

    /**
     * 回退一个界面
     */
    @Override
    public void back() {
        // Precondition: at least two levels, as isMoreOneFragmentInStack checks; with a single
        // level, the pop empties the stack and peek throws EmptyStackException.
        mViewShowStack.pop();
        // Example: the stack [[1], [2, 3]] pops [2, 3], then hides whatever is visible and shows
        // 1; the lower level is reused, not pushed again.
        List<Integer> lastViewIDs = mViewShowStack.peek();
        List<FragmentInfo> views = getFragmentInfos(lastViewIDs);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideCurrentViews(transaction);
        showViews(views, transaction);
        mCurrentFragmentInfos.addAll(views);
    }

    /**
     * 判断显示堆栈中是否多于一层
     * @return true:是， else否
     */
    @Override
    public boolean isMoreOneFragmentInStack(){
        // False for zero or one level, which BaseActivity uses to leave back handling to the
        // system.
        return mViewShowStack.size() >1;
    }

    /**
     * Queues hides on the caller's transaction without committing, and empties the visible list
     * through iterator.remove so the list can be changed during the loop.
     */
    private void hideCurrentViews(FragmentTransaction transaction) {
        if (!mCurrentFragmentInfos.isEmpty()) {
            Iterator<FragmentInfo> iterator = mCurrentFragmentInfos.iterator();
            while (iterator.hasNext()) {
                FragmentInfo fragmentInfo = iterator.next();
                Fragment curFragment = fragmentInfo.getFragment();
                transaction.hide(curFragment);
                LogUtils.iL(TAG, "show hide current fragmentInfo: " + fragmentInfo.toString());
                iterator.remove();
            }
        }
    }

    /**
     * Resolves ids in list order; an id missing from the map gives a null entry, so every id must
     * have been added first.
     */
    private List<FragmentInfo> getFragmentInfos(List<Integer> lastViewIDs) {
        List<FragmentInfo> views = new ArrayList<>();
        int viewIDSize = lastViewIDs.size();
        for (int i = 0; i < viewIDSize; i++) {
            int id = lastViewIDs.get(i);
            FragmentInfo fragmentInfo = mFragmentSA.get(id);
            views.add(fragmentInfo);
        }
        return views;
    }

    /**
     * Queues a show for each entry and then commits the transaction, together with any hides
     * already queued on it.
     */
    private void showViews(List<FragmentInfo> views, FragmentTransaction transaction) {
        int viewSize = views.size();
        for (int i = 0; i < viewSize; i++) {
            FragmentInfo fragmentInfo = views.get(i);
            Fragment fragment = fragmentInfo.getFragment();
            transaction.show(fragment);
            LogUtils.iL(TAG, "show fragmentInfo " + i + ": " + fragmentInfo.toString());
        }
        //提交
        transaction.commit();
    }

    /**
     * Logs the stack from bottom to top, with levels numbered from 1 and positions from 0, so
     * "2-0" is the first id of the second level.
     */
    private void printStack() {
        int num = 1;
        for (List<Integer> idList : mViewShowStack) {
            for (int i = 0; i < idList.size(); i++) {
                LogUtils.iL(TAG, "mViewShowStack " + num + "-" + i + ": " + idList.get(i));
            }
            num++;
        }
    }
}
