package net.sourceforge.jsrvany;

/**
 * Stand-in for jsrvany's exception of a service control listener, which no registry serves: see
 * ServiceControlManager.
 */
public class ServiceControlException extends Exception
{
}
