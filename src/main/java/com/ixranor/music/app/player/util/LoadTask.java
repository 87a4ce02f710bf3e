package com.ixranor.music.app.player.util;

/**
 * 扫描目录时列出子目录用的过滤器: 只保留可读且非空的目录
 */
public class LoadTask extends ScanMusicFilterFile {

}
