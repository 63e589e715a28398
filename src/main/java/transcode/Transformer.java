package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/** Converts a resource into another resource. */
public interface Transformer {
    /**
     * Implementations may return the input itself, as the identity mode does, rather than a new
     * resource.
     */
    Resource transform(Resource toTransform, Options options);
}
