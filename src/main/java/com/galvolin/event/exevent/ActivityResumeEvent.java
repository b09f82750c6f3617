package com.galvolin.event.exevent;

/**
 * Dispatched from the game activity's onResume.
 */
public class ActivityResumeEvent {
}
