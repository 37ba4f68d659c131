/*
 * Holds the install-related flags and install type from the optional "installInfo" object of
 * config.json, which JSONParserUtils.jsonToBean fills. ConfigInfo.getInstallInfo is null when that
 * object is absent. A value not filled in stays at Java's default of 0 or false.
 */
package com.renmevex.tv.config;

public class InstallInfo {
    private int installType;
    private boolean isInstallInputmethod;
    private boolean isInstallmarket;
    private boolean autoOpenMarket;
    private boolean clickOpenMarket;

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public boolean isInstallInputmethod() {
        return isInstallInputmethod;
    }

    public void setIsInstallInputmethod(boolean isInstallInputmethod) {
        this.isInstallInputmethod = isInstallInputmethod;
    }

    public boolean isInstallmarket() {
        return isInstallmarket;
    }

    public void setIsInstallmarket(boolean isInstallmarket) {
        this.isInstallmarket = isInstallmarket;
    }

    public boolean isAutoOpenMarket() {
        return autoOpenMarket;
    }

    public void setAutoOpenMarket(boolean autoOpenMarket) {
        this.autoOpenMarket = autoOpenMarket;
    }

    public boolean isClickOpenMarket() {
        return clickOpenMarket;
    }

    public void setClickOpenMarket(boolean clickOpenMarket) {
        this.clickOpenMarket = clickOpenMarket;
    }

    @Override
    public String toString() {
        return "InstallInfo [installType=" + installType + ", isInstallInputmethod=" + isInstallInputmethod + ", isInstallmarket=" + isInstallmarket + ", autoOpenMarket="
                + autoOpenMarket + ", clickOpenMarket=" + clickOpenMarket + "]";
    }
}
