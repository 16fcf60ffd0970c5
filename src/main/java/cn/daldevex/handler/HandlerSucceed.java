/*
 * A one-method callback that receives a result of type S when an operation succeeds.
 */
package cn.daldevex.handler;

public interface HandlerSucceed<S> {

    void onSucceed(S obj);
}
