/*
 * Stand-in for an obfuscated zip entry (b.a.a.r), handed on to java.util.zip.ZipEntry.
 */
package b.a.a;

import java.util.zip.ZipEntry;

public class r extends ZipEntry {

	public r(String name) {
		super(name);
	}
}
