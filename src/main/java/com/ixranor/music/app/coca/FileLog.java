package com.ixranor.music.app.coca;

import com.ixranor.a.device.AppEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件日志：把一行带时间的记录追加到日志目录下的指定文件（与 Logger 同一目录）
 */
public final class FileLog {

	public static synchronized void write(String fileName, String msg) {
		try {
			File dir = new File(AppEnvironment.getStorageDir() + "/logs/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			FileWriter writer = new FileWriter(new File(dir, fileName), true);
			writer.write(time + " " + msg + "\r\n");
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
