/*
 * Keeps one process-wide set of three handlers, addressed by slot 0 to 2, for posting delayed work
 * and for cancelling everything queued on a slot. The holder class creates the singleton on first
 * getInstance. Slot 0 is bound to the looper of the thread making that first call, while slots 1
 * and 2 each start their own HandlerThread when first used.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.manaredsf;

import android.os.Handler;
import android.os.HandlerThread;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.security.InvalidParameterException;

public class HandlerPool {
	private static final Handler[] handlers = new Handler[3];
	private static final String[] threadNames = new String[] { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };

	private HandlerPool() {
		handlers[0] = new Handler();
	}

	public static HandlerPool getInstance() {
		return Holder.INSTANCE;
	}

	public void postDelayed(int type, Runnable r, long delay) {
		Handler h = obtainHandler(type);
		h.postDelayed(r, delay);
	}

	public void cancel(int type) {
		Handler h = obtainHandler(type);
		// Passing null removes every pending callback and message on that slot's handler, whoever
		// posted them.
		h.removeCallbacksAndMessages(null);
	}

	// lazily starts a HandlerThread for the given slot; slot 0 keeps normal priority
	private Handler obtainHandler(int type) {
		// Any slot outside 0 to 2 throws InvalidParameterException.
		if (type < 0 || type >= handlers.length) {
			throw new InvalidParameterException();
		}

		if (handlers[type] == null) {
			synchronized (handlers) {
				// The second check, made under the lock, keeps two callers from both starting a
				// thread for the same slot.
				if (handlers[type] == null) {
					HandlerThread thread = new HandlerThread(threadNames[type]);
					if (type != 0) {
						thread.setPriority(Thread.MIN_PRIORITY);
					}
					thread.start();

					handlers[type] = new Handler(thread.getLooper());
				}
			}
		}
		return handlers[type];
	}

	private static class Holder {
		private static HandlerPool INSTANCE = new HandlerPool();
	}
}
