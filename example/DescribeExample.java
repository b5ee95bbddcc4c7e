/*
 * Reads the describe file path from the first command-line argument and each later argument as
 * Kind:group|metric, building one single-metric Resource per argument. It hands the path and the
 * collection to DescribeReader, which sets each metric key's property flag in place. It then
 * prints kind, metric and flag for every metric.
 */
import com.integrien.alive.common.adapter3.Logger;
import com.integrien.alive.common.adapter3.MetricData;
import com.integrien.alive.common.adapter3.MetricKey;
import com.vmware.tvs.vrealize.adapter.core.data.Resource;
import com.vmware.tvs.vrealize.adapter.core.data.ResourceCollection;
import com.vmware.tvs.vrealize.adapter.core.extensions.describe.DescribeReader;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Flags metrics from the command line: a describe file's path, then arguments Kind:group|metric.
 */
public class DescribeExample {
    public static void main(String[] args) throws FileNotFoundException {
        ResourceCollection resources = new ResourceCollection();
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps any later colon inside the metric, so "VirtualMachine:cpu|name"
            // gives kind "VirtualMachine" and metric "cpu|name". An argument with no colon yields
            // one part, and parts[1] throws.
            String[] parts = args[i].split(":", 2);
            MetricData data = new MetricData(new MetricKey(parts[1]));
            resources.add(new Resource(parts[0], List.of(data)));
        }

        // The printing loop sees the flags set here because it reads the same MetricKey objects
        // held by the collection.
        new DescribeReader(new Logger()).setAllMetricIsPropertyFields(args[0], resources);

        for (Resource resource : resources) {
            for (MetricData data : resource.getAllData()) {
                MetricKey key = data.getMetricKey();
                System.out.println(resource.getResourceKind() + " " + key.getMetric() + " property=" + key.isProperty());
            }
        }
    }
}
