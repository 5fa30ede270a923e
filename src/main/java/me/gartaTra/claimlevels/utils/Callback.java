/*
 * A one-method interface that hands an asynchronous lookup result back to the caller.
 */
package me.gartaTra.claimlevels.utils;

public interface Callback<T> {
	public void done(T result);
}
