package com.sf.isort.support.listener;

import com.sf.isort.support.event.Event;

/**
 * 事件监听器
 */
public interface EventListener<T extends Event> {

    /**
     * 处理事件
     *
     * @param event 事件对象
     */
    void handle(T event);
}
