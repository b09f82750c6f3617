package com.galvolin.event.exevent;

/**
 * Dispatched from the game activity's onStart.
 */
public class ActivityStartEvent {
}
