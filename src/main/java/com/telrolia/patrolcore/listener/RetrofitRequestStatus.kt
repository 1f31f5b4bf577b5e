/*
 * Holds optional callbacks for a request's success, failure and completion.
 */
package com.telrolia.patrolcore.listener

class RetrofitRequestStatus<T> {
    var onSuccess: ((T) -> Unit)? = null
    var onFailure: ((Throwable?, String, Int) -> Unit)? = null
    var onComplete: (() -> Unit)? = null
}
