package app.di

/**
 * Bound as a single in [AppModules.fallbackModule]; no SDK code resolves it.
 */
class DiagnosticsLogger
