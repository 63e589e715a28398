package transcode;

import P0.i;

import R0.y_2;

/** Converts a resource into another resource. */
public interface Transformer {
    /**
     * Implementations may return the input itself, as the identity mode does, rather than a new
     * resource.
     */
    y_2 transform(y_2 toTransform, i options);
}
