package app.model

/**
 * The states that a page load goes through.
 */
enum class PaginationStatus { LOADING, LOADED, ERROR }
