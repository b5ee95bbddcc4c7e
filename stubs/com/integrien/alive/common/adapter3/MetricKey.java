// Stand-in for the monitoring host's SDK metric key: its key string and its property flag.
package com.integrien.alive.common.adapter3;

public class MetricKey {
    private final String metric;
    private boolean property;

    public MetricKey(String metric) {
        this.metric = metric;
    }

    public String getMetric() {
        return metric;
    }

    public void setProperty(boolean property) {
        this.property = property;
    }

    public boolean isProperty() {
        return property;
    }
}
