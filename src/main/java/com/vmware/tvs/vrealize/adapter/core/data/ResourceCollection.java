package com.vmware.tvs.vrealize.adapter.core.data;

import java.util.ArrayList;

/**
 * The resources handed on together.
 */
public class ResourceCollection extends ArrayList<Resource> {
}
