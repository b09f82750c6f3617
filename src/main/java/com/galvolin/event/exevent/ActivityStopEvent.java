package com.galvolin.event.exevent;

/**
 * Dispatched from the game activity's onStop.
 */
public class ActivityStopEvent {
}
