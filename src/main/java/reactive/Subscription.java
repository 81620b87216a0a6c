/*
 * Declares the two controls a subscriber holds: asking for n more items and cancelling.
 */
package reactive;

public interface Subscription {
	void cancel();

	void request(long n);
}
