/*
 * Copies an input stream to an output stream in 1024-byte blocks until end of stream, passing any
 * error to the common exception handler; neither stream is closed.
 */
package com.cyretro.crm.common;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			CRMCommon.handleException(ex);
		}
	}
}
