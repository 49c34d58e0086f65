// Stand-in for com.baidu.idl.face.platform.FaceEnvironment (Baidu face SDK core): keeps the sound
// and tip resource ids that ForeignFaceSDKResSettings sets for each status, for the face screens to read.
package com.baidu.idl.face.platform;

import java.util.EnumMap;
import java.util.Map;

public class FaceEnvironment {

    private static final Map<FaceStatusNewEnum, Integer> soundIds = new EnumMap<>(FaceStatusNewEnum.class);
    private static final Map<FaceStatusNewEnum, Integer> tipsIds = new EnumMap<>(FaceStatusNewEnum.class);

    public static void setSoundId(FaceStatusNewEnum status, int soundId) {
        soundIds.put(status, soundId);
    }

    /** The raw sound set for status, or 0 when none is. */
    public static int getSoundId(FaceStatusNewEnum status) {
        Integer id = soundIds.get(status);
        return id == null ? 0 : id;
    }

    public static void setTipsId(FaceStatusNewEnum status, int tipsId) {
        tipsIds.put(status, tipsId);
    }

    /** The tip string set for status, or 0 when none is. */
    public static int getTipsId(FaceStatusNewEnum status) {
        Integer id = tipsIds.get(status);
        return id == null ? 0 : id;
    }
}
