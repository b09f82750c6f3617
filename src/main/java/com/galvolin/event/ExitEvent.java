/*
 * Carries whether the player confirmed the exit dialog; ExitHandler routes on it.
 */
package com.galvolin.event;

/**
 * The player's answer to the exit dialog.
 */
public class ExitEvent {
	private boolean confirmed;

	public ExitEvent(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public boolean isConfirmed() {
		return confirmed;
	}
}
