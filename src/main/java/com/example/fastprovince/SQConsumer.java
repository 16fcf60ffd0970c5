/*
 * Single-method callback that takes one value of type T and returns nothing.
 */
package com.example.fastprovince;

@FunctionalInterface
public interface SQConsumer <T>{
    void accept(T t);
}
