// Stand-in for the liveness strategy of the Baidu face SDK core: takes the camera preview frames
// of a liveness run (from FaceSDKManager.getLivenessStrategyModule) and reports through its callback.
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {

    /** Hands over one camera preview frame. */
    void livenessStrategy(byte[] imageData);

    /** Starts the run over, e.g. when the screen is shown again. */
    void reset();
}
