package org.briviro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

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
	public void servesEachReturnedObjectOnceInTurnPastMinCount() {
		CountingPool pool = new CountingPool(0, 5);
		Integer first = 41, second = 42;
		pool.returnObject(first);
		pool.returnObject(second);
		assertSame(first, pool.getObject());
		assertSame(second, pool.getObject());
		assertEquals(0, pool.created);
	}

	@Test(timeout = 5000)
	public void atMaxCountTakesAPooledObjectOrWaitsForOne() throws Exception {
		final CountingPool pool = new CountingPool(1, 1);
		Integer first = pool.getObject();
		final List<Integer> got = Collections.synchronizedList(new ArrayList<Integer>());
		Thread[] waiters = new Thread[2];
		for (int i = 0; i < waiters.length; i++) {
			waiters[i] = new Thread(() -> got.add(pool.getObject()));
			waiters[i].start();
			while (waiters[i].getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
		}
		pool.returnObject(8);
		pool.returnObject(9);
		for (Thread waiter : waiters) {
			waiter.join();
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(8, 9)), new HashSet<Integer>(got));
		pool.returnObject(first);
		assertSame(first, pool.getObject()); // pooled while the limit is reached: no wait
		assertEquals(1, pool.created);
	}
}
