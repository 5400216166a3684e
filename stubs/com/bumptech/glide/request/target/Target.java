// Stand-in for Glide's load target (see com.bumptech.glide.Glide).
package com.bumptech.glide.request.target;

public interface Target<R> {
}
