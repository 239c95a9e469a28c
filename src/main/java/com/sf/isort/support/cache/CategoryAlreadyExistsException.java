/*
 * Signals a duplicate registration in the cache registry.
 */
package com.sf.isort.support.cache;

public class CategoryAlreadyExistsException extends IllegalArgumentException {
    public CategoryAlreadyExistsException(String message) {
        super(message);
    }
}
