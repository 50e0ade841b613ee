package com.daltezo.trade;

import java.util.LinkedList;

/**
 * First-in first-out queue of objects: the free grid row numbers and the outgoing messages.
 */
public class Queue1 {
	private LinkedList<Object> items = new LinkedList<Object>();

	public void enqueue(Object item) {
		items.addLast(item);
	}

	public Object dequeue() {
		return items.removeFirst();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public void clear() {
		items.clear();
	}
}
