/*
 * Fills the action-bar part of the two-part screen with the shared action_bar layout, leaving the
 * content and onViewCreated to subclasses.
 */
package pl.dormeren.ziemiasandomierska.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.dormeren.ziemiasandomierska.R;

public abstract class AbstractMyActionBarActivity extends AbstractActionBarSherlockActivity {

    @Override
    public View onCreateActionBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.action_bar, container, false);
    }
}
