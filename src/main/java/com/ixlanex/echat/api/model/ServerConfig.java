/*
 * Holds one public string constant for the release environment.
 */
package com.ixlanex.echat.api.model;

public class ServerConfig {

    public static final String RELEASE = "rel";// 正式环境

}
