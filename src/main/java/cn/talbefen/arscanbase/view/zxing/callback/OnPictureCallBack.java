/*
 * Receives the file path of a taken picture.
 */
package cn.talbefen.arscanbase.view.zxing.callback;

public interface OnPictureCallBack {

	public void onPicture(String path);

}
