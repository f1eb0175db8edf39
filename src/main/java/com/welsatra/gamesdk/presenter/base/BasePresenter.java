/*
 * Keeps the attached view and hands out a dynamic proxy of it. Each call is forwarded while a view
 * is attached and returns null after detachView, so late network callbacks do nothing.
 */
package com.welsatra.gamesdk.presenter.base;

import com.welsatra.gamesdk.tools.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<V extends BaseView> {
    private V view;
    private V viewProxy;

    public V getView() {
        return viewProxy;
    }

    /**
     * The proxy implements only the interfaces declared directly on the view's own class, so V
     * must be one of them. getView returns null until this has run.
     */
    public void attachView(V v) {
        this.view = v;

        //使用动态代理
        viewProxy = (V) Proxy.newProxyInstance(v.getClass().getClassLoader(),
                v.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        if (view == null) {
                            Logger.error("BasePresenter's view is null");
                            return null;
                        }
                        return method.invoke(view, objects);
                    }
                });
    }

    public void detachView() {
        view = null;
    }
}
