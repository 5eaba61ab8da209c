package com.mvvm.event;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Events by key: each key has one live value that screens observe.
 */
public class LiveBus {

    private static final LiveBus DEFAULT = new LiveBus();

    private final Map<Object, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveBus getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> subscribe(Object key) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            bus.put(key, data);
        }
        return (MutableLiveData<T>) data;
    }

    public void postEvent(Object key, Object value) {
        // postValue hands the value to the main thread, so any thread may post; close posts may
        // deliver only the last.
        subscribe(key).postValue(value);
    }
}
