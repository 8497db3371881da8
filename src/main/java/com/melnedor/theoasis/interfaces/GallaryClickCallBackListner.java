/*
 * Callback fired with the position of a gallery image that was clicked.
 */
package com.melnedor.theoasis.interfaces;

public interface GallaryClickCallBackListner {

    public void onClickGallaryImage(int position);
}
