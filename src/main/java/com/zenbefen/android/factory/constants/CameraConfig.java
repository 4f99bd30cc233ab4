/*
 * Holds the bundle keys, the broadcast action and the last video result exchanged with the picker,
 * all as static members.
 */
package com.zenbefen.android.factory.constants;

/**
 * Keys and results shared with the picture/video picker.
 */
public class CameraConfig {

    // Bundle keys for the picker
    public static final String camera_image_max_num = "camera_image_max_num";
    public static final String camera_button_color = "camera_button_color";

    // Broadcast sent by the picker when a video was taken
    public static final String camera_broadcast_action = "com.zenbefen.android.factory.camera.broadcast";

    // Path of the last video the picker produced
    public static String video_url = "";

    /**
     * Forgets the last picked result.
     */
    public static void cleanContainer() {
        // video_url is static and outlives screens, so it must be reset here or a later reader
        // sees the previous video.
        video_url = "";
    }
}
