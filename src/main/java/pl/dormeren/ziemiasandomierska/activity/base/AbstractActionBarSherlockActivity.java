/*
 * Builds a two-part screen from activity_base. A subclass supplies one view for the action-bar
 * frame and one for the content frame, and each is added to its holder during onCreate. The
 * subclass is then told through onViewCreated that both parts exist.
 */
package pl.dormeren.ziemiasandomierska.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pl.dormeren.ziemiasandomierska.R;

public abstract class AbstractActionBarSherlockActivity extends BaseSherlockFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        FrameLayout actionBarHolder = (FrameLayout) findViewById(R.id.base_action_bar);
        FrameLayout baseContent = (FrameLayout) findViewById(R.id.base_content);
        actionBarHolder.addView(onCreateActionBarView(getLayoutInflater(), actionBarHolder, savedInstanceState));
        baseContent.addView(onCreateView(getLayoutInflater(), actionBarHolder, savedInstanceState));
        // Runs last, so a subclass can look up views from either part here.
        onViewCreated(savedInstanceState);
    }

    public abstract View onCreateActionBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onViewCreated(Bundle savedInstanceState);
}
