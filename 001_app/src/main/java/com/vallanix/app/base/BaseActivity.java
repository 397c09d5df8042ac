/*
 * Base activity that owns a ViewManager and drives fragment registration and display through it
 * during onCreate. The layout is set, subclasses build their views, fill mFragmentSA with
 * FragmentInfo entries and create presenters, and then the collected entries are handed to the
 * ViewManager and the host fragment IDs are shown as the home pages. The ICommunication page
 * methods forward straight to the ViewManager. Later additions are merged into mFragmentSA, and
 * only new or changed entries are forwarded. Back presses step back through the manager's stack of
 * shown pages until one group remains; after that the subclass decides, and otherwise the home
 * screen is launched and the default back handling runs.
 */
package com.vallanix.app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.vallanix.app.bean.FragmentInfo;
import com.vallanix.app.interfaces.ICommunication;
import com.vallanix.app.utils.LogUtils;
import com.vallanix.component.log.Trace;

import java.util.ArrayList;
import java.util.List;

/** BaseActivity类.
 * <p/>
 * <p> 封装Activity基础架构.</p>
 */
public abstract class BaseActivity extends Activity implements ICommunication {
    private static final String TAG = BaseConstant.TAG + BaseActivity.class.getSimpleName();
    /**
     * 类：mViewManager
     * 方法：
     * <p> <b>功能描述：  Fragment管理类  </b> </p>
     */
    protected ViewManager mViewManager;
    /**
     * 类：mContext
     * 方法：
     * <p> <b>功能描述：  上下文  </b> </p>
     */
    protected Context mContext;
    /**
     * 类：mFragmentSA
     * 方法：
     * <p> <b>功能描述：  Fragment Map集合  </b> </p>
     */
    protected SparseArray<FragmentInfo> mFragmentSA = new SparseArray<>();

    /**
     * @return int
     * <b>功能描述：</b>获取布局资源id
     */
    public abstract int getLayout();

    /**
     * <b>功能描述：</b>初始化View
     */
    public abstract void initView();

    /**
     * <b>功能描述：</b>初始化Fragment，
     * 如果在Activity第一次加载时就要显示Fragment，
     * 就需要在此方法中调用BaseActivity中的
     * createFragmentInfoOnly方法来封装Fragment的基本信息，并放到mFragmentSA中管理，
     * 需要重写getHostFragmentID来指定需要默认显示的Fragment。
     */
    public abstract void initFragments();

    /**
     * <b>功能描述：</b>初始化Presenter
     */
    public abstract void initPresenters();

    /**
     * <b>功能描述：</b>获取Activity创建时，默认显示FragmentID
     *
     * @return 默认显示FragmentID集合
     */
    public abstract List<Integer> getHostFragmentID();

    /**
     * @param savedInstanceState savedInstanceState
     * @return void
     * <b>功能描述：</b> onCreate方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created only when absent, so a subclass that assigns its own ViewManager
        // before super.onCreate keeps it.
        if (mViewManager == null) {
            mViewManager = new ViewManager();
        }
        // The layout is set before initView so that subclasses can look up their views in it.
        setContentView(getLayout());
        // mContext holds the application context rather than this activity instance.
        mContext = this.getApplicationContext();
        initView();
        // initFragments must put entries into mFragmentSA before the next call registers them.
        // createFragmentInfo stores into mFragmentSA, whereas createFragmentInfoOnly only returns
        // the info, which the subclass must store itself or pass to addFragment later.
        initFragments();
        // Every entry in mFragmentSA is registered with the ViewManager, together with this
        // activity's FragmentManager, which later show and hide transactions need.
        addFragments();
        initPresenters();

        // Host IDs are shown last, after the presenters exist. A null list skips the initial
        // display, leaving nothing shown and the page stack empty.
        List<Integer> hostFragmentIDs = getHostFragmentID();
        if (hostFragmentIDs != null) {
            for (int i = 0; i < hostFragmentIDs.size(); i++) {
                LogUtils.iL(TAG, "hostFragmentID " + i + " : " + hostFragmentIDs.get(i));
            }
            // showHomePages records these IDs as the home group, so showing them again later
            // clears the back stack.
            showHomePages(hostFragmentIDs);
        }
    }

    /**
     * <b>功能描述：</b>添加Fragment到管理类中
     */
    @Deprecated
    private void addFragments() {
        mViewManager.addViews(mFragmentSA, getFragmentManager());
    }

    /**
     * <b>功能描述：</b>添加Fragment到管理类中
     *
     * @param finfos list of FragmentInfo to be added
     */
    private void addFragments(SparseArray<FragmentInfo> finfos) {
        // tempFinfos collects only the entries that are new or that replace a different fragment,
        // so the ViewManager is not asked to register unchanged ones again.
        SparseArray<FragmentInfo> tempFinfos = new SparseArray<FragmentInfo>();
        int size = finfos.size();
        for (int i = 0; i < size; i++) {
            int id = finfos.keyAt(i);
            // An existing non-null entry with the same fragment instance is skipped. One with a
            // different fragment is overwritten in both mFragmentSA and the forwarded set. For
            // example, if id 3 already maps to fragment A, adding id 3 with A only logs a warning,
            // while adding id 3 with B stores B.
            if (mFragmentSA.indexOfKey(id) != -1 && mFragmentSA.get(id) != null) {
                if (mFragmentSA.get(id).getFragment() == finfos.get(id).getFragment()) {
                    Trace.w(TAG, "id =" + id + " and Fragment have exist,"
                            + "no need to add again!");
                } else {
                    Trace.w(TAG, "id =" + id + " have exist,"
                            + "the new FragmentInfo will cover the old One!");
                    mFragmentSA.put(id, finfos.get(id));
                    tempFinfos.put(id, finfos.get(id));
                }
            } else {
                mFragmentSA.put(id, finfos.get(id));
                tempFinfos.put(id, finfos.get(id));
            }
        }
        // Even an empty forwarded set updates the ViewManager's FragmentManager to this activity's
        // current one.
        mViewManager.addViews(tempFinfos, getFragmentManager());
    }

    /**
     * <b>功能描述：</b>添加FragmentInfo到管理中
     *
     * @param finfo FragmentInfo
     */
    public void addFragment(FragmentInfo finfo) {
        SparseArray<FragmentInfo> finfos = new SparseArray<>(1);
        // The single info is keyed by its own id, so the merge rules of addFragments apply to it
        // as to any batch entry.
        finfos.put(finfo.getId(), finfo);
        addFragments(finfos);
    }

    /**
     * <b>功能描述：</b>批量添加FragmentInfo
     *
     * @param finfos array of FragmentInfo to be added
     */
    private void addFragments(FragmentInfo[] finfos) {
        SparseArray<FragmentInfo> tmpInfos = new SparseArray<>(1);
        // Entries that share an id overwrite each other in tmpInfos, so only the last info for
        // each id in the array is kept.
        for (FragmentInfo finfo : finfos) {
            tmpInfos.put(finfo.getId(), finfo);
        }
        addFragments(tmpInfos);
    }

    /**
     * @param contentID  布局容器ID
     * @param fragmentID Fragment ID
     * @param fragment   Fragment
     * @return void
     * <b>功能描述：</b>创建Fragment基本信息封装类，并放到mFragmentSA中。
     */
    @Deprecated
    public void createFragmentInfo(int contentID,
                                   int fragmentID, Fragment fragment) {
        FragmentInfo fragmentInfo = new FragmentInfo.Builder().setContentID(contentID)
                .setId(fragmentID)
                .setFragment(fragment).build();
        // An entry stored here after onCreate has registered mFragmentSA does not reach the
        // ViewManager. A later addFragment with the same fragment is then skipped as already
        // present.
        mFragmentSA.put(fragmentID, fragmentInfo);
    }

    /**
     * @param contentID  布局容器ID
     * @param fragmentID Fragment ID
     * @param fragment   Fragment
     * @return FragmentInfo
     * <b>功能描述：</b>创建Fragment基本信息封装类，不需要放到mFragmentSA中管理
     */
    public FragmentInfo createFragmentInfoOnly(int contentID,
                                               int fragmentID,
                                               Fragment fragment) {
        // Builds a detached FragmentInfo; pass it to addFragment to make it showable by id.
        return new FragmentInfo.Builder().setContentID(contentID)
                .setId(fragmentID)
                .setFragment(fragment).build();
    }

    /**
     * @param id id
     * @return void
     * <b>功能描述：</b>默认显示Fragment
     */
    @Override
    public void showPage(int id) {
        mViewManager.showView(id);
    }

    /**
     * @param id              id
     * @param showViewMode 显示Fragment的模式
     */
    @Override
    public void showPage(int id,
                         BaseConstant.ShowViewMode showViewMode) {
        mViewManager.showView(id, showViewMode);
    }

    /**
     * @return void
     * <b>功能描述：</b>显示多个Fragment
     */
    @Override
    public void showPages(List<Integer> ids) {
        mViewManager.showViews(ids);
    }

    /**
     * <b>功能描述：</b>显示多个Fragment
     *
     * @param showViewMode Fragment显示模式
     */
    @Override
    public void showPages(List<Integer> ids, BaseConstant.ShowViewMode showViewMode) {
        mViewManager.showViews(ids, showViewMode);
    }

    /**
     * <b>功能描述：</b>显示多个Fragment，并设置为首页Fragment
     */
    @Override
    public void showHomePages(List<Integer> ids) {
        mViewManager.showHomeViews(ids);
    }

    /**
     * <b>功能描述：</b>隐藏一个Fragment
     */
    @Override
    public void hidePage(int id) {
        mViewManager.hideView(id);
    }

    /**
     * <b>功能描述：</b>隐藏多个Fragment
     */
    @Override
    public void hidePages(List<Integer> ids) {
        mViewManager.hideViews(ids);
    }

    /**
     * @return boolean
     * <b>功能描述：</b>返回到上个Fragment视图继续显示
     */
    @Override
    public boolean backPage() {
        // Returns the manager's result, which is false when no earlier group remains after the
        // current one is popped.
        return mViewManager.back();
    }

    /**
     * @return List<Integer>
     * <b>功能描述：</b>获取当前正在显示的Fragment IDs
     */
    @Override
    public List<Integer> getCurrentPages() {
        // Builds a fresh ID list from the manager's live current-view list, in the order the
        // fragments became current, so changing the result does not affect the manager.
        List<Integer> list = new ArrayList<>();
        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();
        for (FragmentInfo fragmentInfo : fragmentInfolist) {

            list.add(fragmentInfo.getId());

        }
        return list;
    }

    /**
     * @return void
     * <b>功能描述：</b>重写onResume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @return void
     * <b>功能描述：</b>重写onPause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @return void
     * <b>功能描述：</b>重写onStop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * @return void
     * <b>功能描述：</b> 重写onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @return Context
     * <b>功能描述：</b> 获取上下文
     */
    public Context getMContext() {
        // Returns the application context captured in onCreate, or null before onCreate has run.
        return mContext;
    }

    /**
     * @return android.app.Fragment
     * <b>功能描述：</b> 获取当前显示的Fragment集合
     */
    public List<Fragment> getCurrentViews() {
        // Copies the fragments out of the current FragmentInfos, so the returned list is a
        // snapshot.
        List<Fragment> list = new ArrayList<>();
        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();
        for (FragmentInfo fragmentInfo : fragmentInfolist) {
            list.add(fragmentInfo.getFragment());
        }
        return list;
    }

    /**
     * @return void
     * <b>功能描述：</b>自定义onBackPressed规则
     */
    @Override
    public void onBackPressed() {
        // With two or more groups on the page stack, back reveals the previous group instead of
        // leaving. With one group or none, the subclass gets the first chance to consume the
        // press.
        if (mViewManager.isMoreOneFragmentInStack()) {
            backPage();
        } else {
            // When the subclass returns false, the home screen is started and then the default
            // back handling runs.
            if (!onMainPageBackPressed()) {
                try {
                    // ACTION_MAIN with CATEGORY_HOME starts the launcher. A failure to start it is
                    // logged, and the default back handling still runs.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Trace.e(TAG, "BaseView onBackPressed start Home error!", e);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * @return boolean
     * <b>功能描述：</b>如果在Activity的主页面点击back，Activity要如何处理
     */
    public abstract boolean onMainPageBackPressed();
}
