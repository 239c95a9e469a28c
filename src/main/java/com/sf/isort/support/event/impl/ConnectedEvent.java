/*
 * Event reporting a connection change: its source, whether the link is now connected, and the
 * target address; there are no setters, and only the package-private source field can change after
 * construction.
 */
package com.sf.isort.support.event.impl;

import com.sf.isort.support.entity.Address;
import com.sf.isort.support.event.Event;

/**
 * Class implementing {@link Event Event}
 */
public class ConnectedEvent implements Event {

    /**
     * 是否已经连接
     */
    private boolean connected;

    /**
     * 连接的目标地址
     */
    private Address address;

    /**
     * 事件的来源
     */
    Object source;

    /**
     * address and source are stored as given, null included.
     */
    public ConnectedEvent(Object source, boolean connected, Address address) {
        this.source = source;
        this.connected = connected;
        this.address = address;
    }

    @Override
    public Object getSource() {
        return source;
    }

    /**
     * 是否已经连接
     */
    public boolean isConnected() {
        return connected;
    }

    public Address getAddress() {
        return address;
    }

}
