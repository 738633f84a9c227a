package com.solvavo.api.ui;

public class KonyDataGrid$1
{
	// Loads the named class so its static initializer runs; failures are ignored
	static
	{
		// Only Exception is caught; an Error thrown by the loaded class's initializer still
		// propagates.
		try
		{
			Class.forName("\u03b9\u03b0\u03cd\u03cd\u03c7\u03bf\u03d5\u03ca\u03b6\u03cb\u03bd\u03ad\u03cf\u03bf\u03c5.\u03ba\u03b8\u03ba\u03ba\u03ba\u03ba\u03ba");
		}
		catch ( Exception e)
		{

		}
	}
}
