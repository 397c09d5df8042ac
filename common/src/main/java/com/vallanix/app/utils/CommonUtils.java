/*
 * Static helper that compares two lists as sets.
 */
package com.vallanix.app.utils;

import java.util.List;

/** CommonUtils.
 * <p/>
 * <p> 通用工具类.</p>
 */
public class CommonUtils {

    /**
     * <b>功能描述：</b>比较两个集合是否包含相同的元素，不区分顺序
     *
     * @return true，两个集合的元素相同
     */
    public static <T> boolean compare(List<T> a, List<T> b) {
        // For example, [1, 1, 2] and [1, 2, 2] compare equal, because duplicate counts are not
        // checked.
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }
}
