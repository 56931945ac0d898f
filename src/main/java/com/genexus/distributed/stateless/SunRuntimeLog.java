package com.genexus.distributed.stateless;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

/**
 * The server's log window: the lines written to stdout and to stderr, each in its own area.
 */
public class SunRuntimeLog extends Frame
{
	/**
	 * One window is shared by every logger stream. It is created on the first request.
	 */
	static SunRuntimeLog log;

	private TextArea stdOut = new TextArea();
	private TextArea stdErr = new TextArea();

	private SunRuntimeLog()
	{
		super("Application server log");
		setLayout(new GridLayout(2, 1));
		stdOut.setEditable(false);
		stdErr.setEditable(false);
		add(stdOut);
		add(stdErr);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing only hides the window; the streams keep appending to it.
				setVisible(false);
			}
		});
		setSize(640, 480);
		setVisible(true);
	}

	/**
	 * A stream that keeps each line in the log window and still writes it to the given stream.
	 */
	public static synchronized PrintStream getLoggerStream(PrintStream out, boolean isStdOut)
	{
		// The method is synchronized, so two first callers cannot create two windows.
		if (log == null)
		{
			try
			{
				// The window is built on the event thread and waited for, so log is set before any
				// stream uses it.
				EventQueue.invokeAndWait(new Runnable()
				{
					public void run()
					{
						log = new SunRuntimeLog();
					}
				});
			}
			catch (Exception e)
			{
				throw new InternalError("Can't open the log window: " + e);
			}
		}
		return new LoggerPrintStream(out, isStdOut);
	}

	void addStdOut(String line)
	{
		append(stdOut, line);
	}

	void addStdErr(String line)
	{
		append(stdErr, line);
	}

	private static void append(final TextArea area, final String line)
	{
		// Appends are queued to the event thread rather than touching the TextArea from the
		// caller's thread.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				area.append(line + "\n");
			}
		});
	}
}
