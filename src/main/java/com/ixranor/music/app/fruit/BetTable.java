/*
 * Holds the bet amount for each of the eight bet slots, keyed by slot id 1 to 8, and derives the
 * bet total and a query-string fragment from them; ids never put read as zero.
 */
package com.ixranor.music.app.fruit;

import com.ixranor.a.util.StringUtils;

import java.util.HashMap;

/**
 * 投注数据对象.
 */
public final class BetTable {

	/**
	 * Maps boxed slot id to boxed amount; get treats a missing id as 0.
	 */
	private HashMap bets = null;

	public BetTable() {
		bets = new HashMap(20);
	}

	/** 投注总额. */
	public final synchronized int total() {
		// Sums slots 8 down to 1 only, so amounts stored under any other id are ignored. Example:
		// slot 1 = 10 and slot 3 = 5 give 15.
		return get(8) + get(7) + get(6) + get(5) + get(4) + get(3) + get(2)
				+ get(1);
	}

	public final int get(int id) {
		return bets.containsKey(Integer.valueOf(id)) ? ((Integer) bets.get(Integer.valueOf(id))).intValue() : 0;
	}

	public final void put(int id, int value) {
		if (bets.containsKey(id)) {
			bets.remove(Integer.valueOf(id));
			bets.put(id, value);
		} else {
			bets.put(id, value);
		}
	}

	public final synchronized String toQueryString() {
		StringBuffer buf = StringUtils.newStringBuffer();
		buf.append("&p8=").append(get(8));
		buf.append("&p7=").append(get(7));
		buf.append("&p6=").append(get(6));
		buf.append("&p5=").append(get(5));
		buf.append("&p4=").append(get(4));
		buf.append("&p3=").append(get(3));
		buf.append("&p2=").append(get(2));
		buf.append("&p1=").append(get(1));
		return buf.toString();
	}

	public final synchronized void clear() {
		bets.clear();
	}
}
