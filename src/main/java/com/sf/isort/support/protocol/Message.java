package com.sf.isort.support.protocol;

/**
 * 消息：MessageQueue 和 Looper 传递的对象
 */
public interface Message {
}
