// Stand-in for the liveness callback of the Baidu face SDK core: how a liveness strategy reports
// to the face screen (FaceLivenessActivity implements it; its subclasses override onLivenessCompletion).
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public interface ILivenessStrategyCallback {

    void onLivenessCompletion(FaceStatusNewEnum status, String message,
                              HashMap<String, ImageInfo> base64ImageCropMap,
                              HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount);
}
