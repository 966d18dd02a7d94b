/*
 * Holds whether an upgrade is available, as a boolean flag, and a version string, through plain
 * getters and setters.
 */
package com.belrania.meet.bean;

public class UpdateDevice {

    private boolean canUpgrade;
    private String version;

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
