/*
 * Declares string getters for an address with port, device identity fields, package name, version
 * name and product info.
 */
package com.ixlanex.ptt.interfaces;

public interface Upgrade {

    String getIPandPort();

    String getSolution();

    String getModule();

    String getBrand();

    String getManufacturer();

    String getPackageName();

    String getVersionName();

    String getProductInfo();

}
