/*
 * Stand-in for the Urban Airship SDK's configuration (not served): a plain holder of the values
 * the app sets.
 */
package com.urbanairship;

public class AirshipConfigOptions {

    public final String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret;
    public final boolean inProduction;
    public final int notificationIcon;
    public final String notificationChannel, site;

    private AirshipConfigOptions(Builder b) {
        developmentAppKey = b.developmentAppKey;
        developmentAppSecret = b.developmentAppSecret;
        productionAppKey = b.productionAppKey;
        productionAppSecret = b.productionAppSecret;
        inProduction = b.inProduction;
        notificationIcon = b.notificationIcon;
        notificationChannel = b.notificationChannel;
        site = b.site;
    }

    public static class Builder {
        private String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret;
        private boolean inProduction;
        private int notificationIcon;
        private String notificationChannel, site;

        public Builder d0(String key) { developmentAppKey = key; return this; }
        public Builder e0(String secret) { developmentAppSecret = secret; return this; }
        public Builder p0(String key) { productionAppKey = key; return this; }
        public Builder q0(String secret) { productionAppSecret = secret; return this; }
        public Builder j0(boolean production) { inProduction = production; return this; }
        public Builder n0(int icon) { notificationIcon = icon; return this; }
        public Builder m0(String channel) { notificationChannel = channel; return this; }
        public Builder u0(String cloudSite) { site = cloudSite; return this; }

        public AirshipConfigOptions M() {
            return new AirshipConfigOptions(this);
        }
    }
}
