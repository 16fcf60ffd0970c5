/*
 * A callback with two outcomes: onSucceed receives a result of type S, and onFailed receives an
 * error of type T.
 */
package cn.daldevex.handler;

public interface HandlerSucceedOrFailed<S, T> {
    void onSucceed(S obj);
    void onFailed(T error);
}
