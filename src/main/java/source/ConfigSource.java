package source;

/**
 * A source of configuration; it is also an AdSource.
 */
public interface ConfigSource extends AdSource {
}
