/*
 * Supplies T instances through make(), which can fail with access or instantiation exceptions.
 */
package com.davemorrissey.labs.subscaleview.decoder;

/**
 * Bitmap Decode Factory.
 */
public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
