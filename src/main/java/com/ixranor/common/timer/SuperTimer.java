package com.ixranor.common.timer;

import com.ixranor.a.scheduler.PollListener;
import com.ixranor.a.scheduler.PollingTimer;

import java.util.concurrent.TimeUnit;

/**
 * 定时器：按周期在后台执行OnTimerExecute，再在主线程把结果交给OnPostTimer
 * （由PollingTimer执行）。
 */
public final class SuperTimer {

	public interface OnTimerListener {
		/** 后台线程中执行，返回值交给OnPostTimer */
		Object OnTimerExecute(String taskId);

		/** 每次执行前（主线程） */
		void OnPreTimer(String taskId);

		/** 执行完成后（主线程） */
		void OnPostTimer(String taskId, Object result);
	}

	private final PollingTimer timer;

	public SuperTimer(long period, TimeUnit unit, final OnTimerListener listener) {
		timer = new PollingTimer(period, unit, new PollListener() {
			@Override
			public Object fetchData(String taskId) {
				return listener.OnTimerExecute(taskId);
			}

			@Override
			public void onResult(String taskId, Object data) {
				listener.OnPostTimer(taskId, data);
			}

			@Override
			public void onTick(String taskId) {
				listener.OnPreTimer(taskId);
			}
		});
	}

	public void startTimer() {
		timer.start();
	}

	public void stopTimer() {
		timer.stop();
	}
}
