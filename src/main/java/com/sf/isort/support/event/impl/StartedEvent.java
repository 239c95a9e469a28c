/*
 * Event reporting whether its source is started, holding that flag and the source passed to the
 * constructor.
 */
package com.sf.isort.support.event.impl;

import com.sf.isort.support.event.Event;

/**
 * Class implementing {@link Event Event}
 */
public class StartedEvent implements Event {

    /**
     * 是否已经启动
     */
    boolean started;

    /**
     * 事件的来源
     */
    Object source;

    /**
     * Both fields are package-private, so code in the same package can change them later.
     */
    public StartedEvent(Object source, boolean started) {
        this.source = source;
        this.started = started;
    }

    @Override
    public Object getSource() {
        return source;
    }

    /**
     * 是否已经启动
     */
    public boolean isStarted() {
        return started;
    }

}
