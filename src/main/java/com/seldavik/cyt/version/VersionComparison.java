/*
 * Compares dotted version strings segment by segment as integers. part supplies each segment,
 * treating missing ones as 0, and comparison returns at the first difference.
 */
package com.seldavik.cyt.version;

/**
 * 版本号比较：按"."分段逐段比数字，缺的段按0算（1.0 = 1.0.0 < 1.0.1 < 1.1 < 1.10）
 */
public class VersionComparison {

	/**
	 * other比current新时返回true；任一为空时返回false
	 */
	public static boolean comparison(String current, String other) {
		if (current == null || other == null || current.trim().length() == 0 || other.trim().length() == 0) {
			return false;
		}
		String[] cur = current.trim().split("\\.");
		String[] oth = other.trim().split("\\.");
		for (int i = 0; i < Math.max(cur.length, oth.length); i++) {
			int c = part(cur, i);
			int o = part(oth, i);
			// The first unequal segment decides: "1.2.3" against "1.2.10" compares 3 with 10, so
			// the latter is newer.
			if (o != c) {
				return o > c;
			}
		}
		// Equal in every segment means not newer.
		return false;
	}

	// 非数字的段按0算
	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		try {
			// Segments are trimmed, so "1. 2" reads as 1 and 2.
			return Integer.parseInt(parts[i].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
