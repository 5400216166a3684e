// Stand-in for Glide's data source kinds (see com.bumptech.glide.Glide).
package com.bumptech.glide.load;

public enum DataSource {
    REMOTE
}
