/*
 * Builds a mutable HashMap seeded with one entry, so callers can add more.
 */
package im.dart.boot.common.util;

import java.util.HashMap;

public class Sets {
    public static <K, V> HashMap<K, V> toHashMap(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
