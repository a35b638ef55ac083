/*
 * Holds event classes; an EventBus subscriber such as GameExampleActivity receives them by
 * parameter type.
 */
package zykj;

/**
 * Events posted on the game's bus (org.greenrobot EventBus).
 */
public class EventCore {

    /** Asks the game to show (true) or hide (false) its login view. */
    public static class setLoginView {
        public final boolean show;

        public setLoginView(boolean show) {
            this.show = show;
        }
    }
}
