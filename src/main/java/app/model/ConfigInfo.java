/*
 * Immutable record of nine values fixed at construction; nothing is checked, so any of the
 * references may be null.
 */
package app.model;

import source.AdSource;
import source.ConfigSource;

public final class ConfigInfo {

    public final String title;
    public final String description;
    public final String author;
    public final String url;
    public final AdSource icon;
    public final String category;
    public final String packageName;
    public final String token;
    public final int priority;

    public ConfigInfo(String title, String description, String author, String url, ConfigSource featureBlobLoader, String type, String packageName, String token, int priority) {
        this.title = title;
        this.description = description;
        this.author = author;
        this.url = url;
        // The constructor takes a ConfigSource and stores it in an AdSource field, and the
        // parameter named type is stored as category.
        this.icon = featureBlobLoader;
        this.category = type;
        this.packageName = packageName;
        this.token = token;
        this.priority = priority;
    }
}
