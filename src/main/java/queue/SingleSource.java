package queue;

import io.reactivex.Observable;

/**
 * Supplies its result as an Observable through single().
 */
public interface SingleSource<T> {
    Observable<T> single();
}
