package app.net.error;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Applies ErrorHandlers' rules to a request, for Observable and Flowable alike: each value goes
 * through resultMapper (a failed bean becomes an error), each error through errorMapper (a
 * message ready to show), and the translated error is handed to errorConsumer (toast or dialog)
 * before it reaches the subscriber.
 */
public class ResultTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
    public final Function<T, Observable<T>> resultMapper;
    public final Function<Throwable, Observable<T>> errorMapper;
    /**
     * What a shown error stands for: an EmptyResult.
     */
    public final Function<Throwable, EmptyResult> emptyMapper;
    public final Consumer<Throwable> errorConsumer;

    public ResultTransformer(Function<T, Observable<T>> resultMapper, Function<Throwable, Observable<T>> errorMapper,
                             Function<Throwable, EmptyResult> emptyMapper, Consumer<Throwable> errorConsumer) {
        this.resultMapper = resultMapper;
        this.errorMapper = errorMapper;
        this.emptyMapper = emptyMapper;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return translate(upstream);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return translate(upstream.toObservable()).toFlowable(BackpressureStrategy.BUFFER);
    }

    public final Observable<T> translate(Observable<T> upstream) {
        return upstream.flatMap(resultMapper)
                .onErrorResumeNext(errorMapper)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        // Toasts and dialogs need the main thread; requests fail on their IO thread.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    errorConsumer.accept(throwable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }
}
