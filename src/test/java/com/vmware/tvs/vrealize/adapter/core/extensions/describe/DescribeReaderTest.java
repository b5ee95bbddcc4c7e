/*
 * Tests DescribeReader and DescribeRoot against example/describe.yaml, resolved from the working
 * directory. The cases cover property lookups by kind and metric key, and lookups throwing
 * FileNotFoundException until a non-empty describe file is loaded. They also cover YAMLException
 * on malformed input, an unchanged open file descriptor count across loads, and flags overwritten
 * in place. DescribeRoot must answer null or false when sections are missing.
 */
package com.vmware.tvs.vrealize.adapter.core.extensions.describe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.integrien.alive.common.adapter3.Logger;
import com.integrien.alive.common.adapter3.MetricData;
import com.integrien.alive.common.adapter3.MetricKey;
import com.sun.management.UnixOperatingSystemMXBean;
import com.vmware.tvs.vrealize.adapter.core.data.Resource;
import com.vmware.tvs.vrealize.adapter.core.data.ResourceCollection;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.error.YAMLException;

class DescribeReaderTest {
    private static final String DESCRIBE = "example/describe.yaml";

    /**
     * JUnit Jupiter makes a new test instance per method by default, so each test starts with a
     * reader that has loaded nothing.
     */
    private final DescribeReader reader = new DescribeReader(new Logger());

    private boolean isProperty(String kind, String metric) throws FileNotFoundException {
        return reader.isMetricProperty(kind, new MetricKey(metric));
    }

    /**
     * The cast works only where the platform bean implements UnixOperatingSystemMXBean and throws
     * ClassCastException elsewhere.
     */
    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    void loadsDescribeAndAnswersWhetherMetricIsProperty() throws Exception {
        // Equal counts before and after show that loading closes the file it opened.
        long open = openFiles();
        reader.loadDescribe(DESCRIBE);
        assertEquals(open, openFiles());

        assertTrue(isProperty("VirtualMachine", "cpu|name"));
        assertTrue(isProperty("VirtualMachine", "cpu|model"));
        assertFalse(isProperty("VirtualMachine", "cpu|usage"));
        // A property needs kind, group and attribute all to match, so the same metric under Host,
        // or attribute speed in group cpu, is false.
        assertFalse(isProperty("Host", "cpu|name"));
        assertFalse(isProperty("VirtualMachine", "mem|name"));
        assertFalse(isProperty("VirtualMachine", "cpu|speed"));
        // A key with no group separator answers false rather than throwing.
        assertFalse(isProperty("VirtualMachine", "name"));
    }

    @Test
    void failsWithoutLoadedDescribe(@TempDir Path dir) throws Exception {
        assertThrows(FileNotFoundException.class, () -> isProperty("VirtualMachine", "cpu|name"));
        assertThrows(FileNotFoundException.class, () -> reader.loadDescribe(dir.resolve("missing.yaml").toString()));

        Path empty = Files.createFile(dir.resolve("empty.yaml"));
        // An empty file loads without error but still leaves lookups failing as if nothing were
        // loaded.
        reader.loadDescribe(empty.toString());
        assertThrows(FileNotFoundException.class, () -> isProperty("VirtualMachine", "cpu|name"));

        Path broken = Files.writeString(dir.resolve("broken.yaml"), "adapter_kind: [");
        long open = openFiles();
        assertThrows(YAMLException.class, () -> reader.loadDescribe(broken.toString()));
        // The descriptor count must match even when parsing throws.
        assertEquals(open, openFiles());
    }

    @Test
    void setsPropertyFlagOfEveryMetric() throws Exception {
        MetricData name = new MetricData(new MetricKey("cpu|name"));
        MetricData usage = new MetricData(new MetricKey("cpu|usage"));
        MetricData hostName = new MetricData(new MetricKey("cpu|name"));
        // The flag starts true so the test shows the reader clears flags as well as setting them.
        hostName.getMetricKey().setProperty(true);
        ResourceCollection resources = new ResourceCollection();
        resources.add(new Resource("VirtualMachine", List.of(name, usage)));
        resources.add(new Resource("Host", List.of(hostName)));

        reader.setAllMetricIsPropertyFields(DESCRIBE, resources);

        assertTrue(name.getMetricKey().isProperty());
        assertFalse(usage.getMetricKey().isProperty());
        assertFalse(hostName.getMetricKey().isProperty());
    }

    @Test
    void rootGivesCredentialKindsAndToleratesMissingSections() throws Exception {
        DescribeRoot root;
        try (FileInputStream stream = new FileInputStream(DESCRIBE)) {
            // Parses the file straight into DescribeRoot with SnakeYAML, without the reader.
            root = new Yaml(new Constructor(DescribeRoot.class)).load(stream);
        }
        assertEquals("ExampleCredentials", root.getCredentialKinds().get(":key"));

        // An empty adapter kind map removes every section, and the getters must return null or
        // false instead of throwing.
        root.setAdapterKind(new HashMap<>());
        assertNull(root.getCredentialKinds());
        assertFalse(root.isAttributeProperty("VirtualMachine", "cpu", "name"));
    }
}
