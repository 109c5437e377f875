package bus

/**
 * Carries the app's commands.
 */
interface CommandBus
