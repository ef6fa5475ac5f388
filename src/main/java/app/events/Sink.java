package app.events;

import rx.subjects.ReplaySubject$ReplayProducer;

/**
 * Abstraction over a buffer that receives events and replays them to interested subscribers.
 * @param <T> the value type
 */
public interface Sink<T> {
    /** 
     * Receives the next value.
     * @param value the value to add
     */
    void next(T value);
    /** 
     * Completes the sequence.
     */
    void complete();
    /**
     * Completes the sequence exceptionally.
     * @param ex the exception
     */
    void error(Throwable ex);

    /** Lets the given producer replay the received events. */
    boolean tryProduce(ReplaySubject$ReplayProducer<T> rp);
}
