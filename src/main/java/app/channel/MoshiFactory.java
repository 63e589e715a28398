package app.channel;

import app.json.ClassJsonAdapterFactory;
import com.evlara.tv.repository.entity.ServerCandidatesAdapter;
import com.squareup.moshi.Moshi;

/**
 * Builds the shared JSON instance that ErrorMapper parses error bodies with.
 */
public abstract class MoshiFactory {
    public static final Moshi moshi;

    static {
        // Factories stay in the order added: the class factory lands ahead of the adapter-method
        // one (the @ToJson/@FromJson methods of ServerCandidatesAdapter). Moshi's built-in
        // factories, which find the generated <Type>JsonAdapter classes, come after both.
        moshi = new Moshi.Builder()
                .add(new ClassJsonAdapterFactory())
                .add(ServerCandidatesAdapter.INSTANCE)
                .build();
    }

}
