/*
 * Immutable event carrying one string, set once in the constructor.
 */
package com.sylerix.shihuisx.api.manager;

/**
 * 通用消息事件（EventBus）
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
