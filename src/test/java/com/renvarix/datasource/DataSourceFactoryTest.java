/*
 * Exercises DataSourceFactory on temporary files and class path resources: building sources from
 * URI strings, resolving relative paths against a base, expanding system properties, searching the
 * user home and then a resource context, reading through DataSourceCodeModule, rejecting bad
 * input, and loading a protocol handler named in properties.
 */
package com.renvarix.datasource;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openl.conf.IConfigurableResourceContext;
import org.openl.conf.IUserContext;

public class DataSourceFactoryTest
{
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so the tests share
     * no files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File write(File dir, String name, String text) throws Exception
    {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void readsFilesAbsoluteRelativeAndThroughProperties() throws Exception
    {
        File dir = tmp.newFolder("my rules");
        File main = write(dir, "main.xls", "main");
        write(dir, "data.xls", "data");
        DataSourceFactory factory = new DataSourceFactory();

        IDataSource ds = factory.fromString("file:" + main.getPath());
        assertEquals("main", ds.getString());
        assertArrayEquals("main".getBytes(), ds.getByteArray());
        // the space of the folder is urified, and relative paths resolve against the base
        assertEquals("data", factory.fromString("file:" + main.getPath(), "data.xls").getString());
        // Going up with .. and back into "my rules" reaches the same folder, so this relative path
        // with a space must also resolve.
        assertEquals("data", factory.fromString("file:" + main.getPath(), "../my rules/data.xls").getString());

        System.setProperty("test.rules.dir", dir.getPath());
        // ${test.rules.dir} expands from the system property set just above, naming the same main
        // file as the absolute path.
        assertEquals("main", factory.fromString("file:${test.rules.dir}/main.xls").getString());
        // an undefined property stays as it is
        assertEquals("file:${test.no.such}/a%20b", factory.preprocess("file:${test.no.such}/a b"));
    }

    @Test
    public void findsRelativeFilesUnderTheUserHomeThenTheResourceContext() throws Exception
    {
        final File home = tmp.newFolder("home");
        write(home, "a.xls", "in home");
        final File other = write(tmp.getRoot(), "b.xls", "in context");
        // The context's class path lookup finds nothing and its file lookup finds only b.xls, so
        // a.xls can come only from the user home.
        DataSourceFactory factory = new DataSourceFactory(new IConfigurableResourceContext()
        {
            public URL findClassPathResource(String name)
            {
                return null;
            }

            public File findFileSystemResource(String name)
            {
                return name.equals("b.xls") ? other : null;
            }
        }, user(null, home.getPath()));
        // a.xls exists only in the home folder, so this read shows the home is searched.
        assertEquals("in home", factory.fromString("file:a.xls").getString());
        // b.xls is not in the home folder, so it must come from findFileSystemResource.
        assertEquals("in context", factory.fromString("file:b.xls").getString());
    }

    IUserContext user(final ClassLoader cl, final String home)
    {
        return new IUserContext()
        {
            public ClassLoader getUserClassLoader()
            {
                return cl;
            }

            public String getUserHome()
            {
                return home;
            }
        };
    }

    @Test
    public void readsClasspathResources() throws Exception
    {
        // The resource must be on the test class path with exactly this text, trailing newline
        // included.
        String expected = "hello from the class path\n";
        // through the class of the data source
        assertEquals(expected, new DataSourceFactory().fromString("classpath:/data/hello.txt").getString());
        // through the user class loader
        DataSourceFactory factory = new DataSourceFactory(null, user(getClass().getClassLoader(), null));
        // No leading slash here, since class loader lookups take names from the class path root.
        assertEquals(expected, factory.fromString("classpath:data/hello.txt").getString());

        // A missing resource still gives a source, whose URI and content are null rather than an
        // exception.
        IDataSource missing = factory.fromString("classpath:data/none.txt");
        assertNull(missing.getURI());
        assertNull(missing.getString());
        // a base that can't be found resolves nothing
        assertNull(factory.fromString("classpath:data/none.txt", "hello.txt"));
    }

    @Test
    public void readsThroughTheCodeModule() throws Exception
    {
        File f = write(tmp.getRoot(), "rules.txt", "rules");
        IDataSource ds = new DataSourceFactory().fromString("file:" + f.getPath());
        DataSourceCodeModule module = new DataSourceCodeModule(ds);
        // getUri(0) is the file's URL in external form, as File.toURI().toURL() writes it.
        assertEquals(f.toURI().toURL().toExternalForm(), module.getUri(0));
        Reader r = module.getCharacterStream();
        assertEquals("rules", Utils.copyToString(r));
        r.close();
        assertArrayEquals("rules".getBytes(), Utils.copyToByteArray(module.getByteStream()));
    }

    @Test
    public void rejectsBadPathsAndUnknownSchemes() throws Exception
    {
        DataSourceFactory factory = new DataSourceFactory();
        try
        {
            // '|' is not allowed in a URI even once the space becomes %20, so the factory throws
            // MalformedURLException.
            factory.fromString("file:a b|c");
            fail();
        }
        catch (java.net.MalformedURLException e)
        {
        }
        try
        {
            // No handler is registered for this scheme, so the factory throws an unchecked
            // exception.
            factory.fromString("nosuchscheme:x");
            fail();
        }
        catch (RuntimeException e)
        {
        }
    }

    /**
     * Serves the scheme-specific part followed by the suffix property as content, with no URI or
     * URL.
     */
    public static class TestHandler implements IDataSourceProtocolHandler
    {
        Properties options;

        public void initialize(Properties options)
        {
            this.options = options;
        }

        public IDataSource fromURI(URI uri, IDataSourceFactory factory)
        {
            // initialize must run before fromURI, or options is null here.
            final String text = uri.getSchemeSpecificPart() + options.getProperty("suffix");
            return new AbstractDataSource()
            {
                public java.io.InputStream getInputStream()
                {
                    return new java.io.ByteArrayInputStream(text.getBytes());
                }

                public URI getURI()
                {
                    return null;
                }

                public URL getUrl()
                {
                    return null;
                }

                public String getDescription()
                {
                    return text;
                }
            };
        }
    }

    @Test
    public void registersTheHandlerNamedByPropertiesUnderItsProtocolName() throws Exception
    {
        Properties p = new Properties();
        // The spaces around the class name check that the factory trims it before loading the
        // class.
        p.setProperty("openrules.protocol.class", " " + TestHandler.class.getName() + " ");
        p.setProperty("openrules.protocol.name", "mem");
        p.setProperty("suffix", "!");
        DataSourceFactory factory = new DataSourceFactory(p, null, null);
        // "mem:Main.xls" gives "Main.xls" from the URI plus "!" from the suffix, showing the
        // handler received the factory's properties.
        assertEquals("Main.xls!", factory.fromString("mem:Main.xls").getString());
        // the default handler still reads URLs
        File f = write(tmp.getRoot(), "a.txt", "a");
        assertEquals("a", factory.fromString(f.toURI().toString()).getString());

        // Reusing the properties with an unknown class makes construction fail, with the
        // ClassNotFoundException as the cause.
        p.setProperty("openrules.protocol.class", "com.renvarix.NoSuchHandler");
        try
        {
            new DataSourceFactory(p, null, null);
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
