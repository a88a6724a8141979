/*
 * Stands in for AndroidEventBus (org.simple.eventbus.EventBus): register/unregister objects, and
 * post(event) calls each registered object's @Subscriber methods whose parameter type takes the
 * event, on the main thread (the library's default thread mode): at once when posted there,
 * otherwise through the main looper.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : subscribers) {
            if (!subscribers.contains(subscriber)) continue;   // unregistered by an earlier subscriber
            Set<String> seen = new HashSet<>();                 // an override is called once
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Class<?>[] types = m.getParameterTypes();
                    // Tags and thread modes play no part here: any @Subscriber method whose single
                    // parameter takes the event is called on the main thread. AndroidEventBus
                    // gives a plain post only to subscribers with the default tag, each in the
                    // thread mode its annotation names.
                    if (m.isAnnotationPresent(Subscriber.class) && types.length == 1
                            && types[0].isInstance(event) && seen.add(m.getName() + types[0].getName())) {
                        invoke(subscriber, m, event);
                    }
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
