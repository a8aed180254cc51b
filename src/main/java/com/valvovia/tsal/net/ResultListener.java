/*
 * Callback that receives either a parsed response or an ApiError wrapping the failure.
 */
package com.valvovia.tsal.net;

import errors.ApiError;

public interface ResultListener<T> {
    void onResult(T result);

    void onError(ApiError error);
}
