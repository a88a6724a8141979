package com.prinetra.kindergarten.parents.album.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an album post, or a reply to one. A top-level comment has pl_id and pl_id_parent
 * "0"; a reply names its thread's comment in pl_id and, as the app links replies, in pl_id_parent.
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id, uid, isteacher, reply, time, pl_id, pl_id_parent;
    private List<Comment> replylist;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getIsteacher() {
        return isteacher;
    }

    public String getReply() {
        return reply;
    }

    public String getTime() {
        return time;
    }

    public String getPl_id() {
        return pl_id;
    }

    public String getPl_id_parent() {
        return pl_id_parent;
    }

    public List<Comment> getReplylist() {
        return replylist;
    }
}
