/*
 * Checks that a WndLifeBaseActivity and its WndLifeBaseFragment pages report each lifecycle step,
 * with media source and view type, to the presenter that getWndLifeManagerFP returns, and that
 * page switching still works. StepLog records every step as one string, so a whole sequence can be
 * compared with a single list. LifeActivity creates its StepLog in initPresenters and gives each
 * page the activity as its communication object, through which a page can ask for another page.
 */
package com.vallanix.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.vallanix.commontools.SourceConstantsDef;
import com.vallanix.commontools.base.presenter.IWndLifeManagerContract;
import com.vallanix.commontools.constants.BasePresenterConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WndLifeBaseActivityTest {

    /** Writes each step that it receives as "step source type". */
    static class StepLog implements IWndLifeManagerContract.IWndLifePresenter {
        /**
         * Steps are kept in arrival order; the assertions compare the whole list, so an extra,
         * missing or reordered step fails the test.
         */
        final List<String> steps = new ArrayList<>();

        private void add(String step, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                         BasePresenterConstants.ViewType viewType) {
            // For example, onViewResume(RADIO, FRAGMENT) adds "resume RADIO FRAGMENT".
            steps.add(step + " " + sourceID + " " + viewType);
        }

        @Override
        public void onViewCreate(Bundle savedInstanceState, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                 BasePresenterConstants.ViewType viewType) {
            add("create", sourceID, viewType);
        }

        @Override
        public void onViewStart(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
            add("start", sourceID, viewType);
        }

        @Override
        public void onViewNewIntent(Intent intent, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                    BasePresenterConstants.ViewType viewType) {
            // The intent's action is part of the entry, so an Intent built with "again" is logged
            // as "newIntent again RADIO ACTIVITY".
            add("newIntent " + intent.getAction(), sourceID, viewType);
        }

        @Override
        public void onViewResume(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
            add("resume", sourceID, viewType);
        }

        @Override
        public void onViewPause(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
            add("pause", sourceID, viewType);
        }

        @Override
        public void onViewStop(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
            add("stop", sourceID, viewType);
        }

        @Override
        public void onViewDestroy(SourceConstantsDef.MEDIA_SOURCE_ID sourceID, BasePresenterConstants.ViewType viewType) {
            add("destroy", sourceID, viewType);
        }

        @Override
        public void onViewHiddenChanged(boolean hidden, SourceConstantsDef.MEDIA_SOURCE_ID sourceID,
                                        BasePresenterConstants.ViewType viewType) {
            // The flag goes into the entry, so hiding the page is logged as "hidden true RADIO
            // FRAGMENT".
            add("hidden " + hidden, sourceID, viewType);
        }
    }

    public static class LifePage extends WndLifeBaseFragment {
        /**
         * Created together with the page, so it also records initView and initData alongside the
         * steps that the base fragment reports.
         */
        final StepLog mLog = new StepLog();

        @Override
        public int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
            // Records whether the content view is the TextView inflated from the layout, which
            // shows that getContentView is already set when initView runs.
            mLog.steps.add("initView " + (getContentView() instanceof TextView));
        }

        @Override
        public void initData() {
            mLog.steps.add("initData");
        }

        @Override
        public IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP() {
            return mLog;
        }

        @Override
        public SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID() {
            return SourceConstantsDef.MEDIA_SOURCE_ID.RADIO;
        }
    }

    public static class LifeActivity extends WndLifeBaseActivity {
        final LifePage[] pages = {new LifePage(), new LifePage()};
        /**
         * Assigned in initPresenters; the activity test shows that create already reaches it, so
         * the base class runs initPresenters before it reports create.
         */
        StepLog mLog;

        @Override
        public int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initFragments() {
            for (int i = 0; i < pages.length; i++) {
                // Gives the page the activity, which fragmentStepsReachItsPresenter uses through
                // mCommunication to show page 2.
                pages[i].setCommunication(this);
                createFragmentInfo(android.R.id.content, i + 1, pages[i]);
            }
        }

        @Override
        public void initPresenters() {
            mLog = new StepLog();
        }

        @Override
        public List<Integer> getHostFragmentID() {
            return Collections.singletonList(1);
        }

        @Override
        public boolean onMainPageBackPressed() {
            // true keeps the activity when back is pressed on the home page.
            return true;
        }

        @Override
        public SourceConstantsDef.MEDIA_SOURCE_ID getMediaSourceID() {
            return SourceConstantsDef.MEDIA_SOURCE_ID.RADIO;
        }

        @Override
        public IWndLifeManagerContract.IWndLifePresenter getWndLifeManagerFP() {
            return mLog;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowAndBackSwitchPages() {
        LifeActivity activity = Robolectric.setupActivity(LifeActivity.class);
        assertEquals(Collections.singletonList(1), activity.getCurrentPages());

        activity.showPage(2);
        idle();
        assertEquals(Collections.singletonList(2), activity.getCurrentPages());
        assertTrue(activity.pages[0].isHidden());

        // Back from page 2 returns to home page 1 and hides page 2.
        activity.onBackPressed();
        idle();
        assertEquals(Collections.singletonList(1), activity.getCurrentPages());
        assertTrue(activity.pages[1].isHidden());
    }

    @Test
    public void activityStepsReachItsPresenter() {
        ActivityController<LifeActivity> controller = Robolectric.buildActivity(LifeActivity.class).setup();
        // setup supplies create, start and resume, and the chained calls add the rest in call
        // order.
        controller.newIntent(new Intent("again")).pause().stop().destroy();
        assertEquals(Arrays.asList("create RADIO ACTIVITY", "start RADIO ACTIVITY", "resume RADIO ACTIVITY",
                "newIntent again RADIO ACTIVITY", "pause RADIO ACTIVITY", "stop RADIO ACTIVITY",
                "destroy RADIO ACTIVITY"), controller.get().mLog.steps);
    }

    @Test
    public void fragmentStepsReachItsPresenter() {
        ActivityController<LifeActivity> controller = Robolectric.buildActivity(LifeActivity.class).setup();
        LifeActivity activity = controller.get();
        LifePage home = activity.pages[0];
        // getContentView returns the same view as the fragment's root view.
        assertSame(home.getView(), home.getContentView());

        // The page switches pages through its communication object; this hides page 1, which then
        // reports hidden true.
        home.mCommunication.showPage(2);
        idle();
        assertEquals(Collections.singletonList(2), activity.getCurrentPages());
        controller.pause().stop().destroy();
        // The page's list has no start step; initView comes before create, and initData between
        // create and resume.
        assertEquals(Arrays.asList("initView true", "create RADIO FRAGMENT", "initData", "resume RADIO FRAGMENT",
                "hidden true RADIO FRAGMENT", "pause RADIO FRAGMENT", "stop RADIO FRAGMENT",
                "destroy RADIO FRAGMENT"), home.mLog.steps);
    }
}
