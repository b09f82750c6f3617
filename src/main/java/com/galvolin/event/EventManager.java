/*
 * Delivers events by reflection: for each registered handler it walks the class and its
 * superclasses and calls every method whose @Handle type accepts the event.
 */
package com.galvolin.event;

import android.util.Log;

import com.galvolin.event.handler.EventHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to the @Handle methods of the registered handlers, private ones too, on the
 * dispatching thread.
 */
public class EventManager {
	/**
	 * Copy-on-write, so a handler may register or unregister, even from inside a handler, while a
	 * dispatch runs over the earlier snapshot.
	 */
	private CopyOnWriteArrayList<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	public void registerEventHandler(EventHandler handler) {
		handlers.addIfAbsent(handler);
	}

	public void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public void dispatchEvent(Object event) {
		for (EventHandler handler : handlers) {
			for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Handle handle = method.getAnnotation(Handle.class);
					// isInstance also matches subclasses, so @Handle(Object.class) would receive
					// every event. A handler with several matching methods has each of them
					// called.
					if (handle != null && handle.value().isInstance(event)) {
						invoke(handler, method, event);
					}
				}
			}
		}
	}

	private void invoke(EventHandler handler, Method method, Object event) {
		try {
			method.setAccessible(true);
			method.invoke(handler, event);
		} catch (InvocationTargetException e) {
			// A handler's exception is logged with its cause, and the remaining handlers still
			// run.
			Log.e("Galvolin", "handler " + method + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			Log.e("Galvolin", "handler " + method + " can't be called", e);
		}
	}
}
