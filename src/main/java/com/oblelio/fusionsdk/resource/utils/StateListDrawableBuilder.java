/*
 * Collects asset paths, one per combination of pressed and checked, and turns them into a
 * StateListDrawable. Its images are decoded through AssetsUtil as drawn for high density.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

/**
 * Builds a StateListDrawable from images under assets, drawn for high density.
 */
public class StateListDrawableBuilder {

    /**
     * Images are taken as drawn for 240 dpi, so on a 160 dpi screen a 6 px wide image reports 6 ×
     * 160 / 240 = 4 px.
     */
    private static final int DENSITY = DisplayMetrics.DENSITY_HIGH;
    private AssetsUtil mAssetsUtil;
    private String mNormalPath;
    private String mPressPath;
    private String mCheckedPath;
    private String mPressCheckedPath;

    public StateListDrawableBuilder(Context context, String normalPath) {
        mAssetsUtil = AssetsUtil.getInstance(context);
        mNormalPath = normalPath;
    }

    public StateListDrawableBuilder setPressDrawable(String path) {
        mPressPath = path;
        return this;
    }

    public StateListDrawableBuilder setCheckedDrawable(String path) {
        mCheckedPath = path;
        return this;
    }

    public StateListDrawableBuilder setPressCheckedDrawable(String path) {
        mPressCheckedPath = path;
        return this;
    }

    /** The first entry whose states all match is shown: the most specific goes first, the default last. */
    public StateListDrawable create() {
        StateListDrawable drawable = new StateListDrawable();
        // Example: with only normal and checked set, a pressed but unchecked view skips the absent
        // entries, fails the checked one and falls through to normal.
        addState(drawable, mPressCheckedPath, android.R.attr.state_pressed, android.R.attr.state_checked);
        addState(drawable, mPressPath, android.R.attr.state_pressed);
        addState(drawable, mCheckedPath, android.R.attr.state_checked);
        addState(drawable, mNormalPath);
        return drawable;
    }

    private void addState(StateListDrawable drawable, String path, int... states) {
        // A null path adds no entry, so that state shows the next matching image; normal's empty
        // state set matches any state.
        if (path != null) {
            drawable.addState(states, mAssetsUtil.getDrawable(path, DENSITY));
        }
    }
}
