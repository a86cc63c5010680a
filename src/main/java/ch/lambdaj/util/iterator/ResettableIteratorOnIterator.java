/*
 * Makes a single-pass iterator replayable. Each element drawn from the source is cached, and reset
 * moves the cache into a replay list. From then on, next serves the replay list before it draws
 * more from the source.
 */
package ch.lambdaj.util.iterator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class ResettableIteratorOnIterator<T> extends ResettableIterator<T> {
	
	private final List<T> innerIterable = new LinkedList<T>();
	private final List<T> cache = new LinkedList<T>();
	private final Iterator<T> iterator;

	private Iterator<T> innerIterator;

	public ResettableIteratorOnIterator(Iterator<T> iterator) {
		this.iterator = iterator;
		this.innerIterator = innerIterable.iterator();
	}
	
	@Override
	public void reset() {
		// Appending keeps replay order equal to first-read order. Replayed items stay in the list,
		// so every later reset replays them again.
		innerIterable.addAll(cache);
		cache.clear();
		innerIterator = innerIterable.iterator();
	}

	public boolean hasNext() {
		return iterator.hasNext() || innerIterator.hasNext();
	}

	public T next() {
		if (innerIterator.hasNext()) {
			return innerIterator.next();
		}
		if (!iterator.hasNext()) {
			throw new NoSuchElementException();
		}
		
		final T nextEl = iterator.next();
		cache.add(nextEl);
		return nextEl;
	}
}
