/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. It holds only the members that BaseSlidingSherlockFragmentActivity calls: a
 * menu on the right of the window that toggle() opens and closes, and a drag from the window's
 * right edge that opens it in margin mode. Written for this project from its callers.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final LinearLayout mBehind;
    private final View mShadow;
    private View mAbove;
    private int mBehindWidth;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private float mFadeDegree;
    private float mDownX = -1;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new LinearLayout(context);
        mBehind.setVisibility(View.GONE);
        mShadow = new View(context);
        mBehind.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    /** Only the right-hand menu is offered. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    /** How far the content dims while the menu is open, from 0 to 1. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /**
     * Moves the window's content into this view and puts this view in its place, so the menu
     * sits in the activity's window.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the decor's first child is always moved, as the library does
        // for SLIDING_WINDOW. In the library, SLIDING_CONTENT moves only the content view and
        // leaves the action bar in place.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mAbove = decor.getChildAt(0);
        decor.removeView(mAbove);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false);
        mBehind.addView(menu, new LinearLayout.LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    /** Opens a closed menu and closes an open one; the change is immediate. */
    public void toggle(boolean animate) {
        boolean show = !isMenuShowing();
        mBehind.setVisibility(show ? View.VISIBLE : View.GONE);
        mAbove.setTranslationX(show ? -mBehindWidth : 0);
        // This stub lowers the alpha of the content. The library instead darkens the menu with an
        // overlay that lightens as the menu opens.
        mAbove.setAlpha(show ? 1 - mFadeDegree : 1);
    }

    /** In margin mode a leftward drag that starts at the right edge opens the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the menu is showing, no touch is taken, so only toggle() closes it. The library
        // also closes the menu when the content is tapped or dragged.
        if (mTouchModeAbove == TOUCHMODE_NONE || isMenuShowing()) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean atEdge = mTouchModeAbove == TOUCHMODE_FULLSCREEN || event.getX() > getWidth() - 2 * slop;
            mDownX = atEdge ? event.getX() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mDownX >= 0 && mDownX - event.getX() > slop) {
            mDownX = -1;
            toggle(true);
            return true;
        }
        return false;
    }
}
