/*
 * Login, logout and exit codes passed to UserActionListener.onUserActionResult.
 */
package fendebex.framework.enumtype;

/**
 * Codes a user plugin reports to its UserActionListener.
 */
public enum UserActionResultCode
{
	kLoginSuccess,
	kLoginFail,
	kLoginCancel,
	kLogoutSuccess,
	kLogoutFail,
	kExitGame,
}
