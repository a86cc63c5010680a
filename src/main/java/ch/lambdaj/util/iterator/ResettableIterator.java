/*
 * Abstract iterator that can be rewound through reset and rejects remove.
 */
package ch.lambdaj.util.iterator;

import java.util.Iterator;

public abstract class ResettableIterator<T> implements Iterator<T> {

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public abstract void reset();
}
