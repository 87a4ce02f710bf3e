/*
 * Tick callback, invoked by PollHandler on the thread that started PollTimer.
 */
package com.ixranor.music.download;

/*
 * 轮循定时器监听，配合PollTask使用
 */
public interface PollListener {

	public abstract void onPoll();
}
