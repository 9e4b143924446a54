/*
 * Receives one raw preview frame together with its size, camera facing, orientation and
 * scan-rectangle offsets.
 */
package cn.talbefen.arscanbase.view.zxing.callback;

public interface OnAiScanCallBack {

	public void onAiScanData(byte[] data, int width, int height, int cameraFacing, boolean isScreenPortrait, int leftOffset, int topOffset,
							  int scanRectSize);
}
