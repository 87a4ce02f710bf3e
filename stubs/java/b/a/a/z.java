/*
 * Stand-in for an obfuscated zip writer (b.a.a.z): a zip output stream whose a(entry) starts the
 * next entry. It hands on to java.util.zip.
 */
package b.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class z extends ZipOutputStream {

	public z(OutputStream out) {
		super(out);
	}

	public void a(r entry) throws IOException {
		putNextEntry(entry);
	}
}
