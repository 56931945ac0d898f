package net.sourceforge.jsrvany;

/**
 * Stand-in for jsrvany's listener of the Windows service control manager's events, which no
 * registry serves: see ServiceControlManager.
 */
public interface ServiceControlListener
{
	void handleServiceControlEvent(StartServiceControlEvent e) throws ServiceControlException;
	void handleServiceControlEvent(StopServiceControlEvent e) throws ServiceControlException;
	void handleServiceControlEvent(PauseServiceControlEvent e) throws ServiceControlException;
	void handleServiceControlEvent(ContinueServiceControlEvent e) throws ServiceControlException;
	void handleServiceControlEvent(TerminateServiceControlEvent e) throws ServiceControlException;
	void handleServiceControlEvent(InterrogateServiceControlEvent e) throws ServiceControlException;
}
