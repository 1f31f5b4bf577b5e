package queue;

import io.reactivex.s_2;

/**
 * Supplies its result as an s_2 through single().
 */
public interface SingleSource<T> {
    s_2<T> single();
}
