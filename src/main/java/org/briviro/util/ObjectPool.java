package org.briviro.util;

import java.util.Vector;

/**
 * 一个简单的资源池实现
 * 
 */
public abstract class ObjectPool<T> {
	private T currentObj;
	private int currentNum = 0;
	private Vector<T> pool = new Vector<T>();
	private int minCount;
	private int maxCount;

	public ObjectPool(int minCount, int maxCount) {
		this.minCount = minCount;
		this.maxCount = maxCount;
	}

	public abstract T createObject();

	/**
	 * 从池中获取一个对象
	 */
	public synchronized T getObject() {
		// New objects are created while the pool holds minCount or fewer elements.
		if (this.pool.size() <= minCount) {
			if (currentNum < maxCount) {
				currentObj = createObject();
				currentNum++;
			} else {
				// Once maxCount objects exist, the caller takes a pooled one, or blocks here until
				// returnObject adds an object and notifies.
				try {
					while (this.pool.isEmpty())
						wait();
				} catch (InterruptedException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				currentObj = this.pool.remove(0);
			}
		} else {
			currentObj = this.pool.remove(0);
		}

		return currentObj;
	}

	/**
	 * 将指定对象返回到池中
	 */
	public void returnObject(T o) {
		this.pool.addElement(o);
		synchronized (this) {
			// Wakes every caller blocked in getObject, not just one, after an object has been
			// added to the pool.
			notifyAll();
		}
	}

}
