/*
 * OutputStream wrapper whose writes all end up in write(int). A subclass can see every byte by
 * overriding that one method.
 */
package cn.org.bjca.io;

import java.io.IOException;
import java.io.OutputStream;

public class DelegatingOutputStream extends OutputStream
{
	// Members
	public OutputStream out;

	// Constructor
	public DelegatingOutputStream(OutputStream output)
	{
		out = output;
	}

	// OutputStream implementation
	@Override public void close() throws IOException
	{
		out.close();
	}
	@Override public void flush() throws IOException
	{
		out.flush();
	}
	@Override public void write(int b) throws IOException
	{
		out.write(b);
	}
	@Override public void write(byte[] buffer) throws IOException
	{
		write(buffer, 0, buffer.length);
	}
	@Override public void write(byte[] buffer, int offset, int length) throws IOException
	{
		// Costs one call per byte, and each byte passes through any subclass override of
		// write(int).
		for (int i = 0; i < length; i++)
		{
			write(buffer[offset + i]);
		}
	}
}
