/*
 * Parks objects in per-class stores so a caller can save one, pass the returned index along, and
 * later take it back exactly once. Both static maps are created on the first put of non-null
 * metadata. A get removes any object it returns.
 */
package com.elbelor.sdk.util;

import java.util.HashMap;

public class ActivityMetadataManager {

    private static HashMap<String, HashMap<Integer, Object>> metadataMap = null;
    private static HashMap<String, Integer> metadataIndex = null;

    /**
     * Null metadata stores nothing and returns -1. Indexes count up per class name: the first put
     * for a class gets 0 and the next gets 1. A get never resets the counter, so indexes are not
     * reused.
     */
    public static int putMetadata(Class<?> cls, Object metadata) {
        int index = -1;
        if (metadata != null) {
            if (metadataMap == null) {
                metadataMap = new HashMap<>();
                metadataIndex = new HashMap<>();
            }
            String metadataClassName = cls.getName();
            Integer lastIndex = metadataIndex.get(metadataClassName);
            if (lastIndex != null) {
                index = lastIndex;
                index++;
            } else {
                index = 0;
            }
            metadataIndex.put(metadataClassName, index);

            HashMap<Integer, Object> metadataList = metadataMap.get(metadataClassName);
            if (metadataList == null) {
                metadataList = new HashMap<>();
                metadataMap.put(metadataClassName, metadataList);                
            }
            metadataList.put(index, metadata);
        }
        
        return index;
    }

    public static Object getMetadata(Class<?> cls, int index) {
        Object result = null;
        if (metadataMap != null) {
            String metadataClassName = cls.getName();
            HashMap<Integer, Object> metadataList = metadataMap.get(metadataClassName);
            if (metadataList != null) {
                result = metadataList.get(index);
                // The entry is removed only on a hit, so a missing index leaves the store as it
                // was and returns null.
                if (result != null) {
                    metadataList.remove(index);                    
                }
            }
        }
        return result;
    }
}
