/*
 * Two parse outcomes: the built object, or an error code and message.
 */
package cn.mibetia.supersdk.parser;

/**
 * Receives what a parser made of a server reply.
 */
public interface ParserCallback<T> {

    void onSuccess(T parseObject);

    void onError(int errorCode, String errorMsg);
}
