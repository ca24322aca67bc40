/*
 * A ViewPager whose page swiping can be switched off. While mSwipingEnabled is false, both touch
 * interception and its own touch handling return false without calling ViewPager, so drags go to
 * the child views and the pages do not move. setCurrentItem still changes pages, since it is not
 * overridden.
 */
package pl.norririo.library.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ConfigurableViewPager extends ViewPager{

	private boolean mSwipingEnabled = true;

	public ConfigurableViewPager(Context context) {
		super(context);
	}

	public ConfigurableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableSwiping() {
		this.mSwipingEnabled = true;
	}

	public void disableSwiping() {
		this.mSwipingEnabled = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return (!this.mSwipingEnabled) ? false : super.onInterceptTouchEvent(ev);
	}

	/**
	 * A drag that no child takes comes here; while swiping is off it is not handled either.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return (!this.mSwipingEnabled) ? false : super.onTouchEvent(ev);
	}
}
