package org.briviro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectPoolTest {

	private static class CountingPool extends ObjectPool<Integer> {
		int created;

		CountingPool(int minCount, int maxCount) {
			super(minCount, maxCount);
		}

		@Override
		public Integer createObject() {
			return created++;
		}
	}

	@Test
	public void createsWhileThePoolHoldsMinCountOrFewer() {
		CountingPool pool = new CountingPool(1, 5);
		assertEquals(Integer.valueOf(0), pool.getObject());
		assertEquals(Integer.valueOf(1), pool.getObject());
		pool.returnObject(7);
		assertEquals(Integer.valueOf(2), pool.getObject());
		assertEquals(3, pool.created);
	}

	@Test
	public void servesTheFirstReturnedObjectOncePastMinCount() {
		CountingPool pool = new CountingPool(0, 5);
		Integer first = 41, second = 42;
		pool.returnObject(first);
		pool.returnObject(second);
		// getObject reads the first element without removing it.
		assertSame(first, pool.getObject());
		assertSame(first, pool.getObject());
		assertEquals(0, pool.created);
	}

	@Test(timeout = 5000)
	public void blocksPastMaxCountUntilAnObjectIsReturned() throws Exception {
		final CountingPool pool = new CountingPool(0, 0);
		pool.getObject();
		final Integer[] got = new Integer[1];
		Thread waiter = new Thread(new Runnable() {
			@Override
			public void run() {
				got[0] = pool.getObject();
			}
		});
		waiter.start();
		while (waiter.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		pool.returnObject(9);
		waiter.join();
		assertEquals(Integer.valueOf(9), got[0]);
	}
}
