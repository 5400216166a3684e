package source;

/**
 * A source of ads. ConfigInfo keeps one as its icon.
 */
public interface AdSource {
}
