package app.channel

@Suppress("FunctionName")
private suspend fun DomainCache.groupSyncLambda() = loader.load()
    ?.let { (groups, imgUrl) ->
        groups to synchronized(lock) {
            val source = imgUrl
                ?.takeUnless { it in pendingDomains }
            DomainGroups(groups, source).also {
                val s = DomainSnapshot(
                    groups,
                    clock(),
                    (groups.api + listOfNotNull(source)).distinct(),
                )
                saver.save(storage.encode(s, product))
                snapshot = s
            }
        }
    }
    ?.let {
        // Published outside the lock.
        publisher.publish(it.second)
        it.first
    }
