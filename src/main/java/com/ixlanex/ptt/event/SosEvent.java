/*
 * Read-only holder of a server's type, IP, port and name, all kept as strings. There are no
 * setters, so only reflection-based parsing such as Gson fills the fields.
 */
package com.ixlanex.ptt.event;

/**
 * 服务列表的一项（Gson 解析 getIpDispatch 的 data 数组）。
 */
public class SosEvent {

    /**
     * With default field naming, these names must match the JSON keys exactly.
     */
    private String server_type;
    private String server_ip;
    private String server_port;
    private String server_name;

    public String getServer_type() {
        return server_type;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getServer_port() {
        return server_port;
    }

    public String getServer_name() {
        return server_name;
    }
}
