/*
 * Defines a single-method callback that receives Android MotionEvent touch events and returns a
 * boolean.
 */
package com.vallanix.app.interfaces;

import android.view.MotionEvent;

public interface IFragmentTouchListener {
    boolean onTouchEvent(MotionEvent event);
}
