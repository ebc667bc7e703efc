/*
 * True only for a non-null list with at least one element.
 */
package com.pelbelia.common.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    public static boolean haveData(List<?> list) {
        return list != null && list.size() > 0;
    }
}
