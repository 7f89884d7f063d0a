/*
 * Single entry point that forwards one product key to each per-field table and returns that
 * table's answer unchanged. A caller gets brand, manufacturer, module, product info, solution and
 * mark by passing the same key six times. Each getter can return null on its own for an unlisted
 * key, and each throws NullPointerException for a null key.
 */
package com.ixlanex.upgradeconfiguration;

public class UpgradeConfig {

    public static String getBrandConfig(String product) {
        String brand = BrandConfig.getBrandConfig(product);
        return brand;
    }

    public static String getManufacturer(String product) {
        String manufacturer = ManufacturerConfig.getManufacturer(product);
        return manufacturer;
    }

    public static String getModule(String product) {
        String module = ModuleConfig.getModule(product);
        return module;
    }

    public static String getProductInfo(String product) {
        String productInfo = ProductInfoConfig.getProductInfo(product);
        return productInfo;
    }

    public static String getSolution(String product) {
        String solution = SolutionConfig.getSolution(product);
        return solution;
    }

    /**
     * Returns null for all but nine keys, while the other five getters resolve every key their
     * tables list.
     */
    public static String getMark(String product) {
        String mark = MarkConfig.getMark(product);
        return mark;
    }

}
