/*
 * Stand-in for the camera P2P SDK's video renderer (a renderer, not rebuilt): a plain ImageView
 * that shows each frame of the attached camera's channel.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Monitor extends ImageView implements IRegisterIOTCListener {
	public boolean isBaby820;
	private Camera camera;
	private int channel;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxZoom(float maxZoom) {
		// this stand-in shows frames unzoomed
	}

	public void attachCamera(Camera camera, int avChannel) {
		detachCamera();
		this.camera = camera;
		channel = avChannel;
		camera.registerIOTCListener(this);
		setImageBitmap(camera.Snapshot(avChannel));
	}

	public void detachCamera() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
			camera = null;
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, final Bitmap bmp) {
		if (avChannel == channel) {
			post(new Runnable() {
				@Override
				public void run() {
					setImageBitmap(bmp);
				}
			});
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}
}
