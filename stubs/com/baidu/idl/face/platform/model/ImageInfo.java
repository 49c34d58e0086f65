// Stand-in for com.baidu.idl.face.platform.model.ImageInfo (Baidu face SDK core): one image of a
// liveness run, as the face screens read it (the Base64 of the picture).
package com.baidu.idl.face.platform.model;

public class ImageInfo {

    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
