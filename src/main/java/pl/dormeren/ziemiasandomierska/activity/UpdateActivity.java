/*
 * Lets the user choose which kinds of content to download again, and starts the download. Creation
 * binds four check boxes and shows the stored last-update date. Pressing the update button turns
 * the checked boxes into an ordered list of update steps and passes it to update(), which starts
 * an UpdateTask only when a network connection is present. Leaving the activity cancels the last
 * task it started.
 */
package pl.dormeren.ziemiasandomierska.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.utils.NetworkUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;
import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.ziemiasandomierska.utils.UpdateTask;

public class UpdateActivity extends BaseSlidingSherlockFragmentActivity {
    private UpdateTask updateTask;
    private CheckBox photoCheckBox;
    private CheckBox audioCheckbox;
    private CheckBox databaseCheckbox;
    private CheckBox mapsCheckBox;
    /**
     * Steps for the next task. update() reads this list, and each button press rebuilds it.
     */
    private List<UpdateTask.UpdateWith> updateWithList = new ArrayList<UpdateTask.UpdateWith>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        photoCheckBox = (CheckBox) findViewById(R.id.photo_check_box);
        audioCheckbox = (CheckBox) findViewById(R.id.audio_check_box);
        databaseCheckbox = (CheckBox) findViewById(R.id.database_check_box);
        mapsCheckBox = (CheckBox) findViewById(R.id.maps_check_box);

        TextView updateDatabaseSince = (TextView) findViewById(R.id.update_database_since);
        // Shows the stored last-update time as year-month-day, without the time of day.
        updateDatabaseSince.setText(new SimpleDateFormat("yyyy-MM-dd").format(SharedPreferencesUtils.getLastUpdate(this)));

        findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list for every press, so no step is added twice and a running task
                // keeps its own list.
                updateWithList = new ArrayList<UpdateTask.UpdateWith>();
                // One box can stand for several steps: photos add two and the database box adds
                // five. The list keeps the order in which they are added.
                if (photoCheckBox.isChecked()) {
                    updateWithList.add(UpdateTask.UpdateWith.BIGPHOTOS);
                    updateWithList.add(UpdateTask.UpdateWith.PHOTOS);
                }
                if (audioCheckbox.isChecked()) {
                    updateWithList.add(UpdateTask.UpdateWith.SOUNDS);
                }
                if (mapsCheckBox.isChecked()) {
                    updateWithList.add(UpdateTask.UpdateWith.MAPS);
                }
                if (databaseCheckbox.isChecked()) {
                    updateWithList.add(UpdateTask.UpdateWith.DATA);
                    updateWithList.add(UpdateTask.UpdateWith.MARKERS);
                    updateWithList.add(UpdateTask.UpdateWith.PAGES);
                    updateWithList.add(UpdateTask.UpdateWith.TRIPS);
                    updateWithList.add(UpdateTask.UpdateWith.FILTERS);
                }

                update();
            }
        });

    }

    private void update() {
        // Without a connection only a short toast appears and no task is made, so updateTask keeps
        // whatever it held before.
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Each press makes a new task. An earlier task is no longer referenced, so onDestroy
            // cancels only the newest one.
            updateTask = new UpdateTask(this, getDaoSession(), updateWithList);
            updateTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no task was ever started, for example when every press happened offline.
        if(updateTask != null) {
			updateTask.cancel(true);
		}
    }
}
