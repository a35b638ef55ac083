/*
 * Tells the game which of two exit paths to take.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {

    /** The game shows its own exit dialog. */
    void onGamePopExitDialog();

    /** The game exits now. */
    void onGameExit();
}
