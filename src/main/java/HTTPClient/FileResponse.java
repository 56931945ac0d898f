/*
 * Serves a local file as an HTTP response. The constructor builds a GET request on a localhost
 * connection, checks that the file is readable and records its length. getInputStream opens one
 * stream on first use and returns that same stream afterwards, while getData reads the whole file
 * once into a cached array. handleResponse returns false and does nothing else.
 */
package HTTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileResponse extends HTTPResponse
{
	private FileInputStream inp = null;
	private long size;
	private String file;
	private byte[] Data = null;
	
	
	public FileResponse(String file) throws IOException
	{
		super(null, 0, new Request(new HTTPConnection("localhost"), "GET", file, null, null, null, false));
        // Forward slashes become the system's separator before the readability check and length
        // lookup.
        this.file = file.replace('/',File.separatorChar);
        if (!new File(this.file).canRead())
        {
            throw new IOException(file + " not found");
        }
		size = new File(this.file).length();
	}
	
	public InputStream getInputStream() throws IOException
	{
		if(inp == null) inp = new FileInputStream(this.file);
		return inp;
	}
	
	public synchronized byte[] getData() throws IOException
	{
		// Being synchronized, concurrent callers share one read, and later calls return the cached
		// array.
		if(Data != null) return Data;
		Data = new byte[(int)size];
		FileInputStream in = new FileInputStream(this.file);
		in.read(Data);
		in.close();
		return Data;
	}
	
	synchronized boolean handleResponse() throws IOException, ModuleException { return false; }
}
