package dev.lordavo.stitch.runtime

/**
 * The platform handle that databaseBuilder is called on; each platform supplies its own actual.
 */
public expect class PlatformContext
