package com.galvolin.event.handler;

/**
 * Base of everything registered with the EventManager: its @Handle methods take the events.
 */
public abstract class EventHandler {
}
