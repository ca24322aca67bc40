/*
 * Gives each screen that extends it a right-hand sliding menu for moving between the app's
 * sections, plus an optional search field in the action bar. Each setContentView(int) call builds
 * the menu and wires its seven rows to onClick, which starts the chosen activity and closes the
 * menu. The action bar always gets a button that toggles the menu. After setShowSearch(true) it
 * also gets a search field, and every registered SearchListener receives that field's text,
 * lowercased, on each edit. Back closes an open menu before it leaves the screen.
 */
package pl.dormeren.ziemiasandomierska.activity.base;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.dormeren.ziemiasandomierska.R;
import pl.dormeren.ziemiasandomierska.activity.AboutActivity;
import pl.dormeren.ziemiasandomierska.activity.EventsActivity;
import pl.dormeren.ziemiasandomierska.activity.MainMapActivity;
import pl.dormeren.ziemiasandomierska.activity.PlacesActivity;
import pl.dormeren.ziemiasandomierska.activity.PlannerActivity;
import pl.dormeren.ziemiasandomierska.activity.TripsActivity;
import pl.dormeren.ziemiasandomierska.activity.UpdateActivity;

public class BaseSlidingSherlockFragmentActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {
    private SlidingMenu slidingMenu;

    /**
     * Set only when the search item is inflated, so it stays null on screens without search.
     */
    private EditText mEditSearch;

    /**
     * Runs after every edit, including the clear on collapse, so listeners also receive an empty
     * query. The text is lowercased in the device locale, so "Zamek" reaches them as "zamek".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String text = mEditSearch.getText().toString().toLowerCase(Locale.getDefault());
            if (mSearchListeners != null) {
                for (SearchListener searchListener : mSearchListeners) {
                    searchListener.search(text);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Read by onCreateOptionsMenu. Change it only through setShowSearch so that the menu is
     * rebuilt.
     */
    private boolean mShowSearch = false;

    private List<SearchListener> mSearchListeners = new ArrayList<SearchListener>();

    /**
     * Each call builds and attaches a new sliding menu, then wires its rows. The rows come from
     * the menu layout, so setupSlidingMenu must run first. Anything that uses slidingMenu needs a
     * prior call.
     */
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setupSlidingMenu();
        attachSlidingMenuListeners();
    }

    protected boolean shouldShowSearch() {
        return mShowSearch;
    }

    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (shouldShowSearch()) {
            getSupportMenuInflater().inflate(R.menu.menu_search, menu);

            mEditSearch = (EditText) menu.findItem(R.id.menu_search).getActionView();
            mEditSearch.addTextChangedListener(textWatcher);

            MenuItem menuSearch = menu.findItem(R.id.menu_search);

            // Collapsing empties the field, which fires the watcher with an empty query, and drops
            // focus. Expanding focuses the field and forces the soft keyboard open.
            menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    mEditSearch.setText("");
                    mEditSearch.clearFocus();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    mEditSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    return true;
                }
            });

        }

        // onOptionsItemSelected matches id 1 to toggle the menu. This item is added on every
        // rebuild, with or without search.
        MenuItem slidingMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu));
        slidingMenuItem.setIcon(R.drawable.ic_menu);
        slidingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    };

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case 1:
            slidingMenu.toggle(true);
            break;
        case android.R.id.home:
            onBackPressed();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }

        return result;
    };

    public void onMenuSelected() {
        slidingMenu.toggle(true);
    }

    /**
     * Mode RIGHT makes the menu slide in from the right side. TOUCHMODE_MARGIN lets it be dragged
     * open only from the screen edge.
     */
    private void setupSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindWidthRes(R.dimen.sliding_menu_width);
        slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.sliding_menu);

    }

    /**
     * Null-checked because it may be called before setContentView has built the menu.
     */
    public void disableSlidingMenuDragging() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    public void enableSlidingMenuDragging() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
    }

    /**
     * These rows live in the sliding_menu layout that setupSlidingMenu has just attached to the
     * window, so the activity's findViewById reaches them.
     */
    private void attachSlidingMenuListeners() {
        findViewById(R.id.menu_places).setOnClickListener(this);
        findViewById(R.id.menu_map).setOnClickListener(this);
        findViewById(R.id.menu_trip).setOnClickListener(this);
        findViewById(R.id.menu_planer).setOnClickListener(this);
        findViewById(R.id.menu_update).setOnClickListener(this);
        findViewById(R.id.menu_info).setOnClickListener(this);
        findViewById(R.id.menu_events).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id outside the switch leaves the intent without a target, so startActivity throws,
        // and the catch keeps the menu as it is.
        Intent startIntent = new Intent();
        boolean slidingOrNot = true;

        switch (v.getId()) {
        case R.id.menu_places:
            startIntent.setClass(this, PlacesActivity.class);
            break;
        case R.id.menu_map:
            startIntent.setClass(this, MainMapActivity.class);
            break;
        case R.id.menu_trip:
            startIntent.setClass(this, TripsActivity.class);
            break;
        case R.id.menu_events:
            startIntent.setClass(this, EventsActivity.class);
            break;
        case R.id.menu_planer:
            startIntent.setClass(this, PlannerActivity.class);
            break;
        case R.id.menu_update:
            startIntent.setClass(this, UpdateActivity.class);
            break;
        case R.id.menu_info:
            startIntent.setClass(this, AboutActivity.class);
            break;
        }
        try {
            startActivity(startIntent);
        } catch (Exception e) {
            slidingOrNot = false;
        }
        // After a successful start the menu whose row was clicked is toggled shut.
        if (slidingOrNot) {
            getSlidingMenu().toggle();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu and consumes the key. With the menu closed, the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (slidingMenu != null) {
                slidingMenu.toggle();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setShowSearch(boolean showSearch) {
        // Only a real change rebuilds the options menu, so repeated calls with the same value do
        // nothing.
        if (mShowSearch != showSearch) {
            mShowSearch = showSearch;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Duplicates are not checked. A listener registered twice gets each query twice, and
     * unregister removes only one copy.
     */
    public void registerSearchListener(SearchListener searchListener) {
        mSearchListeners.add(searchListener);
    }

    public void unregisterSearchListener(SearchListener searchListener) {
        if (mSearchListeners != null) {
            if (mSearchListeners.contains(searchListener)) {
                mSearchListeners.remove(searchListener);
            }
        }
    }

    /**
     * Receives the lowercased search text after each edit.
     */
    public interface SearchListener {
        public void search(CharSequence cs);
    }
}
