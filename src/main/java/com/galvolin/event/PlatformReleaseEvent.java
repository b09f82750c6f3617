package com.galvolin.event;

/**
 * Dispatched when the platform is released, as the game ends.
 */
public class PlatformReleaseEvent {
}
