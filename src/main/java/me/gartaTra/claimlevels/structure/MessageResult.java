package me.gartaTra.claimlevels.structure;

/**
 * Takes the next chat line of a player who has been asked for one.
 */
public interface MessageResult {
	public void messageRecieve(String message);
}
