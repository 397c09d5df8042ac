/*
 * Checks under Robolectric a BaseActivity in which all pages are added at start and stay hidden
 * until shown. It also covers the transparent status bar with fullscreen layout, the deprecated
 * mViewManager show calls, back handling that hands the last page set to the system, and touch
 * listeners fed from dispatchTouchEvent. PagesActivity registers three plain fragments in initView
 * under ids 1 to 3, with page 1 as home. Each assertion first drains the main looper so that
 * committed fragment transactions have run.
 */
package com.vallanix.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vallanix.app.interfaces.IFragmentTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Registers pages 1 to 3 in initView and shows page 1 first. */
    public static class PagesActivity extends BaseActivity {
        final Fragment[] pages = {new Fragment(), new Fragment(), new Fragment()};

        @Override
        public int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
            for (int i = 0; i < pages.length; i++) {
                // Pages are registered in initView here; ids start at 1 so that pages[id - 1]
                // finds each one.
                createFragmentInfo(android.R.id.content, i + 1, pages[i]);
            }
        }

        @Override
        public void initPresenters() {
        }

        @Override
        public List<Integer> getHostFragmentID() {
            return Collections.singletonList(1);
        }
    }

    private static PagesActivity start() {
        return Robolectric.setupActivity(PagesActivity.class);
    }

    /** Runs the committed fragment transactions, as the main loop does between two user actions. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The current pages are exactly ids, in this order, and each of their fragments is shown. */
    private static void assertShown(PagesActivity activity, Integer... ids) {
        idle();
        assertEquals(Arrays.asList(ids), activity.getCurrentPages());
        for (int id : ids) {
            // Only the hidden flag is checked, because every page is already added at start.
            assertFalse(activity.pages[id - 1].isHidden());
        }
    }

    @Test
    public void startMakesStatusBarTransparentAndAddsPagesHidden() {
        PagesActivity activity = start();
        // The status bar must be transparent, and the layout must extend under it.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertShown(activity, 1);
        for (Fragment page : activity.pages) {
            assertTrue(page.isAdded());
        }
        // Pages 2 and 3 are added at start but kept hidden.
        assertTrue(activity.pages[1].isHidden());
        assertTrue(activity.pages[2].isHidden());
    }

    @Test
    public void showAndHidePagesChangeCurrentPages() {
        PagesActivity activity = start();
        activity.showPage(2);
        assertShown(activity, 2);
        assertTrue(activity.pages[0].isHidden());

        // Showing [1, 3] hides the current page 2 and shows both pages.
        activity.showPages(Arrays.asList(1, 3));
        assertShown(activity, 1, 3);
        assertTrue(activity.pages[1].isHidden());

        // hidePage drops 1 from the current pages and leaves 3.
        activity.hidePage(1);
        assertShown(activity, 3);
        assertTrue(activity.pages[0].isHidden());
        activity.hidePages(Collections.singletonList(3));
        assertShown(activity);
        assertTrue(activity.pages[2].isHidden());
    }

    @Test
    public void deprecatedShowCallsKeepOrHideCurrentViews() {
        PagesActivity activity = start();
        // showView with false keeps the current page 1 and adds 2, giving [1, 2]; with true, a
        // page that is already current changes nothing.
        activity.mViewManager.showView(2, false);
        assertShown(activity, 1, 2);
        activity.mViewManager.showView(2, true);
        assertShown(activity, 1, 2);

        // showViews with true replaces [1, 2] by [3] and hides page 1; with false, 1 and 2 are
        // appended after 3.
        activity.mViewManager.showViews(Collections.singletonList(3), true);
        assertShown(activity, 3);
        assertTrue(activity.pages[0].isHidden());
        activity.mViewManager.showViews(Arrays.asList(1, 2), false);
        assertShown(activity, 3, 1, 2);
        // 2 and 3 are both current already, so the call with true leaves [3, 1, 2] as it is.
        activity.mViewManager.showViews(Arrays.asList(2, 3), true);
        assertShown(activity, 3, 1, 2);
    }

    @Test
    public void backReturnsToPreviousPagesThenLeavesToSystem() {
        PagesActivity activity = start();
        // true while only the start set is on the stack.
        assertTrue(activity.isLastFragmentsInShowStack());
        activity.showPage(2);
        assertFalse(activity.isLastFragmentsInShowStack());

        activity.onBackPressed();
        assertShown(activity, 1);
        assertTrue(activity.pages[1].isHidden());
        assertTrue(activity.isLastFragmentsInShowStack());
        assertFalse(activity.isFinishing());

        // Back on the last set goes to the system default, which finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addFragmentAtRunTimeIsHiddenUntilShown() {
        PagesActivity activity = start();
        Fragment added = new Fragment();
        // A fragment added at run time is added hidden and only appears after showPage(4).
        activity.addFragment(android.R.id.content, 4, added);
        idle();
        assertTrue(added.isAdded() && added.isHidden());

        activity.showPage(4);
        idle();
        assertEquals(Collections.singletonList(4), activity.getCurrentPages());
        assertEquals(Collections.singletonList(added), activity.getCurrentViews());
        assertFalse(added.isHidden());
    }

    @Test
    public void touchListenersSeeTouchesUntilUnregistered() {
        PagesActivity activity = start();
        List<MotionEvent> first = new ArrayList<>();
        List<MotionEvent> second = new ArrayList<>();
        // Kept in a variable because unregistering needs the same instance.
        IFragmentTouchListener firstListener = first::add;
        activity.registerFragmentTouchListener(firstListener);
        activity.registerFragmentTouchListener(second::add);

        MotionEvent down = touch(MotionEvent.ACTION_DOWN);
        activity.dispatchTouchEvent(down);
        assertEquals(Collections.singletonList(down), first);
        assertEquals(Collections.singletonList(down), second);

        // After unregistering, only the second listener receives the up event.
        activity.unRegisterFragmentTouchListener(firstListener);
        MotionEvent up = touch(MotionEvent.ACTION_UP);
        activity.dispatchTouchEvent(up);
        assertEquals(Collections.singletonList(down), first);
        assertEquals(Arrays.asList(down, up), second);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x 10, y 10 and meta state 0.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
