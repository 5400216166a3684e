// Stand-in for Glide's load failure (see com.bumptech.glide.Glide).
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

    public GlideException(String message) {
        super(message);
    }
}
