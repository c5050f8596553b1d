package collection;

import androidx.collection.ArrayMap;

/**
 * A small map for few entries (androidx's ArrayMap), such as the chat lists' row-to-user names.
 */
public class SimpleMap<K, V> extends ArrayMap<K, V> {
}
