/*
 * Carries the ten values that RequestManager.requestVersionUpdate posts as form fields, with the
 * same names, such as packName, curVersion, account, sign and timestamp. The constructor copies
 * each argument into the private field of the same name without checks, so null values are kept as
 * given, and no accessor is shown.
 */
package com.ixlanex.upgrade.model;

public class VerUpgradeParams{
    private String packName;
    private String curVersion;
    private String account;
    private String sign;
    private String productInfo;
    private String module;
    private String solution;
    private String manufacturer;
    private String brand;
    private String timestamp;

    public VerUpgradeParams(String packName, String curVersion, String account, String sign, String productInfo, String module, String solution, String manufacturer, String brand, String timestamp) {
        this.packName = packName;
        this.curVersion = curVersion;
        this.account = account;
        this.sign = sign;
        this.productInfo = productInfo;
        this.module = module;
        this.solution = solution;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.timestamp = timestamp;
    }
}
