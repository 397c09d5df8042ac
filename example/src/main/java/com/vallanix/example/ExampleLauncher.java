/*
 * Runs ExampleActivity through a scripted sequence and prints the current pages after each step.
 * The steps are start, show the list page, show the detail page while keeping the list, two backs,
 * and a final back on home. main drives the class through JUnitCore, prints each failure's trace
 * and turns the result into the process exit status.
 */
package com.vallanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallanix.app.base.BaseConstant;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts ExampleActivity under Robolectric, the Android host here, and prints the pages that
 * getCurrentPages returns after each step, below the lifecycle steps that the presenters printed.
 * Robolectric hosts only a JUnit run, so main runs this class as one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        System.out.println("start");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        printPages(activity);

        System.out.println("showPage(PAGE_LIST)");
        activity.showPage(ExampleActivity.PAGE_LIST);
        printPages(activity);

        System.out.println("showPage(PAGE_DETAIL, KeepPrevious)");
        // KeepPrevious leaves the list page shown, so the current pages become list and then
        // detail.
        activity.showPage(ExampleActivity.PAGE_DETAIL, BaseConstant.ShowViewMode.KeepPrevious);
        printPages(activity);

        // The two backs undo the two show calls, returning first to the list page and then to
        // home.
        for (int i = 0; i < 2; i++) {
            System.out.println("back");
            activity.onBackPressed();
            printPages(activity);
        }

        System.out.println("back on the home page");
        // On home, onMainPageBackPressed returns false, so the activity starts the home screen and
        // finishes; the next line prints both.
        activity.onBackPressed();
        printPages(activity);
        System.out.println("finishing: " + activity.isFinishing()
                + ", started: " + shadowOf(activity).getNextStartedActivity());
        // Drives the remaining lifecycle so that the presenter prints its pause, stop and destroy
        // steps.
        controller.pause().stop().destroy();
    }

    private static void printPages(ExampleActivity activity) {
        // The pages' fragment transactions run on the main loop.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  getCurrentPages: " + activity.getCurrentPages());
    }
}
