/*
 * Boolean branching: `cond ifTrue { a } orElse { b }` runs exactly one of the two blocks.
 */
package app.common.android.util.extensions

/**
 * Runs block when the receiver is true; hands the receiver on so that orElse can follow.
 */
infix fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

infix fun Boolean.orElse(block: () -> Unit) {
    if (!this) block()
}
