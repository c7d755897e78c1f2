/*
 * A last-in-first-out stack over a LinkedList: push adds at the head and pop takes from the head.
 * pop uses poll, so an empty stack yields null instead of throwing, and push always reports true.
 */
package com.quaritix.android.statistics.process;

import com.quaritix.android.statistics.interfaces.BaseStack;

import java.util.LinkedList;

/**
 * The pages open now, the last one on top.
 */
public class ActivityStack<T> implements BaseStack<T> {
	private LinkedList<T> items = new LinkedList<T>();

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public int length() {
		return items.size();
	}

	@Override
	public boolean push(T t) {
		items.push(t);
		return true;
	}

	@Override
	public T pop() {
		return items.poll();
	}
}
