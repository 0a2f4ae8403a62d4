// The phone's clock for the host under Robolectric: a background thread that sleeps waits for app
// time to pass, as on a phone, instead of moving the clock on for everyone.
package com.jaltelin.CarVoltmeter;

import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class AppClock extends ShadowPausedSystemClock {
	private static final List<Object[]> sleepers = new ArrayList<Object[]>();

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
			return;
		}
		CountDownLatch latch = new CountDownLatch(1);
		synchronized (sleepers) {
			sleepers.add(new Object[] { SystemClock.uptimeMillis() + millis, latch, Thread.currentThread() });
		}
		try {
			// An interrupt ends this wait early, whereas Android's SystemClock.sleep sleeps the
			// full time and only sets the interrupt flag again afterwards.
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Wakes the threads whose sleep is over and lets each run until it ends or sleeps again. */
	static void wake() {
		List<Object[]> due = new ArrayList<Object[]>();
		synchronized (sleepers) {
			for (Object[] sleeper : new ArrayList<Object[]>(sleepers)) {
				if ((Long) sleeper[0] <= SystemClock.uptimeMillis()) {
					sleepers.remove(sleeper);
					due.add(sleeper);
				}
			}
		}
		for (Object[] sleeper : due) {
			Thread thread = (Thread) sleeper[2];
			((CountDownLatch) sleeper[1]).countDown();
			long giveUp = System.nanoTime() + 2000000000L;
			while (thread.isAlive() && !sleeping(thread) && System.nanoTime() < giveUp) {
				Thread.yield();
			}
		}
	}

	/** Whether the thread is asleep in app time. */
	private static boolean sleeping(Thread thread) {
		synchronized (sleepers) {
			for (Object[] sleeper : sleepers) {
				if (sleeper[2] == thread) {
					return true;
				}
			}
		}
		return false;
	}

	static void wakeAll() {
		synchronized (sleepers) {
			for (Object[] sleeper : sleepers) {
				((CountDownLatch) sleeper[1]).countDown();
			}
			sleepers.clear();
		}
	}
}
