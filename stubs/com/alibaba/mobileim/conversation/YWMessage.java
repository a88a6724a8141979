/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) message, written from the app's callers.
 * Ids carry the 8-character prefix YWIMCore.ID_PREFIX before the user id; time is in seconds;
 * sub-type 0 is text, 1 an image whose content is its URL (file:// until it is uploaded).
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;

public class YWMessage {
    static final int SUB_TYPE_TEXT = 0;
    static final int SUB_TYPE_IMAGE = 1;

    long msgId;
    String authorUserId;
    String authorUserName;
    String conversationId;
    long time;
    final int subType;
    String content;
    boolean read;
    /** An image still to upload: its file and type. */
    String localPath;
    String imageType;

    YWMessage(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public String getAuthorId() {
        return YWIMCore.ID_PREFIX + authorUserId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTime() {
        return time;
    }

    public int getSubType() {
        return subType;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "YWMessage{" + msgId + ", " + authorUserId + ", " + conversationId + ", " + time + ", " + subType + ", " + content + "}";
    }
}
