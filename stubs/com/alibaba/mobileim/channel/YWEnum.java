/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) enums, written from the app's callers: the
 * resolution an image message is sent in.
 */
package com.alibaba.mobileim.channel;

public class YWEnum {
    public enum SendImageResolutionType {
        BIG_IMAGE
    }
}
