package com.dravilix.player.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts and addresses the SDK's authentication answered with.
 */
public class HostRegistry {
    /**
     * Plain static ArrayLists: every caller shares and may change these same lists.
     */
    public static List<String> hosts = new ArrayList<>();
    public static List<String> ips = new ArrayList<>();
}
