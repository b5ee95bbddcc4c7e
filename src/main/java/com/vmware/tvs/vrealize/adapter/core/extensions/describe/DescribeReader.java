/*
 * Loads an adapter describe YAML and uses it to mark each collected metric as a property or not.
 * setAllMetricIsPropertyFields drives the flow. loadDescribe parses the file into the shared root
 * field. Then isMetricProperty splits each metric key into a group and an attribute key and asks
 * the root whether that attribute is flagged, so it must run only after a load.
 */
package com.vmware.tvs.vrealize.adapter.core.extensions.describe;

import com.integrien.alive.common.adapter3.Logger;
import com.integrien.alive.common.adapter3.MetricData;
import com.integrien.alive.common.adapter3.MetricKey;
import com.vmware.tvs.vrealize.adapter.core.data.Resource;
import com.vmware.tvs.vrealize.adapter.core.data.ResourceCollection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;

public class DescribeReader {
    private Logger logger;
    /**
     * Built once so every Yaml instance maps the top-level document onto DescribeRoot instead of
     * plain maps.
     */
    private Constructor constructor;

    private DescribeRoot root;

    public DescribeReader(Logger logger) {
        this.logger = logger;
        constructor = new Constructor(DescribeRoot.class);
    }

    public void loadDescribe(String describeFilePath) throws FileNotFoundException {
        Yaml yaml = new Yaml(constructor);
        // Opened before the try, so a missing file throws FileNotFoundException to the caller
        // rather than being caught below.
        InputStream fileStream = new FileInputStream(new File(describeFilePath));
        try (fileStream) {
            root = yaml.load(fileStream);
        } catch (IOException e) {
            // Only closing the stream throws this; the describe has been read by then.
            logger.warn("Could not close describe yaml: " + e.getMessage());
        }
        logger.debug("Successfully loaded describe yaml.");
    }

    public boolean isMetricProperty(String resourceKindKey, MetricKey metricKey) throws FileNotFoundException {
        if (root == null) {
            logger.error("DescribeReader needs loadDescribe to be ran before calling isPropertyMetric");
            throw new FileNotFoundException("DescribeReader needs to run loadDescribe before calling isMetricProperty");
        }

        // For "cpu|usage" the group is "cpu" and the key is "usage". A key with no "|" gives empty
        // strings for both.
        String group = getMetricGroup(metricKey.getMetric());
        String key = getMetricKey(metricKey.getMetric());

        return root.isAttributeProperty(resourceKindKey, group, key);
    }

    private String getMetricGroup(String metricKey) {
        if (metricKey == null || metricKey.isEmpty() || !metricKey.contains("|")) {
            logger.warn("Metric Key is not in a group: " + metricKey);
            return "";
        }

        String[] metricParts = metricKey.split("\\|");
        // For "a|b|c" this returns "a"; both helpers drop the middle segments.
        return metricParts[0];
    }

    private String getMetricKey(String metricKey) {
        if (metricKey == null || metricKey.isEmpty() || !metricKey.contains("|")) {
            logger.warn("Metric Key is not in a group: " + metricKey);
            return "";
        }

        String[] metricParts = metricKey.split("\\|");
        // Last segment, so "a|b|c" yields "c".
        return metricParts[metricParts.length - 1];
    }

    public void setAllMetricIsPropertyFields(String describeFilePath, ResourceCollection resources) throws FileNotFoundException {
        this.loadDescribe(describeFilePath);

        for (Resource resource : resources) {
            for (MetricData data : resource.getAllData()) {
                // Every metric gets its flag written, including false when no matching attribute
                // exists, so earlier values are overwritten.
                boolean isProperty = this.isMetricProperty(resource.getResourceKind(), data.getMetricKey());

                data.getMetricKey().setProperty(isProperty);
            }
        }
    }
}
