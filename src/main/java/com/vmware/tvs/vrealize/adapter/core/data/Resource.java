package com.vmware.tvs.vrealize.adapter.core.data;

import com.integrien.alive.common.adapter3.MetricData;

import java.util.List;

/**
 * A resource of one resource kind with its metric data.
 */
public class Resource {
    private String resourceKind;
    private List<MetricData> data;

    public Resource(String resourceKind, List<MetricData> data) {
        this.resourceKind = resourceKind;
        this.data = data;
    }

    public String getResourceKind() { return resourceKind; }

    public List<MetricData> getAllData() { return data; }
}
