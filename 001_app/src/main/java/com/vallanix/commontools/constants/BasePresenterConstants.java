/*
 * Holds the ViewType values that say whether an Activity or a Fragment reported a step.
 */
package com.vallanix.commontools.constants;

/**
 * BasePresenterConstants.
 * <p/>
 * <p> Presenter常量.</p>
 */
public class BasePresenterConstants {

    /**
     * 上报生命周期的View类型
     */
    public enum ViewType {
        ACTIVITY,
        FRAGMENT
    }
}
