/*
 * InputStream wrapper that passes every call to the wrapped source. Subclasses override single
 * methods to change behavior.
 */
package cn.org.bjca.io;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingInputStream extends InputStream
{
	// Members
	private InputStream source;

	// Constructor
	protected DelegatingInputStream(InputStream source)
	{
		this.source = source;
	}

	// InputStream implementation
	@Override public int available() throws IOException
	{
		return source.available();
	}
	@Override public void close() throws IOException
	{
		source.close();
	}
	@Override public void mark(int readlimit)
	{
		source.mark(readlimit);
	}
	@Override public boolean markSupported()
	{
		return source.markSupported();
	}
	@Override public int read() throws IOException
	{
		return source.read();
	}
	@Override public int read(byte[] b) throws IOException
	{
		// Routed through the three-argument read instead of straight to the source, so a subclass
		// overriding that method also sees whole-array reads.
		return read(b, 0, b.length);
	}
	@Override public int read(byte[] b, int offset, int length) throws IOException
	{
		return source.read(b, offset, length);
	}
	@Override public void reset() throws IOException
	{
		source.reset();
	}
	@Override public long skip(long n) throws IOException
	{
		return source.skip(n);
	}
}
