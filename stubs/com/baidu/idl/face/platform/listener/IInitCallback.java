// Stand-in for com.baidu.idl.face.platform.listener.IInitCallback (Baidu face SDK core): the
// answer to FaceSDKManager.initialize, as the face screens implement it.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {

    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
