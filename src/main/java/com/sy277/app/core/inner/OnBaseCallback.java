package com.sy277.app.core.inner;

/**
 * The answer to a server call, on the main thread: onBefore, then onSuccess with the reply
 * (null when the call failed), then onAfter.
 */
public abstract class OnBaseCallback<T> {

    /**
     * Both hooks are optional and do nothing unless overridden.
     */
    public void onBefore() {
    }

    public void onAfter() {
    }

    /**
     * data is also null for an empty or unreadable reply body.
     */
    public abstract void onSuccess(T data);
}
