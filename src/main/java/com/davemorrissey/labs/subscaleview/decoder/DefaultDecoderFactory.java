/*
 * Builds decoders by reflection: each make call creates a new instance of the stored class through
 * its no-argument constructor.
 */
package com.davemorrissey.labs.subscaleview.decoder;

import android.support.annotation.NonNull;

/**
 * 加载bitmap的默认实现
 */
public class DefaultDecoderFactory<T> implements DecoderFactory<T> {

    private Class<? extends T> decoderClass;

    public DefaultDecoderFactory(@NonNull final Class<? extends T> decoderClass) {
        this.decoderClass = decoderClass;
    }

    @Override
    public T make() throws IllegalAccessException, InstantiationException {
        // A class without an accessible no-argument constructor fails here, not when the factory
        // is constructed.
        return decoderClass.newInstance();
    }
}
