package app.di

/** The clear box: values kept in the plain store with a check copy in the black box. */
class KeyValueStore(storage: EncryptedPrefs) : StorageBase(storage)
