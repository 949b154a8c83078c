/*
 * Callback that Dialog.watchvideo invokes whenever its video offer dialog is dismissed.
 */
package com.jalrinor.crystal.utils;

public interface Reinitsounds {
	public void reinintialisesound();
}
