package com.galvolin.event;

/**
 * Dispatched by the toolbar when the account in play has changed.
 */
public class AccountChangeEvent {
}
