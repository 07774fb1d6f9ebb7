/*
 * Per-key lookups of a record, a status and items, plus the pending, loaded and full key sets.
 */
package app.registry;

import app.key.ResourceKey;
import app.resource.Record;
import app.resource.Status;

import java.util.Collection;
import java.util.Set;

public interface ResourceRegistry {
    Record getRecord(ResourceKey key);
    Status getStatus(ResourceKey key);

    Set pendingKeys();

    Collection getItems(ResourceKey key);

    Set loadedKeys();
    Set allKeys();
}
