package com.genexus.distributed;

/**
 * A handle that a client holds on an application server. While the handle is idle for its
 * timeout (in seconds), it is disconnected when it was asked for with autoDisconnect, and kept
 * alive on the server otherwise. A timeout of 0 leaves the handle alone.
 */
class ConnectedClient implements Runnable
{
	/**
	 * A handle's timer state is written from callers' threads and read on the timer thread.
	 */
	private IORBClient client;
	private int handle;
	private int timeout;
	private boolean autoDisconnect;
	/**
	 * Volatile because updateTimestamp runs on callers' threads while run reads it on the timer
	 * thread.
	 */
	private volatile long timestamp = System.currentTimeMillis();
	private volatile boolean cleanedUp = false;
	private Thread thread;

	ConnectedClient(IORBClient client, int handle, int timeout, boolean autoDisconnect)
	{
		this.client = client;
		this.handle = handle;
		this.timeout = timeout;
		this.autoDisconnect = autoDisconnect;
		// Only a positive timeout starts a thread. It is a daemon so it never keeps the JVM
		// running.
		if (timeout > 0)
		{
			thread = new Thread(this, "ConnectedClient " + handle);
			thread.setDaemon(true);
			thread.start();
		}
	}

	void updateTimestamp()
	{
		timestamp = System.currentTimeMillis();
	}

	void cleanup()
	{
		cleanedUp = true;
		// When called from the timer thread itself, the flag alone ends the loop.
		if (thread != null && thread != Thread.currentThread())
			thread.interrupt();
	}

	public void run()
	{
		// Long multiplication: a timeout of 30 gives 30000 ms, and large timeouts cannot overflow
		// int.
		long period = timeout * 1000L;
		while (!cleanedUp)
		{
			try
			{
				// Sleeps for the rest of the period, at least 1 ms. With a 30000 ms period and a
				// last use 10000 ms ago, it sleeps 20000 ms.
				Thread.sleep(Math.max(period - (System.currentTimeMillis() - timestamp), 1));
			}
			catch (InterruptedException e)
			{
				// An interrupt comes from cleanup, and the loop condition then rechecks the flag.
				continue;
			}
			// A use during the sleep restarts the wait for the remaining time.
			if (cleanedUp || System.currentTimeMillis() - timestamp < period)
				continue;
			if (autoDisconnect)
			{
				client.disconnect(handle);
				return;
			}
			try
			{
				// A failure is ignored. The timestamp is reset below, so the next attempt comes
				// one full period later.
				client.keepAlive(handle);
			}
			catch (Exception e)
			{
			}
			updateTimestamp();
		}
	}
}
