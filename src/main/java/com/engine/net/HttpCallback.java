package com.engine.net;

/**
 * Listener type of HttpManager.mCallBackListener; nothing calls it.
 */
public interface HttpCallback {
}
