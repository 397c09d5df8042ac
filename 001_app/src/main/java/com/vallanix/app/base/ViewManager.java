/*
 * Keeps a registry of FragmentInfo entries by id, the list of currently shown entries, and a stack
 * of shown id groups used for back navigation. Each show call opens a FragmentTransaction on the
 * stored FragmentManager and hides, removes or keeps the current fragments according to the
 * ShowViewMode. It then adds any fragment not yet added to its content container, shows it,
 * commits allowing state loss, and pushes the shown ids as one group. A group that contains all
 * home ids clears the stack first, and back pops the top group and redisplays the one beneath it.
 * addViews with a FragmentManager, or setFragmentManager, must run before any show, hide or back
 * call, since those begin transactions on it.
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
import com.vallanix.component.log.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/** ViewManager.
 * <p/>
 * <p> Fragment栈管理类.</p>
 */
public class ViewManager implements IViewManager<FragmentInfo, FragmentManager> {
    /**
     * 类：TAG
     * 方法：
     * <p> <b>功能描述：Constant </b> </p>
     */
    private static final String TAG = BaseConstant.TAG + ViewManager.class.getSimpleName();
    /**
     * 类：mCurrentFragmentInfos
     * 方法：
     * <p> <b>功能描述：当前显示的Fragment </b> </p>
     */
    private List<FragmentInfo> mCurrentFragmentInfos = new ArrayList<>();
    /**
     * 类：mViewShowStack
     * 方法：
     * <p> <b>功能描述：已显示的Fragment ID集合的栈 </b> </p>
     */
    private Stack<List<Integer>> mViewShowStack = new Stack<>();
    /**
     * 类：mFragmentList
     * 方法：
     * <p> <b>功能描述：所有的FragmentInfo集合 </b> </p>
     */
    private SparseArray<FragmentInfo> mFragmentList = new SparseArray<>();
    /**
     * 类：mFragmentManager
     * 方法：
     * <p> <b>功能描述：mFragmentManager </b> </p>
     */
    private FragmentManager mFragmentManager;

    /**
     * 类：mHostFragmentIDs
     * 方法：
     * <p> <b>功能描述：mHostFragmentIDs </b> </p>
     */
    private List<Integer> mHostFragmentIDs = new ArrayList<>();

    /**
     * @param viewSA the viewInfoSA of FragmentInfos
     * @return void
     * <b>功能描述：</b> 添加views
     */
    @Override
    public void addViews(SparseArray<FragmentInfo> viewSA, FragmentManager fragmentManager) {
        Trace.d(TAG, "addViews");
        int size = viewSA.size();
        // The manager is stored even when viewSA is empty, and each call replaces the previous
        // one.
        mFragmentManager = fragmentManager;
        for (int i = 0; i < size; i++) {
            int id = viewSA.keyAt(i);
            FragmentInfo fragmentInfo = viewSA.get(id);
            LogUtils.iL(TAG, "addViews fragmentInfo: " + fragmentInfo.toString());
            // An id already mapped to the same fragment instance is skipped. A different fragment
            // under that id overwrites the old entry, and no transaction touches the old fragment.
            if (mFragmentList.indexOfKey(id) != -1
                    && mFragmentList.get(id) != null) {
                if (mFragmentList.get(id).getFragment() == fragmentInfo.getFragment()) {
                    Trace.w(TAG, "id =" + id + " and Fragment have exist," +
                            "can not add again!");
                    continue;
                }
                Trace.w(TAG, "FragmentInfo have exist for id=" + id + "," +
                        "will be cover!");
            }
            mFragmentList.put(id, fragmentInfo);
        }
    }

    /**
     * Replaces the FragmentManager used by every later transaction, without registering any
     * entries again.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * @param viewSA viewSA
     * @return void
     * <b>功能描述：</b> 添加多个Fragment
     */
    @Override
    public void addViews(SparseArray<FragmentInfo> viewSA) {
        // Uses the same merge rules as the other addViews but leaves the stored FragmentManager
        // unchanged, so one must already be set before anything is shown.
        Trace.d(TAG, "addViews");
        int size = viewSA.size();
        for (int i = 0; i < size; i++) {
            int id = viewSA.keyAt(i);
            FragmentInfo fragmentInfo = viewSA.get(id);
            if (mFragmentList.indexOfKey(id) != -1
                    && mFragmentList.get(id) != null) {
                if (mFragmentList.get(id).getFragment() == fragmentInfo.getFragment()) {
                    Trace.w(TAG, "id =" + id + " and Fragment have exist," +
                            "can not add again!");
                    continue;
                }
                Trace.w(TAG, "FragmentInfo have exist for id=" + id + "," +
                        "will be cover!");
            }
            LogUtils.iL(TAG, "addViews fragmentInfo: " + fragmentInfo.toString());
            mFragmentList.put(id, fragmentInfo);
        }
    }

    /**
     * @param id the id of FragmentInfo
     * @return void
     * <b>功能描述：</b>显示View（Fragment）
     */
    @Override
    public void showView(int id) {
        Trace.d(TAG, "showView,id=" + id);
        // HidePrevious is the default: all current fragments are hidden and leave the current list
        // before the new one is shown.
        showView(id, BaseConstant.ShowViewMode.HidePrevious);
    }

    /**
     * @param id           id
     * @param showViewMode ShowViewMode
     * @return void
     * <b>功能描述：</b> 显示View（Fragment）
     */
    @Override
    public void showView(int id,
                         BaseConstant.ShowViewMode showViewMode) {
        Trace.d(TAG, "showView,id=" + id + " ShowViewMode=" + showViewMode);
        //根据id获取FragmentInfo, 如果id不存在, return;
        FragmentInfo view = mFragmentList.get(id);
        // Unregistered ids are ignored with an error log, leaving the screen, the current list and
        // the stack unchanged.
        if (view == null) {
            LogUtils.e(TAG, "no FragmentInfo match this id="
                    + id + " ,please call addViews first!");
            return;
        }
        //如果目标views和当前显示的View相同, 不做基础显示操作
        boolean isCurViews = mCurrentFragmentInfos.size() == 1 && mCurrentFragmentInfos.contains
                (view);
        // The early return applies only when this view is the sole current one. If it is among
        // several, the mode still runs; under HidePrevious it is hidden and shown again in the
        // same transaction and ends up alone in the current list.
        if (isCurViews) {
            LogUtils.iL(TAG, "dest views is current views!!!");
            return;
        }

        // One transaction carries both the hiding or removal of the old fragments and the showing
        // of the new one, committed together in the private showView.
        FragmentTransaction transaction =
                mFragmentManager.beginTransaction();
        // ReplacePrevious removes the current fragments from the manager, except this view, which
        // stays added. KeepPrevious leaves them shown and in the current list, so the new view is
        // appended. Any other mode, including null, hides them.
        if (showViewMode == BaseConstant.ShowViewMode.ReplacePrevious) {
            mCurrentFragmentInfos.remove(view);
            replaceCurrentViews(mCurrentFragmentInfos, transaction);
        } else if (showViewMode != BaseConstant.ShowViewMode.KeepPrevious) {
            hideCurrentViews(mCurrentFragmentInfos, transaction);
        }
        showView(id, view, transaction);
    }

    /**
     * @param id          f
     * @param view        v
     * @param transaction t
     * @return void
     * <b>功能描述：</b> 显示一个View
     */
    private synchronized void showView(int id, FragmentInfo view,
                                       FragmentTransaction transaction) {
        Trace.d(TAG, "showView,id=" + id + " view=" + view);
        //显示View
        LogUtils.iL(TAG, "show fragmentInfo: " + view.toString());
        Fragment fragment = view.getFragment();
        int contentID = view.getContentID();
        // A fragment is added to its content container only on its first display; later displays
        // just show the existing instance.
        if (!fragment.isAdded()) {
            LogUtils.iL(TAG, "add fragment :" + fragment.toString());
            transaction.add(contentID, fragment);
        }
        // commitAllowingStateLoss lets the change commit even after the activity state has been
        // saved, and the change may then be lost on restore.
        transaction.show(fragment).commitAllowingStateLoss();
        // Under KeepPrevious the view is appended after the fragments that are already current, so
        // the current list can hold several entries.
        mCurrentFragmentInfos.add(view);

        // Each single show becomes its own one-id group on the stack.
        List<Integer> list = new ArrayList<>();
        list.add(id);
        // If the group contains every home id, the stack is cleared first. While no home ids are
        // set, containsAll of the empty list is true, so every show clears the stack; for example,
        // with no home ids, showing 1 and then 2 leaves only [2].
        checkHomeViewsToClearViewShowStack(list);
        //如果list这整体内容之前已经在栈中存在, 先移除原有的list
        clearViewIDsFromStack(list);
        // Showing an id again moves its group to the top. With home [1] and stack [[1],[2],[3]],
        // showing 2 removes [2] and pushes it, giving [[1],[3],[2]].
        mViewShowStack.add(list);
    }

    /**
     * @param viewList
     * @return boolean
     * <b>功能描述：</b>检查首页
     */
    private boolean checkHomeViewsToClearViewShowStack(List<Integer> viewList) {
        Trace.d(TAG, "checkHomeViewsToClearViewShowStack");
        boolean flag = false;
        // Only full containment counts. With home ids [1,2], the group [1] does not clear the
        // stack, but [1,2,5] does.
        if (viewList.containsAll(mHostFragmentIDs)) {
            flag = clearAllStack();
        }
        return flag;
    }

    /**
     * @return boolean
     * <b>功能描述：</b>清空栈
     */
    private synchronized boolean clearAllStack() {
        mViewShowStack.clear();
        return true;
    }

    /**
     * @param viewList
     * @return boolean
     * <b>功能描述：</b>从栈中移除与viewList相同的ID集合
     */
    private synchronized boolean clearViewIDsFromStack(List<Integer> viewList) {
        boolean flag = false;

        for (int m = 0; m < mViewShowStack.size(); m++) {
            List<Integer> stackList = mViewShowStack.get(m);
            // Groups match regardless of order: [2,1] matches [1,2] because the sizes are equal
            // and every id is contained.
            if (stackList.size() == viewList.size() && stackList.containsAll(viewList)) {
                flag = true;
                mViewShowStack.remove(m);
            }
        }
        Trace.d(TAG, "clearViewIDsFromStack,flag=" + flag);
        return flag;
    }


    /**
     * @param viewIDs f
     * @return void
     * <b>功能描述：</b>显示Home页Views
     */
    @Override
    public void showHomeViews(List<Integer> viewIDs) {
        Trace.d(TAG, "showHomeViews");
        // The home ids are replaced, not merged, so only the most recent home group decides when
        // the stack is cleared.
        mHostFragmentIDs.clear();
        mHostFragmentIDs.addAll(viewIDs);
        // The group contains all home ids, so unless these views are already current, showing them
        // leaves the home group as the only stack entry. The next back press then reaches the
        // activity's main-page handling.
        showViews(viewIDs);
    }


    /**
     * @param viewIDs f
     * @return void
     * <b>功能描述：</b>显示多个Views
     */
    @Override
    public void showViews(List<Integer> viewIDs) {
        Trace.d(TAG, "showViews,viewIDs");
        // Defaults to HidePrevious, like the single-view form.
        showViews(viewIDs, BaseConstant.ShowViewMode.HidePrevious);
        LogUtils.iL(TAG, "showViews, viewIDs end!");
    }

    /**
     * @param showViewMode ShowViewMode
     * @return void
     * <b>功能描述：</b>显示多个View
     */
    @Override
    public void showViews(List<Integer> viewIDs,
                          BaseConstant.ShowViewMode showViewMode) {

        Trace.d(TAG, "showViews,viewIDs,ShowViewMode=" + showViewMode);
        //获取新list views
        List<FragmentInfo> views = getFragmentInfos(viewIDs);
        //如果目标views和当前显示的Views相同, 不做基础显示操作
        boolean isCurViews = CommonUtils.compare(views, mCurrentFragmentInfos);
        // When CommonUtils.compare reports that the target infos match the current ones, neither
        // the fragments nor the stack change.
        if (isCurViews) {
            LogUtils.iL(TAG, "dest views is current views!!!");
            return;
        }
        //判断是否隐藏oldlist views mode=default
        LogUtils.iL(TAG, "showViews,hide oldsList Views!");
        FragmentTransaction transaction =
                mFragmentManager.beginTransaction();
        if (showViewMode == BaseConstant.ShowViewMode.ReplacePrevious) {
            // Views that are shown again stay added, so only the others are removed.
            mCurrentFragmentInfos.removeAll(views);
            replaceCurrentViews(mCurrentFragmentInfos, transaction);
        } else if (showViewMode != BaseConstant.ShowViewMode.KeepPrevious) {
            hideCurrentViews(mCurrentFragmentInfos, transaction);
        }
        //显示newlist views
        LogUtils.iL(TAG, "showViews,show newList Views!");
        // Unregistered ids were dropped from views but remain in viewIDs, which becomes the stack
        // entry.
        showViews(viewIDs, views, transaction);
    }

    /**
     * @param viewIDs      v
     * @param views        v
     * @param transaction va
     * @return void
     * <b>功能描述：</b>显示多个View
     */
    private synchronized void showViews(List<Integer> viewIDs, List<FragmentInfo>
            views, FragmentTransaction transaction) {
        Trace.d(TAG, "showViews,viewIDs,viewIDs,views");
        // The helper commits the transaction, so it must run after the caller has queued the
        // hiding or removal.
        showViews(views, transaction);
        // Under KeepPrevious, new views are appended after the current views that were kept.
        mCurrentFragmentInfos.addAll(views);
        checkHomeViewsToClearViewShowStack(viewIDs);
        //如果list这整体内容之前已经在栈中存在, 先移除原有的list
        clearViewIDsFromStack(viewIDs);
        // The caller's list object is pushed as it is, so changing it afterwards also changes the
        // stack entry that back and clearViewIDsFromStack read.
        mViewShowStack.add(viewIDs);
    }

    /**
     * @param id the id to searched
     * @return void
     * <b>功能描述：</b>隐藏viewInfo
     */
    @Override
    public void hideView(int id) {
        Trace.d(TAG, "hideView,id=" + id);
        // This hides the fragment and drops it from the current views, leaving the stack as it is.
        // The id must be registered.
        FragmentInfo view = mFragmentList.get(id);
        FragmentTransaction transaction =
                mFragmentManager.beginTransaction();
        LogUtils.iL(TAG, "hide fragmentInfo: " + view.toString());

        Fragment fragment = view.getFragment();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
        mCurrentFragmentInfos.remove(view);
    }

    /**
     * @param viewIDs v
     * @return void
     * <b>功能描述：</b>hide views
     */
    @Override
    public void hideViews(List<Integer> viewIDs) {
        Trace.d(TAG, "hideViews,viewIDs");
        // Unregistered ids are skipped. The hidden views leave the current views, and the stack is
        // left as it is.
        List<FragmentInfo> views = getFragmentInfos(viewIDs);
        FragmentTransaction transaction =
                mFragmentManager.beginTransaction();
        for (int i = 0; i < views.size(); i++) {
            FragmentInfo fragmentInfo = views.get(i);
            Fragment fragment = fragmentInfo.getFragment();
            transaction.hide(fragment);
            LogUtils.iL(TAG, "hide fragmentInfo " + i + ": " + fragmentInfo.toString());
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragmentInfos.removeAll(views);
    }

    /**
     * @return List<FragmentInfo>
     * <b>功能描述：</b>获取正在显示的FragmentInfos
     */
    @Override
    public List<FragmentInfo> getCurrentViewInfos() {
        // Returns the live list, so callers see later changes, and any change they make alters
        // what this manager hides or removes next.
        return mCurrentFragmentInfos;
    }

    /**
     * @return boolean
     * <b>功能描述：</b>返回到上个Fragment继续显示
     */
    @Override
    public synchronized boolean back() {
        Trace.d(TAG, "back");

        // Removes the top group, which describes what is on screen now. Popping an empty stack
        // throws EmptyStackException, so callers check isMoreOneFragmentInStack first, as the
        // activity does.
        mViewShowStack.pop();

        // With stack [[1],[2],[3]], popping leaves [[1],[2]], and group [2] is redisplayed while
        // staying on the stack, so a second back reveals [1].
        List<Integer> lastViewIDs = mViewShowStack.isEmpty() ? null : mViewShowStack.peek();
        if (lastViewIDs != null) {
            //获取views
            List<FragmentInfo> views = getFragmentInfos(lastViewIDs);
            FragmentTransaction transaction =
                    mFragmentManager.beginTransaction();
            // All current fragments are hidden, not removed, whatever mode they were shown with,
            // and the current list is emptied before the earlier group is added.
            hideCurrentViews(mCurrentFragmentInfos, transaction);
            showViews(views, transaction);
            mCurrentFragmentInfos.addAll(views);
            return true;
        }
        // If the popped group was the last one, nothing is hidden or shown and false is returned.
        Trace.w(TAG, "back,no views in mViewShowStack!");
        return false;
    }

    /**
     * @return boolean
     * <b>功能描述：</b>通过堆栈的长度判断是否有上一个Fragment
     */
    @Override
    public synchronized boolean isMoreOneFragmentInStack() {
        // More than one group is needed so that popping still leaves a group to show.
        if (mViewShowStack.size() > 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param notShowViews views
     * @param transaction  fa
     * @return void
     * <b>功能描述：</b>隐藏Views
     */
    private void hideCurrentViews(List<FragmentInfo> notShowViews, FragmentTransaction transaction) {
        Trace.d(TAG, "hideCurrentViews");
        // The iterator removes each entry as it is hidden; callers pass mCurrentFragmentInfos, so
        // the current list ends up empty.
        if (!notShowViews.isEmpty()) {
            for (Iterator<FragmentInfo> it = notShowViews.iterator(); it.hasNext(); ) {
                FragmentInfo fragmentInfo = it.next();
                Fragment curFragment = fragmentInfo.getFragment();
                transaction.hide(curFragment);
                LogUtils.iL(TAG, "hideCurrentViews,show hide current fragmentInfo: " + fragmentInfo.toString());
                it.remove();
            }
        }
    }


    /**
     * @param beReplaceViews views
     * @return void
     * <b>功能描述：</b>删除Views
     */
    private void replaceCurrentViews(List<FragmentInfo> beReplaceViews, FragmentTransaction transaction) {
        Trace.d(TAG, "replaceCurrentViews");
        if (!beReplaceViews.isEmpty()) {
            for (Iterator<FragmentInfo> it = beReplaceViews.iterator(); it.hasNext(); ) {
                FragmentInfo fragmentInfo = it.next();
                Fragment curFragment = fragmentInfo.getFragment();
                // transaction.remove takes the fragment out of the FragmentManager rather than
                // hiding it, and the entry also leaves the list the caller passes in.
                transaction.remove(curFragment);
                LogUtils.iL(TAG, "replaceCurrentViews,replace current fragmentInfo: " + fragmentInfo.toString());
                it.remove();
            }
        }
    }


    /**
     * @param lastViewIDs l
     * @return List<FragmentInfo>
     * <b>功能描述：</b>getFragmentInfos
     */
    private List<FragmentInfo> getFragmentInfos(List<Integer> lastViewIDs) {
        // Builds the infos in id order, skipping and logging ids that have no registered info; an
        // empty id list gives an empty result.
        List<FragmentInfo> views = new ArrayList<>();
        int viewIDSize = lastViewIDs.size();
        for (int i = 0; i < viewIDSize; i++) {
            int id = lastViewIDs.get(i);
            FragmentInfo fragmentInfo = mFragmentList.get(id);
            if (fragmentInfo == null) {
                LogUtils.e(TAG, "no FragmentInfo match this id="
                        + id + " ,please call addViews first!");
                continue;
            }
            views.add(fragmentInfo);
        }
        return views;
    }

    /**
     * @param views        v
     * @param transaction ta
     * @return void
     * <b>功能描述：</b>显示Views
     */
    private void showViews(List<FragmentInfo> views, FragmentTransaction transaction) {
        Trace.d(TAG, "showViews,views");
        int viewSize = views.size();
        for (int i = 0; i < viewSize; i++) {
            FragmentInfo fragmentInfo = views.get(i);
            Fragment fragment = fragmentInfo.getFragment();
            int contentID = fragmentInfo.getContentID();
            if (!fragment.isAdded()) {
                LogUtils.iL(TAG, "add fragment :" + fragment.toString());
                transaction.add(contentID, fragment);
            }
            transaction.show(fragment);
            LogUtils.iL(TAG, "showViews fragmentInfo " + i + ": " + fragmentInfo.toString());
        }
        // One commit covers the whole batch, together with any hiding or removal the caller queued
        // on the same transaction.
        transaction.commitAllowingStateLoss();

    }


    /**
     * Logs each stack group from bottom to top, numbering groups from 1 and ids within a group
     * from 0, as in "mViewShowStack 2-0: 5".
     */
    private synchronized void printStack() {
        Iterator<List<Integer>> it1 = mViewShowStack.iterator();
        int num = 1;
        while (it1.hasNext()) {
            List<Integer> idList = it1.next();
            for (int i = 0; i < idList.size(); i++) {
                LogUtils.iL(TAG, "mViewShowStack " + num + "-" + i + ": " + idList.get(i));
            }
            num++;
        }
    }


}
