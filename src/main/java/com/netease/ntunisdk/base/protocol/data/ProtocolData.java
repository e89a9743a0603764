package com.netease.ntunisdk.base.protocol.data;

/**
 * The protocol as loadProtocol read it.
 */
public class ProtocolData {
    public final String text;

    public ProtocolData(String text) {
        this.text = text;
    }
}
