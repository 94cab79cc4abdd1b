package com.ss.android.huimai.pm.message.list;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.huimai.pi.message.service.listener.MessageCountListener;
import com.ss.android.huimai.pm.message.bean.MessageBean;
import com.ss.android.huimai.pm.message.repository.MessageRepository;
import com.evsaria.android.utils.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the conversation list, loads it from the repository off the main thread and tells the
 * count listener whether anything is unread. While paused, loads are skipped.
 */
public class MessageListManager {
    public interface LoadCallback {
        void onLoaded(List<MessageBean.Data.ListBean> items, boolean success);
    }

    private static class Holder {
        private static final MessageListManager INSTANCE = new MessageListManager();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MessageBean.Data.ListBean> items = new ArrayList<>();
    private MessageCountListener callback;
    private boolean paused;

    private MessageListManager() {
    }

    public static MessageListManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setCallback(MessageCountListener callback) {
        this.callback = callback;
    }

    /** The caller's switch: true while the app is in the foreground; loads are skipped while off. */
    public void setEnabled(boolean enabled) {
        this.paused = !enabled;
    }

    public List<MessageBean.Data.ListBean> getItems() {
        return items;
    }

    /**
     * Loads the list; the callback runs on the main thread with the rows and the end footer.
     */
    public void load(final LoadCallback loadCallback) {
        if (paused) {
            return;
        }
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                final MessageBean bean = MessageRepository.loadMessages();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = bean != null && bean.getData() != null;
                        if (success) {
                            items.clear();
                            if (bean.getData().getList() != null) {
                                items.addAll(bean.getData().getList());
                            }
                            if (!items.isEmpty()) {
                                MessageBean.Data.ListBean footer = new MessageBean.Data.ListBean();
                                footer.setType(bean.getData().isHasMore() ? 1 : 2);
                                items.add(footer);
                            }
                            MessageRepository.updateUnreadState();
                        }
                        if (loadCallback != null) {
                            loadCallback.onLoaded(new ArrayList<>(items), success);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes a conversation on the server; the row is already gone from the screen.
     */
    public void delete(final MessageBean.Data.ListBean item) {
        items.remove(item);
        TaskManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                MessageRepository.deleteMessage(item.getShopId());
            }
        });
        MessageRepository.updateUnreadState();
    }

    public void notifyUnread(boolean unread) {
        if (callback == null) {
            return;
        }
        if (unread) {
            callback.showMessageCount();
        } else {
            callback.hideMessageCount();
        }
    }
}
