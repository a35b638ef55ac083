/*
 * Generic over the parsed reply type, for example DataData in AccountLoginRequest.
 */
package cn.mibetia.supersdk.api;

/**
 * Result of one server call: onSuccess with the parsed data, or onError with a code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(int code, String message);
}
