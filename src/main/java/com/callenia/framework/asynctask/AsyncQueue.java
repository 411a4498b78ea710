/*
 * Spreads Runnables over three fixed thread pools of one, three and two threads through one lazily
 * created shared instance, picking a pool from a priority level and overflowing into a pool with
 * idle threads when the level's own pool is fully busy.
 */
package com.callenia.framework.asynctask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncQueue {

	private static AsyncQueue mInstance;
	public final static int HIGH_LEVEL = 0;
	public final static int NORMAL_LEVEL = 1;
	public final static int LOW_LEVEL = 2;
	private final int HIGH_POOL_SIZE = 1;
	private final int NORMAL_POOL_SIZE = 3;
	private final int LOW_POOL_SIZE = 2;
	private ThreadPoolExecutor mHighPool;
	private ThreadPoolExecutor mNormalPool;
	private ThreadPoolExecutor mLowPool;

	private AsyncQueue() {
		mHighPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(HIGH_POOL_SIZE);
		mNormalPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(NORMAL_POOL_SIZE);
		mLowPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(LOW_POOL_SIZE);
	}

	public static AsyncQueue getInstance() {
		if (mInstance == null) {
			mInstance = new AsyncQueue();
		}
		return mInstance;
	}

	public void execute(Runnable runnable) {
		execute(runnable, NORMAL_LEVEL);
	}

	/**
	 * A null runnable is ignored, and a level outside 0 to 2 matches no case, so nothing is
	 * submitted.
	 */
	public void execute(Runnable runnable, int level) {
		if (runnable != null) {
			switch (level) {
			case HIGH_LEVEL:
				// Example: high thread busy, low pool 2 of 2 active, normal pool 1 of 3 active, so
				// the first test fails and the second sends the task to the normal pool.
				if (mHighPool.getActiveCount() == HIGH_POOL_SIZE
						&& mLowPool.getActiveCount() < LOW_POOL_SIZE) {
					mLowPool.execute(runnable);
				} else if (mHighPool.getActiveCount() == HIGH_POOL_SIZE
						&& mNormalPool.getActiveCount() < NORMAL_POOL_SIZE) {
					mNormalPool.execute(runnable);
				} else {
					mHighPool.execute(runnable);
				}
				break;

			case NORMAL_LEVEL:
				if (mNormalPool.getActiveCount() == NORMAL_POOL_SIZE
						&& mLowPool.getActiveCount() < LOW_POOL_SIZE) {
					mLowPool.execute(runnable);
				} else {
					mNormalPool.execute(runnable);
				}
				break;

			case LOW_LEVEL:
				mLowPool.execute(runnable);
				break;
			}
		}
	}
}
