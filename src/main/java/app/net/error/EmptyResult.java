package app.net.error;

/**
 * What a request that failed stands for once its error has been shown: a result without data.
 */
public class EmptyResult {
}
