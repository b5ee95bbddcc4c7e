// Stand-in for the monitoring host's SDK metric data: holds the metric's key.
package com.integrien.alive.common.adapter3;

public class MetricData {
    private final MetricKey metricKey;

    public MetricData(MetricKey metricKey) {
        this.metricKey = metricKey;
    }

    public MetricKey getMetricKey() {
        return metricKey;
    }
}
