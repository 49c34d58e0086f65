// Stand-in for com.baidu.idl.face.platform.LivenessTypeEnum (Baidu face SDK core): the liveness
// actions the face screens put into FaceConfig.setLivenessTypeList.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth
}
