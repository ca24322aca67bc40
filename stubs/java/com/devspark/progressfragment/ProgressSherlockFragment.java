/*
 * Stand-in for ProgressSherlockFragment of the progressfragment library
 * (com.devspark.progressfragment), which no package registry serves. It holds only the members
 * that the app's fragments call: a view that shows a progress indicator until the content is
 * shown. Written for this project from its callers.
 */
package com.devspark.progressfragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;

public class ProgressSherlockFragment extends SherlockFragment {

    private View mProgressContainer;
    private FrameLayout mContentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mContentContainer = new FrameLayout(getActivity());
        mContentContainer.setVisibility(View.GONE);
        root.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressContainer = new ProgressBar(getActivity());
        root.addView(mProgressContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /** Puts the view in the content area, in place of any earlier one. */
    public void setContentView(View view) {
        if (mContentContainer == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        mContentContainer.removeAllViews();
        mContentContainer.addView(view);
    }

    /**
     * Shows the content, or the progress indicator in its place. Throws IllegalStateException
     * once the view is gone.
     */
    public void setContentShown(boolean shown) {
        if (mContentContainer == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // The switch between the two views is immediate here, whereas the library's
        // setContentShown fades from one view to the other.
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        mContentContainer = null;
        mProgressContainer = null;
        super.onDestroyView();
    }
}
