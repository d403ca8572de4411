/*
 * Provides this target's actual PlatformContext, a class with no members.
 */
package dev.lordavo.stitch.runtime

public actual class PlatformContext
