/*
 * Wraps a single boolean that is given to the constructor and can later be replaced through
 * setNotify. There is no no-argument constructor, so the flag must be chosen when the object is
 * created.
 */
package com.galdetia.pocapi.event;

public class MemoryBean {

    /**
     * true 内存不足
     * false 正常
     */
    private boolean isNotify;

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public MemoryBean(boolean isNotify) {
        this.isNotify = isNotify;
    }
}
