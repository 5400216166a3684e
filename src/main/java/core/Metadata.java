package core;

/**
 * The source a Provider exposes.
 */
public interface Metadata {
}
