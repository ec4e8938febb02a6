package eu.syvonix.bouncingballs.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import eu.syvonix.bouncingballs.R;
import eu.syvonix.bouncingballs.com.MainHub;
import eu.syvonix.bouncingballs.ui.helper.ManageViews;
import eu.syvonix.util.runcount.RunCount;

/**
 * Main activity of the project.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy; getMainActivity() returns null outside that span.
     */
    private static MainActivity mainActivity;


    /**
     * Get the static instance of the MainActivity.
     *
     * @return Instance of the MainActivity.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onBackPressed() {
        // ManageViews gets the back key first; the default handling runs only if it did not
        // consume it.
        if (!ManageViews.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the static instance and MainHub are set up before setContentView, because
     * views inflated from the layout use them in their constructors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance
        mainActivity = this;
        // Create MainHub
        MainHub.createInstance();
        // Set main layout
        setContentView(R.layout.activity_main);
        // Initialize ManageViews
        ManageViews.createInstance();
        // Startup count
        RunCount.getInstance().load(this).increment();
    }

    /**
     * Destroy the Activity.
     */
    @Override
    protected void onDestroy() {
        // Clears the singletons so a new onCreate starts from fresh instances.
        MainHub.destroyInstance();
        ManageViews.destroyInstance();
        mainActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ManageViews.getInstance().onKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hide the views
        ManageViews.getInstance().setCurrentViewstate(ManageViews.VIEWSTATE.GONE);
        // Save count
        RunCount.getInstance().save(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show the main view again
        ManageViews.getInstance().setCurrentViewstate(ManageViews.VIEWSTATE.MAIN);
    }

}
