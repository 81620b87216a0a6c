/*
 * Declares the four callbacks that a consumer of a typed item stream implements.
 */
package reactive;

public interface Subscriber<T> {
	void onComplete();

	void onError(Throwable t);

	void onNext(T t);

	void onSubscribe(Subscription s);
}
