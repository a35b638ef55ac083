/*
 * Generic result callback: onSuccess carries the data, onFail an integer code and a message.
 */
package cn.mibetia.supersdk.open;

public interface Callback<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
