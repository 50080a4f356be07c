/*
 * Groups camera sizes by reduced aspect ratio, each group a set ordered by area, and finds a group
 * by exact or nearest ratio.
 */
package app.camera;

import java.util.SortedSet;
import java.util.TreeSet;
import androidx.collection.ArrayMap;

/**
 * 尺寸映射
 *	brief size map
 */
public class SizeMap {

	/**
	 * {@link AspectRatio} 和尺寸集合的映射
	 *
	 * map between aspectRatio and size collection
	 */
	public final ArrayMap<AspectRatio, SortedSet<Size>> map = new ArrayMap<>();

	/**
	 * The size is reduced with AspectRatio.of, e.g. 1920x1080 to 16:9; false is returned only if
	 * that group already holds an equal size.
	 */
	public boolean add(Size size) {
		for (AspectRatio ratio : map.keySet()) {
			if (ratio.equals(AspectRatio.of(size.width, size.height))) {
				SortedSet<Size> sizes = map.getOrDefault(ratio, null);
				if (sizes.contains(size)) {
					return false;
				} else {
					sizes.add(size);
					return true;
				}
			}
		}
		SortedSet<Size> sizes = new TreeSet<>();
		sizes.add(size);
		map.put(AspectRatio.of(size.width, size.height), sizes);
		return true;
	}

	public SortedSet<Size> sizesFor(AspectRatio key) {
		if (map.getOrDefault(key, null) != null) {
			return map.getOrDefault(key, null);
		}

		// try find approximate value
		float diff = 1;
		//approximate value
		AspectRatio temp = key;
		// Picks the ratio closest in float value, within 1.0; if none is that close, or the map is
		// empty, null results.
		for (AspectRatio key1 : map.keySet()) {
			if (Math.abs(key.toFloat() - key1.toFloat()) < diff) {
				diff = Math.abs(key.toFloat() - key1.toFloat());
				temp = key1;
			}
		}
		return map.get(temp);
	}

}
