/*
 * Provides a base Activity that lays its content under a transparent status bar, registers
 * fragments through a ViewManager, and exposes page switching through ICommunication. In onCreate
 * the subclass supplies the layout, builds its views and fragment entries, and then the collected
 * fragments are added hidden, presenters are set up, and the host fragment ids are shown as the
 * first stack level. Page calls delegate to the ViewManager, which shares mFragmentSA with this
 * class once onCreate has run. Back presses unwind that manager's show stack before the system
 * handles them, and every touch event is first passed to the registered listeners.
 */
package com.vallanix.app.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vallanix.app.bean.FragmentInfo;
import com.vallanix.app.interfaces.ICommunication;
import com.vallanix.app.interfaces.IFragmentTouchListener;
import com.vallanix.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity  implements ICommunication{
    private static final String TAG = "APP_BASE_" + BaseActivity.class.getSimpleName();
    protected Context mContext;
    protected ViewManager mViewManager;
    /**
     * Maps fragment ids to their entries and is handed to the ViewManager in onCreate, after which
     * both hold the same array; entries must therefore be created through createFragmentInfo
     * before addFragments runs, that is, inside getLayout or initView.
     */
    protected SparseArray<FragmentInfo> mFragmentSA = new SparseArray<>();
    //接口用于拦截，并不是消费触摸事件，不需要weak引用。
    private ArrayList<IFragmentTouchListener> mIFragmentTouchListeners = new ArrayList<>();
    public abstract int getLayout();
    public abstract void initView();
    public abstract void initPresenters();
    public abstract List<Integer> getHostFragmentID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar transparency is applied only on API 21 and later; older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content extend beneath the status bar, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //让ContentView可以显示到状态栏的区域
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(getLayout());

        // getMContext returns this application context, not the Activity itself.
        mContext = getApplicationContext();
        mViewManager = new ViewManager();
        // The order matters: initView runs first so subclasses can fill mFragmentSA, addFragments
        // then adds every entry hidden, and showing the host ids last makes them the bottom level
        // of the show stack.
        initView();
        addFragments();
        initPresenters();

        List<Integer> hostFragmentIDs = getHostFragmentID();
        if(hostFragmentIDs != null){
            for(int i =0;i<hostFragmentIDs.size();i++){
                LogUtils.iL(TAG,"hostFragmentID " + i + " : " + hostFragmentIDs.get(i));
            }
        }

        // A null list leaves every fragment hidden, because ViewManager.showViews returns at once
        // on null.
        showPages(hostFragmentIDs);
    }

    /**
     * Activity添加初始化的Fragment
     * 特别注意:多次调用会有问题;
     * 在子类的mFragmentSA实例化后使用;
     */
    private void addFragments() {
        // Passes the array itself, so the ViewManager keeps it as its own id map; all entries are
        // added in one transaction in ascending id order.
        mViewManager.addViews(mFragmentSA,getFragmentManager());
    }

    /**
     * Activity显示某一个Fragment
     *
     * @param id 要显示的Fragment 的id
     */
    @Override
    public void showPage(int id) {
        mViewManager.showView(id);
    }

    /**
     * 显示多个Fragment，作为同一个堆栈
     *
     * @param pageIDs 要显示的Fragment的ids
     */
    @Override
    public void showPages(List<Integer> pageIDs) {
        mViewManager.showViews(pageIDs);
    }

    /**
     * Activity隐藏某一个Fragment
     *
     * @param pageID 要隐藏的Fragment的id
     */
    @Override
    public void hidePage(int pageID) {
        mViewManager.hideView(pageID);
    }

    /**
     * 隐藏同一堆栈内的多个Fragment
     */
    @Override
    public void hidePages(List<Integer> pageIDs) {
        mViewManager.hideViews(pageIDs);
    }

    /**
     * 回退一个界面，必须是在显示了多个 Fragment后
     */
    public void backPage() {
        mViewManager.back();
    }

    /**
     * 获取当前显示的Fragment的id
     */
    @Override
    public List<Integer> getCurrentPages() {
        // Ids come out in the order the fragments were marked shown; the list is empty when
        // nothing is visible.
        List<Integer> list = new ArrayList<>();
        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();
        for (FragmentInfo fragmentInfo : fragmentInfolist) {
            list.add(fragmentInfo.getId());
        }
        return list;
    }

    /**
     * 仅用于引用的方式获取；
     * 需要被使用且是需要被显示的Fragment；要在onCreate()执行完之前调用
     *
     * @param contentID  Fragment要显示的contentID
     * @param fragmentID Fragment的id，同一个Activity中要保证唯一，否则会出现错误；
     * @param fragment   要添加的Fragment
     */
    protected void createFragmentInfo(int contentID,int fragmentID, Fragment fragment){
        FragmentInfo fragmentInfo = new FragmentInfo.Builder()
                .setContentID(contentID)
                .setId(fragmentID)
                .setFragment(fragment)
                .build();

        // Only records the entry; nothing reaches the FragmentManager until addFragments runs in
        // onCreate. A repeated fragmentID replaces the earlier entry in the array.
        mFragmentSA.put(fragmentID,fragmentInfo);
    }

    /**
     * 在运行过程中动态添加
     */
    @Override
    public void addFragment(int contentID,int fragmentID, Fragment fragment){
        FragmentInfo fragmentInfo = new FragmentInfo.Builder()
                .setContentID(contentID)
                .setId(fragmentID)
                .setFragment(fragment)
                .build();

        // Once onCreate has run, the ViewManager shares this array, so addView stores the same
        // entry again; the fragment is added hidden and needs showPage to appear.
        mFragmentSA.put(fragmentID,fragmentInfo);
        mViewManager.addView(fragmentInfo,getFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Context getMContext(){
        return mContext;
    }

    /**
     * Returns the Fragment objects behind getCurrentPages, in the same order.
     */
    public List<Fragment> getCurrentViews(){
        List<Fragment> list = new ArrayList<>();
        List<FragmentInfo> fragmentInfolist = mViewManager.getCurrentViewInfos();
        for (FragmentInfo fragmentInfo : fragmentInfolist) {
            list.add(fragmentInfo.getFragment());
        }
        return list;
    }

    /**
     * 判断显示堆栈中是否只剩最后一层
     * @return true,是；false,否
     */
    public boolean isLastFragmentsInShowStack(){
        // Also true when the stack is empty, for example when getHostFragmentID returned null and
        // no page has been shown yet.
        return !mViewManager.isMoreOneFragmentInStack();
    }

    /**
     * 如果显示堆栈中有多层界面，就回退而非交给系统处理
     */
    @Override
    public void onBackPressed() {
        // With two or more levels, the top level is replaced by the one below it; with one level
        // or none, the system default runs.
        if(mViewManager.isMoreOneFragmentInStack()){
            backPage();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 进行外部自定义触摸拦截
     * @param touchListener 拦截接口
     */
    @Override
    public void registerFragmentTouchListener(IFragmentTouchListener touchListener){
        // Adding the same listener twice makes it notified twice per event, and each unRegister
        // call removes one occurrence.
        mIFragmentTouchListeners.add(touchListener);
    }

    /**
     * 取消拦截
     */
    @Override
    public void unRegisterFragmentTouchListener(IFragmentTouchListener touchListener){
        mIFragmentTouchListeners.remove(touchListener);
    }

    /**
     * 监听本页Frgment的触摸事件
     * 注意：
     * 对子类Fragment的触摸无定义，需要开发者自行监听！
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (IFragmentTouchListener iFragmentTouchListener : mIFragmentTouchListeners) {
            // Listeners are called before normal dispatch, and the result of super is returned
            // regardless, so they can watch events but cannot consume them.
            iFragmentTouchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
