/*
 * Mutable holder pairing a power-type string with a selection flag, both set in the constructor
 * and changeable through setters.
 */
package com.ixlanex.ptt.helper;

public class PowerBean {
    private String powerType;
    private boolean isSelected;

    public PowerBean(String powerType, boolean isSelected) {
        this.powerType = powerType;
        this.isSelected = isSelected;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
