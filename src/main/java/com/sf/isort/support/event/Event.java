package com.sf.isort.support.event;

/**
 * 事件
 * <p>
 * 应用程序自定义Event时： 请实现此接口 或 继承 该类的实现类
 */
public interface Event {

    /**
     * 返回事件的来源
     */
    Object getSource();

}
