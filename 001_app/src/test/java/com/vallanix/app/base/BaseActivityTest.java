/*
 * Checks under Robolectric how a BaseActivity subclass manages numbered pages. It covers which
 * fragments are added and shown after showPage, showPages, hidePages and the ShowViewMode
 * variants, and how back walks earlier page sets before leaving for the home screen. It also
 * covers how a fragment added at run time replaces an earlier one under the same id. PagesActivity
 * registers three plain fragments under ids 1 to 3 and lets each test set the home ids and the
 * main-page back result. Every check first drains the main looper, because committed fragment
 * transactions only take effect there.
 */
package com.vallanix.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Registers pages 1 to 3 in initFragments and shows mHostIDs as home. */
    public static class PagesActivity extends BaseActivity {
        final Fragment[] pages = {new Fragment(), new Fragment(), new Fragment()};
        /**
         * Read by getHostFragmentID during setup; start replaces it before setup runs so each test
         * picks its home pages, and null means no home page is shown.
         */
        List<Integer> mHostIDs = Collections.singletonList(1);
        /**
         * Returned by onMainPageBackPressed: false lets the activity leave for the home screen and
         * finish, while true keeps it, as the back tests show.
         */
        boolean mKeepOnMainPageBack;
        /**
         * Counts the calls to onMainPageBackPressed, so a test can tell whether back was on the
         * home set or only popped an earlier set.
         */
        int mMainPageBackCount;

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
                // Ids start at 1 so that page(id) can index with id - 1; all pages share the
                // window content area.
                createFragmentInfo(android.R.id.content, i + 1, pages[i]);
            }
        }

        @Override
        public void initPresenters() {
        }

        @Override
        public List<Integer> getHostFragmentID() {
            return mHostIDs;
        }

        @Override
        public boolean onMainPageBackPressed() {
            mMainPageBackCount++;
            return mKeepOnMainPageBack;
        }

        Fragment page(int id) {
            // An id outside 1 to 3, such as the unregistered 99, would throw
            // ArrayIndexOutOfBoundsException, so only registered ids are passed here.
            return pages[id - 1];
        }
    }

    private static PagesActivity start(List<Integer> hostIDs) {
        ActivityController<PagesActivity> controller = Robolectric.buildActivity(PagesActivity.class);
        // The field is set on the activity before it is created, so the host ids are already in
        // place when setup runs onCreate and the base class asks for them.
        controller.get().mHostIDs = hostIDs;
        return controller.setup().get();
    }

    /**
     * Runs the fragment transactions that the pages committed, as the main loop does between two
     * user actions: a fragment whose add is still pending is not yet isAdded.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The current pages are exactly ids, in this order, and each of their fragments is shown. */
    private static void assertShown(PagesActivity activity, Integer... ids) {
        idle();
        assertEquals(Arrays.asList(ids), activity.getCurrentPages());
        for (int id : ids) {
            Fragment page = activity.page(id);
            assertTrue(page.isAdded() && !page.isHidden());
        }
    }

    @Test
    public void startShowsHostPagesAsHome() {
        PagesActivity activity = start(Collections.singletonList(1));
        assertNotNull(activity.findViewById(android.R.id.text1));
        assertShown(activity, 1);
        assertFalse(activity.page(2).isAdded());

        // With null host ids nothing is shown and page 1 is never added, and the start does not
        // fail.
        PagesActivity noHome = start(null);
        assertShown(noHome);
        assertFalse(noHome.page(1).isAdded());
    }

    @Test
    public void showPageHidesPreviousAndIgnoresUnregisteredId() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPage(2);
        assertShown(activity, 2);
        assertTrue(activity.page(1).isHidden());

        // 99 was never registered, so the call leaves page 2 as the only current page.
        activity.showPage(99);
        assertShown(activity, 2);
    }

    @Test
    public void showViewModesKeepRemoveOrHidePrevious() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPage(2, BaseConstant.ShowViewMode.KeepPrevious);
        assertShown(activity, 1, 2);

        activity.showPage(2, BaseConstant.ShowViewMode.ReplacePrevious);
        assertShown(activity, 2);
        assertFalse(activity.page(1).isAdded());

        // ReplacePrevious removes the old fragments instead of only hiding them, which is why page
        // 2 is no longer added.
        activity.showPages(Collections.singletonList(3), BaseConstant.ShowViewMode.ReplacePrevious);
        assertShown(activity, 3);
        assertFalse(activity.page(2).isAdded());

        // The order given is kept: [3, 1] yields current pages 3 then 1, and page 3 stays added.
        activity.showPages(Arrays.asList(3, 1), BaseConstant.ShowViewMode.ReplacePrevious);
        assertShown(activity, 3, 1);

        activity.showPage(1, BaseConstant.ShowViewMode.HidePrevious);
        assertShown(activity, 1);
        assertTrue(activity.page(3).isHidden());
    }

    @Test
    public void showPagesShowsSetAndSameSetAgainChangesNothing() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPages(Arrays.asList(2, 3));
        assertShown(activity, 2, 3);
        assertTrue(activity.page(1).isHidden());

        // The same set in another order counts as unchanged, so no new back entry is pushed and a
        // single backPage returns straight to page 1.
        activity.showPages(Arrays.asList(3, 2));
        assertShown(activity, 2, 3);
        assertTrue(activity.backPage());
        assertShown(activity, 1);
    }

    @Test
    public void hidePagesHideFragmentsAndSkipUnregisteredIds() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPages(Arrays.asList(2, 3));
        // 99 is skipped, so only page 3 is hidden and page 2 remains current.
        activity.hidePages(Arrays.asList(3, 99));
        assertShown(activity, 2);
        assertTrue(activity.page(3).isHidden());

        activity.hidePage(2);
        assertShown(activity);
        assertTrue(activity.page(2).isHidden());
        activity.showPage(2);
        assertShown(activity, 2);
    }

    @Test
    public void backReturnsToPreviousSetThenLeavesForHomeScreen() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPage(2);
        // The first back pops to the home set without calling onMainPageBackPressed, so the count
        // stays 0.
        activity.onBackPressed();
        assertShown(activity, 1);
        assertTrue(activity.page(2).isHidden());
        assertEquals(0, activity.mMainPageBackCount);

        // The second back is on the home set: onMainPageBackPressed returns false, so the activity
        // starts the launcher home intent and finishes.
        activity.onBackPressed();
        assertEquals(1, activity.mMainPageBackCount);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePagesClearBackStackAndMainPageBackCanKeepActivity() {
        PagesActivity activity = start(Collections.singletonList(1));
        activity.showPage(2);
        // Draining between the show calls lets each transaction run before the next one, as
        // between two taps.
        idle();
        activity.showPage(3);
        idle();
        // showHomePages makes page 2 the new home and clears the earlier entries, so backPage
        // afterwards has nothing to pop and returns false.
        activity.showHomePages(Collections.singletonList(2));
        assertShown(activity, 2);

        activity.mKeepOnMainPageBack = true;
        activity.onBackPressed();
        assertEquals(1, activity.mMainPageBackCount);
        assertShown(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(activity.backPage());
    }

    @Test
    public void addFragmentAtRunTimeAndNewFragmentReplacesOld() {
        PagesActivity activity = start(Collections.singletonList(1));
        Fragment first = new Fragment();
        activity.addFragment(activity.createFragmentInfoOnly(android.R.id.content, 4, first));
        activity.showPage(4);
        idle();
        assertEquals(Collections.singletonList(first), activity.getCurrentViews());

        Fragment second = new Fragment();
        // Registering id 4 again with a new fragment replaces the old one; showing another page
        // and then 4 again brings up the second fragment.
        activity.addFragment(activity.createFragmentInfoOnly(android.R.id.content, 4, second));
        activity.showPage(1);
        idle();
        activity.showPage(4);
        idle();
        assertEquals(Collections.singletonList(second), activity.getCurrentViews());
        assertTrue(second.isAdded() && !second.isHidden());
    }
}
