package com.ixranor.music.app.gravityball;

/**
 * 重力球地图：160x180的格子，按[x][y]取值。0为路径，1为墙，2到5为四首歌的封面
 * （2左下、3左上、4右上、5右下，对应GravityBallMain的imageBL、imageTL、imageTR、imageBR），
 * 小球从中间(79, 89)出发。
 */
public final class Map {

	private Map() {
	}

	public static int[][] getMap() {
		int[][] map = new int[160][180];
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 180; y++) {
				if (x < 2 || x >= 158 || y < 2 || y >= 178) {
					map[x][y] = 1; // 四周的墙
				} else if ((y == 60 || y == 120) && x >= 30 && x < 130) {
					map[x][y] = 1; // 中间的两道横墙
				} else if (x < 22 && y >= 158) {
					map[x][y] = 2;
				} else if (x < 22 && y < 22) {
					map[x][y] = 3;
				} else if (x >= 138 && y < 22) {
					map[x][y] = 4;
				} else if (x >= 138 && y >= 158) {
					map[x][y] = 5;
				}
			}
		}
		return map;
	}
}
