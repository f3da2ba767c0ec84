/*
 * Names the lifecycle hooks an agent may handle. The FendeBexAgent base answers false for each, so
 * a subclass that overrides a hook must also report it here.
 */
package fendebex.framework.enumtype;

/**
 * Agent lifecycle handlers the game asks about through FendeBexAgent.isSupportFunction, one per
 * on…Handle hook.
 */
public enum AgentFuncType
{
	kAgentFuncTypeOnStartHandle,
	kAgentFuncTypeOnRestartHandle,
	kAgentFuncTypeOnResumeHandle,
	kAgentFuncTypeOnPauseHandle,
	kAgentFuncTypeOnStopBeforeSuperHandle,
	kAgentFuncTypeOnStopHandle,
	kAgentFuncTypeOnActivityResultHandle,
	kAgentFuncTypeOnConfigurationChangedHandle,
	kAgentFuncTypeOnSaveInstanceStateHandle,
	kAgentFuncTypeOnNewIntentHandle,
}
