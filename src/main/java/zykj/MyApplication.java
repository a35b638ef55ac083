package zykj;

import android.app.Application;

/**
 * The game's Application class. Channel builds extend it (CCgameApplication) to add their SDK's hooks.
 */
public class MyApplication extends Application {
}
