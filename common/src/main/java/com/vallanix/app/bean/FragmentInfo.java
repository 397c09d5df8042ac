/*
 * Immutable record of a page, holding its id, the id of the container view it goes into, and its
 * Fragment; Builder is the only way to create one.
 */
package com.vallanix.app.bean;

import android.app.Fragment;

/** FragmentInfo.
 * <p/>
 * <p> Fragment基本信息封装类：id、布局容器ID和Fragment.</p>
 */
public class FragmentInfo {
    private final int mId;
    private final int mContentID;
    private final Fragment mFragment;

    /**
     * Copies the builder's current values, so later changes to the builder do not reach an object
     * that is already built.
     */
    private FragmentInfo(Builder builder) {
        mId = builder.mId;
        mContentID = builder.mContentID;
        mFragment = builder.mFragment;
    }

    public int getId() {
        return mId;
    }

    public int getContentID() {
        return mContentID;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public String toString() {
        return "FragmentInfo{id=" + mId + ", contentID=" + mContentID + ", fragment=" + mFragment + "}";
    }

    /**
     * <b>功能描述：</b>FragmentInfo构建类
     */
    public static class Builder {
        /**
         * Fields that are never set stay 0 or null, and build does not check them.
         */
        private int mId;
        private int mContentID;
        private Fragment mFragment;

        public Builder setId(int id) {
            mId = id;
            return this;
        }

        public Builder setContentID(int contentID) {
            mContentID = contentID;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            mFragment = fragment;
            return this;
        }

        public FragmentInfo build() {
            return new FragmentInfo(this);
        }
    }
}
