/*
 * Base Activity that builds its page set at creation and forwards its lifecycle to a window-life
 * presenter. In onCreate a subclass supplies the layout, views, fragments and presenters through
 * abstract hooks. The FragmentInfo entries collected in mFragmentSA are handed to mViewManager,
 * and the IDs from getHostFragmentID are shown as home pages. Every ICommunication page call
 * (show, hide, back, current pages) delegates to mViewManager, so fragments given this Activity as
 * their ICommunication can switch pages. Each later lifecycle callback reports to the same
 * presenter with the media source ID and the ACTIVITY view type.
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
import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;
import com.vallanix.commontools.base.presenter.WndLifeManagerPresenter;
import com.vallanix.commontools.constants.BasePresenterConstants;
import com.vallanix.component.log.Trace;

import java.util.ArrayList;
import java.util.List;

public abstract class WndLifeBaseActivity extends Activity implements ICommunication {

    private static final String TAG = BaseConstant.TAG + WndLifeBaseActivity.class.getSimpleName();
    /**
     * Created in onCreate; every later lifecycle callback dereferences it, so those callbacks rely
     * on onCreate having completed this step.
     */
    private WndLifeManagerPresenter mWndLifeP;

    //管理Fragment或Activity的Show与Hide
    protected ViewManager mViewManager;
    //    拥有的Fragment的集合，AddFragmentS的时候使用
    protected SparseArray<FragmentInfo> mFragmentSA = new SparseArray<>();
    //    上下文
    protected Context mContext;

    //   设置布局
    public abstract int getLayout();
    //   初始化控件
    public abstract void initView();

    /**
     * Called in onCreate before addFragments, so entries placed into mFragmentSA here (for example
     * via createFragmentInfo) are the ones handed to mViewManager.
     */
    public abstract void initFragments();

    /**
     * Runs after the fragments are registered and before getWndLifeManagerFP is called, so that
     * hook can return a presenter created here.
     */
    public abstract void initPresenters();

   //获取Activity包含的业务Fragment的ID
    public abstract List<Integer> getHostFragmentID();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing manager is kept, so a subclass may assign its own ViewManager before calling
        // super.onCreate; otherwise a default one is made here.
        if (mViewManager == null) {
            mViewManager = new ViewManager();
        }
        //        设置跟布局文件
        setContentView(getLayout());
        //        拿到上下文
        mContext = getApplicationContext();
        //        初始化控件
        initView();

        //创建所有的页面，并且将这些页面存入mFragmentSA
        initFragments();

        //将页面添加到ViewManager中
        addFragments();
        //创建所有的PreSenter
        initPresenters();

        //       创建IWindowLife的Presenter
        mWndLifeP = new WndLifeManagerPresenter(getWndLifeManagerFP());
        // Reports creation together with the saved state, which is null on a fresh start.
        mWndLifeP.onViewCreate(savedInstanceState, getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);

        //        显示Activity的业务逻辑页面
        List<Integer> hostFragmentIDs = getHostFragmentID();
        // A null list skips both the logging and the showHomePages call.
        if (hostFragmentIDs != null) {
            for (int i = 0; i < hostFragmentIDs.size(); i++) {
                LogUtils.iL(TAG, "hostFragmentID " + i + " : " + hostFragmentIDs.get(i));
            }
            showHomePages(hostFragmentIDs);
        }
    }

    /**
     * 将mFragmentSA中的Fragment交给ViewManager，并传递fragmentManager
     */
    @Deprecated
    private void addFragments() {

        // Passes the whole of mFragmentSA, meaning everything collected by initFragments, together
        // with the platform FragmentManager.
        mViewManager.addViews(mFragmentSA, getFragmentManager());
    }

    /**
     * Merges the batch into mFragmentSA by id, replacing any entry with the same id, then passes
     * only the batch to mViewManager. Example: mFragmentSA holds ids 1 and 2 and the batch holds 2
     * and 3; mFragmentSA ends with 1, 2 (the new info) and 3, while mViewManager receives just 2
     * and 3.
     */
    private void addFragments(SparseArray<FragmentInfo> finfos) {

        int size = finfos.size();

        for (int i = 0; i < size; i++) {
            int id = finfos.keyAt(i);
            mFragmentSA.put(id, finfos.get(id));
        }
        mViewManager.addViews(finfos, getFragmentManager());
    }

    /**
     * 添加Fragment，直接传递FragmentInfo对象
     */
    public void addFragment(FragmentInfo finfo) {
        // Wraps the single info in a one-entry SparseArray keyed by its id, so it takes the same
        // merge-and-register path as a batch.
        SparseArray<FragmentInfo> finfos = new SparseArray<>(1);
        finfos.put(finfo.getId(), finfo);
        addFragments(finfos);
    }

    /**
     * Builds a SparseArray keyed by id; if two infos share an id, the later one in the array wins.
     */
    private void addFragments(FragmentInfo[] finfos) {
        SparseArray<FragmentInfo> tmpInfos = new SparseArray<>(1);
        for (FragmentInfo finfo : finfos) {
            tmpInfos.put(finfo.getId(), finfo);
        }
        addFragments(tmpInfos);
    }

    /**
     * @deprecated Use {@link #createFragmentInfoOnly(int, int, Fragment)}  instread.
     * 创建FragmentInfo，并存入mFragmentSA
     *
     * @param contentID 内容区域id
     * @param fragmentID fragment id
     * @param fragment fragment
     */
    @Deprecated
    public void createFragmentInfo(int contentID, int fragmentID, Fragment fragment) {
        // Only stored in mFragmentSA; it reaches mViewManager only if this runs before
        // addFragments in onCreate, that is, from initFragments.
        FragmentInfo fragmentInfo = new FragmentInfo.Builder().setContentID(contentID).setId(fragmentID).setFragment(fragment).build();
        mFragmentSA.put(fragmentID, fragmentInfo);
    }

    /**
     * 创建fragmentInfo,但是不Add到Fragment Stack
     */
    public FragmentInfo createFragmentInfoOnly(int contentID, int fragmentID, Fragment fragment) {
        // Neither stored nor registered; pass the result to addFragment to make it showable.
        return new FragmentInfo.Builder().setContentID(contentID).setId(fragmentID).setFragment(fragment).build();
    }


    /**
     * 显示Page
     * @param id view id
     */
    @Override
    public void showPage(int id) {
        // Delegates to mViewManager; the other ICommunication page methods below do the same and
        // add no logic of their own.
        mViewManager.showView(id);
    }


    /**
     * 显示某个View
     * */
    @Override
    public void showPage(int id, BaseConstant.ShowViewMode showViewMode) {
        mViewManager.showView(id, showViewMode);
    }

    /**
     * 提供同时显示多个Fragment/Activity方法
     */
    @Override
    public void showPages(List<Integer> ids) {
        mViewManager.showViews(ids);
    }

    /**
     *
     * 显示多个View
     *
     * @param ids views
     */
    @Override
    public void showPages(List<Integer> ids, BaseConstant.ShowViewMode showViewMode) {
        mViewManager.showViews(ids, showViewMode);

    }

    @Override
    public void showHomePages(List<Integer> ids) {
        // Called from onCreate with the IDs returned by getHostFragmentID.
        mViewManager.showHomeViews(ids);
    }

    /**
     * 隐藏当前View
     * @param id view id
     */
    @Override
    public void hidePage(int id) {
        mViewManager.hideView(id);
    }

    /**
     * 隐藏多个View
     *
     * @param ids views
     */
    @Override
    public void hidePages(List<Integer> ids) {
        mViewManager.hideViews(ids);
    }


    /**
     * 回退
     */
    @Override
    public boolean backPage() {
        // Returns mViewManager's result unchanged; onBackPressed calls this only when more than
        // one fragment is in the stack.
        return mViewManager.back();
    }

    /**
     * 获得当前展示的Page的ID
     */
    @Override
    public List<Integer> getCurrentPages() {

        // Maps each FragmentInfo from mViewManager to its id, keeping the order in which
        // mViewManager lists them.
        List<Integer> list = new ArrayList<>();
        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();

        for (FragmentInfo fragmentInfo : fragmentInfolist) {

            list.add(fragmentInfo.getId());
        }


        return list;
    }


    @Override
    public void onStart() {
        super.onStart();
        // After super, each lifecycle callback forwards to mWndLifeP with the media source ID and
        // the ACTIVITY view type; onNewIntent also passes the new Intent.
        mWndLifeP.onViewStart(getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWndLifeP.onViewNewIntent(intent, getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWndLifeP.onViewResume(getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWndLifeP.onViewPause(getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWndLifeP.onViewStop(getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWndLifeP.onViewDestroy(getMediaSourceID(), BasePresenterConstants.ViewType.ACTIVITY);
    }


    /**
     * Returns the application context captured in onCreate, not this Activity; it is null before
     * onCreate runs.
     */
    public Context getMContext() {
        return mContext;
    }

    /**
     * 获得当前展示的Fragment
     *
     */
    public List<Fragment> getCurrentViews() {

        // Same traversal as getCurrentPages, but collects the Fragment objects instead of their
        // ids.
        List<Fragment> list = new ArrayList<>();

        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();
        for (FragmentInfo fragmentInfo : fragmentInfolist) {
            list.add(fragmentInfo.getFragment());
        }


        return list;
    }


    @Override
    public void onBackPressed() {

        // Example: with two fragments stacked, Back goes to the previous page through backPage.
        // With one, the subclass gets onMainPageBackPressed; if it returns false, a HOME intent is
        // started and then the default Back handling runs.
        if (mViewManager.isMoreOneFragmentInStack()) {
            backPage();
        } else {
            if (!onMainPageBackPressed()) {
                // A failure to start the home screen is only logged; super.onBackPressed still
                // runs afterwards.
                try {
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


    //由子类处理MainPage 按下BACK键之后的逻辑
    public abstract boolean onMainPageBackPressed();

    /**
     * Called on every presenter forward rather than cached.
     */
    public abstract SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID();

    /**
     * Called once in onCreate, after initPresenters; its result is wrapped by the
     * WndLifeManagerPresenter.
     */
    public abstract IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP();


}
