/*
 * Exactly one of the two methods is called per HttpUtils.doGet.
 */
package zykj.network;

/**
 * Answer of an HttpUtils request, delivered on the UI thread.
 */
public interface HttpCallbackStringListener {

    void onFinish(String response);

    void onError(Exception error);
}
