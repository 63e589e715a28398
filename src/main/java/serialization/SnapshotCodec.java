package serialization;

import app.channel.DomainGroups;
import app.channel.DomainSnapshot;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The domain repository's JSON layer: adapter reads and writes plain JSON values (maps, lists,
 * strings, numbers), decryptor opens a server's domain list before it is parsed. The stored
 * snapshot is {"product", "savedAt", "groups": {"api", "web"}, "candidates"?}.
 */
public final class SnapshotCodec {
    public final JsonAdapter adapter;
    public final Function1 decryptor;

    public SnapshotCodec(Moshi moshi, Function1 decryptor) {
        this.adapter = moshi.adapter(Object.class);
        this.decryptor = decryptor;
    }

    // A null candidates list is left out, so it reads back as "none stored".
    public final String encode(DomainSnapshot snapshot, String product) {
        Map groups = new LinkedHashMap();
        groups.put("api", snapshot.groups.api);
        groups.put("web", snapshot.groups.web);
        Map map = new LinkedHashMap();
        map.put("product", product);
        map.put("savedAt", snapshot.savedAt);
        map.put("groups", groups);
        if (snapshot.candidates != null) {
            map.put("candidates", snapshot.candidates);
        }
        return adapter.toJson(map);
    }

    // {"api": [...], "web": [...]}; anything else throws.
    public static DomainGroups parseGroups(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalStateException("Invalid domain groups");
        }
        Map map = (Map) value;
        return new DomainGroups(parseDomainList(map.get("api")), parseDomainList(map.get("web")));
    }

    // A JSON array of strings; entries of other types are skipped, a value that is no array throws.
    public static List parseDomainList(Object value) {
        if (!(value instanceof List)) {
            throw new IllegalStateException("Invalid domain list");
        }
        ArrayList domains = new ArrayList();
        for (Object item : (List) value) {
            if (item instanceof String) {
                domains.add(item);
            }
        }
        return domains;
    }
}
