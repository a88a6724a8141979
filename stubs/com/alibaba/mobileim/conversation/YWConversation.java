/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) conversation, written from the app's callers:
 * its messages (oldest first) as the IM server keeps them, unread count, latest content and time,
 * pin, and the sender and loader the chat screen uses. Sent messages join the live lists at once
 * and go to the IM server, received ones when the core picks them up; every change reaches the
 * listeners on the main thread.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class YWConversation {
    protected final YWIMCore core;
    private final String conversationId;
    private final List<YWMessage> messages = new ArrayList<>();
    /** The lists handed out by loadMessage, each with the count asked for; kept up to date. */
    private final Map<List<YWMessage>, Integer> liveLists = new IdentityHashMap<>();
    private final List<IYWMessageListener> listeners = new ArrayList<>();
    private final long created = System.currentTimeMillis();
    private long topTime;
    private final MessageSender sender = new MessageSender();
    private final MessageLoader loader = new MessageLoader();

    protected YWConversation(YWIMCore core, String conversationId) {
        this.core = core;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public abstract YWConversationType getConversationType();

    public abstract Object getConversationBody();

    public boolean isTop() {
        return topTime != 0;
    }

    /** Messages from others not yet marked read. */
    public int getUnreadCount() {
        int n = 0;
        for (YWMessage m : messages) {
            if (!m.read && !core.getUserId().equals(m.authorUserId)) {
                n++;
            }
        }
        return n;
    }

    public String getLatestContent() {
        if (messages.isEmpty()) {
            return "";
        }
        YWMessage last = messages.get(messages.size() - 1);
        return last.subType == YWMessage.SUB_TYPE_IMAGE ? "[图片]" : last.content;
    }

    public long getLatestTimeInMillisecond() {
        return messages.isEmpty() ? created : messages.get(messages.size() - 1).time * 1000;
    }

    public MessageSender getMessageSender() {
        return sender;
    }

    public MessageLoader getMessageLoader() {
        return loader;
    }

    /** Puts the fields naming this conversation's peer or group into a request to the IM server. */
    protected abstract void target(Map<String, String> params);

    // ---- kept by the stand-in's core (on the main thread)

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    /** Marks every message read; true if one was unread. */
    public boolean markRead() {
        boolean changed = getUnreadCount() > 0;
        for (YWMessage m : messages) {
            m.read = true;
        }
        return changed;
    }

    /** Replaces the messages with the IM server's ({id, from, time, type, content, read}), oldest first. */
    public void load(List<JsonObject> fromServer) {
        messages.clear();
        for (JsonObject o : fromServer) {
            messages.add(message(o));
        }
        for (Map.Entry<List<YWMessage>, Integer> e : liveLists.entrySet()) {
            e.getKey().clear();
            e.getKey().addAll(messages.subList(Math.max(0, messages.size() - e.getValue()), messages.size()));
        }
        changed();
    }

    /**
     * A message that the IM server has and this conversation not yet joins the live lists; the
     * listeners are told. True if it was new.
     */
    public boolean receive(JsonObject fromServer) {
        YWMessage m = message(fromServer);
        for (YWMessage known : messages) {
            if (known.msgId == m.msgId) {
                return false;
            }
        }
        add(m);
        for (IYWMessageListener l : new ArrayList<>(listeners)) {
            l.onItemComing();
        }
        changed();
        return true;
    }

    private YWMessage message(JsonObject o) {
        YWMessage m = new YWMessage(o.get("type").getAsInt(), o.get("content").getAsString());
        m.msgId = o.get("id").getAsLong();
        m.authorUserId = o.get("from").getAsString();
        m.authorUserName = core.nameOf(m.authorUserId);
        m.conversationId = conversationId;
        m.time = o.get("time").getAsLong();
        m.read = o.get("read").getAsBoolean();
        return m;
    }

    private void add(YWMessage m) {
        messages.add(m);
        for (List<YWMessage> live : liveLists.keySet()) {
            live.add(m);
        }
    }

    private void remove(YWMessage m) {
        messages.remove(m);
        for (List<YWMessage> live : liveLists.keySet()) {
            live.remove(m);
        }
    }

    private void changed() {
        for (IYWMessageListener l : new ArrayList<>(listeners)) {
            l.onItemUpdated();
        }
    }

    public class MessageSender {
        /**
         * Shows the message at once, then sends it (an image uploaded) to the IM server within
         * timeout ms; on failure it is taken out again.
         */
        public void sendMessage(final YWMessage message, long timeout, final IWxCallback callback) {
            if (!core.isLoggedIn()) {
                core.fail(callback, YWIMCore.ERROR_NOT_LOGGED_IN, "聊天服务未登录");
                return;
            }
            Map<String, String> params = new HashMap<>();
            target(params);
            params.put("type", String.valueOf(message.subType));
            if (message.localPath != null) {
                try {
                    params.put("img", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(message.localPath).toPath())));
                    params.put("ext", message.imageType);
                } catch (IOException e) {
                    core.fail(callback, YWIMCore.ERROR_NETWORK, "图片读取失败");
                    return;
                }
            } else {
                params.put("content", message.content);
            }
            message.authorUserId = core.getUserId();
            message.authorUserName = core.nameOf(message.authorUserId);
            message.conversationId = conversationId;
            message.time = System.currentTimeMillis() / 1000;
            message.read = true;
            core.post(new Runnable() {
                @Override
                public void run() {
                    add(message);
                    changed();
                    core.conversationsChanged();
                }
            });
            core.request("send", params, (int) timeout, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    JsonObject o = (JsonObject) result[0];
                    message.msgId = o.get("id").getAsLong();
                    message.time = o.get("time").getAsLong();
                    message.content = o.get("content").getAsString();
                    message.localPath = null;
                    changed();
                    core.conversationsChanged();
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    remove(message);
                    changed();
                    core.conversationsChanged();
                    if (callback != null) {
                        callback.onError(code, info);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    public class MessageLoader {
        /**
         * Returns the live list of the last count messages (oldest first), which later messages
         * join; the callback follows once the call has returned.
         */
        public List<YWMessage> loadMessage(int count, final IWxCallback callback) {
            final List<YWMessage> live = new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
            liveLists.put(live, count);
            core.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(live);
                    }
                }
            });
            return live;
        }

        public void addMessageListener(IYWMessageListener listener) {
            listeners.add(listener);
        }

        public void removeMessageListener(IYWMessageListener listener) {
            listeners.remove(listener);
        }
    }
}
