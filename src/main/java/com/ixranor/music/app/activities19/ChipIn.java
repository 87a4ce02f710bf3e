/*
 * Keeps a set of bets on the points 0 to 18 and lets a screen fill, scale, edit and total them.
 * The constructor builds chipConfigs, a fixed table of default stakes. Each preset (setAll,
 * setDouble, setBig and the rest) builds a list of points and hands it to setMode, which replaces
 * chipIns with those points at their default stakes. The multiplier methods then scale what
 * chipIns holds, setCustom overrides single points, and getAll sums them. Calling a preset
 * discards earlier scaling and custom edits, so a multiplier has to come after the preset it
 * should change.
 */
package com.ixranor.music.app.activities19;

import com.ixranor.music.MusicApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChipIn {

	/**
	 * Number of points; valid points run from 0 to MAX - 1.
	 */
	public static final int MAX = 19;
	/**
	 * Centre of the default stakes; the constructor's mirroring covers each point 0..18 once only
	 * while this equals MAX / 2.
	 */
	public static int MIDDLE = 9;
	
	/**
	 * 投注的点
	 */
	private HashMap<Integer, Integer> chipIns = null;
	
	/**
	 * 配置生成器， 用于提供全套的 点--投注
	 */
	private HashMap<Integer, Integer> chipConfigs = null;
	
	public ChipIn(){
		chipIns = new HashMap<Integer, Integer>(MAX + 1);
		chipConfigs = new HashMap<Integer, Integer>(MAX + 1);
		
		// Builds a pyramid mirrored about MIDDLE: point i and point MAX - 1 - i both get i + 1.
		// For example, 0 and 18 get 1, 8 and 10 get 9, and the centre point 9 alone gets 10.
		for(int i = 0; i <= MIDDLE; i++){
			int value = i + 1;
			if(i < MIDDLE){
				chipConfigs.put(i, value);
				chipConfigs.put((MAX - i - 1), value);
			}else{
				chipConfigs.put(i, value);
			}
		}
	}
	
	public void clear(){
		MusicApp.setNull(this.chipConfigs);
		MusicApp.setNull(this.chipIns);
	}
	
	/**
	 * Every point passed in must be a key of chipConfigs (0..18), because its stake is unboxed
	 * straight from chipConfigs.get.
	 */
	private void setMode(ArrayList<Integer> chipPoints){
		
		this.chipIns.clear();
		
		if(chipPoints == null || chipPoints.size() == 0){
			return;
		}
		
		for(Integer num : chipPoints){
			int value = chipConfigs.get(num);
			this.chipIns.put(num, value);
		}
	}
	
	/**
	 * 设置倍数
	 */
	private void setMultiple(float multiple){
		// Builds the scaled copy first, then empties chipIns and refills it from the copy, so
		// chipIns stays the same map object.
		HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>(this.chipIns.size() + 2);
		Set<Map.Entry<Integer, Integer>> entrys = this.chipIns.entrySet();
		for(Map.Entry<Integer, Integer> entry : entrys){
			int key = entry.getKey();
			int value = entry.getValue();
			// The cast truncates toward zero: under 0.5 a stake of 3 becomes 1 and a stake of 1
			// becomes 0, and the zero entry stays in the map.
			value = (int)(value * multiple);
			temp.put(key, value);
		}
		this.chipIns.clear();
		
		Set<Map.Entry<Integer, Integer>> entryTmps = temp.entrySet();
		for(Map.Entry<Integer, Integer> entry : entryTmps){
			int key = entry.getKey();
			int value = entry.getValue();
			this.chipIns.put(key, value);
		}
		temp.clear();
	}
	
	/**
	 * 获取投注的点
	 */
	public HashMap<Integer, Integer> getMaps(){
		// Returns the live map, not a copy, so changes the caller makes alter the bet.
		return chipIns;
	}
	
	/**
	 * 全选
	 */
	public void setAll(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX + 1);
		for(int i = 0; i < MAX; i++){
			chipPoints.add(i);
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 双数
	 */
	public void setDouble(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		for(int i = 0; i < MAX; i++){
			// (i + 2) % 2 equals i % 2, so this keeps the even points 0, 2, ..., 18.
			if((i + 2) % 2 == 0){
				chipPoints.add(i);
			}
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 单数
	 */
	public void setSingle(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		for(int i = 0; i < MAX; i++){
			// Keeps the odd points 1, 3, ..., 17.
			if((i + 1) % 2 == 0){
				chipPoints.add(i);
			}
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 大 极大
	 */
	public void setBig(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		// MAX / 2 + 4 is 13, so this covers points 13 to 18.
		for(int i = MAX / 2 + 4; i < MAX; i++){
			chipPoints.add(i);
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 中
	 */
	public void setMiddle(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		// Covers points 6 to 12, the gap between setSmall and setBig.
		for(int i = MAX / 2 - 3; i < MAX / 2 + 4; i++){
			chipPoints.add(i);
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 小 极小
	 */
	public void setSmall(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		// Covers points 0 to 5.
		for(int i = 0; i < MAX / 2 - 3; i++){
			chipPoints.add(i);
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 两边
	 */
	public void setBorder(){
		ArrayList<Integer> chipPoints = new ArrayList<Integer>(MAX / 2 + 1);
		// Pairs each i in 0..5 with its mirror MAX - 1 - i, giving 0..5 plus 13..18, the union of
		// setSmall and setBig.
		for(int i = 0; i < MAX / 2 - 3; i++){
			chipPoints.add(i);
			chipPoints.add(MAX - i - 1);
		}
		this.setMode(chipPoints);
	}
	
	/**
	 * 重置
	 */
	public void reset(){
		this.chipIns.clear();
	}
	
	/**
	 * 提交投注
	 */
	public void submit(){
		// Does nothing besides empty chipIns, the same as reset.
		this.chipIns.clear();
	}

	/**
	 * 除以2
	 */
	public void setPointFive(){
		this.setMultiple(0.5f);
	}
	
	/**
	 * 乘以0.8
	 */
	public void setPointEight(){
		this.setMultiple(0.8f);
	}
	
	/**
	 * 乘以1.2
	 */
	public void setOnePointTwo(){
		this.setMultiple(1.2f);
	}
	
	/**
	 * 乘以1.5
	 */
	public void setOnePointFive(){
		this.setMultiple(1.5f);
	}
	
	/**
	 * 乘以2
	 */
	public void setTwo(){
		this.setMultiple(2f);
	}
	
	/**
	 * 乘以10
	 */
	public void setTen(){
		this.setMultiple(10f);
	}
	
	/**
	 * 乘以50
	 */
	public void setFifty(){
		this.setMultiple(50f);
	}
	
	/**
	 * 乘以100
	 */
	public void setHundred(){
		this.setMultiple(100f);
	}
	
	/**
	 * 自定义投注
	 */
	public void setCustom(int num, int value){
		// Replaces any stake already held for num; num is not checked against 0..18.
		if(this.chipIns.containsKey(num)){
			this.chipIns.remove(Integer.valueOf(num));
		}
		
		this.chipIns.put(num, value);
	}
	
	/**
	 * 获取总共投注的筹码
	 */
	public int getAll(){
		// Returns 0 when no point is bet.
		int num = 0;
		
		Set<Map.Entry<Integer, Integer>> entrys = this.chipIns.entrySet();
		for(Map.Entry<Integer, Integer> entry : entrys){
			int value = entry.getValue();
			num += value;
		}
		
		return num;
	}

}
