/*
 * Callback for a yes-or-no answer: onSuccess carries the flag, onFailure reports failure.
 */
package com.dalsara.gsdk;

public interface IResponseResult {
    void onSuccess(boolean isFlagSet);

    void onFailure();
}
