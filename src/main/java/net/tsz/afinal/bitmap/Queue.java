package net.tsz.afinal.bitmap;

import java.util.Collection;

/**
 * Same method set as java.util.Queue, declared in this package. add, remove and element signal
 * failure by throwing. offer returns false when there is no room, and poll returns null when the
 * queue is empty.
 */
public interface Queue<E> extends Collection<E> {

	/**
	 * Inserts the specified element if it is possible to do so immediately
	 * without violating capacity restrictions. On success return {@code true}
	 * and on failure (no space currently available) throw an
	 * {@code IllegalStateException}.
	 */
	@Override
	public boolean add(E o);

	/**
	 * Inserts the specified element if it is possible to do so immediately
	 * without violating capacity restrictions. On success return {@code true}
	 * and on failure (no space currently available) return {@code false}.
	 */
	public boolean offer(E e);

	/**
	 * Retrieves and removes the head of this queue, or returns null if this
	 * queue is empty.
	 */
	public E poll();

	/**
	 * Retrieves and removes the head of this queue. This method differs from
	 * {@link #poll()} method only in that it throws an exception if this
	 * queue is empty.
	 * <p/>
	 * <p>
	 * If the queue is empty, an NoSuchElementException exception will be thrown.
	 */
	public E remove();

	/**
	 * Retrieves, but does not remove, the head of this queue.
	 */
	public E peek();

	/**
	 * Retrieves, but does not remove, the head of this queue.
	 * <p/>
	 * <p>
	 * If the queue is empty, an NoSuchElementException exception will be thrown.
	 */
	public E element();

}
