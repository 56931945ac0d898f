package net.sourceforge.jsrvany.util;

/**
 * Stand-in for jsrvany's parser of a service's command line, which no registry serves: get gives
 * the argument that follows a switch, or null.
 */
public class CommandLineParser
{
	private String[] args;

	public CommandLineParser(String[] args)
	{
		this.args = args;
	}

	public String get(String name)
	{
		for (int i = 0; i < args.length - 1; i++)
			if (args[i].equals(name))
				return args[i + 1];
		return null;
	}
}
