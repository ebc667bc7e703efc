/*
 * Receives the result value delivered when a lucky panel spin stops.
 */
package com.pelbelia.im.activity.test.test2;

public abstract class OnLuckPanStopCallback<T> {
    public abstract void callback(T result);
}
