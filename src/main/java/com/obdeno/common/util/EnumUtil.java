package com.obdeno.common.util;

import java.util.HashMap;
import java.util.Map;

public class EnumUtil {

    /** An enum constant that stands for a code, such as a server's type number. */
    public interface ValueEnum<V> {
        V getValue();
    }

    /** Code to constant; a later constant with the same code replaces an earlier one. */
    public static <V, E extends ValueEnum<V>> Map<V, E> toMap(E[] values) {
        Map<V, E> map = new HashMap<>();
        for (E e : values) {
            map.put(e.getValue(), e);
        }
        return map;
    }
}
