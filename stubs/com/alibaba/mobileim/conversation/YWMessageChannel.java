/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) message factory, written from the app's
 * callers. An image message shows its local file until sending has uploaded it.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessage.SUB_TYPE_TEXT, text);
    }

    public static YWMessage createImageMessage(String imagePath, String thumbnailPath, int width, int height, int size,
                                               String mimeType, YWEnum.SendImageResolutionType resolution) {
        YWMessage message = new YWMessage(YWMessage.SUB_TYPE_IMAGE, imagePath.startsWith("/") ? "file://" + imagePath : imagePath);
        message.localPath = imagePath;
        message.imageType = mimeType;
        return message;
    }
}
