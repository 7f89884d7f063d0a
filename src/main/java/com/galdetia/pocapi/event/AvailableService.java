/*
 * Holds three independent boolean flags, each false until set, with a getter and a setter for
 * each. toString prints all three on one line as name=value pairs.
 */
package com.galdetia.pocapi.event;

public class AvailableService {

    private boolean medieaEnable;
    private boolean vedioEnable;
    private boolean areaGroupEnable;

    public boolean isMedieaEnable() {
        return medieaEnable;
    }

    public void setMedieaEnable(boolean medieaEnable) {
        this.medieaEnable = medieaEnable;
    }

    public boolean isVedioEnable() {
        return vedioEnable;
    }

    public void setVedioEnable(boolean vedioEnable) {
        this.vedioEnable = vedioEnable;
    }

    public boolean isAreaGroupEnable() {
        return areaGroupEnable;
    }

    public void setAreaGroupEnable(boolean areaGroupEnable) {
        this.areaGroupEnable = areaGroupEnable;
    }

    /**
     * Field names are printed as spelled, for example AvailableService{medieaEnable=true,
     * vedioEnable=false, areaGroupEnable=false}.
     */
    @Override
    public String toString() {
        return "AvailableService{" +
                "medieaEnable=" + medieaEnable +
                ", vedioEnable=" + vedioEnable +
                ", areaGroupEnable=" + areaGroupEnable +
                '}';
    }
}
