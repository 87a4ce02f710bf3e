/*
 * Keeps a per-style integer tally keyed by the nine style constants. add increments a style's
 * value, put overwrites it, and get reads it as 0 when it is absent. sum and postData read only
 * styles 1 to 8, so XX (9) counts toward neither. clear empties every entry.
 */
package com.ixranor.music.app.fruit;

import com.ixranor.common.useful.StringUtil;

import java.util.HashMap;

public class FrtChip{
	public static final int YT = 1;
	public static final int PT = 2;
	public static final int BL = 3;
	public static final int XL = 4;
	public static final int JZ = 5;
	public static final int LM = 6;
	public static final int XG = 7;
	public static final int PG = 8;
	public static final int XX = 9;
	private HashMap<Integer, Integer> chipIns = null;

	public FrtChip() {
		chipIns = new HashMap<Integer, Integer>(20);
	}

	/**
	 * Starts a style at 1 on first use and increments it after that; for example, three calls with
	 * PG return 1, 2 and 3.
	 */
	public synchronized int add(int chipStyle){
		int chipNum = 1;
		if(!chipIns.containsKey(chipStyle)){
			chipIns.put(chipStyle, chipNum);
		}else{
			chipNum = chipIns.get(chipStyle).intValue()+1;
			chipIns.remove(chipStyle);
			chipIns.put(chipStyle, chipNum);
		}
		return chipNum;
	}

	public int get(int chipStyle){
		return chipIns.containsKey(chipStyle)?chipIns.get(chipStyle):0;
	}

	public void put(int chipStyle,int moneySum){
		if(!chipIns.containsKey(chipStyle)){
			chipIns.put(chipStyle, moneySum);
		}else{
			chipIns.remove(chipStyle);
			chipIns.put(chipStyle, moneySum);
		}
	}

	public synchronized int sum(){
		return get(PG)+get(XG)+get(LM)+get(JZ)
		+get(XL)+get(BL)+get(PT)+get(YT);
	}

	/**
	 * Builds a query fragment from PG down to YT; after two adds of PG it begins "&p8=2&p7=0" and
	 * always starts with an ampersand.
	 */
	public synchronized String postData(){
		StringBuffer sb = StringUtil.getBuffer();
		sb.append("&p").append(PG).append("=").append(get(PG));
		sb.append("&p").append(XG).append("=").append(get(XG));
		sb.append("&p").append(LM).append("=").append(get(LM));
		sb.append("&p").append(JZ).append("=").append(get(JZ));
		sb.append("&p").append(XL).append("=").append(get(XL));
		sb.append("&p").append(BL).append("=").append(get(BL));
		sb.append("&p").append(PT).append("=").append(get(PT));
		sb.append("&p").append(YT).append("=").append(get(YT));
		return sb.toString();
	}

	public synchronized void clear(){chipIns.clear();}
}
