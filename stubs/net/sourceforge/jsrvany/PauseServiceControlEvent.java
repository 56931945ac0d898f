package net.sourceforge.jsrvany;

/**
 * Stand-in for jsrvany's event of the Windows service control manager of the same name, which no
 * registry serves: see ServiceControlManager.
 */
public class PauseServiceControlEvent
{
}
