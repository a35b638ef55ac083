/*
 * Result callback whose success method onFinished carries the data and whose failure carries only
 * a message.
 */
package cn.mibetia.supersdk.open;

public interface Callback2<T> {

    void onFinished(T data);

    void onFail(String msg);
}
