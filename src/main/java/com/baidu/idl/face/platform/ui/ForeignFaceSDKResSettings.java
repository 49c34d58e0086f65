/*
 * Registers, in a single static call, which raw audio resource and which string resource
 * FaceEnvironment should associate with each FaceStatusNewEnum value, so that a status can later
 * be turned into a spoken prompt and an on-screen tip. Sounds are set first through setSoundId,
 * then texts through setTipsId, both keyed by the same enum. Several statuses share a resource:
 * DetectRemindCodeNoFaceDetected and DetectRemindCodeBeyondPreviewFrame both use detect_face_in
 * and foreign_detect_face_in. Many statuses, such as the occlusion, illumination and blur codes,
 * receive only a tip text here and no sound. Each out-of-range pose code is paired with the
 * opposite instruction, for example DetectRemindCodePitchOutofUpRange with
 * foreign_detect_head_down.
 */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusNewEnum;

/**
 * 用于设定界面所需的提示文字和需要播放的提示音，按 FaceStatusNewEnum 中的状态分别设置：
 * <p/>
 * 提示音 FaceEnvironment.setSoundId(FaceStatusNewEnum 状态, int id);
 * 提示文字 FaceEnvironment.setTipsId(FaceStatusNewEnum 状态, int id);
 */
public class ForeignFaceSDKResSettings {

    /**
     * Holds no state of its own and only writes into FaceEnvironment. Every ID comes from the
     * generated R class, so renaming or deleting a referenced raw or string resource breaks
     * compilation here rather than at runtime. Because the calls simply assign one resource per
     * status, a status that is set twice keeps whatever the later call supplies.
     */
    public static void initializeResId() {
        //  请替换为自己的文字声音资源文件
        // 检测提示：未检测到人脸PLEASE_IN_SCREEN
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.raw.detect_face_in);
        // 检测提示：人脸不在屏幕中间PLEASE_IN_SCREEN
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, R.raw.detect_face_in);
        // 检测提示：没有检测到人脸请将脸对准屏幕PLEASE_IN_SCREEN
        FaceEnvironment.setSoundId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.raw.detect_face_in);
        // 活体睁眼PLEASE_OPEN_EYE
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveEye, R.raw.liveness_eye);
        // 活体张口PLEASE_OPEN_MOUTH
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth, R.raw.liveness_mouth);
        // 活体抬头
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchUp, R.raw.liveness_head_up);
        // 活体低头
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchDown, R.raw.liveness_head_down);
        // 活体左转
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft, R.raw.liveness_head_left);
        // 活体右转
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawRight, R.raw.liveness_head_right);
        // 活体动作完成FACE_GOOD
        FaceEnvironment.setSoundId(FaceStatusNewEnum.FaceLivenessActionComplete, R.raw.face_good);
        // 检测提示：正常
        FaceEnvironment.setSoundId(FaceStatusNewEnum.OK, R.raw.face_good);


        // 检测提示：未探测到人脸
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, R.string.foreign_detect_face_in);
        // 检测提示：人脸不在屏幕中间
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame, R.string.foreign_detect_face_in);
        // 检测提示：光照环境过暗
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePoorIllumination, R.string.foreign_detect_low_light);
        // 检测提示： 保持不动
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeImageBlured, R.string.foreign_detect_keep);
        // 检测提示：左眼有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye, R.string.foreign_detect_occ_left_eye);
        // 检测提示：右眼有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye, R.string.foreign_detect_occ_right_eye);
        // 检测提示：鼻子有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionNose, R.string.foreign_detect_occ_nose);
        // 检测提示：嘴巴有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionMouth, R.string.foreign_detect_occ_mouth);
        // 检测提示：左脸有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour, R.string.foreign_detect_occ_left_check);
        // 检测提示：右脸有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour, R.string.foreign_detect_occ_right_check);
        // 检测提示：下巴有遮挡
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour, R.string.foreign_detect_occ_chin);
        // 检测提示：低头
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange, R.string.foreign_detect_head_down);
        // 检测提示：抬头
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange, R.string.foreign_detect_head_up);
        // 检测提示：脸向右偏
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange, R.string.foreign_detect_head_right);
        // 检测提示：脸向左偏
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange, R.string.foreign_detect_head_left);
        // 检测提示：人脸太远
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTooFar, R.string.foreign_detect_zoom_in);
        // 检测提示：人脸太近
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTooClose, R.string.foreign_detect_zoom_out);
        // 检测提示：左眼闭合
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeLeftEyeClosed, R.string.foreign_detect_left_eye_close);
        // 检测提示：右眼闭合
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeRightEyeClosed, R.string.foreign_detect_right_eye_close);

        // 活体睁眼
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveEye, R.string.foreign_liveness_eye);


        // 活体张口
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth, R.string.foreign_liveness_mouth);


        // 活体抬头
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchUp, R.string.foreign_liveness_head_up);
        // 活体低头
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLivePitchDown, R.string.foreign_liveness_head_down);
        // 活体左转
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft, R.string.foreign_liveness_head_left);
        // 活体右转
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawRight, R.string.foreign_liveness_head_right);
        // 活体动作完成 FACE_GOOD
        FaceEnvironment.setTipsId(FaceStatusNewEnum.FaceLivenessActionComplete, R.string.foreign_liveness_good);

        // The plain OK status is given the same text as FaceLivenessActionComplete,
        // foreign_liveness_good. The two states therefore show the same message, just as they also
        // share face_good on the sound side above.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.OK, R.string.foreign_liveness_good);

        // The timeout status receives a tip string but no setSoundId call anywhere in this method,
        // so no sound resource is registered for it here.
        FaceEnvironment.setTipsId(FaceStatusNewEnum.DetectRemindCodeTimeout, R.string.foreign_detect_timeout);

    }
}
