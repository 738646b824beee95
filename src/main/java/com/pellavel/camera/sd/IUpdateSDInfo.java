package com.pellavel.camera.sd;

/**
 * Told when the live view has saved a new picture, so that a view of the saved files can refresh.
 */
public interface IUpdateSDInfo {
	void updateView();
}
