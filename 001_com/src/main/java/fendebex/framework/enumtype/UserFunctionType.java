/*
 * Optional user plugin features a game can query. The game tests pass these ordinals to
 * JniProxy.supportFeature, so reordering the constants changes those numbers.
 */
package fendebex.framework.enumtype;

/**
 * User plugin functions the game asks about through FendeBexUser.isSupportFunction.
 */
public enum UserFunctionType
{
	kUserFuncTypeLogIn,
	kUserFuncTypeGuestRegister,
	kUserFuncTypeEnterPlatformCenter,
	kUserFuncTypeEnterForum,
	kUserFuncTypeFeedback,
	kUserFuncTypeEnterService,
	kUserFuncTypeShowPauseScreen,
	kUserFuncTypeShowExitScreen,
	kUserFuncTypeShowExitScreenAfterOnKeyDownBackPressEvent,
	kUserFuncTypeAntiAddictionQuery,
}
