package com.dalsara.gsdk;

public interface IResponseResult {
    void onSuccess(boolean isOreo);

    void onFailure();
}
