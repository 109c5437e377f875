package sso

/**
 * The single sign-on state of the app screen.
 */
class SsoStatusRepository
