package com.sf.isort.support.listener;

import com.sf.isort.support.protocol.Message;

/**
 * 消息监听器
 */
public interface MessageListener<T extends Message> {

    /**
     * 处理消息
     *
     * @param message 消息对象
     */
    void handle(T message);
}
