package com.galvolin.event.exevent;

/**
 * Dispatched from the game activity's onPause.
 */
public class ActivityPauseEvent {
}
