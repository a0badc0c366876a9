/*
 * A generic view-side contract that receives a presenter of type T.
 */
package com.allaria.zjzzz.base;

/**
 * View side of a contract: the presenter hands itself over here.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
