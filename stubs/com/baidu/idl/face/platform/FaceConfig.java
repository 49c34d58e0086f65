// Stand-in for com.baidu.idl.face.platform.FaceConfig (Baidu face SDK core): the liveness settings
// that the face screens set. It keeps the two that are read, the sound switch (read by the face
// screens) and the detection time limit (read by the stand-in strategy); the others (liveness
// actions, image quality and head pose limits, crop sizes) steer detection that the stand-in
// does not do, so they are taken and not kept.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {

    private boolean sound;
    private long timeDetectModule;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
    }

    public void setLivenessRandom(boolean livenessRandom) {
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
    }

    public void setBlurnessValue(float blurnessValue) {
    }

    public void setBrightnessValue(float brightnessValue) {
    }

    public void setHeadPitchValue(int headPitchValue) {
    }

    public void setHeadRollValue(int headRollValue) {
    }

    public void setHeadYawValue(int headYawValue) {
    }

    public void setMinFaceSize(int minFaceSize) {
    }

    public void setNotFaceValue(float notFaceValue) {
    }

    public void setOcclusionValue(float occlusionValue) {
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setScale(float scale) {
    }

    public void setCropHeight(int cropHeight) {
    }

    public void setCropWidth(int cropWidth) {
    }

    public void setEnlargeRatio(float enlargeRatio) {
    }

    public void setSecType(int secType) {
    }

    /** How long, in milliseconds, detection may run before it times out. */
    long getTimeDetectModule() {
        return timeDetectModule;
    }

    public void setTimeDetectModule(long timeDetectModule) {
        this.timeDetectModule = timeDetectModule;
    }

    public void setFaceFarRatio(float faceFarRatio) {
    }

    public void setFaceClosedRatio(float faceClosedRatio) {
    }
}
