// Stand-in for com.baidu.idl.face.platform.FaceSDKManager (Baidu face SDK core), a licensed SDK
// that runs on the device. Its licence check stays in force: initialize always reports
// initFailure, as no licence key exists for it. Without an initialised engine no face is ever
// found, so the liveness strategy reports DetectRemindCodeNoFaceDetected for each frame and,
// once the config's detection time has passed, DetectRemindCodeTimeout; it never reports OK.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceSDKManager {

    /** The error code that initialize reports: the licence could not be verified. */
    private static final int ERROR_LICENSE = -1;

    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseID, String licenseFileName, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE, "face SDK licence " + licenseID + " (" + licenseFileName
                + ") could not be verified on this device");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule(final ILivenessStrategyCallback callback) {
        return new ILivenessStrategy() {
            /** When the first frame of this run came; -1 before it. */
            private long startTime = -1;
            private boolean timedOut;

            @Override
            public void livenessStrategy(byte[] imageData) {
                if (timedOut) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                if (startTime < 0) {
                    startTime = now;
                }
                if (now - startTime >= faceConfig.getTimeDetectModule()) {
                    timedOut = true;
                    callback.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout,
                            "face detection timed out",
                            new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), 0);
                } else {
                    callback.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected,
                            "no face detected: the face SDK is not initialised",
                            new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), 0);
                }
            }

            @Override
            public void reset() {
                startTime = -1;
                timedOut = false;
            }
        };
    }
}
