package com.vallanix.app.base;

/** BaseConstant.
 * <p/>
 * <p> 内部常量.</p>
 */
public class BaseConstant {
    /**
     * 类：TAG
     * 方法：
     * <p> <b>功能描述：  TAG常量  </b> </p>
     */
    public static final String TAG = "V_";
    /**
     * 类：FRAG_FIRST_PARAM
     * 方法：
     * <p> <b>功能描述：  Fragment默认传递参数  </b> </p>
     */
    public static final String FRAG_FIRST_PARAM = "FRAG_FIRST_PARAM";

    /**
     * <b>功能描述：</b> 显示Fragment的模式
     */
    public enum ShowViewMode {
        /** 隐藏之前的View, 显示当前的View */
        HidePrevious,
        /** 替换之前的View, 显示当前的View */
        ReplacePrevious,
        /** 保留之前的View, 显示当前的View */
        KeepPrevious
    }
}
