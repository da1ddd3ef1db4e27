/*
 * Round-trips dialog answers through properties files, XML files and byte streams. answered()
 * builds the source dialog, target() builds a differently prepared one, and assertLoaded checks
 * that loading replaced the target's state. The file tests also use openFiles to check that no
 * descriptor under the temporary folder stays open after a store or load, including after a
 * failure. Failures are expected to return null rather than throw.
 */
package com.renvarix.forms.gui.jsp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Exactly two questions carry answers, and one of them, c2, sits on page C.
	 */
	static Dialog answered() {
		Dialog d = DialogTest.build();
		d.getQuestion("a1").setAnswer("x y");
		d.getQuestion("c2").setAnswer("1,5");
		return d;
	}

	/** A fresh dialog with page C hidden and a2 answered, so loading must set c2 and clear a2. */
	static Dialog target() {
		Dialog d = DialogTest.build();
		d.hidePage("C");
		d.getQuestion("a2").setAnswer("old");
		return d;
	}

	/**
	 * Shared by the three round-trip tests.
	 */
	static void assertLoaded(Dialog d) {
		assertEquals("x y", d.getAnswer("a1"));
		assertEquals("1,5", d.getAnswer("c2"));
		assertNull(d.getAnswer("a2"));
	}

	/** The files of the temporary folder that this process holds open. */
	int openFiles() throws IOException {
		int n = 0;
		// This reads the Linux /proc/self/fd links, so the check depends on that directory. A
		// descriptor whose link cannot be read is skipped.
		for (Path fd : Files.newDirectoryStream(Paths.get("/proc/self/fd")))
			try {
				// Path.startsWith(String) compares whole name elements against the folder root's
				// path.
				if (Files.readSymbolicLink(fd).startsWith(folder.getRoot().getPath()))
					n++;
			} catch (IOException e) {
			}
		return n;
	}

	@Test
	public void storeAndLoadProperties() throws IOException {
		String file = folder.newFile("d.properties").getPath();
		assertEquals(file, answered().store(file));
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		// Of the six questions that build() creates, only a1 and c2 carry answers, which gives 2
		// entries.
		assertEquals("only answered questions are written", 2, p.size());
		assertEquals("x y", p.getProperty("a1"));

		// target hides page C, so c2 receiving its value shows that loading also fills questions
		// on hidden pages.
		Dialog d = target();
		assertEquals(file, d.load(file));
		assertLoaded(d);
		assertEquals("files are closed", 0, openFiles());
	}

	@Test
	public void storeAndLoadXml() throws IOException {
		String file = folder.newFile("d.xml").getPath();
		assertEquals(file, answered().storeToXML(file));
		// An XML declaration at the start tells this format apart from the properties file.
		assertTrue(new String(Files.readAllBytes(Paths.get(file)), "UTF-8").startsWith("<?xml"));
		Dialog d = target();
		assertEquals(file, d.loadFromXML(file));
		assertLoaded(d);
		assertEquals("files are closed", 0, openFiles());
	}

	@Test
	public void storeAndLoadStreams() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream variants return status messages where the file variants return the file name.
		assertEquals("Dialog has been stored", answered().store(out));
		Dialog d = target();
		assertEquals("Dialog has been loaded", d.load(new ByteArrayInputStream(out.toByteArray())));
		assertLoaded(d);
	}

	@Test
	public void failuresGiveNull() throws IOException {
		Dialog d = answered();
		// A path under a directory that does not exist makes every file open fail.
		String missing = folder.getRoot() + "/no/such/file";
		assertNull(d.store(missing));
		assertNull(d.storeToXML(missing));
		assertNull(d.load(missing));
		assertNull(d.loadFromXML(missing));
		String plain = folder.newFile("plain").getPath();
		// This writes a properties file, so the XML loader meets readable content that is not XML.
		d.store(plain);
		assertNull("not XML", d.loadFromXML(plain));
		assertEquals("files are closed", 0, openFiles());
		// The failed loads leave the earlier answers in place.
		assertEquals("x y", d.getAnswer("a1"));

		// A stream whose every write or read throws checks that stream I/O errors also give null.
		assertNull(d.store(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("full");
			}
		}));
		assertNull(d.load(new InputStream() {
			public int read() throws IOException {
				throw new IOException("gone");
			}
		}));
	}
}
