package unnamed

internal val JsonFormat.schemaCache: SchemaCache
    get() = this.internalSchemaCache
