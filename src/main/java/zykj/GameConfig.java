package zykj;

/**
 * The game's settings.
 */
public class GameConfig {

    /** The game server's login URL; SDKManager appends openId, token and sign. Set by the host before login. */
    public static String AppLoginUrl = "";
}
