package com.obdeno.common.http.cache;

/**
 * OnlineFirst: network only. OutlineFirst: a fresh cached body instead of the network. Both: the
 * cached body first, then the network.
 */
public enum CachePolicy {
    OnlineFirst, OutlineFirst, Both
}
