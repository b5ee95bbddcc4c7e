/*
 * Typed root for the parsed describe YAML, holding the adapter_kind map and walking its nested
 * resource kinds, groups and attributes. Each lookup builds on the one above it: find a resource
 * kind by ':key', take its ':groups', find a group by ':key', take its ':attributes', then find an
 * attribute by ':key'. A missing level yields an empty list or map instead of null. The chain
 * therefore ends with isAttributeProperty returning false for unknown combinations.
 */
package com.vmware.tvs.vrealize.adapter.core.extensions.describe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescribeRoot {
    /**
     * Public so the YAML loader can fill it straight from the top-level adapter_kind key.
     */
    public Map<String, Object> adapter_kind;

    public DescribeRoot() {}

    public Map<String, Object> getAdapterKind() { return adapter_kind; }

    public void setAdapterKind(Map<String, Object> adapter_kind) {
        this.adapter_kind = adapter_kind;
    }

    /**
     * Unlike the list lookups, this has no empty default, so an absent ':credential_kind' entry
     * comes back as null.
     */
    public Map<String, Object> getCredentialKinds() { return (Map<String, Object>)adapter_kind.get(":credential_kind"); }

    public List<Map<String, Object>> getResourceKinds() {
        if (adapter_kind.containsKey(":resource_kinds")) {
            return (List<Map<String, Object>>) adapter_kind.get(":resource_kinds");
        }
        return new ArrayList<>();
    }

    public Map<String, Object> getResourceKind(String resourceKindKey) {
        List<Map<String, Object>> resourceKinds = this.getResourceKinds();
        // Linear scan in which the first entry whose ':key' equals the argument wins, so duplicate
        // keys resolve to the earliest entry.
        for (Map<String, Object> resourceKind : resourceKinds) {
            String describeResourceKey = (String) resourceKind.get(":key");
            if (describeResourceKey.equals(resourceKindKey)) {
                return resourceKind;
            }
        }

        // A fresh empty map, so the containsKey checks in the callers simply fail instead of
        // throwing.
        return new HashMap<>();
    }

    public List<Map<String, Object>> getResourceKindGroups(String resourceKindKey) {
        Map<String, Object> resourceKind = this.getResourceKind(resourceKindKey);
        if (resourceKind.containsKey(":groups")) {
            return (List<Map<String, Object>>) resourceKind.get(":groups");
        }

        return new ArrayList<>();
    }

    public Map<String, Object> getResourceKindGroup(String resourceKindKey, String groupKey) {
        List<Map<String, Object>> groups = this.getResourceKindGroups(resourceKindKey);
        for (Map<String, Object> group : groups) {
            String describeGroupKey = (String) group.get(":key");
            if (describeGroupKey.equals(groupKey)) {
                return group;
            }
        }

        return new HashMap<>();
    }

    public List<Map<String, Object>> getGroupAttributes(String resourceKindKey, String groupKey) {
        Map<String, Object> group = this.getResourceKindGroup(resourceKindKey, groupKey);
        if (group.containsKey(":attributes")) {
            return (List<Map<String, Object>>) group.get(":attributes");
        }

        return new ArrayList<>();
    }

    public Map<String, Object> getGroupAttribute(String resourceKindKey, String groupKey, String attributeKey) {
        List<Map<String, Object>> attributes = this.getGroupAttributes(resourceKindKey, groupKey);
        for (Map<String, Object> attribute : attributes) {
            String describeAttributeKey = (String) attribute.get(":key");
            if (describeAttributeKey.equals(attributeKey)) {
                return attribute;
            }
        }

        return new HashMap<>();
    }

    public boolean isAttributeProperty(String resourceKindKey, String groupKey, String attributeKey) {
        final String isPropertyKey = ":is_property";

        Map<String, Object> attribute = this.getGroupAttribute(resourceKindKey, groupKey, attributeKey);
        if (attribute.containsKey(isPropertyKey)) {
            // The flag may be a YAML boolean or a string such as "true"
            if (attribute.get(isPropertyKey) instanceof Boolean) {
                return (Boolean) attribute.get(isPropertyKey);
            } else if (attribute.get(isPropertyKey) instanceof String) {
                // Case-insensitive substring test, so "True" and "TRUE" give true while "false" or
                // "no" give false.
                return ((String) attribute.get(isPropertyKey)).toLowerCase().contains("true");
            }
        }

        // An absent flag, or a value of any other type such as a number, counts as not a property.
        return false;
    }
}
